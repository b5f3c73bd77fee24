// Stand-in for Minecraft's EnchantmentMenu: an enchanting table: the item slot (0) and the lapis slot (1).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class EnchantmentMenu extends ItemCombinerMenu {
	public EnchantmentMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.ENCHANTMENT, containerId, playerInventory, access, 2, -1);
	}
}
