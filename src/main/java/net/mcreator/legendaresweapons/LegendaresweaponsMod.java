/*
 * Sets up the mod and runs server-side delayed work. The constructor registers the sound, block,
 * item and tab registries on the mod event bus and puts this object on the game event bus, so that
 * tick receives ServerTickEvent.Post. queueServerWork stores an action with a tick count in a
 * shared queue. After each server tick, every entry is counted down by one, and entries at zero or
 * below are taken out and then run.
 */
package net.mcreator.legendaresweapons;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModBlocks;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModSounds;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("legendaresweapons")
public class LegendaresweaponsMod {
	public static final String MODID = "legendaresweapons";

	public LegendaresweaponsMod(IEventBus modEventBus) {
		NeoForge.EVENT_BUS.register(this);
		LegendaresweaponsModSounds.REGISTRY.register(modEventBus);
		LegendaresweaponsModBlocks.REGISTRY.register(modEventBus);
		LegendaresweaponsModItems.REGISTRY.register(modEventBus);
		LegendaresweaponsModTabs.REGISTRY.register(modEventBus);
	}

	private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * A tick of 1 runs at the end of the next server tick. Zero or a negative count also runs
	 * then, because the count is lowered before it is checked.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();
		workQueue.forEach(work -> {
			work.setValue(work.getValue() - 1);
			if (work.getValue() <= 0)
				actions.add(work);
		});
		// Due entries come out of the queue before any of them runs. Work that an action queues
		// while running is therefore not counted down until the following tick.
		workQueue.removeAll(actions);
		actions.forEach(e -> e.getKey().run());
	}
}
