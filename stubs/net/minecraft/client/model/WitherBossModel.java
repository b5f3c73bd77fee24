// Stand-in for Minecraft's WitherBossModel: shoulders, ribcage, tail and three heads; the centre head follows the look.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WitherBossModel<T extends WitherBoss> extends EntityModel<T> {
	private final ModelPart root;
	private final ModelPart ribcage;
	private final ModelPart centerHead;

	public WitherBossModel(ModelPart root) {
		this.root = root;
		this.ribcage = root.getChild("ribcage");
		this.centerHead = root.getChild("center_head");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("shoulders", CubeListBuilder.create().addBox(-10.0F, 3.0F, -1.0F, 20.0F, 3.0F, 3.0F), PartPose.ZERO);
		root.addOrReplaceChild("ribcage", CubeListBuilder.create().addBox(-1.0F, 0.0F, 0.0F, 3.0F, 10.0F, 3.0F), PartPose.offset(-2.0F, 6.0F, -1.0F));
		root.addOrReplaceChild("tail", CubeListBuilder.create().addBox(0.0F, 0.0F, 0.0F, 3.0F, 6.0F, 3.0F), PartPose.offset(-2.0F, 16.0F, -1.0F));
		root.addOrReplaceChild("center_head", CubeListBuilder.create().addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
		root.addOrReplaceChild("right_head", CubeListBuilder.create().addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.offset(-8.0F, 4.0F, 0.0F));
		root.addOrReplaceChild("left_head", CubeListBuilder.create().addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.offset(8.0F, 4.0F, 0.0F));
		return LayerDefinition.create(mesh, 64, 64);
	}

	/** The centre head turns by the head yaw and pitch (degrees); the ribcage sways slowly with age. */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		centerHead.yRot = (float) Math.toRadians(netHeadYaw);
		centerHead.xRot = (float) Math.toRadians(headPitch);
		// The game sways the ribcage by (0.065 + 0.05 cos) times pi radians, moves the tail with
		// it and turns the side heads toward their own targets. Here the sway stays between 0.05
		// and 0.15 radians, and the tail and side heads never move.
		ribcage.xRot = 0.1F + 0.05F * (float) Math.cos(ageInTicks * 0.1F);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
		root.render(poseStack, consumer, packedLight, packedOverlay, color);
	}
}
