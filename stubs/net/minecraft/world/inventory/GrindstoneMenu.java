// Stand-in for Minecraft's GrindstoneMenu: a grindstone: two input slots (0, 1) and the result slot (2).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class GrindstoneMenu extends ItemCombinerMenu {
	public GrindstoneMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.GRINDSTONE, containerId, playerInventory, access, 2, 2);
	}
}
