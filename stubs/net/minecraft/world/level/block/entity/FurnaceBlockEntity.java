// Stand-in for Minecraft's FurnaceBlockEntity: here only the fuel table (item -> burn ticks), which starts empty and
// that a run fills, e.g. getFuel().put(Items.COAL, 1600).
package net.minecraft.world.level.block.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FurnaceBlockEntity {
	private static final Map<Item, Integer> FUEL = new ConcurrentHashMap<>();

	/** The burn time in ticks of each fuel item; the table itself, so a run can fill it. */
	public static Map<Item, Integer> getFuel() {
		return FUEL;
	}

	public static boolean isFuel(ItemStack stack) {
		return FUEL.containsKey(stack.getItem());
	}
}
