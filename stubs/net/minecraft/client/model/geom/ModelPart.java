// Stand-in for Minecraft's ModelPart: cubes and named children under a pose; render hands each part with cubes to the consumer at its pose.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
	/** A box in the part's own space, in pixels (16 to a block), with its texture offset. */
	public record Cube(int texU, int texV, float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
	}

	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private ModelLayerLocation layer;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = List.copyOf(cubes);
		this.children = new LinkedHashMap<>(children);
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null)
			throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void setPos(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Marks this part and its children as baked from that layer, so draws can name it. */
	void bakedFrom(ModelLayerLocation layer) {
		this.layer = layer;
		for (ModelPart child : children.values())
			child.bakedFrom(layer);
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
		render(poseStack, consumer, packedLight, packedOverlay, -1);
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
		render(poseStack, consumer, packedLight, packedOverlay, color, "");
	}

	private void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color, String name) {
		poseStack.pushPose();
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F)
			poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		if (!cubes.isEmpty())
			consumer.addPart(layer, name, poseStack.last().pose(), packedLight, packedOverlay, color);
		for (Map.Entry<String, ModelPart> child : children.entrySet())
			child.getValue().render(poseStack, consumer, packedLight, packedOverlay, color, name.isEmpty() ? child.getKey() : name + "/" + child.getKey());
		poseStack.popPose();
	}
}
