package net.mcreator.fugaexplosionvfx.example;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.mojang.blaze3d.platform.Window;

import net.mcreator.fugaexplosionvfx.FugaexplosionvfxMod;
import net.mcreator.fugaexplosionvfx.client.FugaBoomClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Runs the mod without the game: does the host's part (a player at 0 64 0 in a level, the mod
 * constructed, a blast at the coordinates given, a client tick and a frame every 50 ms) and prints
 * once a second what the Minecraft and Forge stand-in in stubs/ received.
 *
 * Arguments: x y z [jujutsucraft]
 */
public class FugaBoomExample {

	public static final Window WINDOW = new Window(854, 480);

	public static Minecraft startHost(boolean jujutsucraft) {
		Minecraft mc = Minecraft.m_91087_();
		mc.f_91074_ = new LocalPlayer(0, 64, 0);
		mc.f_91073_ = new ClientLevel();
		if (jujutsucraft)
			registerJujutsucraft();
		new FugaexplosionvfxMod();
		return mc;
	}

	/** Registers what the jujutsucraft mod would, as if it were installed. */
	public static void registerJujutsucraft() {
		for (String name : new String[] {"particle_flame", "particle_magma", "particle_big_smoke", "particle_fire_spark"}) {
			ResourceLocation id = new ResourceLocation("jujutsucraft", name);
			ForgeRegistries.PARTICLE_TYPES.put(id, new SimpleParticleType(id));
		}
		ResourceLocation sound = new ResourceLocation("jujutsucraft", "flame_explode");
		ForgeRegistries.SOUND_EVENTS.put(sound, new SoundEvent(sound));
	}

	public static void tick(TickEvent.Phase phase) {
		FugaBoomClient.OverlayEvents.onClientTick(new TickEvent.ClientTickEvent(phase));
	}

	/** One frame's overlay, drawn into gui. */
	public static void overlay(GuiGraphics gui) {
		FugaBoomClient.OverlayEvents.onGuiOverlay(new RenderGuiOverlayEvent.Post(WINDOW, gui));
	}

	/** One frame's camera: the largest offset of pitch, yaw and roll from a still camera. */
	public static float cameraOffset() {
		ViewportEvent.ComputeCameraAngles camera = new ViewportEvent.ComputeCameraAngles(0, 0, 0);
		FugaBoomClient.OverlayEvents.onCamera(camera);
		return Math.max(Math.abs(camera.getPitch()), Math.max(Math.abs(camera.getYaw()), Math.abs(camera.getRoll())));
	}

	public static void main(String[] args) throws InterruptedException {
		Minecraft mc = startHost(args.length > 3 && args[3].equals("jujutsucraft"));
		ClientLevel level = mc.f_91073_;
		FugaBoomClient.onBoom(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]), 1.0);
		for (int second = 1; ; second++) {
			boolean flashShader = false;
			int flashAlpha = 0;
			float camera = 0;
			for (int frame = 0; frame < 20; frame++) {
				tick(TickEvent.Phase.END);
				GuiGraphics gui = new GuiGraphics();
				overlay(gui);
				for (int[] fill : gui.fills)
					flashAlpha = Math.max(flashAlpha, fill[4] >>> 24);
				flashShader |= mc.f_91063_.m_109149_() != null;
				camera = Math.max(camera, cameraOffset());
				Thread.sleep(50);
			}
			Map<String, Integer> particles = new TreeMap<>();
			for (ClientLevel.Particle particle : level.particles)
				particles.merge(particle.type().id().toString(), 1, Integer::sum);
			TreeSet<String> sounds = new TreeSet<>();
			for (ClientLevel.Sound sound : level.sounds)
				sounds.add(sound.sound().id().toString());
			System.out.println("second " + second + ": particles " + particles + ", sounds " + sounds
					+ (flashShader ? ", flash shader on" : ", flash overlay alpha " + flashAlpha) + ", camera offset " + camera);
			boolean ended = particles.isEmpty() && sounds.isEmpty() && !flashShader && flashAlpha == 0 && camera == 0;
			level.particles.clear();
			level.sounds.clear();
			if (ended)
				return;
		}
	}
}
