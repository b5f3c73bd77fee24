/*
 * An epic item that does not stack and has no behaviour of its own.
 */
package net.mcreator.legendaresweapons.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class OreusItem extends Item {
	public OreusItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}
}
