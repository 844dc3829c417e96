// Stand-in for Minecraft, which no registry serves here: the one client, with only what the mod reads.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {

	private static final Minecraft INSTANCE = new Minecraft();

	/** The local player, or null. */
	public LocalPlayer f_91074_;
	/** The client level, or null. */
	public ClientLevel f_91073_;
	public GameRenderer f_91063_ = new GameRenderer();

	public static Minecraft m_91087_() {
		return INSTANCE;
	}
}
