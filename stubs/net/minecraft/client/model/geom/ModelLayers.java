// Stand-in for Minecraft's ModelLayers: the vanilla layers the mod's morph renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation ENDER_DRAGON = register("ender_dragon", "main");
	public static final ModelLayerLocation SLIME = register("slime", "main");
	public static final ModelLayerLocation SLIME_OUTER = register("slime", "outer");
	public static final ModelLayerLocation WITHER = register("wither", "main");

	/**
	 * Unlike Minecraft's, this records nothing and never rejects a duplicate location.
	 */
	private static ModelLayerLocation register(String model, String layer) {
		return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
	}
}
