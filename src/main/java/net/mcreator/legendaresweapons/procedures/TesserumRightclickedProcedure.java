/*
 * Lays a flat plus-shaped line of builder cobblestone one block under a player, each arm reaching
 * 10 blocks from the centre, after putting the item on cooldown. All 41 placements share one
 * height and overwrite whatever is there, with no check for air or for what the block was. On a
 * slope the arms can therefore float over a drop or cut into the hillside.
 */
package net.mcreator.legendaresweapons.procedures;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModBlocks;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

/**
 * Stateless: every call works only from the level and entity passed in.
 */
public class TesserumRightclickedProcedure {

    /**
     * A null user or any non-player entity does nothing: no cooldown and no blocks.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;

        if (entity instanceof Player) {
            if (entity instanceof Player _player) {
                // Item cooldowns count in ticks, so 150 is 7.5 seconds at 20 ticks per second; it
                // is set before any block is placed.
                _player.getCooldowns().addCooldown(LegendaresweaponsModItems.TESSERUM.get(), 150);
            }

            // BlockPos.containing floors each coordinate, so a player at x = 3.7, y = 64.0, z =
            // -2.3 gets the centre block (3, 63, -3), the one under their feet. Flag 3 notifies
            // neighbours and sends the change to clients. Only this line sets the centre; every
            // arm starts at offset 1.
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ()),        LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // Positive X arm, offsets +1 to +10 with the player's Y and Z; from x = 3.7 these land
            // on x = 4 up to 13.
            world.setBlock(BlockPos.containing(entity.getX() + 1, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 2, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 3, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 4, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // Offsets are added before flooring, and floor(a + k) equals floor(a) + k for whole k,
            // so each arm is exactly 10 blocks long whatever the player's fractional position.
            world.setBlock(BlockPos.containing(entity.getX() + 5, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 6, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 7, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 8, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + 9, entity.getY() + -1, entity.getZ()),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // End of the positive X arm: the block 10 past the centre, x = 13 in the example.
            world.setBlock(BlockPos.containing(entity.getX() + 10, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // Negative X arm, offsets -1 to -10; from x = 3.7 the floors run from 2 down to -7.
            world.setBlock(BlockPos.containing(entity.getX() + -1, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -2, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -3, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -4, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -5, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -6, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -7, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -8, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX() + -9, entity.getY() + -1, entity.getZ()),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // End of the negative X arm, x = -7 in the example, so the X line spans 21 blocks from
            // -7 to 13.
            world.setBlock(BlockPos.containing(entity.getX() + -10, entity.getY() + -1, entity.getZ()),  LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // The Z arms keep the player's X; offsets +1 to +10 on Z turn z = -2.3 into z = -2 up
            // to 7.
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 1),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 2),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 3),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 4),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 5),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 6),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 7),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 8),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 9),    LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // End of the positive Z arm, z = 7 in the example.
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + 10),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // Negative Z arm, offsets -1 to -10; from z = -2.3 these are z = -4 down to -13.
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -1),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -2),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -3),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -4),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -5),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -6),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -7),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -8),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -9),   LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
            // After this last call the cross holds 41 blocks, 21 on the X line and 20 on the Z
            // line, with no position set twice, so no placement undoes another.
            world.setBlock(BlockPos.containing(entity.getX(), entity.getY() + -1, entity.getZ() + -10),  LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get().defaultBlockState(), 3);
        }
    }
}
