// Stand-in for Minecraft's sound event: its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation id) {
}
