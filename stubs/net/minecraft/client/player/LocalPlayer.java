// Stand-in for Minecraft's local player: a position.
package net.minecraft.client.player;

public class LocalPlayer {

	private final double x, y, z;

	public LocalPlayer(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Squared distance to a point. */
	public double m_20275_(double x, double y, double z) {
		double dx = this.x - x, dy = this.y - y, dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}
}
