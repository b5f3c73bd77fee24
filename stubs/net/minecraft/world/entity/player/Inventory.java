// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots (36-39, feet to head), the off hand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final Player player;
	private final ItemStack[] slots = new ItemStack[41];
	public int selected;

	public Inventory(Player player) {
		this.player = player;
		Arrays.fill(slots, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return slots.length;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		slots[slot] = stack;
	}

	public ItemStack getSelected() {
		return slots[selected];
	}

	/** Puts the stack into the first empty main slot; false when there is none. */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < 36; i++)
			if (slots[i].isEmpty()) {
				slots[i] = stack;
				return true;
			}
		return false;
	}
}
