// Stand-in for Minecraft's FurnaceResultSlot: the output of a furnace for a player; taken from, never put in.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceResultSlot extends Slot {
	/** The player the output is for (the game gives them the smelting experience; this stand-in keeps none). */
	private final Player player;

	public FurnaceResultSlot(Player player, Container container, int slot, int x, int y) {
		super(container, slot, x, y);
		this.player = player;
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return false;
	}
}
