package net.mcreator.fugaexplosionvfx.client;

import net.mcreator.fugaexplosionvfx.example.FugaBoomExample;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.event.TickEvent;

/** The host's part, as the example plays it; the mod keeps static state, so every test class runs in a JVM of its own. */
final class TestHost {

	static final double X = 12, Y = 64, Z = 5;
	static final Minecraft mc = FugaBoomExample.startHost(false);

	static void tick() {
		FugaBoomExample.tick(TickEvent.Phase.END);
	}

	/** Leaves the level, which drops every effect, and enters a new one. */
	static ClientLevel newLevel() {
		mc.f_91073_ = null;
		tick();
		return mc.f_91073_ = new ClientLevel();
	}

	static void sleepUntil(long millis) throws InterruptedException {
		Thread.sleep(Math.max(0, millis - System.currentTimeMillis()));
	}

	/** A blast at X Y Z, ticked until the charge sphere has ended and the explosion fired. */
	static void boomAndExplode() throws InterruptedException {
		FugaBoomClient.onBoom(X, Y, Z, 1);
		long boomed = System.currentTimeMillis();
		tick();
		tick();
		sleepUntil(boomed + 2210);
		tick();
	}
}
