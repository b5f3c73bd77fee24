/*
 * Runs an area attack around a point: it gathers the non-player living entities in a cube around
 * it and pulls them to their average position. It then pins them with slowness, hollows out the
 * ground beneath them, rains lightning into the pit and puts the ground back. The stages are
 * chained by nested queueServerWork calls, each scheduled only once the one before it runs, so
 * pit, lightning and restore keep that order. The static attackBlocks map is their shared state:
 * execute opens an entry under a fresh UUID, destroyBlocksInArea fills it and restoreBlocks reads
 * it back.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweapons.LegendaresweaponsMod;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TerraBiteRightclickedProcedure {

    /**
     * Outer key is one use's UUID; inner key is an "x,y,z" string of block coordinates, mapped to
     * the state that stood there before it became air.
     */
    private static final Map<UUID, Map<String, BlockState>> attackBlocks = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null)
            return;

        Vec3 _center = new Vec3(x, y, z);
        // AABB(center, center) grown by 7.5 is a 15-block cube, not a sphere, so its corners reach
        // about 13 blocks out; the nearest-first sort does not affect the average taken later.
        List<
            Entity
        > _entfound = world
            .getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(7.5), e -> true)
            .stream()
            .sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center)))
            .toList();

        List<LivingEntity> targetMobs = new ArrayList<>();
        for (Entity entityiterator : _entfound) {
            // Skips the user, every player and anything not living, such as dropped items.
            if (!entityiterator.equals(entity) && entityiterator instanceof LivingEntity && !(entityiterator instanceof Player)) {
                targetMobs.add((LivingEntity) entityiterator);
            }
        }

        // Returning here sets no cooldown, leaves no map entry and avoids dividing by zero below.
        if (targetMobs.isEmpty()) {
            if (entity instanceof Player player) {
            }
            return;
        }

        // A fresh UUID per use keeps overlapping uses from mixing their saved blocks.
        UUID attackId = UUID.randomUUID();
        attackBlocks.put(attackId, new ConcurrentHashMap<>());

        if (entity instanceof Player _player)

            {
                // Item cooldowns count in ticks, so 1400 is 70 seconds at 20 ticks per second.
                _player.getCooldowns().addCooldown(LegendaresweaponsModItems.TERRA_BITE.get(), 1400);
            }

        // Mean of target positions: mobs at x = 0, 2 and 7 are pulled to x = 3. Targets keep their
        // own Y; avgY only places the pit and the lightning.
        double avgX = 0, avgY = 0, avgZ = 0;
        for (LivingEntity mob : targetMobs) {
            avgX += mob.getX();
            avgY += mob.getY();
            avgZ += mob.getZ();
        }
        avgX /= targetMobs.size();
        avgY /= targetMobs.size();
        avgZ /= targetMobs.size();

        double finalAvgX = avgX;
        double finalAvgY = avgY;
        double finalAvgZ = avgZ;

        // Two pulls per target, first to within 1 block of the mean on X and Z and then within
        // 0.5; isAlive skips mobs that died before the callback ran.
        for (LivingEntity targetMob : targetMobs) {
            LegendaresweaponsMod.queueServerWork(1, () -> {
                if (targetMob.isAlive()) {
                    targetMob.teleportTo(finalAvgX + (Math.random() - 0.5) * 2, targetMob.getY(), finalAvgZ + (Math.random() - 0.5) * 2);
                }
            });
            LegendaresweaponsMod.queueServerWork(10, () -> {
                if (targetMob.isAlive()) {
                    targetMob.teleportTo(finalAvgX + (Math.random() - 0.5), targetMob.getY(), finalAvgZ + (Math.random() - 0.5));
                }
            });
        }

        LegendaresweaponsMod.queueServerWork(15, () -> {
            for (LivingEntity targetMob : targetMobs) {
                if (!targetMob.level().isClientSide() && targetMob.isAlive()) {
                    // Amplifier 255 for 100 ticks all but stops movement; the two false flags make
                    // the effect non-ambient and hide its particles.
                    targetMob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 255, false, false));
                }
            }

            LegendaresweaponsMod.queueServerWork(20, () -> {
                destroyBlocksInArea(world, finalAvgX, finalAvgY, finalAvgZ, attackId);

                LegendaresweaponsMod.queueServerWork(40, () -> {
                    spawnLightningStorm(world, finalAvgX, finalAvgY, finalAvgZ);

                    LegendaresweaponsMod.queueServerWork(60, () -> {
                        restoreBlocks(world, attackId);
                    });
                });
            });
        });
    }

    /**
     * Clears a 7 by 7 area from 1 to 7 blocks below the centre, up to 343 blocks; with centerY =
     * 64.2 the layers run from y = 63 down to 57. Air is not recorded, and with no entry in the
     * map nothing is removed.
     */
    private static void destroyBlocksInArea(LevelAccessor world, double centerX, double centerY, double centerZ, UUID attackId) {
        Map<String, BlockState> currentAttackBlocks = attackBlocks.get(attackId);
        if (currentAttackBlocks == null) return;
        int radius = 3;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -1; y >= -7; y--) {
                    int blockX = (int) Math.floor(centerX + x);
                    int blockY = (int) Math.floor(centerY + y);
                    int blockZ = (int) Math.floor(centerZ + z);
                    BlockPos pos = new BlockPos(blockX, blockY, blockZ);
                    BlockState currentBlock = world.getBlockState(pos);
                    // a block with a block entity (a chest, a furnace) stays, so its contents are not lost
                    if (!currentBlock.isAir() && !currentBlock.hasBlockEntity()) {
                        String key = blockX + "," + blockY + "," + blockZ;
                        currentAttackBlocks.put(key, currentBlock);
                        world.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
    }

    private static void spawnLightningStorm(LevelAccessor world, double centerX, double centerY, double centerZ) {
        // Queues 250 bolts with random delays of 0 to 59; each picks a spot within 4 blocks on X
        // and Z, but 70% re-roll to within 1.5, packing strikes over the middle. The height
        // centerY - 4 falls inside the pit.
        for (int i = 0; i < 250; i++) {
            int delay = (int) (Math.random() * 60);
            LegendaresweaponsMod.queueServerWork(delay, () -> {
                double randomX = centerX + (Math.random() - 0.5) * 8;
                double randomZ = centerZ + (Math.random() - 0.5) * 8;
                if (Math.random() < 0.7) {
                    randomX = centerX + (Math.random() - 0.5) * 3;
                    randomZ = centerZ + (Math.random() - 0.5) * 3;
                }

                // Bolts are summoned by command with output suppressed; on a level that is not a
                // ServerLevel nothing is summoned.
                if (world instanceof ServerLevel _level)
                    _level
                        .getServer()
                        .getCommands()
                        .performPrefixedCommand(
                            _level.getServer().createCommandSourceStack().withSuppressedOutput(),
                            "summon minecraft:lightning_bolt " + randomX + " " + (centerY - 4) + " " + randomZ
                        );
            });
        }
    }

    /**
     * Puts a saved state back only where the spot is still replaceable; a solid block that moved
     * in meanwhile is kept and that saved state is dropped.
     */
    private static void restoreBlocks(LevelAccessor world, UUID attackId) {
        Map<String, BlockState> blocksToRestore = attackBlocks.get(attackId);
        if (blocksToRestore == null) return;

        if (blocksToRestore.isEmpty()) {
            attackBlocks.remove(attackId);
            return;
        }

        for (Map.Entry<String, BlockState> entry : blocksToRestore.entrySet()) {
            // An entry that fails, such as one with a malformed key, is skipped so the rest are
            // still restored.
            try {
                String[] coords = entry.getKey().split(",");
                int x = Integer.parseInt(coords[0]);
                int y = Integer.parseInt(coords[1]);
                int z = Integer.parseInt(coords[2]);
                BlockPos pos = new BlockPos(x, y, z);
                BlockState blockState = entry.getValue();
                BlockState currentState = world.getBlockState(pos);

                // still air, or water, lava or fire that came into the pit
                if (currentState.canBeReplaced()) {
                    world.setBlock(pos, blockState, 3);

                    if (world instanceof ServerLevel _level) {
                        _level.sendParticles(ParticleTypes.HAPPY_VILLAGER, x + 0.5, y + 0.5, z + 0.5, 6, 0.3, 0.3, 0.3, 0.05);
                        _level.sendParticles(ParticleTypes.SMOKE, x + 0.5, y + 0.5, z + 0.5, 4, 0.2, 0.2, 0.2, 0.01);
                        _level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.6f, 1.2f);
                    }
                }
            } catch (Exception e) {
            }
        }
        LegendaresweaponsMod.queueServerWork(20, () -> attackBlocks.remove(attackId));
    }

    public static void cleanup() {
        // Stages still queued after this find no entry and return, so blocks already removed stay
        // air.
        attackBlocks.clear();
    }
}
