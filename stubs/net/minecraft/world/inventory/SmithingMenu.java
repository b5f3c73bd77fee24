// Stand-in for Minecraft's SmithingMenu: a smithing table: template, base and addition slots (0-2) and the result slot (3).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class SmithingMenu extends ItemCombinerMenu {
	public SmithingMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.SMITHING, containerId, playerInventory, access, 3, 3);
	}
}
