// Stand-in for Minecraft's AnvilMenu: an anvil: two input slots (0, 1) and the result slot (2).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class AnvilMenu extends ItemCombinerMenu {
	public AnvilMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.ANVIL, containerId, playerInventory, access, 2, 2);
	}
}
