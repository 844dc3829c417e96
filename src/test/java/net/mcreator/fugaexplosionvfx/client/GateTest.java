/*
 * Checks when onBoom queues nothing: a blast beyond 256 blocks from the player at 0 64 0, or a
 * call made with no player or no level.
 */
package net.mcreator.fugaexplosionvfx.client;

import static net.mcreator.fugaexplosionvfx.client.TestHost.mc;
import static net.mcreator.fugaexplosionvfx.client.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

class GateTest {

	private ClientLevel level;

	@BeforeEach
	void freshLevel() {
		level = TestHost.newLevel();
	}

	@Test
	void blastUpTo256BlocksAwaySpawnsNearItAndOneFartherSpawnsNothing() {
		// This blast is 300 blocks away, beyond the limit.
		FugaBoomClient.onBoom(300, 64, 0, 1);
		tick();
		tick();
		assertTrue(level.particles.isEmpty());

		// 256 64 0 lies exactly 256 blocks from the player, so the limit is inclusive.
		FugaBoomClient.onBoom(256, 64, 0, 1);
		tick();
		tick();
		assertFalse(level.particles.isEmpty());
		for (ClientLevel.Particle p : level.particles)
			assertTrue(Math.hypot(Math.hypot(p.x() - 256, p.y() - 64), p.z()) < 33, p.toString());
	}

	@Test
	void withoutPlayerOrLevelOnBoomQueuesNothing() {
		LocalPlayer player = mc.f_91074_;
		mc.f_91074_ = null;
		FugaBoomClient.onBoom(12, 64, 5, 1);
		mc.f_91074_ = player;
		// Each call lacks only one of player and level, and both are back in place before ticking.
		mc.f_91073_ = null;
		FugaBoomClient.onBoom(12, 64, 5, 1);
		mc.f_91073_ = level;
		tick();
		tick();
		assertTrue(level.particles.isEmpty());
	}
}
