/*
 * Declares a stack-of-one, epic-rarity item whose right-click passes the using player to
 * AIORightclickedProcedure, client or server alike.
 */
package net.mcreator.legendaresweapons.item;

import net.mcreator.legendaresweapons.procedures.AIORightclickedProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class AIOItem extends Item {
	public AIOItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The base result is taken before the procedure runs and returned unchanged, so the
		// procedure cannot alter the interaction result.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		AIORightclickedProcedure.execute(entity);
		return ar;
	}
}
