// Stand-in for Minecraft's BlockState: one state for each block, with the block's properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;

public class BlockState {
	private final Block block;
	private final BlockBehaviour.Properties properties;

	/**
	 * Built directly from block and properties here, where Minecraft makes states from the block's
	 * state definition.
	 */
	public BlockState(Block block, BlockBehaviour.Properties properties) {
		this.block = block;
		this.properties = properties;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean isAir() {
		return properties.air;
	}

	public boolean isSolid() {
		return properties.solid;
	}

	public boolean canBeReplaced() {
		return properties.replaceable;
	}

	public boolean hasBlockEntity() {
		return block instanceof EntityBlock;
	}

	@Override
	public String toString() {
		return String.valueOf(block);
	}
}
