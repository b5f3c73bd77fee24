/*
 * Stops a player from using any of the three morph weapons while a morph is already active. On
 * each right-click with an item, it checks whether the held item is Morbosphaera, Tenebrae or
 * Endivora. It then asks each weapon's procedure whether the player is morphed, and if any morph
 * is active it cancels the use and shows an action-bar message naming it. The three branches
 * cancel under the same condition; they differ only in which active morph the message names first,
 * preferring the held weapon's own morph.
 */
package net.mcreator.legendaresweapons;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.mcreator.legendaresweapons.procedures.EndivoraRightclickedProcedure;
import net.mcreator.legendaresweapons.procedures.MorbosphaeraRightclickedProcedure;
import net.mcreator.legendaresweapons.procedures.TenebraeRightclickedProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * Mod-bus subscriber for the setup events; the game events are handled by the nested class, whose
 * plain annotation uses the default game bus.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class BlockClass {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new BlockClass();
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
	}

	@EventBusSubscriber()
	private static class BlockClassForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}
		
		/**
		 * HIGHEST priority makes this run before normal-priority listeners of the event, so
		 * cancelling here keeps those listeners from receiving the right-click unless they ask for
		 * cancelled events.
		 */
		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onItemRightClick(PlayerInteractEvent.RightClickItem event) {
			Player player = event.getEntity();
			ItemStack itemStack = event.getItemStack();
			
			// Check if using any morph weapon
			boolean isMorbosphaera = itemStack.getItem() == LegendaresweaponsModItems.MORBOSPHAERA.get();
			boolean isTenebrae = itemStack.getItem() == LegendaresweaponsModItems.TENEBRAE.get();
			boolean isEndivora = itemStack.getItem() == LegendaresweaponsModItems.ENDIVORA.get();
			
			// Any other item leaves the event untouched.
			if (isMorbosphaera || isTenebrae || isEndivora) {
				// Check if player has any active morph
				boolean hasActiveWitherMorph = TenebraeRightclickedProcedure.isPlayerMorphed(player);
				boolean hasActiveSlimeMorph = MorbosphaeraRightclickedProcedure.isPlayerMorphed(player);
				boolean hasActiveDragonMorph = EndivoraRightclickedProcedure.isPlayerMorphed(player);
				
				// If two morphs were somehow active at once, this branch names the Slime morph
				// first, then Wither, then Dragon.
				if ((isMorbosphaera && (hasActiveSlimeMorph || hasActiveWitherMorph || hasActiveDragonMorph))) {
					// Prevent the item use
					event.setCanceled(true);
					// Show appropriate message based on which morph is active
					if (hasActiveSlimeMorph) {
						// The true flag shows the text on the action bar instead of in chat.
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §aMorbosphaera (Slime Morph)"), true);
					} else if (hasActiveWitherMorph) {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §5Tenebrae (Wither Morph)"), true);
					} else {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §dEndivora (Dragon Morph)"), true);
					}
					return;
				}
				
				// Tenebrae names its own Wither morph first, then Slime, then Dragon.
				if ((isTenebrae && (hasActiveSlimeMorph || hasActiveWitherMorph || hasActiveDragonMorph))) {
					// Prevent the item use
					event.setCanceled(true);
					// Show appropriate message based on which morph is active
					if (hasActiveWitherMorph) {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §5Tenebrae (Wither Morph)"), true);
					} else if (hasActiveSlimeMorph) {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §aMorbosphaera (Slime Morph)"), true);
					} else {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §dEndivora (Dragon Morph)"), true);
					}
					return;
				}
				
				// Endivora names Dragon, then Wither, then Slime; with no morph active none of the
				// three branches fires and the use goes ahead.
				if ((isEndivora && (hasActiveSlimeMorph || hasActiveWitherMorph || hasActiveDragonMorph))) {
					// Prevent the item use
					event.setCanceled(true);
					// Show appropriate message based on which morph is active
					if (hasActiveDragonMorph) {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §dEndivora (Dragon Morph)"), true);
					} else if (hasActiveWitherMorph) {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §5Tenebrae (Wither Morph)"), true);
					} else {
						player.displayClientMessage(Component.literal("§cYou already have an active morph: §aMorbosphaera (Slime Morph)"), true);
					}
					return;
				}
			}
		}
	}
}
