/*
 * Checks what loading the mod puts in the game's registries and on the event bus, and how the
 * mod's delayed server work queue behaves. The registry test filters each registry by the mod's
 * namespace, then pins the creative tab's name, icon and item order, and the classes subscribed to
 * events. The queue test uses a started host. Work queued for n ticks runs on the nth tick, and
 * work queued from inside a running task waits for a later tick.
 */
package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.client.renderer.SlimeMorphRenderer;
import net.mcreator.legendaresweapons.client.renderer.WitherMorphRenderer;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModModels;
import net.mcreator.legendaresweapons.item.SpinarcItem;
import net.mcreator.legendaresweapons.procedures.EndivoraRightclickedProcedure;
import net.mcreator.legendaresweapons.procedures.MorbosphaeraRightclickedProcedure;
import net.mcreator.legendaresweapons.procedures.TenebraeRightclickedProcedure;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

class ModLoadTest {
	/**
	 * Collects the paths of every key in the mod's namespace, in the registry's iteration order.
	 * The block, sound and tab checks compare against List.of, so that order counts.
	 */
	private static List<String> modIds(Registry<?> registry) {
		List<String> ids = new ArrayList<>();
		for (ResourceLocation id : registry.keySet())
			if (id.getNamespace().equals("legendaresweapons"))
				ids.add(id.getPath());
		return ids;
	}

	@Test
	void loadingRegistersEverythingUnderTheModId() {
		Host.load();
		// Nineteen items are registered, but the tab lists eighteen. The extra one is
		// builder_cobblestone, which is checked below as a BlockItem.
		assertEquals(19, modIds(BuiltInRegistries.ITEM).size());
		assertEquals(List.of("builder_cobblestone"), modIds(BuiltInRegistries.BLOCK));
		assertTrue(BuiltInRegistries.ITEM.get(ResourceLocation.parse("legendaresweapons:builder_cobblestone")) instanceof BlockItem);
		assertEquals(List.of("lasersoundeffect", "dragonfirebreathsound"), modIds(BuiltInRegistries.SOUND_EVENT));
		assertEquals(List.of("legendares_weapons"), modIds(BuiltInRegistries.CREATIVE_MODE_TAB));

		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("legendaresweapons:legendares_weapons"));
		assertEquals("Legendares Weapons", tab.getDisplayName().getString());
		assertEquals(LegendaresweaponsModItems.VOIDBREAKER.get(), tab.getIconItem().getItem());
		// Maps each displayed stack back to its registry path, so the tab's order can be compared
		// as plain strings.
		List<String> listed = tab.getDisplayItems().stream().map(ItemStack::getItem).map(i -> BuiltInRegistries.ITEM.getKey(i).getPath()).toList();
		assertEquals(List.of("big_jump_wand", "voidbreaker", "infernotouch", "terra_bite", "veinweaver", "tormentor", "spinarc", "impactum", "ignicelith",
				"oreus", "timber_lash", "aio", "carethium", "miner_helmet_helmet", "tenebrae", "tesserum", "morbosphaera", "endivora"), listed);
		assertEquals("Tenebrae", new ItemStack(LegendaresweaponsModItems.TENEBRAE.get()).getHoverName().getString());

		// containsAll only requires these classes to be among the subscribers. Their order and any
		// other subscribers are ignored. BlockClass and EnderDragonMorphRenderer resolve from this
		// package without an import.
		assertTrue(Host.subscribers().containsAll(List.of(BlockClass.class, EnderDragonMorphRenderer.class, SlimeMorphRenderer.class,
				WitherMorphRenderer.class, LegendaresweaponsModModels.class, SpinarcItem.class, MorbosphaeraRightclickedProcedure.class,
				EndivoraRightclickedProcedure.class, TenebraeRightclickedProcedure.class)));
		// The nested subscriber is matched by its binary name, where the $ separates the nested
		// class from BlockClass.
		assertTrue(Host.subscribers().stream().anyMatch(c -> c.getName().endsWith("BlockClass$BlockClassForgeBusEvents")));
	}

	@Test
	void queuedServerWorkRunsAfterItsTicksAndMayQueueMore() {
		Host host = Host.start();
		List<String> ran = new ArrayList<>();
		// The outer task is queued for 3 ticks. Two ticks run nothing, the third runs it, and the
		// 0-tick task it queues runs on the following tick, not in the same pass.
		LegendaresweaponsMod.queueServerWork(3, () -> {
			ran.add("outer");
			LegendaresweaponsMod.queueServerWork(0, () -> ran.add("inner"));
		});
		host.tick(2);
		assertEquals(List.of(), ran);
		host.tick();
		assertEquals(List.of("outer"), ran);
		host.tick();
		assertEquals(List.of("outer", "inner"), ran);
	}
}
