// Stand-in for Minecraft's EnderDragonRenderer: draws the dragon model (baked from its layer) at the pose it is given, wings by the flap time.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonRenderer {
	private static final ResourceLocation DRAGON_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/enderdragon/dragon.png");
	private final DragonModel model;

	public EnderDragonRenderer(EntityRendererProvider.Context context) {
		this.model = new DragonModel(context.bakeLayer(ModelLayers.ENDER_DRAGON));
	}

	/**
	 * This stub ignores entityYaw and applies no turn. The game turns the dragon by its recorded
	 * yaw history and also draws its eyes, death rays and crystal beam.
	 */
	public void render(EnderDragon entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.pushPose();
		// model space has y downward with the feet 1.5 blocks below the origin: turn it upright onto the given pose
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.translate(0.0, -1.501, 0.0);
		model.prepareMobModel(entity, partialTicks);
		model.setupAnim(entity, 0.0F, 0.0F, entity.tickCount + partialTicks, 0.0F, 0.0F);
		VertexConsumer consumer = buffer.getBuffer(model.renderType(DRAGON_LOCATION));
		model.renderToBuffer(poseStack, consumer, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0.0F));
		poseStack.popPose();
	}

	/**
	 * Each part here is a single box. The game's dragon layer instead has jaw, neck and tail
	 * segments, spines, legs and wing tips.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-8.0F, -8.0F, -16.0F, 16.0F, 16.0F, 16.0F), PartPose.offset(0.0F, 4.0F, -40.0F));
		root.addOrReplaceChild("neck", CubeListBuilder.create().addBox(-5.0F, -5.0F, -20.0F, 10.0F, 10.0F, 20.0F), PartPose.offset(0.0F, 6.0F, -20.0F));
		root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-12.0F, 0.0F, -16.0F, 24.0F, 24.0F, 64.0F), PartPose.offset(0.0F, 4.0F, 8.0F));
		root.addOrReplaceChild("left_wing", CubeListBuilder.create().addBox(0.0F, -4.0F, -4.0F, 56.0F, 8.0F, 56.0F), PartPose.offset(12.0F, 5.0F, 2.0F));
		root.addOrReplaceChild("right_wing", CubeListBuilder.create().addBox(-56.0F, -4.0F, -4.0F, 56.0F, 8.0F, 56.0F), PartPose.offset(-12.0F, 5.0F, 2.0F));
		root.addOrReplaceChild("tail", CubeListBuilder.create().addBox(-5.0F, -5.0F, 0.0F, 10.0F, 10.0F, 60.0F), PartPose.offset(0.0F, 10.0F, 60.0F));
		return LayerDefinition.create(mesh, 256, 256);
	}

	public static class DragonModel extends EntityModel<EnderDragon> {
		private final ModelPart root;
		private final ModelPart leftWing;
		private final ModelPart rightWing;

		public DragonModel(ModelPart root) {
			this.root = root;
			this.leftWing = root.getChild("left_wing");
			this.rightWing = root.getChild("right_wing");
		}

		/** Raises and lowers the wings by the dragon's flap time, between its last and current value. */
		public void prepareMobModel(EnderDragon dragon, float partialTicks) {
			float flap = dragon.oFlapTime + (dragon.flapTime - dragon.oFlapTime) * partialTicks;
			float angle = 0.6F * (float) Math.sin(flap * 2.0F * (float) Math.PI);
			leftWing.zRot = angle;
			rightWing.zRot = -angle;
		}

		@Override
		public void setupAnim(EnderDragon entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		}

		@Override
		public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
			root.render(poseStack, consumer, packedLight, packedOverlay, color);
		}
	}
}
