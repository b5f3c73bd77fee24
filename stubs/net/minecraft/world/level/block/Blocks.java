// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and a run use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
	public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
	public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
	public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F, 0.5F));
	public static final Block ICE = register("ice", BlockBehaviour.Properties.of().strength(0.5F, 0.5F));
	public static final Block SNOW = register("snow", BlockBehaviour.Properties.of().noCollission().replaceable());
	public static final Block FIRE = register("fire", BlockBehaviour.Properties.of().noCollission().replaceable());
	/**
	 * A plain non-solid block here; in Minecraft water is a liquid block with a fluid state and a
	 * strength of 100.
	 */
	public static final Block WATER = register("water", BlockBehaviour.Properties.of().noCollission().replaceable());
	public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F, 2.5F)));

	private static Block register(String name, BlockBehaviour.Properties properties) {
		return register(name, new Block(properties));
	}

	private static Block register(String name, Block block) {
		BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
		return block;
	}
}
