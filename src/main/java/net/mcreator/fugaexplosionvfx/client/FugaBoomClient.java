package net.mcreator.fugaexplosionvfx.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client-side cosmetic VFX for the "fuga" blast.
 *
 * An energy sphere first gathers at the impact point, then the explosion fires:
 * a spinning flame tornado with ground pillars, an expanding smoke ring,
 * tilted magma rings, a screen flash and a camera shake.
 *
 * All effects are placed at the given impact coordinates and animated from
 * the client tick loop.
 */
@OnlyIn(Dist.CLIENT)
public class FugaBoomClient {

	private static final Random rng = new Random();
	private static final Logger LOG = LogManager.getLogger("FugaBoom");

	/** JJK particle types resolved from the registry by id `jujutsucraft:*`. */
	private static SimpleParticleType jjkFlame = null;
	private static SimpleParticleType jjkMagma = null;
	private static SimpleParticleType jjkFireSpark = null;
	private static SimpleParticleType jjkSmoke = null;

	/** Base angles of the ground pillars — created once on the first frame
	 *  and reused on every later frame. */
	private static double[] groundFlameAngles = null;
	private static double[] groundFlameAnglesB = null;
	private static double[] groundFlameAnglesC = null;

	/** Resolve a "jujutsucraft:..." particle type from the registry (null if missing). */
	private static SimpleParticleType jjk(String name) {
		return (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("jujutsucraft", name));
	}

	/** Tick-driven effect handlers; return TRUE to stop running. */
	private static final List<BooleanSupplier> activeTickEffects = new ArrayList<>();

	/** New effects are queued here and merged into the active list on the client tick,
	 *  so the active list is never modified while it is being iterated. */
	private static final List<BooleanSupplier> pendingAdd = new ArrayList<>();

	// How close the player must be to the blast to get the FX.
	private static final double MAX_DIST_SQ = 256.0 * 256.0;

	public static void onBoom(double x, double y, double z, double radius) {
		// Any failure is logged here instead of propagating to the caller of onBoom.
		try {
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91074_ == null) { LOG.info("[FugaBoom] onBoom: mc.player null"); return; }
			double distSq = mc.f_91074_.m_20275_(x, y, z);
			LOG.info("[FugaBoom] onBoom x=" + x + " y=" + y + " z=" + z
					+ " distSq=" + distSq + " gate=" + (distSq <= MAX_DIST_SQ));
			// The comparison is on squared distance, which avoids a square root. Players more than
			// 256 blocks away get no effects at all.
			if (distSq > MAX_DIST_SQ) return;
			ClientLevel level = mc.f_91073_;
			if (level == null) { LOG.info("[FugaBoom] onBoom: level null"); return; }

			// Instead of booming at impact, GATHER ENERGY into a sphere.
			// The sphere inflates to a large radius, hovers, then quickly
			// deflates to a point. At the end, the explosion fires once.
			scheduleChargeSphere(x, y, z);
		} catch (Throwable t) {
			LOG.error("[FugaBoom] onBoom EXCEPTION", t);
		}
	}

	/**
	 * Energy-gathering sphere: inflates large around the impact point, holds for a beat,
	 * then quickly contracts to a point (shrink/implode). When the sphere has
	 * reached its tiny size, triggers triggerExplosion once at bx/by/bz.
	 */
	private static void scheduleChargeSphere(final double bx, final double by, final double bz) {
		final long startMs = System.currentTimeMillis();
		final long expandMs = 1000L;        // inflate phase (slow grow)
		final long holdMs = 300L;           // hover at max
		final long retractMs = 500L;        // shrink to point (implode)
		final long holdSmallMs = 400L;      // tiny hold before boom
		// The phases run on wall-clock milliseconds rather than tick counts. A slow tick rate
		// changes how many particles are spawned, not how long the sequence lasts.
		final long totalMs = expandMs + holdMs + retractMs + holdSmallMs; // 2200

		final double maxSphereR = 12.0;
		final double minSphereR = 1.0;

		// This is queued on pendingAdd rather than activeTickEffects because onBoom can run while
		// the active list is being iterated. The first frame is drawn on the next client tick.
		pendingAdd.add(() -> {
			long now = System.currentTimeMillis();
			// The completion check comes first, so the explosion fires on the first tick at or
			// past 2200 ms. triggerExplosion only queues onto pendingAdd, which is safe to do from
			// inside the active-list loop.
			if (now >= startMs + totalMs) {
				// IMPLOSION COMPLETE → trigger the full explosion
				triggerExplosion(bx, by, bz);
				return true;
			}
			Minecraft mc = Minecraft.m_91087_();
			// The effect ends if the level is gone. The completion check above still runs first.
			if (mc.f_91073_ == null) return true;

			// Sphere radius: smooth inflate → hold → fast retract → tiny hold
			double sphereR;
			if (now < startMs + expandMs) {
				// Grow 0 → max (slow, smooth)
				float ep = (now - startMs) / (float) expandMs;
				sphereR = maxSphereR * ep;
			} else if (now < startMs + expandMs + holdMs) {
				// Hover at max
				sphereR = maxSphereR;
			} else if (now < startMs + expandMs + holdMs + retractMs) {
				// Retract max → min (quick shrink / implosion)
				float rp = (now - startMs - expandMs - holdMs) / (float) retractMs;
				// Ease-out curve: the radius drops fastest at the start of the retract and slows
				// near the end. At rp = 0.5, s = 0.75, so the radius is 12 - 11 * 0.75 = 3.75.
				float s = rp * (2f - rp);
				sphereR = maxSphereR - (maxSphereR - minSphereR) * s;
			} else {
				// Hold tiny for a beat before detonation
				sphereR = minSphereR;
			}
			// The first inflate frame has ep = 0 and would give a zero radius. This floor keeps
			// the shell at least 0.3 wide.
			sphereR = Math.max(0.3, sphereR);

			// Energy sphere shell
			if (jjkFlame == null) jjkFlame = jjk("particle_flame");
			final SimpleParticleType flameType = jjkFlame != null ? jjkFlame : ParticleTypes.f_123744_;

			// Outer shell — FLAME dots spread evenly over the sphere (golden-angle spiral)
			int spherePoints = 48; // fewer particles for a cleaner hollow look
			for (int i = 0; i < spherePoints; i++) {
				// Each point's latitude is taken from acos over evenly spaced values, so every
				// point covers an equal area and the points do not bunch at the poles.
				double phi = Math.acos(1 - 2 * (i + 0.5) / spherePoints);
				// Each point turns by 2π times the golden ratio, which is the golden-angle step
				// after wrapping. No two points line up along the same meridian.
				double theta = Math.PI * (1 + Math.sqrt(5)) * (i + 0.5);
				double px = bx + sphereR * Math.sin(phi) * Math.cos(theta);
				double py = by + sphereR * Math.cos(phi);
				double pz = bz + sphereR * Math.sin(phi) * Math.sin(theta);
				// Radial velocity — fastest inward during the retract for an implosion feel
				double dirR = 0;
				long retractStart = startMs + expandMs + holdMs;
				if (now < startMs + expandMs) {
					dirR = 0.05;   // outward during inflate
				} else if (now < retractStart) {
					dirR = -0.05;  // slow inward during hover
				} else if (now < retractStart + retractMs) {
					dirR = -0.5;   // FAST inward during implosion retract
				} else {
					dirR = -0.02;  // gentle inward during tiny hold
				}
				double vx = Math.sin(phi) * Math.cos(theta) * dirR;
				double vy = Math.cos(phi) * dirR;
				double vz = Math.sin(phi) * Math.sin(theta) * dirR;
				mc.f_91073_.m_7106_(flameType, px, py, pz, vx, vy, vz);
			}
			// FIRE SPARKS scattered outside the sphere, flying outward.
			if (jjkFireSpark == null) jjkFireSpark = jjk("particle_fire_spark");
			final SimpleParticleType sparkType = jjkFireSpark != null ? jjkFireSpark : ParticleTypes.f_123744_;
			int sparkCount = 48;
			for (int i = 0; i < sparkCount; i++) {
				// acos(1 - 2u) gives directions spread uniformly over the sphere. A uniform polar
				// angle would crowd the poles.
				double sPhi = Math.acos(1 - 2 * rng.nextDouble());
				double sTheta = rng.nextDouble() * Math.PI * 2;
				// Sparks start 8 to 20 blocks beyond the current shell radius.
				double sR = sphereR + 8.0 + rng.nextDouble() * 12.0; // scattered outside
				double spx = bx + sR * Math.sin(sPhi) * Math.cos(sTheta);
				double spy = by + sR * Math.cos(sPhi);
				double spz = bz + sR * Math.sin(sPhi) * Math.sin(sTheta);
				// Fast radial streams with a little jitter
				double sv = 0.3 + rng.nextDouble() * 0.4;
				double svx = Math.sin(sPhi) * Math.cos(sTheta) * sv + (rng.nextDouble() - 0.5) * 0.1;
				double svy = Math.cos(sPhi) * sv + (rng.nextDouble() - 0.5) * 0.1;
				double svz = Math.sin(sPhi) * Math.sin(sTheta) * sv + (rng.nextDouble() - 0.5) * 0.1;
				mc.f_91073_.m_7106_(sparkType, spx, spy, spz, svx, svy, svz);
			}
			// Sparse core inside the sphere while it grows and hovers
			if ((now - startMs) < expandMs + holdMs) {
				for (int i = 0; i < 12; i++) {
					double ang = rng.nextDouble() * Math.PI * 2;
					double r = rng.nextDouble() * sphereR * 0.5;
					double px = bx + r * Math.cos(ang);
					double pz = bz + r * Math.sin(ang);
					double py = by + (rng.nextDouble() - 0.5) * sphereR;
					mc.f_91073_.m_7106_(ParticleTypes.f_123756_, px, py, pz, 0, 0.02, 0);
				}
			}
			return false;
		});
	}

	/**
	 * The real explosion — spawned ONCE at the energy-sphere implosion point.
	 * Starts the tornado, the ground ring and the magma rings, the screen flash
	 * and the explosion sounds.
	 */
	private static void triggerExplosion(final double bx, final double by, final double bz) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;
		ClientLevel level = mc.f_91073_;

		// ── Small explosion centre burst ──
		// A few flame particles
		for (int i = 0; i < 4; i++) {
			level.m_7106_(ParticleTypes.f_123744_,
					bx + (rng.nextDouble() - 0.5) * 0.8,
					by + (rng.nextDouble() - 0.5) * 0.8,
					bz + (rng.nextDouble() - 0.5) * 0.8, 0, 0, 0);
		}
		// Denser cloud around the centre
		for (int i = 0; i < 25; i++) {
			level.m_7106_(ParticleTypes.f_123756_,
					bx + (rng.nextDouble() - 0.5) * 2.0,
					by + (rng.nextDouble() - 0.5) * 1.2,
					bz + (rng.nextDouble() - 0.5) * 2.0, 0, 0, 0);
		}

		scheduleTornado(bx, by, bz);
		scheduleGroundRing(bx, by, bz);
		scheduleNuke(bx, by, bz);

		// Start the screen flash here.
		boomStart = System.currentTimeMillis();
		mc.f_91063_.m_109128_(FLASH_EFFECT);
		// flashEffectLoaded records whether the getter is non-null right after the load call. When
		// it is false, onGuiOverlay draws the flash instead.
		flashEffectLoaded = mc.f_91063_.m_109149_() != null;
		LOG.info("[FugaBoom] flash effect loaded={} (effectActive path)", flashEffectLoaded);
		// Explosion sound — massive boom
		SoundEvent genericExplode = ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation("entity.generic.explode"));
		if (genericExplode != null)
			level.m_6263_(mc.f_91074_, bx, by, bz, genericExplode, SoundSource.BLOCKS, 40.0f, 0.5f);
		// Dragon fireball explosion — deep boom layer
		SoundEvent dragonFireball = ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation("entity.dragon_fireball.explode"));
		if (dragonFireball != null)
			level.m_6263_(mc.f_91074_, bx, by, bz, dragonFireball, SoundSource.BLOCKS, 32.0f, 0.7f);
		// JJK flame explode
		SoundEvent flameSnd = ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation("jujutsucraft:flame_explode"));
		if (flameSnd != null)
			level.m_6263_(mc.f_91074_, bx, by, bz, flameSnd, SoundSource.PLAYERS, 35.0f, 0.6f);
		// Lightning thunder — distant rumble
		SoundEvent lightning = ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation("entity.lightning_bolt.thunder"));
		if (lightning != null)
			level.m_6263_(mc.f_91074_, bx, by, bz, lightning, SoundSource.WEATHER, 45.0f, 0.4f);
	}

	// ─────────────────────────────────────────────────────────────────────────
	// TORNADO STAGE: spinning flame column rising from the centre, plus
	// swaying flame pillars around it.
	// ─────────────────────────────────────────────────────────────────────────

	private static void scheduleTornado(final double bx, final double by, final double bz) {
		final long startMs = System.currentTimeMillis();
		final long endMs = startMs + 8000L;
		// TORNADO — rises in ~1.2s and spins fast.
		final double innerR = 1.0, outerR = 16.0;
		final double maxHeight = 90.0;

		// ground pillars — swaying flame columns around the center
		final double pillarHeight = 160.0;
		final double riseTime = 1.2;      // the column grows UP from the ground in 1.2s

		pendingAdd.add(() -> {
			long now = System.currentTimeMillis();
			if (now >= endMs) { return true; }
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91073_ == null) return true;

			long elapsed = now - startMs;
			float t = elapsed / 1000f;

			// Rapid rise: the tornado grows UP from the ground in ~1.2s.
			float riseProgress = Math.min((float) (t / riseTime), 1.0f);
			// The column radius widens linearly from 1 to 16 over the 8 s run. At t = 4 s it is
			// 8.5.
			double curR = innerR + (outerR - innerR) * (t / 8f);             // total time 8s
			double vSpd = 0.75, hSpd = 0.75;
			double radialV = hSpd * 0.75;
			double curTopHeight = maxHeight * riseProgress; // columns grow UP visibly, smooth
			double upwardV = vSpd * 15.0; // fast vertical rise
			double spinRate = 22.0;  // fast spin
			double baseAngle = t * spinRate;
			// At least 2 height steps are kept so that the division by (heightSteps - 1) below is
			// never by zero. There are 2 steps at the start of the rise and 8 once riseProgress
			// reaches 1.
			int heightSteps = Math.max(2, (int) (6 * riseProgress) + 2);
			int angularSteps = 36;

			if (jjkFlame == null) jjkFlame = jjk("particle_flame");
			if (jjkMagma == null) jjkMagma = jjk("particle_magma");
			if (jjkFireSpark == null) jjkFireSpark = jjk("particle_fire_spark");
			if (jjkFireSpark != null) System.out.println("[FugaBoom] fireSparkType resolved OK");
			else System.out.println("[FugaBoom] fireSparkType NULL - falling back to FLAME");
			final SimpleParticleType flameType = jjkFlame != null ? jjkFlame : ParticleTypes.f_123744_;
			final SimpleParticleType magmaType = jjkMagma != null ? jjkMagma : ParticleTypes.f_123756_;

			// ── MAIN TORNADO COLUMN (dense swirling flame spiral) ──
			for (int hi = 0; hi < heightSteps; hi++) {
				double hp = (double) hi / (heightSteps - 1);
				double py = by + hp * curTopHeight + (rng.nextDouble() - 0.5) * 2.0;
				double flameAngle = baseAngle;
				for (int ai = 0; ai < angularSteps; ai++) {
					// Each step advances the angle by a random 0 to π/9. Over 36 steps the average
					// total is 2π, so each layer wraps about once, and at most twice.
					flameAngle += rng.nextDouble() * (Math.PI / 9);
					double rJit = curR + (rng.nextDouble() - 0.5) * 0.8;
					double aJit = flameAngle + (rng.nextDouble() - 0.5) * 0.08;
					double vx = Math.cos(aJit) * radialV + (rng.nextDouble() - 0.5) * 0.04;
					double vz = Math.sin(aJit) * radialV + (rng.nextDouble() - 0.5) * 0.04;
					double vy = upwardV + rng.nextDouble() * 0.06;
					double px = bx + rJit * Math.cos(aJit);
					double pz = bz + rJit * Math.sin(aJit);
					mc.f_91073_.m_7106_(flameType, px, py, pz, vx, vy, vz);
				}
				// MAGMA ring at each height step (sparse)
				int magmaSteps = 18;
				double magmaAngle = baseAngle + 0.1;
				for (int mi = 0; mi < magmaSteps; mi++) {
					// Over 18 steps of up to 2π/9 each, the ring also averages one full turn per
					// height step.
					magmaAngle += rng.nextDouble() * (Math.PI * 2 / 9);
					// The magma ring radius grows from 5 to 16 over 8 s, plus or minus 0.25 of
					// jitter.
					double mR = 5.0 + 11.0 * (t / 8f) + (rng.nextDouble() - 0.5) * 0.5;
					double mPx = bx + mR * Math.cos(magmaAngle);
					double mPz = bz + mR * Math.sin(magmaAngle);
					double mVx = Math.cos(magmaAngle) * radialV * 2.5 + (rng.nextDouble() - 0.5) * 0.03;
					double mVz = Math.sin(magmaAngle) * radialV * 2.5 + (rng.nextDouble() - 0.5) * 0.03;
					double mVy = upwardV * 2.5 + rng.nextDouble() * 0.06;
					mc.f_91073_.m_7106_(magmaType, mPx, py - 0.3, mPz, mVx, mVy, mVz);
				}
			}

			// ── GROUND PILLARS — swaying flame columns around the base creeping outward ──
			// 3 groups of 4/3/2 pillars.
			// Angles are created on the first frame and reused afterwards.
			if (groundFlameAngles == null) {
				// first frame — create with max count (4 / 3 / 2)
				groundFlameAngles = new double[4];
				groundFlameAnglesB = new double[3];
				groundFlameAnglesC = new double[2];
				// The base angles are spaced 90° for group A, 120° offset by π/4 for B, and 180°
				// offset by π/6 for C, each with up to ±0.15 rad of jitter. The arrays are static,
				// so every later blast reuses the angles set on the first frame.
				for (int g = 0; g < 4; g++) groundFlameAngles[g] = g * (Math.PI / 2) + (rng.nextDouble() - 0.5) * 0.3;
				for (int g = 0; g < 3; g++) groundFlameAnglesB[g] = g * ((Math.PI * 2) / 3) + Math.PI / 4 + (rng.nextDouble() - 0.5) * 0.3;
				for (int g = 0; g < 2; g++) groundFlameAnglesC[g] = g * Math.PI + Math.PI / 6 + (rng.nextDouble() - 0.5) * 0.3;
			}
			// 1st group — 4 pillars, spiral rotation
			spawnGroundPillarRing(mc, bx, by, bz, groundFlameAngles, 4, 0.2, 13.0, 40.0, 5.0, 1.0, t, pillarHeight, flameType, false);
			// 2nd group — 3 pillars, slower rotation, tighter radius
			spawnGroundPillarRing(mc, bx, by, bz, groundFlameAnglesB, 3, 0.1, 13.0, 22.0, 6.0, 0.9, t, pillarHeight, flameType, false);
			// 3rd group — 2 pillars, REVERSE rotation
			spawnGroundPillarRing(mc, bx, by, bz, groundFlameAnglesC, 2, 0.3, 12.0, 28.0, 7.0, 1.0, t, pillarHeight, flameType, true);

			return false; // keep going until endMs (8 seconds)
		});
	}

	/** One group of ground pillars: each pillar sits on a ring that widens from rStart to rEnd
	 *  over expandSec, rotates with rotRate and sways more the higher it rises. */
	private static void spawnGroundPillarRing(Minecraft mc, double bx, double by, double bz, double[] angles,
			int count, double rotRate, double rStart, double rEnd, double expandSec, double swayScale, float t,
			double pillarHeight, SimpleParticleType flameType, boolean reverse) {
		// Progress is clamped so the ring stops at rEnd once expandSec has passed. For group 1 (13
		// to 40 over 5 s), the radius at 2.5 s is 26.5.
		double rProg = Math.min(t / expandSec, 1.0);
		double groundR = rStart + (rEnd - rStart) * rProg;
		int groundRiseSteps = 60;
		for (int g = 0; g < count; g++) {
			// Groups with reverse=false turn at -rotRate and the reverse group turns at +rotRate,
			// so group 3 spins against the other two.
			double dir = reverse ? 1.0 : -1.0; // first groups forward, 3rd reverse
			double ga = angles[g] + dir * t * rotRate;
			for (int ri = 0; ri < groundRiseSteps; ri++) {
				// The divisor is 59, so riseFrac runs from 0 to 1 inclusive and the top particle
				// sits exactly at pillarHeight.
				double riseFrac = (double) ri / (groundRiseSteps - 1);
				double riseHeight = pillarHeight * riseFrac;
				// Sway is zero at the pillar base and grows linearly to 6 * swayScale at the top.
				double swayAmount = riseFrac * 6.0 * swayScale;
				double swayX = Math.sin(t * 2.0 + g * 1.8 + riseFrac * 5.0) * swayAmount;
				double swayZ = Math.cos(t * 2.5 + g * 2.3 + riseFrac * 4.0) * swayAmount;
				swayX += (rng.nextDouble() - 0.5) * swayAmount * 0.4;
				swayZ += (rng.nextDouble() - 0.5) * swayAmount * 0.4;
				double gpx = bx + groundR * Math.cos(ga) + swayX;
				double gpz = bz + groundR * Math.sin(ga) + swayZ;
				double gpy = by + riseHeight + (rng.nextDouble() - 0.5) * 1.5;
				double gvy = 0.15 + rng.nextDouble() * 0.08;
				double gvx = swayX * 0.08 + (rng.nextDouble() - 0.5) * 0.03;
				double gvz = swayZ * 0.08 + (rng.nextDouble() - 0.5) * 0.03;
				mc.f_91073_.m_7106_(flameType, gpx, gpy, gpz, gvx, gvy, gvz);
			}
		}
	}

	// ─────────────────────────────────────────────────────────────────────────
	// GROUND RING: smoke ring spreading from center
	// ─────────────────────────────────────────────────────────────────────────

	private static void scheduleGroundRing(final double bx, final double by, final double bz) {
		final long startMs = System.currentTimeMillis();
		final int pts = 180;                 // points on the ring
		final double maxR = 80.0;           // final ring radius
		pendingAdd.add(() -> {
			long now = System.currentTimeMillis();
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91073_ == null) return true;
			double t = (now - startMs) / 1000.0;
			// The effect runs for 2.5 s. The radius stops growing at 2 s, so the last half second
			// keeps re-emitting the ring at maxR.
			if (t > 2.5) return true;

			if (jjkSmoke == null) jjkSmoke = jjk("particle_big_smoke");
			final SimpleParticleType smokeType = jjkSmoke != null ? jjkSmoke : ParticleTypes.f_123762_;

			double wt = Math.min(t / 2.0, 1.0);
			// The radius grows linearly from 1 to 80. At t = 1 s it is 40.5.
			double r = 1.0 + wt * (maxR - 1.0);
			// One vertical offset is drawn per tick and shared by the whole ring, placing it 1.25
			// to 2.75 below by.
			double oy = (rng.nextDouble() - 0.5) * 1.5 - 2.0;
			double outwardV = 1.975;
			for (int i = 0; i < pts; i++) {
				double angle = i * Math.PI * 2 / pts;
				double ox = r * Math.cos(angle), oz = r * Math.sin(angle);
				double vx = Math.cos(angle) * outwardV * 0.3;
				double vz = Math.sin(angle) * outwardV * 0.3;
				double vy = 0.05 + rng.nextDouble() * 0.1;
				mc.f_91073_.m_7106_(smokeType, bx + ox, by + oy, bz + oz, vx, vy, vz);
			}
			return false;
		});
	}

	// ─────────────────────────────────────────────────────────────────────────
	// NUKE STAGE: 40 tilted magma rings (180 points each), each expanding to
	// 160 units over 1.7s, started 140ms apart with a random tilt of 10°–35°.
	// Plus a short rising column at the centre.
	// ─────────────────────────────────────────────────────────────────────────

	private static void scheduleNuke(final double bx, final double by, final double bz) {
		final long startMs = System.currentTimeMillis();
		final int aerialCount = 40;
		final double aerialMaxR = 160.0;
		final double aerialExpandMs = 1700.0;
		final long aerialIntervalMs = 140L; // delay between each aerial start

		// Sequential aerial rings: {start time, tilt angle x1000 (degrees), tilt direction x1000 (radians)}.
		List<long[]> aerialSchedule = new ArrayList<>();
		// Tilts are stored as longs scaled by 1000 because the entries are long[], which keeps
		// 0.001 precision. The start times are 140 ms apart, so the last ring starts at 5460 ms
		// and expires near 7160 ms.
		for (int i = 0; i < aerialCount; i++) {
			double tiltAngle = 10.0 + rng.nextDouble() * 25.0;
			double tiltPhi = rng.nextDouble() * Math.PI * 2;
			aerialSchedule.add(new long[]{
					startMs + i * aerialIntervalMs,
					Math.round(tiltAngle * 1000),
					Math.round(tiltPhi * 1000)
			});
		}

		// ── Tick effect: aerial rings + central column ──
		List<long[]> activeAerial = new ArrayList<>();

		pendingAdd.add(() -> {
			long now = System.currentTimeMillis();
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91073_ == null) return true;
			if (jjkMagma == null) jjkMagma = jjk("particle_magma");
			final SimpleParticleType magmaType = jjkMagma != null ? jjkMagma : ParticleTypes.f_123744_;

			// ── sequential aerial rings; a started entry is marked with -1 ──
			for (long[] entry : aerialSchedule) {
				if (entry[1] != -1 && now >= entry[0]) {
					long tiltAngleX1000 = entry[1];
					long tiltPhiX1000 = entry[2];
					// -1 marks a ring as started. A real tilt is at least 10000, so the marker
					// never collides with one.
					entry[1] = -1;
					// The ring's clock starts at the tick that picked it up, so every ring gets
					// its full 1700 ms even when a tick arrives late.
					activeAerial.add(new long[]{now, tiltAngleX1000, tiltPhiX1000});
				}
			}
			// One pass both draws live rings and drops expired ones. An expired ring is removed
			// without being drawn.
			activeAerial.removeIf(entry -> {
				double wt = (now - entry[0]) / aerialExpandMs;
				if (wt >= 1.0) return true;
				double r = 1.0 + wt * (aerialMaxR - 1.0);
				double theta = Math.toRadians(entry[1] / 1000.0);
				double phi0 = entry[2] / 1000.0;
				final int pts = 180;
				for (int i = 0; i < pts; i++) {
					double phi = i * Math.PI * 2 / pts;
					double cosPhi = Math.cos(phi), sinPhi = Math.sin(phi);
					double px1 = r * cosPhi;
					double pz1 = r * sinPhi;
					// The ring plane is tilted by theta toward phi0, with the lowest point at phi
					// = phi0. With r = 80 and a 30° tilt, that point sits 40 below the ring
					// centre.
					double py1 = -r * Math.sin(theta) * Math.cos(phi - phi0);
					// Velocity is tangent to the ring, so particles slide around the circle rather
					// than outward.
					double vx = -sinPhi * 1.5;
					double vy = 0.10;
					double vz = cosPhi * 1.5;
					mc.f_91073_.m_7106_(magmaType, bx + px1, by + 1.0 + py1, bz + pz1, vx, vy, vz);
				}
				return false;
			});

			// ── Column rising from the central area, narrowing as it climbs.
			// Stops after 1.5s.
			double since = now - startMs;
			// The column narrows from radius 4 to 0.5, reaching 0.5 at 1.4 s. Its base rises 4.5
			// per second, so it ends about 7.25 above by.
			if (since < 1500) {
				float t = (float) (since / 1000.0);
				int colSparks = 18; // sparse
				double colRadius = Math.max(0.5, 4.0 - t * 2.5);
				double colBaseY = by + 0.5 + t * 4.5;
				for (int i = 0; i < colSparks; i++) {
					double angle = rng.nextDouble() * Math.PI * 2;
					double r = rng.nextDouble() * colRadius;
					double px = bx + r * Math.cos(angle);
					double pz = bz + r * Math.sin(angle);
					double py = colBaseY + rng.nextDouble() * 1.5;
					mc.f_91073_.m_7106_(ParticleTypes.f_123756_, px, py, pz, 0, 0.14, 0);
					mc.f_91073_.m_7106_(ParticleTypes.f_123744_, px, py + 0.2, pz, 0, 0.10, 0);
					// Every third spark also gets a higher trailing particle.
					if (i % 3 == 0) mc.f_91073_.m_7106_(ParticleTypes.f_123762_, px, py + 1.5, pz, 0, 0.18, 0);
				}
			}

			// The effect ends only when every scheduled ring has started and expired. The 1.5 s
			// column finishes well before that.
			return activeAerial.isEmpty()
					&& aerialSchedule.stream().allMatch(e -> e[1] == -1);
		});
	}

	// ─────────────────────────────────────────────────────────────────────────
	// Screen flash + shake — the PLAYER-VISIBLE part. Everything is client-side,
	// driven by the System.currentTimeMillis() clock, starting when the
	// explosion is triggered.
	// ─────────────────────────────────────────────────────────────────────────
	private static long boomStart = -1;
	private static final int FLASH_DUR_MS = 350;   // flash duration
	private static final int SHAKE_DUR_MS = 500;   // shake duration

	// Post-processing shader JSON at a plain core ResourceLocation.
	// resources/assets/minecraft/shaders/post/<name>.json  =>  "shaders/post/<name>.json"
	private static final ResourceLocation FLASH_EFFECT =
			new ResourceLocation("minecraft", "shaders/post/fuga_flash.json");
	private static boolean flashEffectLoaded = false;

	/**
	 * Before any explosion, the result is Long.MAX_VALUE, so flashAlpha and shakeAmp both return
	 * 0.
	 */
	private static long elapsed() { return boomStart < 0 ? Long.MAX_VALUE : System.currentTimeMillis() - boomStart; }

	public static float flashAlpha() {
		long t = elapsed();
		if (t > FLASH_DUR_MS) return 0;
		// The alpha fades linearly from 0.85 to 0 over 350 ms. At 175 ms it is 0.425.
		return (1f - t / (float) FLASH_DUR_MS) * 0.85f;
	}

	public static float shakeAmp() {
		long t = elapsed();
		if (t > SHAKE_DUR_MS) return 0;
		// The amplitude fades linearly from 1.2 to 0 over 500 ms. At 250 ms it is 0.6.
		return (1f - t / (float) SHAKE_DUR_MS) * 1.2f;
	}

	@OnlyIn(Dist.CLIENT)
	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT, modid = "fugaexplosionvfx")
	public static class OverlayEvents {
		// Run the active effects and merge pending ones into the active list on the
		// client tick, so the list is never mutated mid-iteration.
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			// The client tick event fires in both START and END phases. Filtering to END runs each
			// effect once per tick.
			if (event.phase != TickEvent.Phase.END) return;
			Minecraft mc = Minecraft.m_91087_();
			// Queued and running effects are dropped when there is no level, so they never resume
			// in the next world.
			if (mc.f_91073_ == null) {
				// Cleanup when there is no level
				activeTickEffects.clear();
				pendingAdd.clear();
				if (flashEffectLoaded) {
					mc.f_91063_.m_109086_();
					flashEffectLoaded = false;
				}
				return;
			}
			// Clear the flash effect when it expires
			if (flashEffectLoaded && elapsed() > FLASH_DUR_MS) {
				mc.f_91063_.m_109086_();
				flashEffectLoaded = false;
			}
			if (activeTickEffects.isEmpty() && pendingAdd.isEmpty()) return;
			// Effects are removed through the iterator. Effects started during this pass go to
			// pendingAdd, so the list is not changed mid-loop.
			Iterator<BooleanSupplier> it = activeTickEffects.iterator();
			while (it.hasNext()) {
				if (it.next().getAsBoolean()) it.remove();
			}
			// Merging happens after the pass, so a newly queued effect first runs on the following
			// tick.
			if (!pendingAdd.isEmpty()) {
				activeTickEffects.addAll(pendingAdd);
				pendingAdd.clear();
			}
		}
		// ── Flash: only when the shader isn't available (failsafe). When the
		// shader effect loaded, we skip the overlay. ──
		@SubscribeEvent
		public static void onGuiOverlay(RenderGuiOverlayEvent.Post event) {
			if (flashEffectLoaded) return; // shader handles the white flash
			float a = flashAlpha();
			if (a <= 0.001f) return;
			int w = event.getWindow().m_85445_();
			int h = event.getWindow().m_85446_();
			// The peak alpha is 0.85 * 255, which truncates to 216. The mask keeps the value in
			// one byte before it is shifted into the top byte of the ARGB colour over white.
			int alpha = ((int) (a * 255)) & 0xFF;
			event.getGuiGraphics().m_280509_(0, 0, w, h, (alpha << 24) | 0xFFFFFF);
		}

		// Camera shake
		@SubscribeEvent
		public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
			float amp = shakeAmp();
			if (amp <= 0.001f) return;
			// Each axis uses its own frequency multiplier so pitch, yaw and roll never move in
			// step. Roll is given half the amplitude.
			double t = System.currentTimeMillis() * 0.05;
			event.setPitch(event.getPitch() + (float) Math.sin(t) * amp);
			event.setYaw(event.getYaw() + (float) Math.cos(t * 1.3) * amp);
			event.setRoll(event.getRoll() + (float) Math.sin(t * 0.7) * amp * 0.5f);
		}
	}
}
