// Stand-in for Minecraft's HumanoidModel: the body model armour is drawn with; here only its head, which a helmet needs.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
	public final ModelPart head;
	private final ModelPart root;

	public HumanoidModel(ModelPart root) {
		this.root = root;
		this.head = root.getChild("head");
	}

	/** The head turns by the head yaw and pitch (degrees). */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		head.yRot = (float) Math.toRadians(netHeadYaw);
		head.xRot = (float) Math.toRadians(headPitch);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
		root.render(poseStack, consumer, packedLight, packedOverlay, color);
	}
}
