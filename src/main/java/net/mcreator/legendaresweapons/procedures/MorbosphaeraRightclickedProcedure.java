/*
 * Turns a right-click of the MORBOSPHAERA item into a timed slime form for a player. execute
 * starts it on the server thread, and the state lives in static maps keyed by UUID plus the
 * player's persistent tags. While a player is morphed, the post-tick handler ends the form after
 * 600 game ticks, keeps a +60 max-health modifier in place, refills dash charges, and triggers an
 * area stomp when a fall lands. Left-click handlers spend dash charges, while the fall and damage
 * handlers cancel fall damage and zero out explosion damage. endSlimeMorph undoes everything and
 * stamps the end tick for a short fall-protection window; login and respawn reset any leftover
 * state.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The handlers are the static methods marked SubscribeEvent; all state is static, so every
 * player's data shares the maps below.
 */
@EventBusSubscriber
public class MorbosphaeraRightclickedProcedure {

    /**
     * Game tick at which the form ends, set to game time + 600 on activation and compared against
     * level game time each tick.
     */
    private static final Map<UUID, Long> slimeMorphEndTime = new HashMap<>();
    /**
     * Wall-clock milliseconds until which dashing is blocked; it is written only when charges hit
     * zero and removed when they refill.
     */
    private static final Map<UUID, Long> dashCooldown = new HashMap<>();
    /**
     * Morph flag; a missing entry means not morphed, because every read uses getOrDefault(false).
     * Removing the entry, not storing false, is how the form ends.
     */
    private static final Map<UUID, Boolean> isMorphed = new ConcurrentHashMap<>();
    /**
     * Y position from the previous server tick, so a drop of more than 0.5 blocks between two
     * ticks can be detected.
     */
    private static final Map<UUID, Double> lastYPosition = new HashMap<>();
    /**
     * Armed when a fast descent is seen and cleared right after the landing stomp, so each fall
     * stomps at most once.
     */
    private static final Map<UUID, Boolean> isInAir = new HashMap<>();
    /**
     * Dashes left before the 6-second cooldown; reset to 2 on activation and on refill.
     */
    private static final Map<UUID, Integer> dashCharges = new HashMap<>();

    private static final int MORPH_DURATION_TICKS = 600; // 30 секунд
    private static final int ITEM_COOLDOWN = 2200; // 110 секунд
    /**
     * Unlike the tick-based constants, this is in milliseconds, because it is compared with
     * System.currentTimeMillis().
     */
    private static final int DASH_COOLDOWN_MS = 6000; // 6 секунд
    private static final float STOMP_DAMAGE = 30.0f;
    /**
     * Used as a true spherical distance limit inside a search box that only reaches 2 blocks up
     * and down.
     */
    private static final double STOMP_RADIUS = 5.0;
    private static final double DASH_POWER = 3.0;
    private static final int MAX_DASH_CHARGES = 2;
    /**
     * 100 ticks is 5 seconds at 20 ticks per second, counted from the end of the form.
     */
    private static final int FALL_PROTECTION_TICKS = 100;

    /**
     * A fixed id lets the code test for, remove and re-add exactly this modifier, so it never
     * stacks with itself.
     */
    private static final ResourceLocation HP_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("legendaresweapons", "slime_morph_hp");

    static {
        NeoForge.EVENT_BUS.register(MorbosphaeraRightclickedProcedure.class);
    }

    /**
     * Returns on null, non-players and the client side, then refuses while the item cooldown runs
     * or the player is already morphed. Otherwise it starts the 2200-tick item cooldown before
     * scheduling the activation.
     */
    public static void execute(Entity entity) {
        if (entity == null || !(entity instanceof Player)) return;

        Player player = (Player) entity;
        if (player.level().isClientSide) return;

        UUID playerId = player.getUUID();

        if (player.getCooldowns().isOnCooldown(LegendaresweaponsModItems.MORBOSPHAERA.get())) {
            player.displayClientMessage(Component.literal("§cItem on cooldown!"), true);
            return;
        }

        if (isMorphed.getOrDefault(playerId, false)) {
            player.displayClientMessage(Component.literal("§cAlready transformed!"), true);
            return;
        }

        player.getCooldowns().addCooldown(LegendaresweaponsModItems.MORBOSPHAERA.get(), ITEM_COOLDOWN);

        if (!(player instanceof ServerPlayer)) return;
        ServerPlayer serverPlayer = (ServerPlayer) player;

        // Activation is queued on the server's task queue. The lambda checks isMorphed again
        // because the flag could be set between this call and the moment the task runs.
        serverPlayer.getServer().execute(() -> {
            if (!isMorphed.getOrDefault(playerId, false)) {
                activateSlimeMorph(player);
                player.displayClientMessage(Component.literal("§a=== SLIME MORPH ==="), false);
                player.displayClientMessage(Component.literal("§bSpace: §eJump high & stomp enemies when falling!"), false);
                player.displayClientMessage(Component.literal("§bLeft Click: §eDash jump (2 charges, 6 seconds cooldown)"), false);
            }
        });
    }

    /**
     * Stores end tick = now + 600 (for example 1000 → 1600), resets the tick tracking and the dash
     * state, then applies the effects, the health bonus and the persistent tag.
     */
    private static void activateSlimeMorph(Player player) {
        UUID playerId = player.getUUID();
        Level level = player.level();

        long endTime = level.getGameTime() + MORPH_DURATION_TICKS;
        slimeMorphEndTime.put(playerId, endTime);
        isMorphed.put(playerId, true);
        lastYPosition.put(playerId, player.getY());
        isInAir.put(playerId, false);

        dashCharges.put(playerId, MAX_DASH_CHARGES);
        // Removing any cooldown left over from an earlier form means the two fresh charges can be
        // used at once.
        dashCooldown.remove(playerId);

        // Звук трансформации
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SLIME_SQUISH_SMALL, SoundSource.PLAYERS, 1.5f, 0.7f);

        if (level instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) level;
            serverLevel.sendParticles(ParticleTypes.ITEM_SLIME,
                    player.getX(), player.getY() + 1, player.getZ(),
                    100, 0.5, 1.0, 0.5, 0.2);
        }

        // Сбрасываем эффекты морфа
        player.removeEffect(MobEffects.JUMP);
        // Existing instances are removed first, so the fixed 600-tick instances below replace any
        // longer or stronger ones the player had.
        player.removeEffect(MobEffects.MOVEMENT_SPEED);
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        player.removeEffect(MobEffects.FIRE_RESISTANCE);
        player.removeEffect(MobEffects.SLOW_FALLING);

        // Применяем новые эффекты
        player.addEffect(new MobEffectInstance(MobEffects.JUMP, MORPH_DURATION_TICKS, 7, false, false));
        // Amplifiers are zero-based: 7 is Jump Boost VIII, 1 is level II for speed and resistance,
        // 0 is Fire Resistance I. The two false flags make the effects non-ambient and hide their
        // particles.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, MORPH_DURATION_TICKS, 1, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, MORPH_DURATION_TICKS, 1, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, MORPH_DURATION_TICKS, 0, false, false));

        // Управление HP - сохраняем старое HP
        float oldHealth = player.getHealth();
        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            // Removing by id first means a second activation never meets an existing modifier with
            // the same id.
            healthAttr.removeModifier(HP_MODIFIER_ID);
            AttributeModifier modifier = new AttributeModifier(HP_MODIFIER_ID, 60.0, AttributeModifier.Operation.ADD_VALUE);
            healthAttr.addPermanentModifier(modifier);
            // Health is raised by 60 and capped at 80. For example, 14 becomes 74 and 20 becomes
            // min(80, 80) = 80.
            player.setHealth(Math.min(oldHealth + 60, 80));

            // These calls make the server resend ability and player info, so the client picks up
            // the new maximum health.
            if (player instanceof ServerPlayer) {
                ((ServerPlayer) player).onUpdateAbilities();
                ((ServerPlayer) player).resetSentInfo();
            }
        }

        // The persistent tag outlives the in-memory maps, which lets onPlayerLogin spot a player
        // who left while morphed.
        setMorphState(player, true);
        player.displayClientMessage(Component.literal("§aTransformed into Giant Slime!"), true);
    }

    /**
     * Writes or clears the IsSlimeMorph and MorphType tags, then sends the player's non-default
     * synced entity data to their own connection and refreshes their tab-list name.
     */
    private static void setMorphState(Player player, boolean isMorph) {
        CompoundTag data = player.getPersistentData();
        data.putBoolean("IsSlimeMorph", isMorph);

        if (isMorph) {
            data.putString("MorphType", "slime");
        } else {
            data.remove("MorphType");
        }

        // Синхронизируем с клиентом
        if (player instanceof ServerPlayer) {
            ClientboundSetEntityDataPacket packet = new ClientboundSetEntityDataPacket(
                    player.getId(), player.getEntityData().getNonDefaultValues());
            ((ServerPlayer) player).connection.send(packet);
            ((ServerPlayer) player).refreshTabListName();
        }
    }

    // Слушатель левого клика на воздухе (НЕ ОТМЕНЯЕМ!)
    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Acts only when an integrated server exists. On a remote server this handler never
        // dashes, and left-clicking air does nothing.
        Player player = event.getEntity();
        if (player.getMainHandItem().getItem() == LegendaresweaponsModItems.MORBOSPHAERA.get() &&
                isMorphed.getOrDefault(player.getUUID(), false) && Minecraft.getInstance().hasSingleplayerServer()) {
            // в одиночной игре рывок делает игрок встроенного сервера, в его потоке
            Minecraft.getInstance().getSingleplayerServer().execute(() -> {
                // The event's player is the client-side object, so the server-side player is
                // looked up by UUID on the server thread. Nothing happens if that player is not
                // found.
                Player serverPlayer = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
                if (serverPlayer != null) performDashJump(serverPlayer);
            });
        }
    }

    // Слушатель левого клика по блоку
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Runs on both sides. Cancelling on both stops the block from being mined, but the dash
        // runs only on the server.
        Player player = event.getEntity();
        if (player.getMainHandItem().getItem() == LegendaresweaponsModItems.MORBOSPHAERA.get() &&
                isMorphed.getOrDefault(player.getUUID(), false)) {
            event.setCanceled(true); // Для блоков - отменяем, чтобы не сломать
            if (!player.level().isClientSide) performDashJump(player);
        }
    }

    /**
     * Spends one of two charges per call. Trace: 2 → 1 with no cooldown, then 1 → 0 sets cooldown
     * = now + 6000 ms. Calls during that time only report the time left. The charges come back in
     * onPlayerTick.
     */
    private static void performDashJump(Player player) {
        if (!isMorphed.getOrDefault(player.getUUID(), false)) return;

        UUID playerId = player.getUUID();
        long currentTime = System.currentTimeMillis();

        // Проверка кулдауна
        if (dashCooldown.getOrDefault(playerId, 0L) > currentTime) {
            long remainingMs = dashCooldown.get(playerId) - currentTime;
            int charges = dashCharges.getOrDefault(playerId, 0);
            player.displayClientMessage(Component.literal("§cDash cooldown: " +
                    String.format("%.1f", remainingMs / 1000.0) + "s §7(Charges: " + charges + "/2)"), true);
            return;
        }

        int charges = dashCharges.getOrDefault(playerId, 0);
        // Reached after the cooldown time has passed but before the next 20-tick refill check has
        // restored the charges.
        if (charges <= 0) {
            player.displayClientMessage(Component.literal("§cNo dash charges! Wait for cooldown..."), true);
            return;
        }

        // Использование заряда
        charges--;
        dashCharges.put(playerId, charges);

        if (charges == 0) {
            dashCooldown.put(playerId, currentTime + DASH_COOLDOWN_MS);
        }

        // Применение дэша
        Vec3 lookVec = player.getLookAngle();
        // The look vector is a unit vector scaled by 3, with the vertical part raised to at least
        // 1.0. Looking level (y=0) gives y=1.0, so even a flat or downward dash lifts the player.
        Vec3 dashVelocity = new Vec3(
                lookVec.x * DASH_POWER,
                Math.max(lookVec.y * DASH_POWER, 1.0),
                lookVec.z * DASH_POWER
        );

        // The dash adds to the current motion instead of replacing it. Setting hurtMarked makes
        // the server send the new velocity to the client.
        player.setDeltaMovement(player.getDeltaMovement().add(dashVelocity));
        player.hurtMarked = true;

        // Эффекты
        player.level().playSound(player, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SLIME_JUMP, SoundSource.PLAYERS, 1.5f, 0.8f);

        if (player.level() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) player.level();
            serverLevel.sendParticles(ParticleTypes.ITEM_SLIME,
                    player.getX(), player.getY(), player.getZ(),
                    30, 0.3, 0.3, 0.3, 0.2);
        }

        player.displayClientMessage(Component.literal("§aDash! §7(" + charges + "/2 charges left)"), true);
    }

    /**
     * Cancels all fall damage while morphed. After the form ends, it keeps cancelling for 100
     * ticks, measured from the SlimeMorphEndedAt stamp.
     */
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        UUID playerId = player.getUUID();

        if (isMorphed.getOrDefault(playerId, false)) {
            event.setCanceled(true);
            return;
        }

        CompoundTag data = player.getPersistentData();
        if (data.contains("SlimeMorphEndedAt")) {
            long endedAt = data.getLong("SlimeMorphEndedAt");
            long currentTick = player.level().getGameTime();

            // For example, ended at 5000 with a fall at 5040: 40 < 100, so the fall is cancelled
            // and (100 − 40) / 20 = 3 s is shown.
            if (currentTick - endedAt < FALL_PROTECTION_TICKS) {
                event.setCanceled(true);

                // The message is shown only once per window. The first fall after the window
                // closes removes both tags.
                if (!data.getBoolean("FallProtectionShown")) {
                    int secondsLeft = (int) ((FALL_PROTECTION_TICKS - (currentTick - endedAt)) / 20);
                    player.displayClientMessage(Component.literal("§aFall protection active! (" + secondsLeft + "s)"), true);
                    data.putBoolean("FallProtectionShown", true);
                }
            } else {
                data.remove("SlimeMorphEndedAt");
                data.remove("FallProtectionShown");
            }
        }
    }

    /**
     * Uses the Pre stage, so the damage is zeroed before it is applied. Only the four
     * explosion-like types are affected; everything else passes through unchanged.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        UUID playerId = player.getUUID();

        if (isMorphed.getOrDefault(playerId, false)) {
            DamageSource source = event.getContainer().getSource();

            if (source.is(DamageTypes.EXPLOSION) ||
                    source.is(DamageTypes.PLAYER_EXPLOSION) ||
                    source.is(DamageTypes.FIREWORKS) ||
                    source.is(DamageTypes.BAD_RESPAWN_POINT)) {

                event.setNewDamage(0);
                player.displayClientMessage(Component.literal("§aSlime absorbed the explosion!"), true);
            }
        }
    }

    /**
     * Steps run in order each server tick: expiry, health upkeep every 5 ticks, charge refill
     * every 20 ticks, a random time display, stomp detection and ambient particles.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        UUID playerId = player.getUUID();

        if (!isMorphed.getOrDefault(playerId, false)) return;
        // The static maps can also be read by the client tick, so the morph check alone does not
        // limit this to the server.
        if (player.level().isClientSide) return;

        long currentTick = player.level().getGameTime();
        Long endTime = slimeMorphEndTime.get(playerId);

        // Автоматическое завершение по истечении времени
        if (endTime != null && currentTick >= endTime) {
            // The return keeps the rest of the tick from using state that endSlimeMorph has just
            // removed.
            endSlimeMorph(player);
            return;
        }

        // Периодическое управление HP
        if (currentTick % 5 == 0) {
            AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
            if (healthAttr != null) {
                // If the modifier has gone missing, it is added again, and health is raised by 60
                // up to 80 only when it is below 80.
                if (!healthAttr.hasModifier(HP_MODIFIER_ID)) {
                    AttributeModifier modifier = new AttributeModifier(HP_MODIFIER_ID, 60.0, AttributeModifier.Operation.ADD_VALUE);
                    healthAttr.addPermanentModifier(modifier);
                    if (player.getHealth() < 80) {
                        player.setHealth(Math.min(player.getHealth() + 60, 80));
                    }
                    if (player instanceof ServerPlayer) {
                        ((ServerPlayer) player).onUpdateAbilities();
                        ((ServerPlayer) player).resetSentInfo();
                    }
                }

                // getValue includes every modifier, so base 20 plus this +60 reads 80. A reading
                // under 79 makes the code re-add the modifier, and if health is above the old
                // reading, it is set to 80, which setHealth clamps to the maximum.
                double maxHP = healthAttr.getValue();
                if (maxHP < 79) {
                    healthAttr.removeModifier(HP_MODIFIER_ID);
                    AttributeModifier modifier = new AttributeModifier(HP_MODIFIER_ID, 60.0, AttributeModifier.Operation.ADD_VALUE);
                    healthAttr.addPermanentModifier(modifier);
                    if (player instanceof ServerPlayer) {
                        ((ServerPlayer) player).onUpdateAbilities();
                        ((ServerPlayer) player).resetSentInfo();
                    }
                    if (player.getHealth() > maxHP) {
                        player.setHealth(80);
                    }
                }
            }
        }

        // Восстановление зарядов дэша
        if (currentTick % 20 == 0) {
            long currentTime = System.currentTimeMillis();
            Long cooldownEnd = dashCooldown.get(playerId);
            if (cooldownEnd != null && currentTime >= cooldownEnd) {
                dashCooldown.remove(playerId);
                dashCharges.put(playerId, MAX_DASH_CHARGES);
                player.displayClientMessage(Component.literal("§a✓ Dash charges restored! (2/2)"), true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5f, 1.5f);
            }
        }

        // Отображение оставшегося времени
        if (player.level().random.nextInt(20) == 0 && endTime != null) {
            // Roughly one tick in 20 picks a random time to show. For example, 430 ticks left
            // gives 430 / 20 = 21 s, with the remainder dropped.
            int ticksLeft = (int) (endTime - currentTick);
            int secondsLeft = ticksLeft / 20;
            player.displayClientMessage(Component.literal("§aSlime Morph: " + secondsLeft + "s"), true);
        }

        // Удар при падении
        double currentY = player.getY();
        // A stomp is armed when the player drops more than 0.5 blocks in one tick while airborne,
        // such as 70.0 → 69.2. It fires on the first tick on the ground after that. Slower
        // descents never arm it.
        Double lastY = lastYPosition.get(playerId);

        if (lastY != null) {
            if (currentY < lastY - 0.5 && !player.onGround()) {
                isInAir.put(playerId, true);
            }

            if (isInAir.getOrDefault(playerId, false) && player.onGround()) {
                performStomp(player);
                isInAir.put(playerId, false);
            }
        }

        // Updated on every morphed tick, even when no fall check ran because lastY was still null.
        lastYPosition.put(playerId, currentY);

        // Частицы
        if (player.level().random.nextInt(3) == 0 && player.level() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) player.level();
            serverLevel.sendParticles(ParticleTypes.ITEM_SLIME,
                    player.getX() + (Math.random() - 0.5) * 1,
                    player.getY() + Math.random() * 2,
                    player.getZ() + (Math.random() - 0.5) * 1,
                    1, 0, 0.02, 0, 0);
        }
    }

    /**
     * Plays the sounds and sends the particles, then hits every other living entity within 5
     * blocks of the player's feet. The search box is 10 wide and 4 tall, and the distance check
     * trims it to a sphere, so the box corners are excluded.
     */
    private static void performStomp(Player player) {
        Level level = player.level();
        Vec3 playerPos = player.position();

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 2.0f, 0.5f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.0f, 1.2f);

        if (level instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) level;
            serverLevel.sendParticles(ParticleTypes.EXPLOSION,
                    player.getX(), player.getY(), player.getZ(), 5, 1.0, 0.1, 1.0, 0.0);
            serverLevel.sendParticles(ParticleTypes.POOF,
                    player.getX(), player.getY(), player.getZ(), 100, 2.5, 0.5, 2.5, 0.1);
            serverLevel.sendParticles(ParticleTypes.ITEM_SLIME,
                    player.getX(), player.getY(), player.getZ(), 80, 2.5, 0.5, 2.5, 0.3);
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    player.getX(), player.getY(), player.getZ(), 50, 1.5, 0.1, 1.5, 0.05);
        }

        AABB searchBox = new AABB(
                playerPos.x - STOMP_RADIUS, playerPos.y - 2, playerPos.z - STOMP_RADIUS,
                playerPos.x + STOMP_RADIUS, playerPos.y + 2, playerPos.z + STOMP_RADIUS
        );

        // The filter excludes the stomper and any dead entity; other players and passive mobs are
        // included.
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, searchBox,
                entity1 -> entity1 != player && entity1.isAlive());
        int hitCount = 0;

        for (LivingEntity entity : entities) {
            double distance = entity.position().distanceTo(playerPos);
            if (distance <= STOMP_RADIUS) {
                // A player-attack damage source is built from the registry and attributed to the
                // stomper for each target.
                DamageSource damageSource =
                        new DamageSource(
                                level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                                        .getHolderOrThrow(DamageTypes.PLAYER_ATTACK),
                                player);
                entity.hurt(damageSource, STOMP_DAMAGE);

                // Knockback points from the player toward the target, is scaled to a length of
                // 0.5, and gets an extra 0.5 upward. It is applied whether or not hurt actually
                // dealt the damage.
                Vec3 knockback = entity.position().subtract(playerPos).normalize().scale(0.5).add(0, 0.5, 0);
                entity.setDeltaMovement(entity.getDeltaMovement().add(knockback));
                entity.hurtMarked = true;
                hitCount++;
            }
        }

        // hitCount counts every entity inside the radius, even one that hurt refused.
        if (hitCount > 0) {
            player.displayClientMessage(Component.literal("§e⚡ STOMP! §c" + hitCount + " enemies hit!"), true);
        }
    }

    /**
     * Records health before the modifier goes, clears all six maps and the morph effects, then
     * stamps the end tick for fall protection. Health is capped at 20, so 74 becomes 20 while 12
     * stays 12.
     */
    private static void endSlimeMorph(Player player) {
        UUID playerId = player.getUUID();
        float currentHP = player.getHealth();

        // Removing the entries (rather than storing false) is what makes isMorphed.getOrDefault
        // return false from here on.
        isMorphed.remove(playerId);
        slimeMorphEndTime.remove(playerId);
        dashCooldown.remove(playerId);
        dashCharges.remove(playerId);
        lastYPosition.remove(playerId);
        isInAir.remove(playerId);

        // These effect types are removed no matter where they came from, including any the player
        // had before the morph.
        for (int i = 0; i < 3; i++) {
            player.removeEffect(MobEffects.JUMP);
            player.removeEffect(MobEffects.MOVEMENT_SPEED);
            player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
            player.removeEffect(MobEffects.FIRE_RESISTANCE);
            player.removeEffect(MobEffects.SLOW_FALLING);
        }

        if (player instanceof ServerPlayer) {
            ((ServerPlayer) player).getActiveEffects().removeIf(effect ->
                    effect.getEffect() == MobEffects.JUMP ||
                            effect.getEffect() == MobEffects.MOVEMENT_SPEED ||
                            effect.getEffect() == MobEffects.DAMAGE_RESISTANCE ||
                            effect.getEffect() == MobEffects.FIRE_RESISTANCE ||
                            effect.getEffect() == MobEffects.SLOW_FALLING
            );
        }

        CompoundTag data = player.getPersistentData();
        // onPlayerFall reads this stamp to run the 100-tick protection window; clearing
        // FallProtectionShown lets the message show again.
        data.putLong("SlimeMorphEndedAt", player.level().getGameTime());
        data.remove("FallProtectionShown");

        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            healthAttr.removeModifier(HP_MODIFIER_ID);
            if (player instanceof ServerPlayer) {
                ((ServerPlayer) player).onUpdateAbilities();
                ((ServerPlayer) player).resetSentInfo();
            }
        }

        // Uses the health read before the modifier was removed, so the cap to 20 is based on the
        // morphed value.
        if (currentHP > 20) {
            player.setHealth(20);
        }

        setMorphState(player, false);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SLIME_DEATH, SoundSource.PLAYERS, 1.0f, 0.7f);

        if (player.level() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) player.level();
            serverLevel.sendParticles(ParticleTypes.ITEM_SLIME,
                    player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 0.8, 0.5, 0.1);
        }

        player.displayClientMessage(Component.literal("§cSlime transformation ended - returned to normal form"), true);
    }

    /**
     * Read-only view of the in-memory flag for other code; it knows nothing about the persistent
     * tag.
     */
    public static boolean isPlayerMorphed(Player player) {
        return isMorphed.getOrDefault(player.getUUID(), false);
    }

    /**
     * The maps are in memory, so a player who logs in after leaving while morphed has only the
     * IsSlimeMorph tag left. endSlimeMorph then restores normal form; otherwise any stale entries
     * and the modifier are cleared.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        UUID playerId = player.getUUID();

        // getBoolean returns false when the tag is absent, so players who were never morphed take
        // the else branch.
        boolean wasNBTMorph = player.getPersistentData().getBoolean("IsSlimeMorph");

        if (wasNBTMorph) {
            endSlimeMorph(player);
        } else {
            isMorphed.remove(playerId);
            slimeMorphEndTime.remove(playerId);
            dashCooldown.remove(playerId);
            dashCharges.remove(playerId);
            lastYPosition.remove(playerId);
            isInAir.remove(playerId);

            AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
            if (healthAttr != null) {
                healthAttr.removeModifier(HP_MODIFIER_ID);
            }
        }

        // This also removes the stamp that endSlimeMorph just wrote, so no fall protection follows
        // a login.
        player.getPersistentData().remove("SlimeMorphEndedAt");
        player.getPersistentData().remove("FallProtectionShown");
    }

    /**
     * Clears every map entry, the modifier and all persistent tags, and always sets health to 20,
     * whether the player was morphed or not.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        UUID playerId = player.getUUID();

        isMorphed.remove(playerId);
        slimeMorphEndTime.remove(playerId);
        dashCooldown.remove(playerId);
        dashCharges.remove(playerId);
        lastYPosition.remove(playerId);
        isInAir.remove(playerId);

        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr != null) {
            healthAttr.removeModifier(HP_MODIFIER_ID);
        }
        player.setHealth(20);

        setMorphState(player, false);
        player.getPersistentData().remove("SlimeMorphEndedAt");
        player.getPersistentData().remove("FallProtectionShown");
    }
}
