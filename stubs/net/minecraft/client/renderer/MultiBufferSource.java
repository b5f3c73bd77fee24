// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records every draw.
package net.minecraft.client.renderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType renderType);

	/** Keeps, in order, each model part drawn into its buffers, with a copy of the pose matrix it was drawn at. */
	class BufferSource implements MultiBufferSource {
		/** One part drawn: the render type it went to, the layer it was baked from (or null), its name, the pose. */
		public record Draw(RenderType renderType, ModelLayerLocation layer, String part, Matrix4f pose, int packedLight, int packedOverlay, int color) {
		}

		public final List<Draw> draws = new CopyOnWriteArrayList<>();

		public BufferSource() {
		}

		@Override
		public VertexConsumer getBuffer(RenderType renderType) {
			// A fresh recorder each call; Minecraft reuses one builder per type.
			return (layer, part, pose, packedLight, packedOverlay, color) -> draws
					.add(new Draw(renderType, layer, part, new Matrix4f(pose), packedLight, packedOverlay, color));
		}
	}
}
