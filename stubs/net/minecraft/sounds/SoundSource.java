// Stand-in for Minecraft's sound categories that the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
	BLOCKS, PLAYERS, WEATHER
}
