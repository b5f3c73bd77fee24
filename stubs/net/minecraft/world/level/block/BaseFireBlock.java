// Stand-in for Minecraft's BaseFireBlock: the fire state to place at a position.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock {
	public static BlockState getState(Level level, BlockPos pos) {
		return Blocks.FIRE.defaultBlockState();
	}
}
