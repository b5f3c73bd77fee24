// Stand-in for Minecraft's EntityModelSet: the layer definitions by location (the vanilla ones the mod bakes, and those registered), baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.WitherBossModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;

public class EntityModelSet {
	private final Map<ModelLayerLocation, LayerDefinition> roots = new ConcurrentHashMap<>();

	public EntityModelSet() {
		register(ModelLayers.SLIME, SlimeModel.createInnerBodyLayer());
		register(ModelLayers.SLIME_OUTER, SlimeModel.createOuterBodyLayer());
		register(ModelLayers.WITHER, WitherBossModel.createBodyLayer());
		register(ModelLayers.ENDER_DRAGON, EnderDragonRenderer.createBodyLayer());
	}

	/** Puts a layer definition in the set, as the layer registration event does for a mod's layers. */
	public void register(ModelLayerLocation location, LayerDefinition definition) {
		roots.put(location, definition);
	}

	public ModelPart bakeLayer(ModelLayerLocation location) {
		LayerDefinition definition = roots.get(location);
		if (definition == null)
			throw new IllegalArgumentException("No model for layer " + location);
		ModelPart root = definition.bakeRoot();
		root.bakedFrom(location);
		return root;
	}
}
