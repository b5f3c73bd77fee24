/*
 * An epic item that does not stack and adds nothing to the base Item.
 */
package net.mcreator.legendaresweapons.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class IgnicelithItem extends Item {
	public IgnicelithItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}
}
