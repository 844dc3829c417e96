/*
 * Checks that only END-phase ticks advance effects, and that a tick with no level drops queued and
 * running effects and clears the flash shader.
 */
package net.mcreator.fugaexplosionvfx.client;

import static net.mcreator.fugaexplosionvfx.client.TestHost.X;
import static net.mcreator.fugaexplosionvfx.client.TestHost.Y;
import static net.mcreator.fugaexplosionvfx.client.TestHost.Z;
import static net.mcreator.fugaexplosionvfx.client.TestHost.mc;
import static net.mcreator.fugaexplosionvfx.client.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.fugaexplosionvfx.example.FugaBoomExample;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.event.TickEvent;

class TickLoopTest {

	@Test
	void startTicksRunNothing() {
		ClientLevel level = TestHost.newLevel();
		FugaBoomClient.onBoom(X, Y, Z, 1);
		// Three START ticks spawn nothing, while two END ticks then start the sphere.
		for (int i = 0; i < 3; i++)
			FugaBoomExample.tick(TickEvent.Phase.START);
		assertTrue(level.particles.isEmpty());
		tick();
		tick();
		assertFalse(level.particles.isEmpty());
	}

	@Test
	void tickWithoutLevelDropsQueuedAndRunningEffectsAndShutsTheFlashDown() throws InterruptedException {
		ClientLevel level = TestHost.newLevel();
		FugaBoomClient.onBoom(X, Y, Z, 1);
		tick();
		tick();
		// This second blast is still queued when the level goes, so the next tick must drop both a
		// running effect and a queued one.
		FugaBoomClient.onBoom(X, Y, Z, 1);
		mc.f_91073_ = null;
		tick();
		mc.f_91073_ = level;
		// Clears what the first blast already spawned, so only the ticks that follow are checked.
		level.particles.clear();
		tick();
		tick();
		assertTrue(level.particles.isEmpty());

		TestHost.boomAndExplode();
		assertNotNull(mc.f_91063_.m_109149_());
		mc.f_91073_ = null;
		tick();
		assertNull(mc.f_91063_.m_109149_());
	}
}
