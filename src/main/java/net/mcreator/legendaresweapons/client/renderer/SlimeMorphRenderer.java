package net.mcreator.legendaresweapons.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.legendaresweapons.procedures.MorbosphaeraRightclickedProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Slime;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Renders the player as a giant slime when Morbosphaera morph is active
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "legendaresweapons", value = Dist.CLIENT)
public class SlimeMorphRenderer {
	
	private static final ResourceLocation SLIME_TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/slime/slime.png");
	/**
	 * Both models are baked lazily, and both are replaced together if either is missing.
	 */
	private static SlimeModel<Slime> slimeModel = null;
	private static SlimeModel<Slime> outerSlimeModel = null;
	
	@SubscribeEvent
	public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
		AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
		
		// Check if player has Morbosphaera morph active
		boolean shouldRenderAsSlime = MorbosphaeraRightclickedProcedure.isPlayerMorphed(player);
		
		if (shouldRenderAsSlime) {
			event.setCanceled(true);
			
			// Initialize slime model if needed
			if (slimeModel == null || outerSlimeModel == null) {
				EntityRendererProvider.Context context = createContext();
				slimeModel = new SlimeModel<>(context.bakeLayer(ModelLayers.SLIME));
				outerSlimeModel = new SlimeModel<>(context.bakeLayer(ModelLayers.SLIME_OUTER));
			}
			
			// Render as slime
			renderSlimeMorph(event.getPoseStack(), event.getMultiBufferSource(), 
				event.getPackedLight(), player, event.getPartialTick());
		}
	}

	private static void renderSlimeMorph(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float partialTicks) {
		poseStack.pushPose();
		
		// Scale up the slime to be huge - bigger than the dragon for dramatic effect
		float scale = 8.0f;  // Much bigger than dragon
		// Later translations are in scaled units. The 1.5 lift below becomes 1.5 × 8 = 12 blocks.
		poseStack.scale(scale, scale, scale);
		
		// Lift the slime model up to align with player (model is upside down)
		poseStack.translate(0.0, 1.5, 0.0);
		
		// Rotate to match player's body rotation
		float yRot = player.yBodyRotO + (player.yBodyRot - player.yBodyRotO) * partialTicks;
		// Yaw comes before the flip, so the 180° X turn happens in the already-rotated space.
		// Swapping the two changes the facing.
		poseStack.mulPose(Axis.YP.rotationDegrees(-yRot));
		
		// Flip the slime model to be right side up
		poseStack.mulPose(Axis.XP.rotationDegrees(180f));
		
		// Animate bounce/squash based on movement
		float ageInTicks = player.tickCount + partialTicks;
		float limbSwing = 0.0f;
		float limbSwingAmount = 0.0f;
		
		// Check if player is moving
		double horizontalSpeed = player.getDeltaMovement().horizontalDistance();
		// Movement under 0.01 blocks per tick counts as standing still. The swing amount is capped
		// at 0.6, reached at 0.15 blocks per tick (0.15 × 4).
		if (horizontalSpeed > 0.01) {
			limbSwing = ageInTicks * 0.6662f;
			limbSwingAmount = Math.min(0.6f, (float)(horizontalSpeed * 4.0));
		}
		
		// Add vertical bounce animation
		float bounce = (float)(Math.sin(ageInTicks * 0.2) * 0.05 + 1.0);
		
		// Squash and stretch based on vertical velocity
		double verticalVelocity = player.getDeltaMovement().y;
		float squashStretch = 1.0f;
		// Rising in the air stretches to 1.2 and falling faster than 0.5 per tick squashes to 0.9.
		// Other airborne motion stays 1.0. On the ground, only speeds above 0.1 bounce, so
		// 0.01..0.1 gets limb swing but no bounce.
		if (!player.onGround()) {
			// Stretch when falling/jumping
			if (verticalVelocity > 0) {
				squashStretch = 1.2f; // Stretch tall when going up
			} else if (verticalVelocity < -0.5) {
				squashStretch = 0.9f; // Slight squash when falling
			}
		} else if (horizontalSpeed > 0.1) {
			// Bounce while moving on the ground
			squashStretch = bounce;
		}
		
		poseStack.scale(1.0f, squashStretch, 1.0f);
		
		// Get player's pitch for looking up/down
		float xRot = player.xRotO + (player.getXRot() - player.xRotO) * partialTicks;
		
		// Setup animation with dampened pitch
		slimeModel.setupAnim(null, limbSwing, limbSwingAmount, ageInTicks, 0f, xRot * 0.5f);
		outerSlimeModel.setupAnim(null, limbSwing, limbSwingAmount, ageInTicks, 0f , xRot * 0.5f);
		
		// Render actual slime textures
		VertexConsumer innerConsumer = buffer.getBuffer(slimeModel.renderType(SLIME_TEXTURE));
		slimeModel.renderToBuffer(poseStack, innerConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(player, 0.0F));
		
		poseStack.pushPose();
		
		// Render outer translucent shell for 3D effect
		VertexConsumer outerConsumer = buffer.getBuffer(RenderType.entityTranslucent(SLIME_TEXTURE));
		outerSlimeModel.renderToBuffer(poseStack, outerConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(player, 0.0F));
		
		poseStack.popPose();
		
		poseStack.popPose();
	}

	/**
	 * Same context construction as the other morph renderers.
	 */
	private static EntityRendererProvider.Context createContext() {
		Minecraft mc = Minecraft.getInstance();
		return new EntityRendererProvider.Context(
			mc.getEntityRenderDispatcher(),
			mc.getItemRenderer(),
			mc.getBlockRenderer(),
			mc.getEntityRenderDispatcher().getItemInHandRenderer(),
			mc.getResourceManager(),
			mc.getEntityModels(),
			mc.font
		);
	}
}
