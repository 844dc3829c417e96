/*
 * Checks that the camera handler leaves the angles alone before any blast, changes all three right
 * after the explosion fires, and restores them later.
 */
package net.mcreator.fugaexplosionvfx.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import net.minecraftforge.client.event.ViewportEvent;

class CameraShakeTest {

	/**
	 * Runs one frame's camera handler on a camera at yaw 30, pitch 10 and roll 0, so any change
	 * shows up as shake.
	 */
	private static ViewportEvent.ComputeCameraAngles frame() {
		ViewportEvent.ComputeCameraAngles camera = new ViewportEvent.ComputeCameraAngles(30, 10, 0);
		FugaBoomClient.OverlayEvents.onCamera(camera);
		return camera;
	}

	private static void assertStill(ViewportEvent.ComputeCameraAngles camera) {
		assertEquals(30, camera.getYaw());
		assertEquals(10, camera.getPitch());
		assertEquals(0, camera.getRoll());
	}

	@Test
	void shakesPitchYawAndRollOnlyWithin500MsOfTheExplosion() throws InterruptedException {
		assertStill(frame());
		TestHost.newLevel();
		TestHost.boomAndExplode();
		long exploded = System.currentTimeMillis();
		ViewportEvent.ComputeCameraAngles camera = frame();
		assertNotEquals(30, camera.getYaw());
		assertNotEquals(10, camera.getPitch());
		assertNotEquals(0, camera.getRoll());
		// Waiting 510 ms leaves a 10 ms margin past the 500 ms window named by the test.
		TestHost.sleepUntil(exploded + 510);
		assertStill(frame());
	}
}
