// Stand-in for Minecraft's particle types that the mod uses, each named by its field.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {

	public static final SimpleParticleType f_123744_ = byField("f_123744_");
	public static final SimpleParticleType f_123756_ = byField("f_123756_");
	public static final SimpleParticleType f_123762_ = byField("f_123762_");

	private static SimpleParticleType byField(String field) {
		return new SimpleParticleType(new ResourceLocation("minecraft", field));
	}
}
