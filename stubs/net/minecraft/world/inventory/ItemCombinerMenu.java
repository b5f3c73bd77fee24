// Stand-in for Minecraft's ItemCombinerMenu: a station's input slots and its result slot (if it has one), then the player's
// 36 inventory slots (27 main, 9 hotbar). The stand-in stations hold and move stacks; they make nothing.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
	private final SimpleContainer inputSlots;
	private final int ownSlots;
	private final int resultSlot;
	private final int firstInput;
	private final ContainerLevelAccess access;

	/** Makes inputs input slots and, at index resultSlot (before or after them; -1 for none), a result slot nothing can be put in. */
	protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory playerInventory, ContainerLevelAccess access, int inputs, int resultSlot) {
		super(type, containerId);
		this.access = access;
		this.inputSlots = new SimpleContainer(inputs);
		this.resultSlot = resultSlot;
		this.ownSlots = resultSlot < 0 ? inputs : inputs + 1;
		this.firstInput = resultSlot == 0 ? 1 : 0;
		SimpleContainer result = new SimpleContainer(1);
		for (int i = 0; i < ownSlots; i++) {
			if (i == resultSlot)
				addSlot(new Slot(result, 0, 8 + i * 18, 48) {
					@Override
					public boolean mayPlace(ItemStack stack) {
						return false;
					}
				});
			else
				addSlot(new Slot(inputSlots, i - firstInput, 8 + i * 18, 48));
		}
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
	}

	/** Shift-click: from the station into the inventory; from the inventory into the station's inputs, else between main and hotbar. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem())
			return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack before = stack.copy();
		if (index < ownSlots) {
			if (!moveItemStackTo(stack, ownSlots, ownSlots + 36, index == resultSlot))
				return ItemStack.EMPTY;
		} else if (!moveItemStackTo(stack, firstInput, firstInput + inputSlots.getContainerSize(), false)) {
			if (index < ownSlots + 27) {
				if (!moveItemStackTo(stack, ownSlots + 27, ownSlots + 36, false))
					return ItemStack.EMPTY;
			} else if (!moveItemStackTo(stack, ownSlots, ownSlots + 27, false))
				return ItemStack.EMPTY;
		}
		if (stack.isEmpty())
			slot.set(ItemStack.EMPTY);
		else
			slot.setChanged();
		return before;
	}

	/** Usable while the player stays within 8 blocks of the station. */
	@Override
	public boolean stillValid(Player player) {
		return access.evaluate((level, pos) -> player.distanceToSqr(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) <= 64.0, true);
	}

	/** Closing gives the inputs back to the player. */
	@Override
	public void removed(Player player) {
		super.removed(player);
		clearContainer(player, inputSlots);
	}
}
