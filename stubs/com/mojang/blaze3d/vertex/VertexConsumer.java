// Stand-in for Mojang's VertexConsumer: no vertices; a model part hands it what it draws (its layer, its name, the pose matrix, light, overlay, colour).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import net.minecraft.client.model.geom.ModelLayerLocation;

@FunctionalInterface
public interface VertexConsumer {
	/** One model part with cubes drawn at this pose; the layer is the one the part was baked from, or null. */
	void addPart(ModelLayerLocation layer, String part, Matrix4f pose, int packedLight, int packedOverlay, int color);
}
