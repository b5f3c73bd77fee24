/*
 * An epic item that does not stack. On each inventory tick in which it is the selected slot, it
 * passes its holder to BigJumpWandItemInHandTickProcedure.
 */
package net.mcreator.legendaresweapons.item;

import net.mcreator.legendaresweapons.procedures.BigJumpWandItemInHandTickProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class BigJumpWandItem extends Item {
	public BigJumpWandItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		// A wand kept elsewhere in the inventory still gets the base tick but triggers nothing.
		if (selected)
			BigJumpWandItemInHandTickProcedure.execute(entity);
	}
}
