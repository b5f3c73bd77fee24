/*
 * Checks the Miner Helmet on both sides. On the server, using it from the main hand moves it into
 * the head armour slot. On the client, the item's client extensions return a head model that draws
 * one part from the ModelMinerHelmet layer with the armour texture. Each test gets its own Host
 * from the field initialiser.
 */
package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Host;
import net.mcreator.legendaresweapons.client.model.ModelMinerHelmet;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** The Miner Helmet is worn on the head and drawn with the layer LegendaresweaponsModModels registers. */
class HelmetTest {
	/**
	 * JUnit creates a new instance for each test method, so every test starts with a fresh host
	 * and player.
	 */
	private final Host host = Host.start();
	private final Item helmet = LegendaresweaponsModItems.MINER_HELMET_HELMET.get();

	@Test
	void usingTheHelmetPutsItOnTheHead() {
		host.hold(helmet);
		host.use();
		// Index 39 is the head slot in the vanilla combined inventory numbering, where 36 to 39
		// are the armour slots. This line and the next check the same slot in two ways.
		assertSame(helmet, host.player.getInventory().getItem(39).getItem());
		assertSame(helmet, host.player.getItemBySlot(EquipmentSlot.HEAD).getItem());
		assertTrue(host.player.getMainHandItem().isEmpty());
	}

	@Test
	void theClientDrawsTheHelmetWithItsRegisteredModel() {
		ItemStack stack = new ItemStack(helmet);
		// the armour layer's own model, with an empty head, that the helmet may replace
		HumanoidModel<?> original = new HumanoidModel<>(new ModelPart(List.of(), Map.of("head", new ModelPart(List.of(), Map.of()))));
		// Looks up the item's registered client extensions. The model they return is what gets
		// drawn below, so the layer check shows that the helmet replaced the plain head.
		HumanoidModel<?> model = IClientItemExtensions.of(stack).getHumanoidArmorModel(host.clientPlayer, stack, EquipmentSlot.HEAD, original);

		MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
		ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("legendaresweapons", "textures/models/armor/miner_helmet.png");
		model.renderToBuffer(new PoseStack(), buffer.getBuffer(model.renderType(texture)), 15728880, 10 << 16);

		assertEquals(1, buffer.draws.size(), "the helmet's one part is drawn");
		MultiBufferSource.BufferSource.Draw draw = buffer.draws.get(0);
		// The draw names the layer it came from, so this ties the drawn part to the helmet's own
		// model layer and not to the original.
		assertEquals(ModelMinerHelmet.LAYER_LOCATION, draw.layer());
		assertEquals("head", draw.part());
		assertEquals(texture, draw.renderType().texture());
	}
}
