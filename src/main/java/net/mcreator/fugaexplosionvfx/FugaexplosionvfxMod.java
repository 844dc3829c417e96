/*
 * Declares the class Forge loads as the mod with the id fugaexplosionvfx.
 */
package net.mcreator.fugaexplosionvfx;

import net.minecraftforge.fml.common.Mod;

@Mod("fugaexplosionvfx")
public class FugaexplosionvfxMod {
}
