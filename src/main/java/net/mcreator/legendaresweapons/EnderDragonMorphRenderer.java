package net.mcreator.legendaresweapons;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.legendaresweapons.procedures.EndivoraRightclickedProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Handles rendering of the player as an Ender Dragon when Endivora morph is active
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EnderDragonMorphRenderer {
	
	private static final ResourceLocation DRAGON_TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/enderdragon/dragon.png");
	private static final ResourceLocation DRAGON_EYES = ResourceLocation.withDefaultNamespace("textures/entity/enderdragon/dragon_eyes.png");
	/**
	 * Built lazily on the first morphed render, then shared by every morphed player and never
	 * reset.
	 */
	private static EnderDragonRenderer dragonRenderer = null;
	private static EnderDragon dummyDragon = null;

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new EnderDragonMorphRenderer();
	}

	@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	private static class ModBusEvents {
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}
	}

	/**
	 * Client-only game-bus listener. RenderPlayerEvent fires for each player drawn, so every
	 * player passing the morph check is drawn as the dragon.
	 */
	@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
	private static class GameBusEvents {
	
		@SubscribeEvent
		public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
			AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
			
			// Check if player has Endivora morph active using the procedure helper
			boolean shouldRenderAsDragon = EndivoraRightclickedProcedure.isPlayerMorphed(player);
			
			if (shouldRenderAsDragon) {
				// Cancelling Pre skips the normal player model, and the dragon is drawn in its
				// place.
				event.setCanceled(true);
				
				// Initialize dragon renderer if needed
				if (dragonRenderer == null) {
					EntityRendererProvider.Context context = createContext();
					dragonRenderer = new EnderDragonRenderer(context);
				}
				
				// Create fake dragon instance if needed
				if (dummyDragon == null || dummyDragon.level() != player.level()) {
					dummyDragon = EntityType.ENDER_DRAGON.create(player.level());
					if (dummyDragon != null) {
						dummyDragon.setNoGravity(true);
						dummyDragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
					}
				}
				
				// Render as dragon
				renderDragonMorph(event.getPoseStack(), event.getMultiBufferSource(), 
					event.getPackedLight(), player, event.getPartialTick());
			}
		}

		private static void renderDragonMorph(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float partialTicks) {
			// If create returned null, nothing is drawn. The player model stays hidden because the
			// event was already cancelled.
			if (dummyDragon == null) return;
			
			poseStack.pushPose();
			
			// Dragon size multiplier
			float scale = 1.0f;  // Change this value to make dragon bigger or smaller
			poseStack.scale(scale, scale, scale);
			
			// Center the dragon on the player's position
			poseStack.translate(0.0, 0.5, 0.0);  // Adjust Y offset to center the dragon vertically
			
			// Rotate to match player's body yaw
			float yRot = player.yBodyRotO + (player.yBodyRot - player.yBodyRotO) * partialTicks;
			// The 180 offset turns the dragon model to face the player's way. For example, body
			// yaw 90 gives a rotation of -90 + 180 = 90 degrees.
			poseStack.mulPose(Axis.YP.rotationDegrees(-yRot + 180f));
			
			// Interpolated pitch (looking up/down)
			float xRot = player.xRotO + (player.getXRot() - player.xRotO) * partialTicks;
			
			// Update dummy dragon properties to match player
			dummyDragon.setPos(player.getX(), player.getY(), player.getZ());
			// Copying the age keeps the dummy's tick-based animation on the player's clock.
			dummyDragon.tickCount = player.tickCount;
			dummyDragon.yBodyRot = yRot + 180f;
			dummyDragon.setYRot(yRot + 180f);
			dummyDragon.setXRot(xRot);  // Add X rotation for looking up/down
			// Previous rotations are set equal to the current ones, so the renderer's
			// interpolation between them adds no extra turn.
			dummyDragon.yBodyRotO = yRot + 180f;
			dummyDragon.yRotO = yRot + 180f;
			dummyDragon.xRotO = xRot;  // Set previous X rotation
			
			// Animate wing flapping - faster while flying
			float flapSpeed = player.getAbilities().flying ? 0.15f : 0.06f;
			// flapTime stays within -0.5..0.5. One cycle lasts about 42 ticks (2π/0.15) while
			// flying and about 105 ticks (2π/0.06) otherwise.
			float flapTime = (float) Math.sin(player.tickCount * flapSpeed) * 0.5f;
			// The old value is saved before overwriting so that a previous flap value is still
			// there alongside the new one.
			dummyDragon.oFlapTime = dummyDragon.flapTime;
			dummyDragon.flapTime = flapTime;
			
			// Render the dragon
			try {
				// The try/catch lets popPose below still run when rendering throws, keeping
				// pushPose and popPose paired.
				dragonRenderer.render(dummyDragon, yRot, partialTicks, poseStack, buffer, packedLight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			poseStack.popPose();
		}

		/**
		 * Builds a renderer context from the client's shared managers so vanilla renderers and
		 * models can be created here.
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

	@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
	private static class ServerEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}
	}
}
