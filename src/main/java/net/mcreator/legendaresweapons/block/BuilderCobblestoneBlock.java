/*
 * A plain block with hardness 2 and blast resistance 6, and no behaviour of its own.
 */
package net.mcreator.legendaresweapons.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BuilderCobblestoneBlock extends Block {
	public BuilderCobblestoneBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f));
	}
}
