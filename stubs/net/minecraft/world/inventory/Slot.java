// Stand-in for Minecraft's Slot: one place of a container shown in a menu, with what it lets in and out.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	public final Container container;
	private final int slot;
	public final int x;
	public final int y;
	/** The slot's number in its menu, set when the menu adds it. */
	public int index;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	/** The slot's number in its container. */
	public int getContainerSlot() {
		return slot;
	}

	public ItemStack getItem() {
		return container.getItem(slot);
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	/** Puts the stack in the container and tells the container it changed. */
	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setChanged() {
		container.setChanged();
	}

	/** Takes up to the amount out of the container's stack. */
	public ItemStack remove(int amount) {
		return container.removeItem(slot, amount);
	}

	public boolean mayPlace(ItemStack stack) {
		return true;
	}

	public boolean mayPickup(Player player) {
		return true;
	}

	public int getMaxStackSize() {
		return 64;
	}

	public int getMaxStackSize(ItemStack stack) {
		return Math.min(getMaxStackSize(), stack.getMaxStackSize());
	}

	/**
	 * After a shift-click moved items out of this slot: {@code remaining} is the slot's stack now, {@code before} a copy
	 * from before the move. When items left, the container is told it changed.
	 */
	public void onQuickCraft(ItemStack remaining, ItemStack before) {
		if (before.getCount() > remaining.getCount())
			setChanged();
	}
}
