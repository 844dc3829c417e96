// Stand-in for Forge's registry: values by id.
package net.minecraftforge.registries;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> extends HashMap<ResourceLocation, V> {

	/** The value registered under the id, or null. */
	public V getValue(ResourceLocation id) {
		return get(id);
	}
}
