// Stand-in for Minecraft's SimpleContainer: a fixed number of item stacks, empty at first.
// setItem only stores the stack; whoever changes it through a slot calls setChanged (the point a subclass hooks).
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final ItemStack[] items;

	public SimpleContainer(int size) {
		this.items = new ItemStack[size];
		Arrays.fill(items, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// Minecraft's own SimpleContainer.setItem calls setChanged itself.
		items[slot] = stack;
	}

	@Override
	public void clearContent() {
		Arrays.fill(items, ItemStack.EMPTY);
		setChanged();
	}
}
