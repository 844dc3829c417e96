// Stand-in for Forge's registries, holding what the game registers at start that the mod looks up.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ForgeRegistries {

	public static final ForgeRegistry<SimpleParticleType> PARTICLE_TYPES = new ForgeRegistry<>();
	public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>();

	static {
		// Only these three particle types and three sounds are registered, unlike the game, which
		// registers every vanilla one.
		for (SimpleParticleType type : new SimpleParticleType[] {ParticleTypes.f_123744_, ParticleTypes.f_123756_, ParticleTypes.f_123762_})
			PARTICLE_TYPES.put(type.id(), type);
		for (String sound : new String[] {"entity.generic.explode", "entity.dragon_fireball.explode", "entity.lightning_bolt.thunder"})
			SOUND_EVENTS.put(new ResourceLocation(sound), new SoundEvent(new ResourceLocation(sound)));
	}
}
