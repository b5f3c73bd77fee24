/*
 * Declares a stack-of-one, epic-rarity item that hands the using player to
 * TenebraeRightclickedProcedure on every right-click.
 */
package net.mcreator.legendaresweapons.item;

import net.mcreator.legendaresweapons.procedures.TenebraeRightclickedProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class TenebraeItem extends Item {
	public TenebraeItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The base result is captured first and returned as is, so whatever the procedure does
		// leaves the interaction result unchanged.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		TenebraeRightclickedProcedure.execute(entity);
		return ar;
	}
}
