/*
 * Checks that mods.toml, the @Mod annotation and OverlayEvents' EventBusSubscriber name one mod
 * id. It also checks that the subscriber is client-only on the Forge bus and has three static
 * @SubscribeEvent handlers.
 */
package net.mcreator.fugaexplosionvfx.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.mcreator.fugaexplosionvfx.FugaexplosionvfxMod;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

class ModStartTest {

	@Test
	void modsTomlModClassAndEventSubscriberShareOneId() throws Exception {
		String toml;
		try (InputStream in = FugaexplosionvfxMod.class.getResourceAsStream("/META-INF/mods.toml")) {
			toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(toml.contains("modLoader=\"javafml\""));
		// (?m) lets ^ match at each line start, so only a line that begins with modId="..."
		// counts, and the first such line is used.
		Matcher modId = Pattern.compile("(?m)^modId=\"([^\"]+)\"").matcher(toml);
		assertTrue(modId.find());
		assertEquals("fugaexplosionvfx", modId.group(1));
		assertEquals(modId.group(1), FugaexplosionvfxMod.class.getAnnotation(Mod.class).value());

		Mod.EventBusSubscriber subscriber = FugaBoomClient.OverlayEvents.class.getAnnotation(Mod.EventBusSubscriber.class);
		assertEquals(modId.group(1), subscriber.modid());
		assertEquals(Mod.EventBusSubscriber.Bus.FORGE, subscriber.bus());
		// It must list exactly CLIENT; the annotation's default lists both sides, so leaving the
		// value out fails here.
		assertArrayEquals(new Dist[] {Dist.CLIENT}, subscriber.value());
		for (String handler : new String[] {"onClientTick", "onGuiOverlay", "onCamera"}) {
			Method method = null;
			// getMethods returns public methods only, so a handler that is not public is not
			// found; if a name is overloaded, the last match wins.
			for (Method m : FugaBoomClient.OverlayEvents.class.getMethods())
				if (m.getName().equals(handler))
					method = m;
			assertNotNull(method, handler);
			assertTrue(Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class), handler);
		}
	}
}
