// Stand-in for Minecraft's ClickType: the kinds of slot click this stand-in carries out.
package net.minecraft.world.inventory;

public enum ClickType {
	/** pick up or put down between the slot and the carried stack */
	PICKUP,
	/** shift-click: the menu's quickMoveStack */
	QUICK_MOVE
}
