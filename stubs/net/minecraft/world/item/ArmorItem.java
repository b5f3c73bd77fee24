// Stand-in for Minecraft's ArmorItem: armour for one body slot; using it puts it on (swapping what was worn into the hand).
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
	private final Type type;

	public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
		super(properties);
		this.type = type;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack held = player.getItemInHand(hand);
		EquipmentSlot slot = type.getSlot();
		ItemStack worn = player.getItemBySlot(slot);
		if (ItemStack.isSameItemSameComponents(held, worn))
			return InteractionResultHolder.fail(held);
		ItemStack left = worn.isEmpty() ? ItemStack.EMPTY : worn.copy();
		player.setItemSlot(slot, held.copy());
		player.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, left);
		return InteractionResultHolder.sidedSuccess(left, level.isClientSide());
	}

	public enum Type {
		HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13);

		private final EquipmentSlot slot;
		private final int unitDurability;

		Type(EquipmentSlot slot, int unitDurability) {
			this.slot = slot;
			this.unitDurability = unitDurability;
		}

		public EquipmentSlot getSlot() {
			return slot;
		}

		/** The durability of a piece of this type for the material's durability multiplier. */
		public int getDurability(int multiplier) {
			return unitDurability * multiplier;
		}
	}
}
