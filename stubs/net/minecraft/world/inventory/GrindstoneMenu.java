// Stand-in for Minecraft's GrindstoneMenu: a grindstone: the two input slots (0, 1) and the result slot (2), then the player's 36 inventory slots
// (27 main, 9 hotbar). It holds and moves stacks; it makes nothing.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class GrindstoneMenu extends AbstractContainerMenu {
	private static final int OWN_SLOTS = 3;
	private final SimpleContainer repairSlots = new SimpleContainer(2);
	private final SimpleContainer resultSlots = new SimpleContainer(1);
	private final ContainerLevelAccess access;

	public GrindstoneMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.GRINDSTONE, containerId);
		this.access = access;
		addSlot(new Slot(repairSlots, 0, 49, 19));
		addSlot(new Slot(repairSlots, 1, 49, 40));
		addSlot(new Slot(resultSlots, 0, 129, 34) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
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
		if (index < OWN_SLOTS) {
			if (!moveItemStackTo(stack, OWN_SLOTS, OWN_SLOTS + 36, index == 2))
				return ItemStack.EMPTY;
		} else if (!moveItemStackTo(stack, 0, 2, false)) {
			if (index < OWN_SLOTS + 27) {
				if (!moveItemStackTo(stack, OWN_SLOTS + 27, OWN_SLOTS + 36, false))
					return ItemStack.EMPTY;
			} else if (!moveItemStackTo(stack, OWN_SLOTS, OWN_SLOTS + 27, false))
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
		clearContainer(player, repairSlots);
	}
}
