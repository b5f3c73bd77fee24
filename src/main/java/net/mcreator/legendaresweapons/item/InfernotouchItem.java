/*
 * Spawns fire tornadoes from a right-click item: use() picks a block eight blocks along the
 * player's horizontal look, stores it in the static map activeTornados and starts a one-minute
 * cooldown. One TornadoTickHandler, put on the NeoForge bus by the first constructed instance,
 * walks that map after every server tick, advancing each tornado's counters and calling
 * tickTornado. That draws a funnel of flame particles, pulls and spins nearby non-player living
 * entities and, at fixed tick intervals, burns them and clears snow and ice. An expired tornado is
 * removed with a last flame burst and an explosion sound.
 */
package net.mcreator.legendaresweapons.item;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class InfernotouchItem extends Item {
    /**
     * Shared by all instances and the handler, and keyed by position, so a second tornado at the
     * same block replaces the first. The concurrent map lets use() add entries while the handler
     * is iterating.
     */
    private static final Map<BlockPos, TornadoData> activeTornados = new ConcurrentHashMap<>();
    /**
     * Makes later constructor calls skip registration, so the bus gets a single handler.
     */
    private static boolean eventRegistered = false;

    public InfernotouchItem() {
        super(new Properties().stacksTo(1).rarity(Rarity.EPIC));

        if (!eventRegistered) {
            NeoForge.EVENT_BUS.register(new TornadoTickHandler());
            eventRegistered = true;
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);

        if (!level.isClientSide) {
            Vec3 lookVec = player.getLookAngle();
            // The look vector times 8 is truncated to whole blocks, so a lookVec.x of 0.7 gives
            // 5.6 and then 5; Y gets no offset, so the tornado starts at the level of the player's
            // feet.
            BlockPos tornadoPos = player.blockPosition().offset((int)(lookVec.x * 8), 0, (int)(lookVec.z * 8));

            createFireTornado(level, tornadoPos);
            // 1200 ticks is one minute at 20 ticks per second.
            player.getCooldowns().addCooldown(this, 1200);
        }

        return InteractionResultHolder.sidedSuccess(itemStack, level.isClientSide());
    }

    private void createFireTornado(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            activeTornados.put(pos, new TornadoData(serverLevel, 120)); // 6초(120틱) 지속
            level.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                    SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2.0F, 0.5F);
        }
    }

    /**
     * ticksLeft counts down to removal, currentTick counts up and drives the periodic effects
     * through modulo checks, and rotation is the shared phase angle, in radians, of the spinning
     * particles.
     */
    private static class TornadoData {
        final ServerLevel level;
        int ticksLeft;
        int currentTick = 0;
        double rotation = 0;

        TornadoData(ServerLevel level, int duration) {
            this.level = level;
            this.ticksLeft = duration;
        }
    }

    public static class TornadoTickHandler {

        @SubscribeEvent
        public void onServerTick(ServerTickEvent.Post event) {
            Iterator<Map.Entry<BlockPos, TornadoData>> it = activeTornados.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<BlockPos, TornadoData> entry = it.next();
                BlockPos pos = entry.getKey();
                TornadoData data = entry.getValue();

                // The counters change before the expiry check, so a 120-tick duration gives 119
                // calls to tickTornado, and the 120th tick only plays the fade-out.
                data.ticksLeft--;
                data.currentTick++;
                data.rotation += 0.8; // 회전 속도

                if (data.ticksLeft <= 0) {
                    // Removing through the iterator is allowed on a ConcurrentHashMap; pos and
                    // data stay usable for the burst below.
                    it.remove();

                    // 소멸 효과

                    for (int i = 0; i < 20; i++) {
                        double offsetX = (Math.random() - 0.5) * 6;
                        double offsetY = Math.random() * 8;
                        double offsetZ = (Math.random() - 0.5) * 6;
                        data.level.sendParticles(ParticleTypes.FLAME,
                                pos.getX() + offsetX, pos.getY() + offsetY, pos.getZ() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.1);
                    }

                    data.level.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                            SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 1.5F, 1.0F);
                    continue;
                }

                tickTornado(pos, data);
            }
        }

        /**
         * Effects centre on the middle of the block; particles reach 20 blocks up and up to 12
         * blocks out.
         */
        private void tickTornado(BlockPos center, TornadoData data) {
            double centerX = center.getX() + 0.5;
            double centerZ = center.getZ() + 0.5;
            double baseY = center.getY();
            double maxHeight = 20.0; // 최대 높이
            double maxRadius = 8.0;  // 최대 반경

            // 소용돌이 주기적 사운드
            if (data.currentTick % 20 == 0) {
                data.level.playSound(null, centerX, baseY, centerZ,
                        SoundEvents.FIRE_AMBIENT, SoundSource.HOSTILE, 1.5F, 0.8F);
            }

            // 메인 소용돌이 기둥
            int totalPoints = 150;
            for (int point = 0; point < totalPoints; point++) {
                double heightProgress = (double) point / (totalPoints - 1);
                double height = baseY + (heightProgress * maxHeight);

                // 깔때기 형태
                double currentRadius = maxRadius * (0.2 + heightProgress * 0.8);

                // 나선형 회전
                double spiralTurns = 6.0; // 회전 수
                // The funnel radius grows from 1.6 blocks at the base (8 x 0.2) to 8 at the top;
                // the angle adds 6 full turns over the height plus data.rotation, which grows by
                // 0.8 rad per tick, so the whole column spins.
                double spiralAngle = data.rotation + (heightProgress * spiralTurns * Math.PI * 2);

                // 파동 효과
                double wobble = Math.sin(data.currentTick * 0.08 + heightProgress * Math.PI * 4) * 0.15;
                double finalRadius = currentRadius + wobble;

                double x = centerX + Math.cos(spiralAngle) * finalRadius;
                double z = centerZ + Math.sin(spiralAngle) * finalRadius;

                // 접선 속도
                double velAngle = spiralAngle + Math.PI / 2;
                // Velocity runs at right angles to the radius, so flames drift along the circle,
                // faster higher up: 0.3 at the base and 0.6 at the top.
                double rotSpeed = 0.3 * (1.0 + heightProgress);
                double velX = Math.cos(velAngle) * rotSpeed;
                double velZ = Math.sin(velAngle) * rotSpeed;
                // With a count of 0, sendParticles uses the three offset values as one flame's
                // velocity, scaled by the last argument, here 0.2.
                double velY = 0.05 + heightProgress * 0.2;

                // 불꽃 파티클
                data.level.sendParticles(ParticleTypes.FLAME, x, height, z, 0, velX, velY, velZ, 0.2);
            }

            // 소용돌이 코어
            int corePoints = 80;
            for (int point = 0; point < corePoints; point++) {
                double heightProgress = (double) point / (corePoints - 1);
                double height = baseY + (heightProgress * maxHeight);
                // The core is narrower, with a radius from 0.8 to 4 blocks across its 80 points;
                // it winds 4 turns and spins 1.5 times as fast as the outer column.
                double coreRadius = maxRadius * (0.1 + heightProgress * 0.4);
                double coreAngle = data.rotation * 1.5 + (heightProgress * 4.0 * Math.PI * 2);

                double x = centerX + Math.cos(coreAngle) * coreRadius;
                double z = centerZ + Math.sin(coreAngle) * coreRadius;

                data.level.sendParticles(ParticleTypes.FLAME, x, height, z, 0,
                        Math.cos(coreAngle + Math.PI/2) * 0.4, 0.3,
                        Math.sin(coreAngle + Math.PI/2) * 0.4, 0.15);
            }

            // 불꽃 층 효과
            if (data.currentTick % 2 == 0) {
                // On every second tick, 15 rings of 8 flames trace the funnel, and each ring spins
                // 10% faster than the one below it.
                for (int layer = 0; layer < 15; layer++) {
                    double layerHeight = baseY + (layer / 14.0) * maxHeight;
                    double layerRadius = maxRadius * (0.2 + (layer / 14.0) * 0.8);

                    for (int i = 0; i < 8; i++) {
                        double angle = (i / 8.0) * Math.PI * 2 + data.rotation * (1.0 + layer * 0.1);
                        double x = centerX + Math.cos(angle) * layerRadius;
                        double z = centerZ + Math.sin(angle) * layerRadius;

                        data.level.sendParticles(ParticleTypes.FLAME, x, layerHeight, z, 0,
                                Math.cos(angle + Math.PI/2) * 0.2, 0.1,
                                Math.sin(angle + Math.PI/2) * 0.2, 0.1);
                    }
                }
            }

            // 소용돌이 틈새 충전 - 국지적 랜덤
            for (int i = 0; i < 20; i++) {
                double angle = (i / 20.0) * Math.PI * 2 + data.rotation * 0.8;
                double radius = Math.random() * maxRadius * 0.8;
                double x = centerX + Math.cos(angle) * radius;
                double z = centerZ + Math.sin(angle) * radius;

                data.level.sendParticles(ParticleTypes.FLAME, x, baseY + Math.random() * 3.0, z,
                        2, Math.cos(angle + Math.PI/2) * 0.3, 0.5,
                        Math.sin(angle + Math.PI/2) * 0.3, 0.2);
            }

            // 기초 소용돌이 - 멀티링
            for (int ring = 0; ring < 3; ring++) {
                double ringRadius = (ring + 1) * maxRadius * 0.25;
                for (int i = 0; i < 12; i++) {
                    double angle = (i / 12.0) * Math.PI * 2 + data.rotation * (1.0 + ring * 0.2);
                    double x = centerX + Math.cos(angle) * ringRadius;
                    double z = centerZ + Math.sin(angle) * ringRadius;

                    data.level.sendParticles(ParticleTypes.FLAME, x, baseY + 0.5, z, 1,
                            Math.cos(angle + Math.PI/2) * 0.4, 0.2,
                            Math.sin(angle + Math.PI/2) * 0.4, 0.15);
                }
            }

            // 소용돌이 불꽃 이탈 - 외부로 확산
            if (data.currentTick % 3 == 0) {
                for (int i = 0; i < 8; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double escapeRadius = maxRadius + Math.random() * 4.0;
                    double x = centerX + Math.cos(angle) * escapeRadius;
                    double z = centerZ + Math.sin(angle) * escapeRadius;

                    data.level.sendParticles(ParticleTypes.FLAME, x, baseY + Math.random() * maxHeight, z,
                            2, Math.cos(angle) * 0.3, -0.1, Math.sin(angle) * 0.3, 0.1);
                }
            }

            // 엔티티 흡수 및 흩어뜨리기
            AABB tornadoArea = new AABB(
                    centerX - maxRadius * 3, baseY, centerZ - maxRadius * 3,
                    centerX + maxRadius * 3, baseY + maxHeight + 5, centerZ + maxRadius * 3
            );

            // The box reaches 24 blocks out on X and Z and 25 blocks up from the base; players,
            // the user included, are filtered out and are never moved or burned.
            List<Entity> entities = data.level.getEntitiesOfClass(Entity.class, tornadoArea,
                    e -> e instanceof LivingEntity && !(e instanceof Player));

            for (Entity entity : entities) {
                LivingEntity living = (LivingEntity) entity;
                Vec3 entityPos = entity.position();

                double distanceXZ = Math.sqrt(Math.pow(entityPos.x - centerX, 2) + Math.pow(entityPos.z - centerZ, 2));
                double heightInTornado = (entityPos.y - baseY) / maxHeight;

                // Keeps entities within 20 blocks horizontally; the height window, from 4 blocks
                // below to 30 above the base, is wider than the box, so vertically the box is the
                // limit.
                if (distanceXZ <= maxRadius * 2.5 && heightInTornado >= -0.2 && heightInTornado <= 1.5) {
                    // 중심으로 당기는 힘
                    Vec3 pullDirection = new Vec3(centerX - entityPos.x, 0, centerZ - entityPos.z).normalize();
                    // Inward pull: at a distance of 4 it is (16 - 4) / 8 x 0.8 = 1.2, and from
                    // 14.4 blocks outward it stays at its floor of 0.2 x 0.8 = 0.16.
                    double pullStrength = Math.max(0.2, (maxRadius * 2.0 - distanceXZ) / maxRadius) * 0.8;

                    // 강한 나선형 회전력
                    double entityAngle = Math.atan2(entityPos.z - centerZ, entityPos.x - centerX);
                    // Angular step in radians: 0.5 at the centre, falling to 0 at 8 blocks or
                    // more, where the spiral force points almost straight inward.
                    double rotationSpeed = 0.5 * (1.0 - Math.min(distanceXZ / maxRadius, 1.0));
                    double targetAngle = entityAngle + rotationSpeed;

                    double targetRadius = Math.max(1.0, distanceXZ - 0.15);
                    double spiralX = centerX + Math.cos(targetAngle) * targetRadius;
                    double spiralZ = centerZ + Math.sin(targetAngle) * targetRadius;

                    // Unit vector toward a target rotated by rotationSpeed and 0.15 blocks further
                    // in, but never inside 1 block of the centre. It is added at 0.6 with the pull
                    // and a lift of 0.2 to 0.4 on every tick, on top of the existing motion.
                    Vec3 spiralForce = new Vec3(spiralX - entityPos.x, 0, spiralZ - entityPos.z).normalize();

                    // 최종 힘 적용
                    entity.setDeltaMovement(entity.getDeltaMovement().add(
                            spiralForce.x * 0.6 + pullDirection.x * pullStrength,
                            0.3 + Math.sin(data.currentTick * 0.15) * 0.1,
                            spiralForce.z * 0.6 + pullDirection.z * pullStrength
                    ));

                    // 흩어뜨리는 랜덤 속도 (가끔씩)
                    if (data.currentTick % 5 == 0) {
                        // On every fifth tick a random kick is added: up to 0.25 sideways and from
                        // -0.09 to 0.21 vertically, skewed upward by the -0.3 offset.
                        entity.setDeltaMovement(entity.getDeltaMovement().add(
                                (Math.random() - 0.5) * 0.5,
                                (Math.random() - 0.3) * 0.3,
                                (Math.random() - 0.5) * 0.5
                        ));
                    }

                    // 지속적인 불 데미지
                    if (data.currentTick % 15 == 0) {
                        // On every 15th tick deals 6 fire damage and sets 80 ticks of burning;
                        // over one 119-tick tornado this happens on ticks 15 through 105, 7 times.
                        living.hurt(data.level.damageSources().inFire(), 6.0F);
                        living.setRemainingFireTicks(80);
                        data.level.sendParticles(ParticleTypes.FLAME, entity.getX(), entity.getY() + 1, entity.getZ(),
                                8, 0.3, 0.3, 0.3, 0.2);
                    }
                }
            }

            // 눈/얼음 블록 제거
            if (data.currentTick % 25 == 0) {
                // On every 25th tick clears SNOW and ICE blocks in a disc of radius 4 around the
                // centre, from its level to two blocks up; only those exact block types match, and
                // destroyBlock with false drops no items.
                for (int x = -4; x <= 4; x++) {
                    for (int z = -4; z <= 4; z++) {
                        for (int y = 0; y <= 2; y++) {
                            double blockDistance = Math.sqrt(x*x + z*z);
                            if (blockDistance <= 4.0) {
                                BlockPos checkPos = center.offset(x, y, z);
                                if (data.level.getBlockState(checkPos).getBlock() == Blocks.SNOW ||
                                        data.level.getBlockState(checkPos).getBlock() == Blocks.ICE) {
                                    data.level.destroyBlock(checkPos, false);
                                    data.level.sendParticles(ParticleTypes.FLAME,
                                            checkPos.getX() + 0.5, checkPos.getY() + 1, checkPos.getZ() + 0.5,
                                            3, 0.2, 0.2, 0.2, 0.05);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
