// Stand-in for Minecraft's Items: the vanilla items the mod names, and a few a run cooks or burns.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
	public static final Item AIR = register("air", new Item.Properties());
	public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
	public static final Item LAVA_BUCKET = register("lava_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET));
	public static final Item ANVIL = register("anvil", new Item.Properties());
	public static final Item BLAST_FURNACE = register("blast_furnace", new Item.Properties());
	public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties());
	public static final Item BREWING_STAND = register("brewing_stand", new Item.Properties());
	public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item.Properties());
	public static final Item CRAFTING_TABLE = register("crafting_table", new Item.Properties());
	/**
	 * Plain here; in Minecraft dragon breath is uncommon and leaves a glass bottle as its crafting
	 * remainder.
	 */
	public static final Item DRAGON_BREATH = register("dragon_breath", new Item.Properties());
	public static final Item ENCHANTING_TABLE = register("enchanting_table", new Item.Properties());
	public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", new Item.Properties());
	public static final Item FURNACE = register("furnace", new Item.Properties());
	public static final Item GHAST_TEAR = register("ghast_tear", new Item.Properties());
	public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
	public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice", new Item.Properties());
	public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item.Properties());
	public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties());
	public static final Item GRINDSTONE = register("grindstone", new Item.Properties());
	public static final Item GUNPOWDER = register("gunpowder", new Item.Properties());
	public static final Item HONEYCOMB = register("honeycomb", new Item.Properties());
	public static final Item MAGMA_CREAM = register("magma_cream", new Item.Properties());
	public static final Item NETHER_WART = register("nether_wart", new Item.Properties());
	public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item.Properties());
	public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties());
	public static final Item PUFFERFISH = register("pufferfish", new Item.Properties());
	public static final Item RABBIT_FOOT = register("rabbit_foot", new Item.Properties());
	public static final Item REDSTONE = register("redstone", new Item.Properties());
	public static final Item SMITHING_TABLE = register("smithing_table", new Item.Properties());
	public static final Item SMOKER = register("smoker", new Item.Properties());
	public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties());
	public static final Item SUGAR = register("sugar", new Item.Properties());
	public static final Item COAL = register("coal", new Item.Properties());
	public static final Item RAW_IRON = register("raw_iron", new Item.Properties());
	public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
	public static final Item BEEF = register("beef", new Item.Properties());
	public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties());
	public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
	public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties().stacksTo(1));
	public static final Item LINGERING_POTION = register("lingering_potion", new Item.Properties().stacksTo(1));
	/**
	 * Only capped at one here; in Minecraft the turtle helmet is armour with durability.
	 */
	public static final Item TURTLE_HELMET = register("turtle_helmet", new Item.Properties().stacksTo(1));

	/**
	 * Each item is made as a plain Item, so using any of them only passes; in Minecraft buckets,
	 * potions, block items and foods such as chorus fruit act on use.
	 */
	private static Item register(String name, Item.Properties properties) {
		Item item = new Item(properties);
		BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
		return item;
	}
}
