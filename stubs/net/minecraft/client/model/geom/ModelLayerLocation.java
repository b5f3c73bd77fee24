// Stand-in for Minecraft's ModelLayerLocation: names one model layer (a model id and a layer name) in the entity model set.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
	@Override
	public String toString() {
		return model + "#" + layer;
	}
}
