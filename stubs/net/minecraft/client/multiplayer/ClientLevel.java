// Stand-in for Minecraft's client level: records the particles spawned and the sounds played in it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ClientLevel {

	public record Particle(SimpleParticleType type, double x, double y, double z, double vx, double vy, double vz) {
	}

	public record Sound(LocalPlayer player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public final List<Particle> particles = new ArrayList<>();
	public final List<Sound> sounds = new ArrayList<>();

	/**
	 * Keeps every particle, while the game's level may drop some by distance or by the particle
	 * setting.
	 */
	public void m_7106_(SimpleParticleType type, double x, double y, double z, double vx, double vy, double vz) {
		particles.add(new Particle(type, x, y, z, vx, vy, vz));
	}

	public void m_6263_(LocalPlayer player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new Sound(player, x, y, z, sound, source, volume, pitch));
	}
}
