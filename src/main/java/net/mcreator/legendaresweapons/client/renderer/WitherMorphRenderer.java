/*
 * Draws the player as a Wither boss while the Tenebrae morph is active, replacing the normal
 * player model on the client. The pre-render hook checks the morph and cancels the vanilla player
 * render. It bakes the wither model the first time one is needed, then hands the event's pose
 * stack, buffers and light to the drawing method. The baked model sits in one static field shared
 * by every player rendered afterwards.
 */
package net.mcreator.legendaresweapons.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.legendaresweapons.procedures.TenebraeRightclickedProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.WitherBossModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Renders the player as Wither when Tenebrae morph is active
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "legendaresweapons", value = Dist.CLIENT)
public class WitherMorphRenderer {
	
	private static final ResourceLocation WITHER_TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/wither/wither.png");
	/**
	 * Null until the first morphed frame; it is assigned only once, by the lazy bake below.
	 */
	private static WitherBossModel<WitherBoss> witherModel = null;
	
	@SubscribeEvent
	public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
		AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
		
		// Check if player has Tenebrae morph active
		boolean shouldRenderAsWither = TenebraeRightclickedProcedure.isPlayerMorphed(player);
		
		if (shouldRenderAsWither) {
			// Cancelling drops the vanilla player model, so only the wither is drawn.
			event.setCanceled(true);
			
			// Initialize wither model if needed
			if (witherModel == null) {
				EntityRendererProvider.Context context = createContext();
				witherModel = new WitherBossModel<>(context.bakeLayer(ModelLayers.WITHER));
			}
			
			// Render as wither
			renderWitherMorph(event.getPoseStack(), event.getMultiBufferSource(), 
				event.getPackedLight(), player, event.getPartialTick());
		}
	}

	private static void renderWitherMorph(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float partialTicks) {
		poseStack.pushPose();
		
		// Scale up the wither to be bigger
		float scale = 3.0f;  // Make it 3x larger than normal
		// Scale comes before the translate, so the 0.9 lift is in scaled units: 0.9 × 3 = 2.7
		// blocks.
		poseStack.scale(scale, scale, scale);
		
		// Lift the wither model up to align with player
		poseStack.translate(0.0, 0.9, 0.0);
		
		// Rotate to match player's body rotation
		float yRot = player.yBodyRotO + (player.yBodyRot - player.yBodyRotO) * partialTicks;
		poseStack.mulPose(Axis.YP.rotationDegrees(-yRot));
		// The half turn about X stands the model upright, as entity model space has Y pointing
		// down.
		poseStack.mulPose(Axis.XP.rotationDegrees(180f));
		
		// Get player's look direction
		float yHeadRot = player.yHeadRotO + (player.yHeadRot - player.yHeadRotO) * partialTicks;
		// Linear interpolation between last tick and this one; for example xRotO 10, getXRot 20
		// and partialTicks 0.5 give 15.
		float xRot = player.xRotO + (player.getXRot() - player.xRotO) * partialTicks;
		
		// Animate based on time
		float ageInTicks = player.tickCount + partialTicks;
		float limbSwing = 0.0f;
		float limbSwingAmount = 0.0f;
		
		// Check if player is moving
		double horizontalSpeed = player.getDeltaMovement().horizontalDistance();
		// Below 0.01 blocks per tick the limbs stay at rest.
		if (horizontalSpeed > 0.01) {
			limbSwing = ageInTicks * 0.6662f;
			// Swing strength grows with speed and is capped: 0.1 gives 0.4, while 0.2 would give
			// 0.8 and is held at 0.6.
			limbSwingAmount = Math.min(0.6f, (float)(horizontalSpeed * 4.0));
		}
		
		// Setup wither animation
		witherModel.setupAnim(null, limbSwing, limbSwingAmount, ageInTicks, yHeadRot - yRot, xRot);
		
		// Render untinted
		VertexConsumer vertexConsumer = buffer.getBuffer(witherModel.renderType(WITHER_TEXTURE));
		// Overlay coordinates taken from the player let the usual hurt flash show on the wither;
		// the colour argument is opaque white.
		witherModel.renderToBuffer(poseStack, vertexConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(player, 0.0F), 0xFFFFFFFF);
		
		poseStack.popPose();
	}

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
