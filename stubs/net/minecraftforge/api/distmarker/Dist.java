// Stand-in for Forge, which no registry serves here: the two sides a class can be for.
package net.minecraftforge.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER
}
