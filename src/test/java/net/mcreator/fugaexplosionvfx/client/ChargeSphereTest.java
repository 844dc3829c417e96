/*
 * Checks the first frame of a blast's charge sphere. The first tick after onBoom spawns nothing,
 * and the second spawns 108 particles. It runs once with only vanilla types and once after
 * jujutsucraft's types are registered.
 */
package net.mcreator.fugaexplosionvfx.client;

import static net.mcreator.fugaexplosionvfx.client.TestHost.X;
import static net.mcreator.fugaexplosionvfx.client.TestHost.Y;
import static net.mcreator.fugaexplosionvfx.client.TestHost.Z;
import static net.mcreator.fugaexplosionvfx.client.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.fugaexplosionvfx.example.FugaBoomExample;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;

class ChargeSphereTest {

	/** The first frame of the sphere: shell, sparks and core, by the type ids expected for each. */
	private static void assertFirstFrame(String shell, String spark) {
		ClientLevel level = TestHost.newLevel();
		FugaBoomClient.onBoom(X, Y, Z, 1);
		tick();
		assertTrue(level.particles.isEmpty());
		tick();
		List<ClientLevel.Particle> spawned = level.particles;
		// The list holds 48 shell particles, then 48 sparks, then 12 core particles, in that
		// order.
		assertEquals(48 + 48 + 12, spawned.size());
		double radius = distance(spawned.get(0));
		// The radius comes from the first particle. Every shell particle must match it within
		// 1e-9, and every spark must lie at least 8 blocks beyond it.
		assertTrue(radius >= 0.3 && radius <= 12, "radius " + radius);
		for (int i = 0; i < spawned.size(); i++) {
			ClientLevel.Particle p = spawned.get(i);
			String type = p.type().id().toString();
			if (i < 48) {
				assertEquals(shell, type);
				assertEquals(radius, distance(p), 1e-9);
			} else if (i < 96) {
				assertEquals(spark, type);
				assertTrue(distance(p) >= radius + 8 - 1e-9);
			} else {
				// The core keeps the vanilla type even when jujutsucraft's types are registered.
				assertEquals(ParticleTypes.f_123756_, p.type());
			}
		}
	}

	private static double distance(ClientLevel.Particle p) {
		return Math.sqrt((p.x() - X) * (p.x() - X) + (p.y() - Y) * (p.y() - Y) + (p.z() - Z) * (p.z() - Z));
	}

	@Test
	void firstFrameWaitsThenDrawsShellSparksAndCoreWithVanillaOrJujutsucraftTypes() {
		String flame = ParticleTypes.f_123744_.id().toString();
		// The registries are static and nothing removes entries, so registering jujutsucraft lasts
		// for the rest of the JVM; the vanilla run must come first.
		assertFirstFrame(flame, flame);
		FugaBoomExample.registerJujutsucraft();
		assertFirstFrame("jujutsucraft:particle_flame", "jujutsucraft:particle_fire_spark");
	}
}
