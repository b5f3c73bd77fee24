/*
 * Turns a player holding the Endivora item into a timed dragon form on the server, with more
 * health, flight, fireballs on left click and a fire-breath stream on right click. State lives in
 * static per-UUID maps plus a persistent-data flag on the player; execute starts the morph, the
 * event handlers route clicks to shootDragonFireball or startFireBreath, and onPlayerTick drives
 * breath spraying and ends the morph when its end tick passes. The fireball shot is a nested
 * DragonFireball subclass with its own movement and collision.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber public class EndivoraRightclickedProcedure {
	/**
	 * Game tick at which each player's morph expires; onPlayerTick compares the current game time
	 * against it.
	 */
	private static final Map<UUID, Long> dragonMorphEndTime = new HashMap<>();
	/**
	 * Presence with true marks a player as morphed; every handler gates on it. It is the one
	 * ConcurrentHashMap because the empty-click handlers read it from the client thread.
	 */
	private static final Map<UUID, Boolean> isMorphed = new ConcurrentHashMap<>();
	/**
	 * Creative state captured at morph start, so endDragonMorph and the periodic flight re-grant
	 * leave creative flight alone.
	 */
	private static final Map<UUID, Boolean> wasCreative = new HashMap<>();
	/**
	 * Tick the current breath started; an entry exists only while a breath is running.
	 */
	private static final Map<UUID, Long> fireBreathStartTime = new HashMap<>();
	private static final Map<UUID, Long> fireBreathCooldownEnd = new HashMap<>();
	private static final Map<UUID, Long> lastFireballTime = new HashMap<>();
	/**
	 * Last tick a fireball was requested, so several click events in one tick produce at most one
	 * shot.
	 */
	private static final Map<UUID, Long> lastLeftClickTick = new HashMap<>();
	private static final SoundEvent DRAGON_FIRE_BREATH_SOUND = SoundEvent
			.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("legendaresweapons", "dragonfirebreathsound"));
	/**
	 * 1200 ticks is the 60 seconds shown to the player, at the 20 ticks per second that every
	 * seconds calculation here divides by.
	 */
	private static final int MORPH_DURATION_TICKS = 1200;
	/**
	 * Item cooldown in ticks (200 seconds), applied before the morph starts.
	 */
	private static final int ITEM_COOLDOWN = 4000;
	private static final int FALL_PROTECTION_TICKS = 100;
	/**
	 * 300 ticks gives the 15-second breath; the cooldown below is 200 ticks, the 10 seconds quoted
	 * in the exhausted message.
	 */
	private static final int FIRE_BREATH_DURATION_TICKS = 300;
	private static final int FIRE_BREATH_COOLDOWN_TICKS = 200;
	private static final int FIREBALL_COOLDOWN_TICKS = 20;

	static {
		// Registers the static handlers on the NeoForge game bus in addition to the class-level
		// subscriber annotation.
		NeoForge.EVENT_BUS.register(EndivoraRightclickedProcedure.class);
	}

	/**
	 * Entry point for using the item: rejects clients, items on cooldown and players already
	 * morphed, then starts the cooldown at once and schedules the morph on the server thread.
	 */
	public static void execute(Entity entity) {
		if (entity == null || !(entity instanceof Player player))
			return;
		if (player.level().isClientSide)
			return;
		UUID playerId = player.getUUID();
		if (player.getCooldowns().isOnCooldown(LegendaresweaponsModItems.ENDIVORA.get())) {
			player.displayClientMessage(Component.literal("§cItem on cooldown!"), true);
			return;
		}
		if (isMorphed.getOrDefault(playerId, false)) {
			player.displayClientMessage(Component.literal("§cAlready transformed!"), true);
			return;
		}
		// The cooldown is set before the deferred task runs, so a second use before the task
		// executes is rejected by the cooldown check.
		player.getCooldowns().addCooldown(LegendaresweaponsModItems.ENDIVORA.get(), ITEM_COOLDOWN);
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.getServer().execute(() -> {
				// Checked again inside the task because the morph state may have changed between
				// scheduling and execution.
				if (!isMorphed.getOrDefault(playerId, false)) {
					activateDragonMorph(player);
					player.displayClientMessage(Component.literal("§5=== ENDER DRAGON MORPH ==="), false);
					player.displayClientMessage(Component.literal("§dPress SPACE two times to fly!"), false);
					player.displayClientMessage(Component.literal("§eLEFT CLICK: Dragon Fireball"), false);
					player.displayClientMessage(Component.literal("§eRIGHT CLICK: Fire Breath (15s)"), false);
					player.displayClientMessage(Component.literal("§bDuration: §e60 seconds"), false);
				}
			});
		}
	}

	/**
	 * Resets the per-player timers, records the end tick and creative state, raises max health to
	 * 200 and heals to it, and enables flight without starting it. The client learns of the
	 * ability change only through the explicit abilities packet.
	 */
	private static void activateDragonMorph(Player player) {
		UUID playerId = player.getUUID();
		Level level = player.level();
		long endTime = level.getGameTime() + MORPH_DURATION_TICKS;
		dragonMorphEndTime.put(playerId, endTime);
		isMorphed.put(playerId, true);
		// Timers left over from an earlier morph would otherwise block fireballs or breath at the
		// start of this one.
		fireBreathStartTime.remove(playerId);
		fireBreathCooldownEnd.remove(playerId);
		lastFireballTime.remove(playerId);
		lastLeftClickTick.remove(playerId);
		wasCreative.put(playerId, player.isCreative());
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 2.0f, 1.0f);
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 200, 0.5, 1.0, 0.5, 0.5);
			serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, player.getX(), player.getY() + 1, player.getZ(), 100, 0.5, 1.0, 0.5, 0.2);
		}
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
		player.setHealth(200);
		Abilities abilities = player.getAbilities();
		abilities.mayfly = true;
		abilities.flying = false;
		player.onUpdateAbilities();
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(abilities));
		}
		// Writes the persistent flag that the attack paths check; without it the first fireball or
		// breath attempt would clear the morph entries.
		setMorphState(player, true);
		player.displayClientMessage(Component.literal("§5Transformed into Ender Dragon!"), true);
	}

	/**
	 * Clicks on empty air are handled on the client. Only when the client hosts its own server is
	 * the action queued on the server thread, against the server-side player found by UUID.
	 */
	@SubscribeEvent public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
		Player player = event.getEntity();
		if (player.level().isClientSide && isMorphed.getOrDefault(player.getUUID(), false)) {
			try {
				if (Minecraft.getInstance().hasSingleplayerServer()) {
					Minecraft.getInstance().getSingleplayerServer().execute(() -> {
						Player serverPlayer = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
						if (serverPlayer != null) {
							shootDragonFireball(serverPlayer);
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Swinging at a block or entity while morphed is cancelled and turned into a fireball on the
	 * server side.
	 */
	@SubscribeEvent public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		Player player = event.getEntity();
		if (isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true);
			if (!player.level().isClientSide) {
				shootDragonFireball(player);
			}
		}
	}

	@SubscribeEvent public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();
		if (isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true);
			if (!player.level().isClientSide) {
				shootDragonFireball(player);
			}
		}
	}

	/**
	 * Fires one fireball after several guards: the map and the persistent flag must agree, the
	 * same tick must not already have been handled, and 20 ticks must have passed since the last
	 * shot. If the flag is missing, the morph and timing entries are dropped.
	 */
	private static void shootDragonFireball(Player player) {
		if (!isMorphed.getOrDefault(player.getUUID(), false))
			return;
		if (!player.getPersistentData().getBoolean("IsDragonMorph")) {
			UUID playerId = player.getUUID();
			isMorphed.remove(playerId);
			dragonMorphEndTime.remove(playerId);
			fireBreathStartTime.remove(playerId);
			fireBreathCooldownEnd.remove(playerId);
			lastFireballTime.remove(playerId);
			lastLeftClickTick.remove(playerId);
			return;
		}
		UUID playerId = player.getUUID();
		long currentTick = player.level().getGameTime();
		Long lastTick = lastLeftClickTick.get(playerId);
		// A block click and an entity attack can both arrive in one tick; only the first reaches
		// the cooldown check.
		if (lastTick != null && lastTick.equals(currentTick))
			return;
		lastLeftClickTick.put(playerId, currentTick);
		Long lastShot = lastFireballTime.get(playerId);
		// Example: last shot at tick 100 and current tick 115 gives 15 < 20, so no shot; from tick
		// 120 onward it fires.
		if (lastShot != null && currentTick - lastShot < FIREBALL_COOLDOWN_TICKS)
			return;
		Level level = player.level();
		Vec3 lookVec = player.getLookAngle();
		try {
			CustomDragonFireball fireball = new CustomDragonFireball(level, player);
			Vec3 eyePos = player.getEyePosition();
			// Spawned 2 blocks ahead along the look direction, with a speed of 2.5 blocks per tick
			// along it.
			double startX = eyePos.x + lookVec.x * 2.0;
			double startY = eyePos.y + lookVec.y * 2.0;
			double startZ = eyePos.z + lookVec.z * 2.0;
			fireball.setPos(startX, startY, startZ);
			fireball.setDeltaMovement(lookVec.x * 2.5, lookVec.y * 2.5, lookVec.z * 2.5);
			level.addFreshEntity(fireball);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.PLAYERS, 1.0f, 1.0f);
			if (level instanceof ServerLevel serverLevel) {
				serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, startX, startY, startZ, 10, 0.1, 0.1, 0.1, 0.05);
			}
			// The shot time is recorded only after a successful spawn, so a failed spawn does not
			// start the 20-tick cooldown.
			lastFireballTime.put(playerId, currentTick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Right clicks mirror the left-click routing but start fire breath instead.
	 */
	@SubscribeEvent public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
		Player player = event.getEntity();
		if (player.level().isClientSide && isMorphed.getOrDefault(player.getUUID(), false)) {
			try {
				if (Minecraft.getInstance().hasSingleplayerServer()) {
					Minecraft.getInstance().getSingleplayerServer().execute(() -> {
						Player serverPlayer = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
						if (serverPlayer != null) {
							startFireBreath(serverPlayer);
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}

	@SubscribeEvent public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		if (isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true);
			if (!player.level().isClientSide) {
				startFireBreath(player);
			}
		}
	}

	@SubscribeEvent public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		Player player = event.getEntity();
		if (isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true);
			if (!player.level().isClientSide) {
				startFireBreath(player);
			}
		}
	}

	/**
	 * Uses the same morph and flag guards as the fireball. During the breath cooldown it reports
	 * the seconds left; otherwise it starts a breath if none is running. The spraying itself is
	 * done each tick by handleFireBreath.
	 */
	private static void startFireBreath(Player player) {
		if (!isMorphed.getOrDefault(player.getUUID(), false))
			return;
		if (!player.getPersistentData().getBoolean("IsDragonMorph")) {
			UUID playerId = player.getUUID();
			isMorphed.remove(playerId);
			dragonMorphEndTime.remove(playerId);
			fireBreathStartTime.remove(playerId);
			fireBreathCooldownEnd.remove(playerId);
			lastFireballTime.remove(playerId);
			lastLeftClickTick.remove(playerId);
			return;
		}
		UUID playerId = player.getUUID();
		long currentTime = player.level().getGameTime();
		Long cooldownEnd = fireBreathCooldownEnd.get(playerId);
		if (cooldownEnd != null && currentTime < cooldownEnd) {
			// Rounded up by adding one: 150 ticks left gives 150 / 20 = 7, plus 1 = 8 seconds.
			int secondsLeft = (int) ((cooldownEnd - currentTime) / 20) + 1;
			player.displayClientMessage(Component.literal("§cFire Breath cooldown: " + secondsLeft + "s"), true);
			return;
		}
		// A click during a running breath is ignored, so holding the button does not restart or
		// extend the 300 ticks.
		if (!fireBreathStartTime.containsKey(playerId)) {
			fireBreathStartTime.put(playerId, currentTime);
			player.level().playSound(null, player.getX(), player.getY(), player.getZ(), DRAGON_FIRE_BREATH_SOUND, SoundSource.PLAYERS, 1.5f, 1.0f);
			player.displayClientMessage(Component.literal("§6Fire Breath activated! Hold to breathe fire!"), true);
		}
	}

	/**
	 * Keeps the persistent flag and the morph type tag in step with the morph, then resends the
	 * player's non-default entity data and refreshes the tab-list name.
	 */
	private static void setMorphState(Player player, boolean isMorph) {
		CompoundTag data = player.getPersistentData();
		data.putBoolean("IsDragonMorph", isMorph);
		if (isMorph) {
			data.putString("MorphType", "ender_dragon");
		} else {
			data.remove("MorphType");
		}
		if (player instanceof ServerPlayer serverPlayer) {
			ClientboundSetEntityDataPacket packet = new ClientboundSetEntityDataPacket(serverPlayer.getId(),
					serverPlayer.getEntityData().getNonDefaultValues());
			serverPlayer.connection.send(packet);
			serverPlayer.refreshTabListName();
		}
	}

	/**
	 * Cancels all fall damage while morphed, then for 100 ticks after the morph ends, based on the
	 * end tick stored in persistent data.
	 */
	@SubscribeEvent public static void onPlayerFall(LivingFallEvent event) {
		if (event.getEntity() instanceof Player player) {
			UUID playerId = player.getUUID();
			if (isMorphed.getOrDefault(playerId, false)) {
				event.setCanceled(true);
				return;
			}
			CompoundTag data = player.getPersistentData();
			if (data.contains("DragonMorphEndedAt")) {
				long endedAt = data.getLong("DragonMorphEndedAt");
				long currentTick = player.level().getGameTime();
				if (currentTick - endedAt < FALL_PROTECTION_TICKS) {
					event.setCanceled(true);
					if (!data.getBoolean("DragonFallProtectionShown")) {
						// Example: ended at 1000, now 1030, gives (100 - 30) / 20 = 3 seconds
						// shown. The message appears once per protection window.
						int secondsLeft = (int) ((FALL_PROTECTION_TICKS - (currentTick - endedAt)) / 20);
						player.displayClientMessage(Component.literal("§5Ender Dragon wings protect you! (" + secondsLeft + "s)"), true);
						data.putBoolean("DragonFallProtectionShown", true);
					}
				} else {
					// After the window the tags are removed, so later falls skip this branch.
					data.remove("DragonMorphEndedAt");
					data.remove("DragonFallProtectionShown");
				}
			}
		}
	}

	/**
	 * While morphed, damage whose message id names fire, lava, heat or explosions is cancelled and
	 * burning is cleared; hits from the player's own dragon fireballs are cancelled too.
	 */
	@SubscribeEvent public static void onLivingHurt(LivingIncomingDamageEvent event) {
		if (event.getEntity() instanceof Player player) {
			if (!isMorphed.getOrDefault(player.getUUID(), false))
				return;
			String damageType = event.getSource().getMsgId();
			// The substring tests also cover the exact names listed before them, and any other id
			// containing those words.
			if (damageType.equals("explosion") || damageType.equals("explosion.player") || damageType.equals("fireball")
					|| damageType.equals("dragonFireball") || damageType.equals("inFire") || damageType.equals("onFire")
					|| damageType.equals("lava") || damageType.equals("hotFloor") || damageType.equals("magma") || damageType.equals("campfire")
					|| damageType.contains("explosion") || damageType.contains("blast") || damageType.contains("fire")
					|| damageType.contains("Fire") || damageType.contains("lava") || damageType.contains("hot")
					|| damageType.contains("magma")) {
				event.setCanceled(true);
				player.clearFire();
				return;
			}
			Entity source = event.getSource().getEntity();
			if (source instanceof DragonFireball fireball && fireball.getOwner() == player) {
				event.setCanceled(true);
				return;
			}
			if (source instanceof CustomDragonFireball && ((CustomDragonFireball) source).getOwner() == player) {
				event.setCanceled(true);
				return;
			}
		}
	}

	/**
	 * Runs on both sides with no side check and keeps a morphed player from burning on every tick.
	 */
	@SubscribeEvent public static void onPlayerTickFireImmunity(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		if (!isMorphed.getOrDefault(player.getUUID(), false))
			return;
		if (player.isOnFire()) {
			player.clearFire();
		}
		player.setRemainingFireTicks(0);
	}

	/**
	 * Server-side morph upkeep: ends the morph at its end tick, otherwise advances fire breath,
	 * restores lost flight once a second for non-creative players, and shows remaining time and
	 * flight particles at random.
	 */
	@SubscribeEvent public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		UUID playerId = player.getUUID();
		if (!isMorphed.getOrDefault(playerId, false))
			return;
		if (player.level().isClientSide)
			return;
		long currentTick = player.level().getGameTime();
		Long endTime = dragonMorphEndTime.get(playerId);
		if (endTime != null && currentTick >= endTime) {
			endDragonMorph(player);
			// Returns after ending the morph so no breath or flight work runs on the tick the
			// morph ends.
			return;
		}
		handleFireBreath(player, currentTick);
		if (currentTick % 20 == 0) {
			Abilities abilities = player.getAbilities();
			// Creative players are skipped because they already fly.
			if (!abilities.mayfly && !wasCreative.getOrDefault(playerId, false)) {
				abilities.mayfly = true;
				player.onUpdateAbilities();
				if (player instanceof ServerPlayer serverPlayer) {
					serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(abilities));
				}
			}
		}
		// A 1-in-40 chance per tick shows the remaining time about every 2 seconds on average.
		if (player.level().random.nextInt(40) == 0 && endTime != null) {
			int ticksLeft = (int) (endTime - currentTick);
			int secondsLeft = ticksLeft / 20;
			player.displayClientMessage(Component.literal("§5Dragon Form: " + secondsLeft + "s"), true);
		}
		if (player.getAbilities().flying && player.level().random.nextInt(2) == 0) {
			if (player.level() instanceof ServerLevel serverLevel) {
				serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, player.getX() + (Math.random() - 0.5) * 2, player.getY() + Math.random() * 2,
						player.getZ() + (Math.random() - 0.5) * 2, 1, 0, 0, 0, 0);
			}
		}
	}

	/**
	 * Advances a running breath: once 300 ticks have elapsed it stops and sets the 10-second
	 * cooldown, otherwise it sprays on even elapsed ticks and reports the seconds left once a
	 * second.
	 */
	private static void handleFireBreath(Player player, long currentTick) {
		UUID playerId = player.getUUID();
		Long startTime = fireBreathStartTime.get(playerId);
		if (startTime == null)
			return;
		long elapsed = currentTick - startTime;
		if (elapsed >= FIRE_BREATH_DURATION_TICKS) {
			fireBreathStartTime.remove(playerId);
			fireBreathCooldownEnd.put(playerId, currentTick + FIRE_BREATH_COOLDOWN_TICKS);
			player.displayClientMessage(Component.literal("§cFire Breath exhausted! Cooldown: 10s"), true);
			return;
		}
		// Spraying on even ticks gives 150 sprays over a full breath.
		if (elapsed % 2 == 0) {
			sprayFireBreath(player);
		}
		if (elapsed % 20 == 0 && elapsed > 0) {
			// Example: at elapsed 60, (300 - 60) / 20 = 12 seconds left. The elapsed > 0 test
			// skips the start tick.
			int secondsLeft = (FIRE_BREATH_DURATION_TICKS - (int) elapsed) / 20;
			player.displayClientMessage(Component.literal("§6Fire Breath: " + secondsLeft + "s left"), true);
		}
	}

	/**
	 * Casts 5 jittered rays of 25 one-block steps from the eyes. At each step it may place fire
	 * and checks for living entities within 2.5 blocks, then sends flame and breath particles 2
	 * blocks ahead.
	 */
	private static void sprayFireBreath(Player player) {
		Level level = player.level();
		Vec3 lookVec = player.getLookAngle();
		Vec3 eyePos = player.getEyePosition();
		for (int i = 0; i < 5; i++) {
			double spread = 0.3;
			double offsetX = lookVec.x + (Math.random() - 0.5) * spread;
			double offsetY = lookVec.y + (Math.random() - 0.5) * spread;
			double offsetZ = lookVec.z + (Math.random() - 0.5) * spread;
			// Each look component gets up to ±0.15 of jitter and is then normalized, so every step
			// along the ray is one block.
			Vec3 direction = new Vec3(offsetX, offsetY, offsetZ).normalize();
			for (int j = 1; j <= 25; j++) {
				Vec3 pos = eyePos.add(direction.scale(j));
				BlockPos blockPos = BlockPos.containing(pos);
				BlockPos belowPos = blockPos.below();
				// Fire goes into an empty block only if the block below is solid, or into any
				// block that can be replaced; flag 3 updates neighbours and sends the change to
				// clients.
				if (level.isEmptyBlock(blockPos)) {
					if (level.getBlockState(belowPos).isSolid()) {
						level.setBlock(blockPos, BaseFireBlock.getState(level, blockPos), 3);
					}
				} else {
					BlockState blockState = level.getBlockState(blockPos);
					if (blockState.canBeReplaced()) {
						level.setBlock(blockPos, BaseFireBlock.getState(level, blockPos), 3);
					}
				}
				// The entity scan runs once per sample point, up to 125 times per spray, so an
				// entity near several points gets igniteForSeconds and hurt called once for each
				// of them.
				for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(25.0))) {
					if (entity instanceof LivingEntity living && entity != player) {
						double distance = entity.position().distanceTo(pos);
						if (distance < 2.5) {
							living.igniteForSeconds(8);
							living.hurt(player.damageSources().dragonBreath(), 3.0f);
						}
					}
				}
			}
		}
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.FLAME, eyePos.x + lookVec.x * 2, eyePos.y + lookVec.y * 2, eyePos.z + lookVec.z * 2, 20, 0.3,
					0.3, 0.3, 0.05);
			serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, eyePos.x + lookVec.x * 2, eyePos.y + lookVec.y * 2, eyePos.z + lookVec.z * 2, 10,
					0.2, 0.2, 0.2, 0.03);
		}
	}

	/**
	 * Clears the morph and timing entries, returns max health to 20 and caps current health to it,
	 * and removes flight unless the player was creative at morph start. It then clears the
	 * persistent flag and stores the end tick that starts fall protection.
	 */
	private static void endDragonMorph(Player player) {
		UUID playerId = player.getUUID();
		isMorphed.remove(playerId);
		dragonMorphEndTime.remove(playerId);
		fireBreathStartTime.remove(playerId);
		fireBreathCooldownEnd.remove(playerId);
		lastFireballTime.remove(playerId);
		lastLeftClickTick.remove(playerId);
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
		float currentHP = player.getHealth();
		if (currentHP > 20) {
			player.setHealth(20);
		}
		// If no creative state was recorded, the current mode is used instead.
		boolean wasInCreative = wasCreative.getOrDefault(playerId, player.isCreative());
		wasCreative.remove(playerId);
		if (!wasInCreative) {
			Abilities abilities = player.getAbilities();
			abilities.mayfly = false;
			abilities.flying = false;
			player.onUpdateAbilities();
			if (player instanceof ServerPlayer serverPlayer) {
				serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(abilities));
			}
		}
		setMorphState(player, false);
		CompoundTag data = player.getPersistentData();
		data.putLong("DragonMorphEndedAt", player.level().getGameTime());
		data.remove("DragonFallProtectionShown");
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1.0f, 0.8f);
		if (player.level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 100, 0.5, 0.8, 0.5, 0.3);
		}
		player.displayClientMessage(Component.literal("§5Ender Dragon transformation ended"), true);
	}

	/**
	 * Reads only the in-memory map, so it reports false for a player whose morph was reset at
	 * login or respawn.
	 */
	public static boolean isPlayerMorphed(Player player) {
		return isMorphed.getOrDefault(player.getUUID(), false);
	}

	/**
	 * A morph saved in persistent data from an earlier session is ended properly on login,
	 * restoring health and flight; otherwise stale map entries are dropped.
	 */
	@SubscribeEvent public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		Player player = event.getEntity();
		UUID playerId = player.getUUID();
		boolean wasNBTMorph = player.getPersistentData().getBoolean("IsDragonMorph");
		if (wasNBTMorph) {
			endDragonMorph(player);
		} else {
			isMorphed.remove(playerId);
			dragonMorphEndTime.remove(playerId);
			wasCreative.remove(playerId);
			fireBreathStartTime.remove(playerId);
			fireBreathCooldownEnd.remove(playerId);
			lastFireballTime.remove(playerId);
			lastLeftClickTick.remove(playerId);
		}
		// Removing the end tick after endDragonMorph has written it means a morph ended at login
		// gets no fall protection.
		player.getPersistentData().remove("DragonMorphEndedAt");
		player.getPersistentData().remove("DragonFallProtectionShown");
	}

	/**
	 * Respawning clears the map entries, the persistent flag and the fall-protection tags.
	 */
	@SubscribeEvent public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		Player player = event.getEntity();
		UUID playerId = player.getUUID();
		isMorphed.remove(playerId);
		dragonMorphEndTime.remove(playerId);
		wasCreative.remove(playerId);
		fireBreathStartTime.remove(playerId);
		fireBreathCooldownEnd.remove(playerId);
		lastFireballTime.remove(playerId);
		lastLeftClickTick.remove(playerId);
		setMorphState(player, false);
		player.getPersistentData().remove("DragonMorphEndedAt");
		player.getPersistentData().remove("DragonFallProtectionShown");
	}

	/**
	 * Dragon fireball that moves, collides and explodes with its own logic instead of the
	 * superclass tick.
	 */
	private static class CustomDragonFireball extends DragonFireball {
		public CustomDragonFireball(Level level, LivingEntity shooter) {
			super(EntityType.DRAGON_FIREBALL, level);
			this.setOwner(shooter);
		}

		/**
		 * Moves by the current velocity each tick, then tests the next segment of travel: blocks
		 * first, then entities along the part before any block hit. An entity hit takes precedence
		 * over the block.
		 */
		@Override public void tick() {
			this.setPos(this.getX() + this.getDeltaMovement().x, this.getY() + this.getDeltaMovement().y,
					this.getZ() + this.getDeltaMovement().z);
			HitResult hitResult = null;
			Vec3 start = this.position();
			Vec3 end = start.add(this.getDeltaMovement());
			BlockHitResult blockHit = this.level()
					.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (blockHit.getType() != HitResult.Type.MISS) {
				hitResult = blockHit;
				end = blockHit.getLocation(); // no entity behind the block is hit
			}
			EntityHitResult entityHit = findHitEntity(start, end);
			if (entityHit != null) {
				hitResult = entityHit;
			}
			if (hitResult != null && hitResult.getType() != HitResult.Type.MISS) {
				this.onHit(hitResult);
				return;
			}
			// Removed once more than 1000 blocks from its owner (squared distance 1,000,000).
			if (this.getOwner() != null && this.distanceToSqr(this.getOwner().position()) > 1000000.0) {
				this.discard();
			}
			if (this.level().isClientSide) {
				this.level().addParticle(ParticleTypes.DRAGON_BREATH, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
				this.level().addParticle(ParticleTypes.PORTAL, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
			}
		}

		/**
		 * Finds the entity whose bounding box, grown by 0.3, the segment reaches first. The owner
		 * and non-pickable entities are skipped, and candidates come from the fireball's box
		 * stretched along its motion and grown by 1.
		 */
		private EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
			Entity closestEntity = null;
			Vec3 closestHit = null;
			double closestDistance = Double.MAX_VALUE;
			for (Entity entity : this.level()
					.getEntities(this, this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0))) {
				if (entity == this.getOwner() || !entity.isPickable())
					continue;
				AABB entityBB = entity.getBoundingBox().inflate(0.3);
				Optional<Vec3> hit = entityBB.clip(start, end);
				if (hit.isPresent()) {
					double distance = start.distanceToSqr(hit.get());
					if (distance < closestDistance) {
						closestDistance = distance;
						closestEntity = entity;
						closestHit = hit.get();
					}
				}
			}
			if (closestEntity != null) {
				return new EntityHitResult(closestEntity, closestHit);
			}
			return null;
		}

		/**
		 * On the server it makes a 2.5-strength explosion with no block interaction, deals 15
		 * dragon-breath damage and 5 seconds of fire to a living entity that was hit, other than
		 * the owner, and plays effects. The fireball is removed on both sides.
		 */
		@Override protected void onHit(HitResult result) {
			if (!this.level().isClientSide) {
				this.level().explode(this, this.getX(), this.getY(), this.getZ(), 2.5f, Level.ExplosionInteraction.NONE);
				if (result instanceof EntityHitResult entityHit) {
					Entity hit = entityHit.getEntity();
					if (hit instanceof LivingEntity livingHit && hit != this.getOwner()) {
						livingHit.hurt(this.damageSources().dragonBreath(), 15.0f);
						livingHit.igniteForSeconds(5.0f);
					}
				}
				if (this.level() instanceof ServerLevel serverLevel) {
					serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, this.getX(), this.getY(), this.getZ(), 50, 1.0, 1.0, 1.0,
							0.1);
					serverLevel.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 10, 0.5, 0.5, 0.5, 0.0);
				}
				this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.0f,
						1.0f);
			}
			this.discard();
		}
	}
}
