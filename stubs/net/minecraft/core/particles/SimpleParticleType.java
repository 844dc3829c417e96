// Stand-in for Minecraft's particle type: it knows its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation id) {
}
