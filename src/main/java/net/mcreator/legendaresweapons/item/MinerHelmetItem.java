/*
 * A helmet with the iron armour material that is drawn on the client with ModelMinerHelmet. On the
 * client mod bus, it registers item extensions for the registered MINER_HELMET_HELMET item.
 * Whenever the armour model is asked for, a humanoid model is built from the baked helmet head,
 * with empty parts for every other body slot. The abstract class fixes the material, and the
 * nested Helmet fixes the slot and durability.
 */
package net.mcreator.legendaresweapons.item;

import java.util.Collections;
import java.util.Map;

import net.mcreator.legendaresweapons.client.model.ModelMinerHelmet;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public abstract class MinerHelmetItem extends ArmorItem {
	public MinerHelmetItem(ArmorItem.Type type, Item.Properties properties) {
		super(ArmorMaterials.IRON, type, properties);
	}

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			@Override
			public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
				// The helmet layer is baked again on every call. The game's HumanoidModel looks up
				// each of these seven part names, so each one must be present, even though only
				// the head has geometry.
				return new HumanoidModel<>(new ModelPart(Collections.emptyList(),
						Map.of("head", new ModelMinerHelmet<>(Minecraft.getInstance().getEntityModels().bakeLayer(ModelMinerHelmet.LAYER_LOCATION)).Head, "hat",
								new ModelPart(Collections.emptyList(), Collections.emptyMap()), "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
								"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_arm",
								new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
								"left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))));
			}
		}, LegendaresweaponsModItems.MINER_HELMET_HELMET.get());
	}

	public static class Helmet extends MinerHelmetItem {
		public Helmet() {
			// The helmet's base durability factor of 11 times 25 gives 275 uses.
			super(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(25)));
		}
	}
}
