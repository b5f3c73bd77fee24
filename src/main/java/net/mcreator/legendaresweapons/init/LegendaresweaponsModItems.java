/*
 * Registers every item of the legendaresweapons namespace through one deferred Items register:
 * each field pairs a registry name with a constructor reference that NeoForge calls only when the
 * item registry fires. The single block item comes from the private block helpers, which take the
 * name from the block's own registry id and wrap the block in a BlockItem. Each DeferredItem
 * yields its Item through get() only after registration has run.
 */
package net.mcreator.legendaresweapons.init;

import net.mcreator.legendaresweapons.item.AIOItem;
import net.mcreator.legendaresweapons.item.BigJumpWandItem;
import net.mcreator.legendaresweapons.item.CarethiumItem;
import net.mcreator.legendaresweapons.item.EndivoraItem;
import net.mcreator.legendaresweapons.item.IgnicelithItem;
import net.mcreator.legendaresweapons.item.ImpactumItem;
import net.mcreator.legendaresweapons.item.InfernotouchItem;
import net.mcreator.legendaresweapons.item.MinerHelmetItem;
import net.mcreator.legendaresweapons.item.MorbosphaeraItem;
import net.mcreator.legendaresweapons.item.OreusItem;
import net.mcreator.legendaresweapons.item.SpinarcItem;
import net.mcreator.legendaresweapons.item.TenebraeItem;
import net.mcreator.legendaresweapons.item.TerraBiteItem;
import net.mcreator.legendaresweapons.item.TesserumItem;
import net.mcreator.legendaresweapons.item.TimberLashItem;
import net.mcreator.legendaresweapons.item.TormentorItem;
import net.mcreator.legendaresweapons.item.VeinweaverItem;
import net.mcreator.legendaresweapons.item.VoidbreakerItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All items are being registered using Neoforge's Deferred Registration.
 */
public class LegendaresweaponsModItems {
	/**
	 * Entries take effect only once this register is attached to the mod event bus, and
	 * registering the same name twice is rejected.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("legendaresweapons");
	public static final DeferredItem<Item> BIG_JUMP_WAND = REGISTRY.register("big_jump_wand",BigJumpWandItem::new);
	public static final DeferredItem<Item> VOIDBREAKER = REGISTRY.register("voidbreaker", VoidbreakerItem::new);
	public static final DeferredItem<Item> INFERNOTOUCH = REGISTRY.register("infernotouch", InfernotouchItem::new);
	public static final DeferredItem<Item> TERRA_BITE = REGISTRY.register("terra_bite", TerraBiteItem::new);
	public static final DeferredItem<Item> VEINWEAVER = REGISTRY.register("veinweaver", VeinweaverItem::new);
	public static final DeferredItem<Item> TORMENTOR = REGISTRY.register("tormentor", TormentorItem::new);
	public static final DeferredItem<Item> SPINARC = REGISTRY.register("spinarc", SpinarcItem::new);
	public static final DeferredItem<Item> IMPACTUM = REGISTRY.register("impactum", ImpactumItem::new);
	public static final DeferredItem<Item> IGNICELITH = REGISTRY.register("ignicelith", IgnicelithItem::new);
	public static final DeferredItem<Item> OREUS = REGISTRY.register("oreus", OreusItem::new);
	public static final DeferredItem<Item> TIMBER_LASH = REGISTRY.register("timber_lash", TimberLashItem::new);
	public static final DeferredItem<Item> AIO = REGISTRY.register("aio", AIOItem::new);
	public static final DeferredItem<Item> CARETHIUM = REGISTRY.register("carethium", CarethiumItem::new);
	/**
	 * The constructor comes from the nested Helmet type of MinerHelmetItem rather than from
	 * MinerHelmetItem itself.
	 */
	public static final DeferredItem<Item> MINER_HELMET_HELMET = REGISTRY.register("miner_helmet_helmet", MinerHelmetItem.Helmet::new);
	public static final DeferredItem<Item> TENEBRAE = REGISTRY.register("tenebrae", TenebraeItem::new);
	/**
	 * Reading the block holder here loads the blocks class first; the item is named
	 * builder_cobblestone because block() copies the path of the block's id.
	 */
	public static final DeferredItem<Item> BUILDER_COBBLESTONE = block(LegendaresweaponsModBlocks.BUILDER_COBBLESTONE);
	public static final DeferredItem<Item> TESSERUM = REGISTRY.register("tesserum", TesserumItem::new);
	public static final DeferredItem<Item> MORBOSPHAERA = REGISTRY.register("morbosphaera", MorbosphaeraItem::new);
	public static final DeferredItem<Item> ENDIVORA = REGISTRY.register("endivora", EndivoraItem::new);

	/**
	 * Shorthand for the two-argument helper with default Item.Properties.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		return block(block, new Item.Properties());
	}

	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		// block.get() sits inside the supplier so the block is looked up only when items are
		// registered, which NeoForge does after blocks; calling get() here directly would fail
		// because the holder is not yet bound.
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), properties));
	}
}
