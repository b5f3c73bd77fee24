/*
 * Registers the mod's blocks in the legendaresweapons namespace through a deferred register; its
 * one block, builder_cobblestone, is built lazily from BuilderCobblestoneBlock's no-argument
 * constructor.
 */
package net.mcreator.legendaresweapons.init;

import net.mcreator.legendaresweapons.block.BuilderCobblestoneBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LegendaresweaponsModBlocks {

    public static final DeferredRegister.Blocks REGISTRY =
            DeferredRegister.createBlocks("legendaresweapons");

    /**
     * The item registry reads this holder's id path to name the matching BlockItem.
     */
    public static final DeferredBlock<Block> BUILDER_COBBLESTONE =
            REGISTRY.register(
                    "builder_cobblestone",
                    BuilderCobblestoneBlock::new
            );
}
