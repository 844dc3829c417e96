// Stand-in for Minecraft's game renderer: its post effect is the JSON post chain read from the class path, drawn by nothing.
package net.minecraft.client.renderer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {

	private JsonObject postEffect;

	/** Loads a post effect from assets/<namespace>/<path>; a missing or unparsable file leaves none. */
	public void m_109128_(ResourceLocation id) {
		m_109086_();
		InputStream in = GameRenderer.class.getClassLoader().getResourceAsStream("assets/" + id.namespace() + "/" + id.path());
		if (in == null)
			return;
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			postEffect = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (Exception unparsable) {
		}
	}

	/** The current post effect, or null. */
	public JsonObject m_109149_() {
		return postEffect;
	}

	public void m_109086_() {
		postEffect = null;
	}
}
