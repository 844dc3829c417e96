/*
 * Follows one blast to its end. The charge is silent, then three vanilla sounds play at the blast
 * point. Jujutsucraft's sound and particle rings are added when that mod's types are registered,
 * and nothing spawns after about 10.7 s.
 */
package net.mcreator.fugaexplosionvfx.client;

import static net.mcreator.fugaexplosionvfx.client.TestHost.X;
import static net.mcreator.fugaexplosionvfx.client.TestHost.Y;
import static net.mcreator.fugaexplosionvfx.client.TestHost.Z;
import static net.mcreator.fugaexplosionvfx.client.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.mcreator.fugaexplosionvfx.example.FugaBoomExample;
import net.minecraft.client.multiplayer.ClientLevel;

class ExplosionTest {

	private static final Set<String> VANILLA_SOUNDS = Set.of("minecraft:entity.generic.explode",
			"minecraft:entity.dragon_fireball.explode", "minecraft:entity.lightning_bolt.thunder");

	/**
	 * Each sound must play exactly at X Y Z.
	 */
	private static Set<String> soundsAtBlast(ClientLevel level) {
		Set<String> ids = new TreeSet<>();
		for (ClientLevel.Sound sound : level.sounds) {
			assertEquals(X, sound.x());
			assertEquals(Y, sound.y());
			assertEquals(Z, sound.z());
			ids.add(sound.sound().id().toString());
		}
		return ids;
	}

	private static long count(ClientLevel level, String type) {
		return level.particles.stream().filter(p -> p.type().id().toString().equals(type)).count();
	}

	@Test
	void explodesAfterTheChargeWithSoundsAndEffectsThenEnds() throws InterruptedException {
		ClientLevel level = TestHost.newLevel();
		long before = System.currentTimeMillis();
		FugaBoomClient.onBoom(X, Y, Z, 1);
		long after = System.currentTimeMillis();
		// Ticks every 50 ms until 2150 ms after onBoom began, all inside the charge, so no tick
		// may play a sound.
		while (System.currentTimeMillis() < before + 2150) {
			tick();
			assertTrue(level.sounds.isEmpty());
			Thread.sleep(50);
		}
		// after is read once onBoom has returned, so after + 2210 is past the explosion however
		// long onBoom took.
		TestHost.sleepUntil(after + 2210);
		tick();
		assertEquals(VANILLA_SOUNDS, soundsAtBlast(level));

		level = TestHost.newLevel();
		FugaBoomExample.registerJujutsucraft();
		before = System.currentTimeMillis();
		TestHost.boomAndExplode();
		Set<String> expected = new TreeSet<>(VANILLA_SOUNDS);
		expected.add("jujutsucraft:flame_explode");
		assertEquals(expected, soundsAtBlast(level));
		// Drops the explosion tick's particles so the counts below see only the next tick.
		level.particles.clear();
		tick();
		// The bound is 2 × 36 + 9 × 60 = 612 flames in that one tick.
		assertTrue(count(level, "jujutsucraft:particle_flame") >= 2 * 36 + 9 * 60, "tornado column and pillars");
		assertEquals(180, count(level, "jujutsucraft:particle_big_smoke"), "smoke ring");
		assertTrue(level.particles.stream().filter(p -> p.type().id().toString().equals("jujutsucraft:particle_magma") && p.vy() == 0.10)
				.count() >= 180, "magma ring");

		// Clearing before each tick keeps only the latest tick's particles, so the check below
		// shows effects still spawning about 10.15 s after onBoom.
		while (System.currentTimeMillis() < before + 10150) {
			level.particles.clear();
			tick();
			Thread.sleep(50);
		}
		assertFalse(level.particles.isEmpty());
		while (System.currentTimeMillis() < before + 10700) {
			tick();
			Thread.sleep(50);
		}
		level.particles.clear();
		tick();
		tick();
		assertTrue(level.particles.isEmpty());
	}
}
