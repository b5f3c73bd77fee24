// Stand-in for Minecraft's CraftingMenu: a crafting table: the result slot (0) and the 3x3 grid (1-9).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends ItemCombinerMenu {
	public CraftingMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.CRAFTING, containerId, playerInventory, access, 9, 0);
	}
}
