/*
 * Checks the flash after the explosion. With a renderer that loads post effects, the fuga_flash
 * post chain is set and no fill is drawn. With a renderer that loads nothing, one white
 * full-window fill is drawn instead. Either one is gone 360 ms later.
 */
package net.mcreator.fugaexplosionvfx.client;

import static net.mcreator.fugaexplosionvfx.client.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import net.mcreator.fugaexplosionvfx.example.FugaBoomExample;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

class FlashTest {

	private static GuiGraphics overlay() {
		GuiGraphics gui = new GuiGraphics();
		FugaBoomExample.overlay(gui);
		return gui;
	}

	@Test
	void shaderFlashOrElseWhiteOverlayEndsAfter350Ms() throws Exception {
		TestHost.newLevel();
		TestHost.boomAndExplode();
		long exploded = System.currentTimeMillis();
		try (InputStreamReader json = new InputStreamReader(
				FlashTest.class.getResourceAsStream("/assets/minecraft/shaders/post/fuga_flash.json"), StandardCharsets.UTF_8)) {
			// The active post effect must equal the JSON of that file on the class path.
			assertEquals(JsonParser.parseReader(json), mc.f_91063_.m_109149_());
		}
		assertTrue(overlay().fills.isEmpty());
		TestHost.sleepUntil(exploded + 360);
		// The shader is checked after a tick, while the overlay below is checked with none.
		TestHost.tick();
		assertNull(mc.f_91063_.m_109149_());

		// An empty m_109128_ means no post effect ever loads, which makes the mod draw the overlay
		// instead.
		mc.f_91063_ = new GameRenderer() {
			@Override
			public void m_109128_(ResourceLocation id) {
			}
		};
		TestHost.newLevel();
		TestHost.boomAndExplode();
		exploded = System.currentTimeMillis();
		GuiGraphics gui = overlay();
		assertEquals(1, gui.fills.size());
		int[] fill = gui.fills.get(0);
		assertArrayEquals(new int[] {0, 0, FugaBoomExample.WINDOW.m_85445_(), FugaBoomExample.WINDOW.m_85446_()}, new int[] {fill[0], fill[1], fill[2], fill[3]});
		assertEquals(0xFFFFFF, fill[4] & 0xFFFFFF);
		// Alpha must lie between 1 and 216 out of 255, so at most about 85%.
		assertTrue((fill[4] >>> 24) > 0 && (fill[4] >>> 24) <= 216, "alpha " + (fill[4] >>> 24));
		TestHost.sleepUntil(exploded + 360);
		assertTrue(overlay().fills.isEmpty());
	}
}
