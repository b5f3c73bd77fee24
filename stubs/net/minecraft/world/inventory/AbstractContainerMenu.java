// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, its data values, the stack the player carries with
// the mouse, and the plain clicks (pick up / put down, shift-click) that move stacks between them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	/** Set by ServerPlayer.openMenu from the provider's display name. */
	public Component title;
	private final List<ContainerData> dataSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.containerId = containerId;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	protected void addDataSlots(ContainerData data) {
		dataSlots.add(data);
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	/** The stack on the player's mouse. */
	public ItemStack getCarried() {
		return carried;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	/**
	 * A click on a slot. PICKUP with button 0 takes the whole stack or puts the whole carried stack down (merging with the
	 * same item, swapping with another); button 1 takes half or puts one down. QUICK_MOVE is the menu's quickMoveStack.
	 */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		if (slotId < 0 || slotId >= slots.size())
			return;
		Slot slot = slots.get(slotId);
		if (clickType == ClickType.QUICK_MOVE) {
			if (slot.mayPickup(player))
				quickMoveStack(player, slotId);
			return;
		}
		ItemStack inSlot = slot.getItem();
		if (carried.isEmpty()) {
			if (inSlot.isEmpty() || !slot.mayPickup(player))
				return;
			int amount = button == 1 ? (inSlot.getCount() + 1) / 2 : inSlot.getCount();
			ItemStack taken = slot.remove(amount);
			if (!taken.isEmpty())
				carried = taken;
		} else if (slot.mayPlace(carried)) {
			int amount = button == 1 ? 1 : carried.getCount();
			if (inSlot.isEmpty()) {
				slot.set(carried.split(Math.min(amount, slot.getMaxStackSize(carried))));
			} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
				int room = slot.getMaxStackSize(inSlot) - inSlot.getCount();
				int moved = Math.min(amount, room);
				if (moved > 0) {
					inSlot.grow(moved);
					carried.shrink(moved);
					slot.setChanged();
				}
			} else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
				ItemStack old = inSlot;
				slot.set(carried);
				carried = old;
			}
		} else if (ItemStack.isSameItemSameComponents(inSlot, carried) && slot.mayPickup(player)) {
			// an output slot: add what it holds to the carried stack when it fits
			int total = inSlot.getCount() + carried.getCount();
			if (total <= carried.getMaxStackSize()) {
				ItemStack taken = slot.remove(inSlot.getCount());
				carried.grow(taken.getCount());
			}
		}
		if (carried.isEmpty())
			carried = ItemStack.EMPTY;
	}

	/**
	 * Moves as much of the stack as fits into the slots start (inclusive) to end (exclusive), from the end when reverse:
	 * first onto stacks of the same item, then into empty slots that accept it. True when anything moved.
	 */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.getMaxStackSize() > 1) {
			for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
				Slot slot = slots.get(reverse ? end - 1 - n : start + n);
				ItemStack target = slot.getItem();
				if (target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack))
					continue;
				int room = slot.getMaxStackSize(target) - target.getCount();
				if (room <= 0)
					continue;
				int amount = Math.min(room, stack.getCount());
				target.grow(amount);
				stack.shrink(amount);
				slot.setChanged();
				moved = true;
			}
		}
		for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
			Slot slot = slots.get(reverse ? end - 1 - n : start + n);
			if (slot.hasItem() || !slot.mayPlace(stack))
				continue;
			int amount = Math.min(slot.getMaxStackSize(stack), stack.getCount());
			slot.set(stack.split(amount));
			moved = true;
		}
		return moved;
	}

	/** A container of this menu changed: the menu sends its changes now. */
	public void slotsChanged(Container container) {
		broadcastChanges();
	}

	/** Sends the player's client what changed; the stand-in has no client connection, so there is nothing to send. */
	public void broadcastChanges() {
	}

	/** The menu is closed: the carried stack goes back into the player's inventory. */
	public void removed(Player player) {
		if (!carried.isEmpty()) {
			if (player.getInventory().add(carried))
				carried = ItemStack.EMPTY;
		}
	}

	/** Gives every stack of the container back to the player's inventory; a stack that finds no room stays where it is. */
	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.getItem(i);
			if (stack.isEmpty())
				continue;
			container.setItem(i, ItemStack.EMPTY);
			if (!player.getInventory().add(stack))
				container.setItem(i, stack);
		}
	}
}
