/*
 * Turns the Tenebrae item into a timed transformation. execute marks the player as morphed for 600
 * game ticks, raises max health to 150 and grants four effects; while the item is in the main
 * hand, the click and attack handlers cancel the normal action and fire either four light skulls
 * or one heavy block-breaking skull. Morph state lives both in static maps keyed by player UUID
 * and in the persistent NBT flag IsWitherMorph, and the fire methods, the tick handlers and the
 * login handler compare the two to clear stale entries. endWitherMorph ends a morph by dropping
 * every map entry and restoring 20 max health. Two nested WitherSkull subclasses move themselves
 * each tick, ray-trace blocks and then entities, and explode on impact.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class TenebraeRightclickedProcedure {
	/**
	 * Game tick at which each player's morph expires; onPlayerTick and onServerTick compare it
	 * with getGameTime, so it is in ticks, not milliseconds.
	 */
	private static final Map<UUID, Long> witherMorphEndTime = new HashMap<>();
	/**
	 * Wall-clock time in System.currentTimeMillis units until which the small-skull volley is
	 * refused; activation removes the entry so a new morph starts ready to fire.
	 */
	private static final Map<UUID, Long> rightClickCooldown = new HashMap<>();
	/**
	 * Same as rightClickCooldown but for the big skull, with its own 4500 ms period, so the two
	 * attacks never block each other.
	 */
	private static final Map<UUID, Long> leftClickCooldown = new HashMap<>();
	/**
	 * Morph flag checked by the click, damage, effect and tick handlers. It is the only concurrent
	 * map, and the client-side empty-click handlers read it; in singleplayer the client and
	 * integrated server share these static maps in one JVM.
	 */
	private static final Map<UUID, Boolean> isMorphed = new ConcurrentHashMap<>();
	/**
	 * Game tick of the last small-skull call that got past the morph checks; any further call in
	 * that same tick returns at once, so only one volley can leave per tick.
	 */
	private static final Map<UUID, Long> lastSmallSkullTick = new HashMap<>();
	private static final Map<UUID, Long> lastBigSkullTick = new HashMap<>();
	/**
	 * 600 ticks is 30 seconds at the standard 20 ticks per second; the expiry tick and all four
	 * effect durations use it, so they run out together.
	 */
	private static final int MORPH_DURATION_TICKS = 600;
	/**
	 * Item cooldown in ticks: 1800 is 90 seconds, so after a full 30-second morph another 60
	 * seconds pass before the item can start a new one.
	 */
	private static final int WAND_COOLDOWN = 1800;
	/**
	 * Milliseconds of real time, not ticks: 2500 ms is 2.5 s between volleys regardless of how
	 * fast the server ticks.
	 */
	private static final int SMALL_SKULLS_COOLDOWN_MS = 2500;
	private static final int BIG_SKULL_COOLDOWN_MS = 4500;
	static {
		// Registers the class's static @SubscribeEvent methods on the NeoForge game bus once, when
		// the class is initialized.
		NeoForge.EVENT_BUS.register(TenebraeRightclickedProcedure.class);
	}

	/**
	 * Non-players are ignored. The already-morphed check runs before the item cooldown is applied,
	 * so using the item again during a morph restarts neither the 90-second cooldown nor the
	 * 600-tick timer.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player player) {
			UUID playerId = player.getUUID();
			// Check if already morphed
			if (isMorphed.getOrDefault(playerId, false)) {
				// The true argument shows the text in the action bar; the three help lines below
				// pass false and go to chat.
				player.displayClientMessage(Component.literal("§cAlready transformed!"), true);
				return;
			}
			// Apply 90 second cooldown
			player.getCooldowns().addCooldown(LegendaresweaponsModItems.TENEBRAE.get(), WAND_COOLDOWN);
			// Activate transformation
			activateWitherMorph(player);
			player.displayClientMessage(Component.literal("§5=== WITHER MORPH ==="), false);
			player.displayClientMessage(Component.literal("§aRight click: §44 small skulls"), false);
			player.displayClientMessage(Component.literal("§aLeft click: §41 big skull"), false);
		}
	}

	/**
	 * Stores the expiry tick and the morph flag first, so the fire handlers accept input at once,
	 * then clears both fire cooldowns so the first volley and the first big skull are ready
	 * immediately.
	 */
	private static void activateWitherMorph(Player player) {
		UUID playerId = player.getUUID();
		Level level = player.level();
		// Store end time
		long endTime = level.getGameTime() + MORPH_DURATION_TICKS;
		// For example, activating at game time 12000 stores 12600, and onPlayerTick ends the morph
		// on the first tick at or past 12600.
		witherMorphEndTime.put(playerId, endTime);
		isMorphed.put(playerId, true);
		// Reset cooldowns
		rightClickCooldown.remove(playerId);
		leftClickCooldown.remove(playerId);
		// Sound effect
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 1.0f, 1.0f);
		// Visual effects
		if (level instanceof ServerLevel serverLevel) {
			// sendParticles exists only on ServerLevel, so when this runs on a client level the
			// particle bursts are skipped.
			serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 1, 0.5, 0.1);
			serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY(), player.getZ(), 100, 1, 1, 1, 0.1);
		}
		// Apply potion effects
		player.addEffect(new MobEffectInstance(MobEffects.JUMP, MORPH_DURATION_TICKS, 4, false, false));
		player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, MORPH_DURATION_TICKS, 0, false, false));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, MORPH_DURATION_TICKS, 1, false, false));
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, MORPH_DURATION_TICKS, 0, false, false));
		// Set health before setting morph state
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(150.0);
		player.setHealth(150.0f);
		// Set Wither morph state
		setMorphState(player, true);
		player.displayClientMessage(Component.literal("§5Transformed into Wither!"), true);
	}

	/**
	 * The IsWitherMorph flag written here is what shootSmallSkulls, shootBigSkull, onServerTick
	 * and onPlayerLogin compare against isMorphed; MorphType exists only while morphed. On a
	 * server player it then sends the entity's non-default synced data and refreshes the tab-list
	 * name.
	 */
	private static void setMorphState(Player player, boolean isMorph) {
		CompoundTag data = player.getPersistentData();
		data.putBoolean("IsWitherMorph", isMorph);
		if (isMorph) {
			data.putString("MorphType", "wither");
		} else {
			data.remove("MorphType");
		}
		if (player instanceof ServerPlayer serverPlayer) {
			// Synchronize with the client
			ClientboundSetEntityDataPacket packet = new ClientboundSetEntityDataPacket(serverPlayer.getId(), serverPlayer.getEntityData().getNonDefaultValues());
			serverPlayer.connection.send(packet);
			// Additional update for UI
			serverPlayer.refreshTabListName();
		}
	}

	// Right click (empty)
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
		// RightClickEmpty is handled only on the client, so the shot is handed to the integrated
		// server: the lambda runs on the server thread, looks the player up there by UUID and
		// fires from that server-side player. Without an integrated server this handler launches
		// nothing.
		Player player = event.getEntity();
		if (player.level().isClientSide() && player.getMainHandItem().getItem() == LegendaresweaponsModItems.TENEBRAE.get() && isMorphed.getOrDefault(player.getUUID(), false)) {
			// in singleplayer, launch small skulls through the integrated server's player
			try {
				if (Minecraft.getInstance().hasSingleplayerServer()) {
					Minecraft.getInstance().getSingleplayerServer().execute(() -> {
						// The client Player object is not the server entity, so it is looked up
						// again inside the task; if the player is gone by then the result is null
						// and nothing fires.
						Player serverPlayer = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
						if (serverPlayer != null)
							shootSmallSkulls(serverPlayer);
					});
				}
			} catch (Exception e) {
			}
		}
	}

	// Right click (block)
	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		// Runs on both sides: cancelling stops the normal block use on each side, while only the
		// server-side call launches the volley.
		if (player.getMainHandItem().getItem() == LegendaresweaponsModItems.TENEBRAE.get() && isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true);
			if (!player.level().isClientSide())
				shootSmallSkulls(player);
		}
	}

	// Right click (entity)
	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		Player player = event.getEntity();
		// Same pattern as right-clicking a block: the interaction with the entity is cancelled and
		// the server side fires the volley.
		if (player.getMainHandItem().getItem() == LegendaresweaponsModItems.TENEBRAE.get() && isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true);
			if (!player.level().isClientSide())
				shootSmallSkulls(player);
		}
	}

	// Left click (empty) - CLIENT SIDE
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
		Player player = event.getEntity();
		// Client-only like onRightClickEmpty, forwarding a left click into the air to
		// shootBigSkull on the integrated server thread.
		if (player.level().isClientSide() && player.getMainHandItem().getItem() == LegendaresweaponsModItems.TENEBRAE.get() && isMorphed.getOrDefault(player.getUUID(), false)) {
			// in singleplayer, launch the big skull through the integrated server's player
			try {
				if (Minecraft.getInstance().hasSingleplayerServer()) {
					Minecraft.getInstance().getSingleplayerServer().execute(() -> {
						Player serverPlayer = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
						if (serverPlayer != null)
							shootBigSkull(serverPlayer);
					});
				}
			} catch (Exception e) {
			}
		}
	}

	// Left click (block)
	@SubscribeEvent
	public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		Player player = event.getEntity();
		// Runs on both sides; only the server call fires, and the per-tick guard and 4500 ms
		// cooldown in shootBigSkull limit how many repeated calls actually launch a skull.
		if (player.getMainHandItem().getItem() == LegendaresweaponsModItems.TENEBRAE.get() && isMorphed.getOrDefault(player.getUUID(), false)) {
			event.setCanceled(true); // Prevents block from breaking
			if (!player.level().isClientSide())
				shootBigSkull(player);
		}
	}

	// Left click (attack entity)
	@SubscribeEvent
	public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();
		if (player.getMainHandItem().getItem() == LegendaresweaponsModItems.TENEBRAE.get() && isMorphed.getOrDefault(player.getUUID(), false)) {
			// Cancelling stops the normal melee hit, so the held item deals no attack damage while
			// morphed; a big skull is fired instead.
			event.setCanceled(true);
			if (!player.level().isClientSide())
				shootBigSkull(player);
		}
	}

	/**
	 * Re-checks everything itself, in a fixed order: map flag, NBT flag, same-tick guard, then
	 * cooldown. The tick is recorded before the cooldown test, so a call refused by the cooldown
	 * still uses up that tick. Example: if the last volley set the cooldown to T+2500 and a call
	 * arrives at T+1200, remainingMs is 1300 and the action bar shows 1.3s.
	 */
	public static void shootSmallSkulls(Player player) {
		// Server-side validation
		if (!isMorphed.getOrDefault(player.getUUID(), false))
			return;
		// Verify synchronization with NBT
		if (!player.getPersistentData().getBoolean("IsWitherMorph")) {
			// Reset if NBT shows no morph but HashMap shows yes
			UUID playerId = player.getUUID();
			// The map says morphed but the NBT flag does not, so every per-player entry is dropped
			// and nothing is fired.
			isMorphed.remove(playerId);
			witherMorphEndTime.remove(playerId);
			rightClickCooldown.remove(playerId);
			leftClickCooldown.remove(playerId);
			lastSmallSkullTick.remove(playerId);
			lastBigSkullTick.remove(playerId);
			return;
		}
		UUID playerId = player.getUUID();
		// Two independent clocks: the cooldown uses wall-clock milliseconds, the duplicate guard
		// uses the game tick.
		long currentTime = System.currentTimeMillis();
		long currentTick = player.level().getGameTime();
		// Prevent duplicates - ensure only one projectile set per tick
		Long lastTick = lastSmallSkullTick.get(playerId);
		// equals compares by value after currentTick is boxed; == between two Long objects would
		// compare references instead.
		if (lastTick != null && lastTick.equals(currentTick)) {
			return;
		}
		lastSmallSkullTick.put(playerId, currentTick);
		if (rightClickCooldown.getOrDefault(playerId, 0L) > currentTime) {
			long remainingMs = rightClickCooldown.get(playerId) - currentTime;
			player.displayClientMessage(Component.literal("§cSmall skulls cooldown: " + String.format("%.1f", remainingMs / 1000.0) + "s"), true);
			return;
		}
		// Set cooldown
		rightClickCooldown.put(playerId, currentTime + SMALL_SKULLS_COOLDOWN_MS);
		Level level = player.level();
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.7f, 1.2f);
		try {
			// Launch 4 SMALL projectiles
			for (int i = 0; i < 4; i++) {
				// All four skulls share the same spawn point; only their random direction offsets
				// differ.
				CustomWitherSkull skull = new CustomWitherSkull(level, player);
				// Calculate the spawn position in front of the player
				Vec3 lookVec = player.getLookAngle();
				// Two blocks ahead horizontally at eye height; lookVec.y is not added, so aiming
				// straight up or down spawns at the player's own x and z. Aiming level due east,
				// with look (1,0,0), gives x+2.
				double startX = player.getX() + lookVec.x * 2.0;
				double startY = player.getY() + player.getEyeHeight();
				double startZ = player.getZ() + lookVec.z * 2.0;
				// Spread for 4 projectiles
				double spread = 0.4;
				// Random offset around the look direction
				double xOffset = (Math.random() - 0.5) * spread;
				double yOffset = (Math.random() - 0.5) * spread * 0.5;
				double zOffset = (Math.random() - 0.5) * spread;
				skull.setPos(startX, startY, startZ);
				// Small projectile speed: 2.0
				skull.setDeltaMovement((lookVec.x + xOffset) * 2.0, (lookVec.y + yOffset) * 2.0, (lookVec.z + zOffset) * 2.0);
				level.addFreshEntity(skull);
			}
			// Visual particle effects
			if (level instanceof ServerLevel serverLevel) {
				Vec3 lookVec = player.getLookAngle();
				double startX = player.getX() + lookVec.x * 2.0;
				double startY = player.getY() + player.getEyeHeight();
				double startZ = player.getZ() + lookVec.z * 2.0;
				serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, startX, startY, startZ, 30, 0.5, 0.5, 0.5, 0.15);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same guard sequence as shootSmallSkulls, but with its own tick and cooldown maps, so a small
	 * volley and a big skull can both leave in one tick.
	 */
	public static void shootBigSkull(Player player) {
		if (!isMorphed.getOrDefault(player.getUUID(), false))
			return;
		// Verify synchronization with NBT
		if (!player.getPersistentData().getBoolean("IsWitherMorph")) {
			// Reset if NBT shows no morph but HashMap shows yes
			UUID playerId = player.getUUID();
			isMorphed.remove(playerId);
			witherMorphEndTime.remove(playerId);
			rightClickCooldown.remove(playerId);
			leftClickCooldown.remove(playerId);
			lastSmallSkullTick.remove(playerId);
			lastBigSkullTick.remove(playerId);
			return;
		}
		UUID playerId = player.getUUID();
		long currentTime = System.currentTimeMillis();
		long currentTick = player.level().getGameTime();
		// Prevent duplicates - ensure only one projectile per tick
		Long lastTick = lastBigSkullTick.get(playerId);
		if (lastTick != null && lastTick.equals(currentTick)) {
			return;
		}
		lastBigSkullTick.put(playerId, currentTick);
		if (leftClickCooldown.getOrDefault(playerId, 0L) > currentTime) {
			long remainingMs = leftClickCooldown.get(playerId) - currentTime;
			player.displayClientMessage(Component.literal("§cBig skull cooldown: " + String.format("%.1f", remainingMs / 1000.0) + "s"), true);
			return;
		}
		// Set cooldown
		leftClickCooldown.put(playerId, currentTime + BIG_SKULL_COOLDOWN_MS);
		Level level = player.level();
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 1.5f, 0.5f);
		try {
			// Launch 1 BIG skull
			CustomBigWitherSkull skull = new CustomBigWitherSkull(level, player);
			// Compute spawn position in front of the player
			Vec3 lookVec = player.getLookAngle();
			// The spawn coordinates are reused below as the centre of both particle bursts.
			double startX = player.getX() + lookVec.x * 2.0;
			double startY = player.getY() + player.getEyeHeight();
			double startZ = player.getZ() + lookVec.z * 2.0;
			skull.setPos(startX, startY, startZ);
			// Big projectile speed: 3.0
			skull.setDeltaMovement(lookVec.x * 3.0, lookVec.y * 3.0, lookVec.z * 3.0);
			level.addFreshEntity(skull);
			// Visual particle effects
			if (level instanceof ServerLevel serverLevel) {
				serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, startX, startY, startZ, 60, 0.5, 0.5, 0.5, 0.15);
				serverLevel.sendParticles(ParticleTypes.FLAME, startX, startY, startZ, 40, 0.6, 0.6, 0.6, 0.15);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* ---------------------------------------------------------------------
	   PROTECTION
	---------------------------------------------------------------------*/
	// Protection against explosion, fire and wither damage while morphed
	@SubscribeEvent
	public static void onLivingHurt(LivingIncomingDamageEvent event) {
		// Only affects morphed players. Damage is cancelled by matching the source's message id
		// text: the exact names listed, or any id containing explosion, wither, blast, fire or
		// Fire. Because contains is used, vanilla ids such as inFire and onFire match too, and so
		// does both skulls' own explosion damage.
		if (event.getEntity() instanceof Player player) {
			if (!isMorphed.getOrDefault(player.getUUID(), false))
				return;
			String damageType = event.getSource().getMsgId();
			if (damageType.equals("explosion") || damageType.equals("explosion.player") || damageType.equals("fireball") || damageType.equals("witherSkull") || damageType.equals("wither")
					|| damageType.contains("explosion") || damageType.contains("wither") || damageType.contains("blast") || damageType.contains("fire") || damageType.contains("Fire")) {
				event.setCanceled(true);
				return;
			}
			// Protection against certain projectiles
			Entity source = event.getSource().getEntity();
			// getEntity is the causing entity of the damage, and the cancel happens only when that
			// entity is a wither skull owned by this player.
			if (source != null) {
				if (source instanceof WitherSkull witherSkull && witherSkull.getOwner() == player) {
					event.setCanceled(true);
					return;
				}
				if (source instanceof CustomWitherSkull || source instanceof CustomBigWitherSkull) {
					if (source instanceof WitherSkull skull && skull.getOwner() == player) {
						event.setCanceled(true);
						return;
					}
				}
			}
		}
	}

	@SubscribeEvent
	public static void onPotionApplicable(MobEffectEvent.Applicable event) {
		if (event.getEntity() instanceof Player player) {
			if (!isMorphed.getOrDefault(player.getUUID(), false))
				return;
			// Only the Wither effect is refused; every other effect, including the four granted at
			// activation, still applies while morphed.
			if (event.getEffectInstance().getEffect() == MobEffects.WITHER) {
				event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
			}
		}
	}

	/* ---------------------------------------------------------------------
	   PLAYER TICK - CONTINUOUS VERIFICATION
	---------------------------------------------------------------------*/
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Runs every tick for every player, so the map lookup comes first and non-morphed players
		// return after one check. Because expiry is tested each tick, the morph ends exactly on
		// the stored tick.
		Player player = event.getEntity();
		UUID playerId = player.getUUID();
		if (!isMorphed.getOrDefault(playerId, false))
			return;
		// Run only server-side
		if (player.level().isClientSide())
			return;
		long currentTick = player.level().getGameTime();
		Long endTime = witherMorphEndTime.get(playerId);
		// Check expiration every tick
		if (endTime != null && currentTick >= endTime) {
			endWitherMorph(player);
			return;
		}
		// Activation indicator
		if (player.level().random.nextInt(20) == 0 && endTime != null) {
			int ticksLeft = (int) (endTime - currentTick);
			int secondsLeft = ticksLeft / 20;
			player.displayClientMessage(Component.literal("§5Transform: " + secondsLeft + "s"), true);
		}
		// Morph particles
		if (player.level().random.nextInt(5) == 0 && player.level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.SOUL, player.getX() + (Math.random() - 0.5) * 1, player.getY() + Math.random() * 2, player.getZ() + (Math.random() - 0.5) * 1, 1, 0, 0.02, 0, 0.0);
		}
	}

	// Ends the morph and restores the normal form
	private static void endWitherMorph(Player player) {
		// Clears every map entry first, so all handlers treat the player as normal at once. Base
		// max health returns to 20 and health is lowered only when above 20: 150 becomes 20, while
		// 12 stays 12. The NBT flag is cleared by setMorphState and again in a task handed to the
		// server executor, which resends the entity data. Effects granted at activation are not
		// touched here.
		UUID playerId = player.getUUID();
		isMorphed.remove(playerId);
		witherMorphEndTime.remove(playerId);
		rightClickCooldown.remove(playerId);
		leftClickCooldown.remove(playerId);
		lastSmallSkullTick.remove(playerId);
		lastBigSkullTick.remove(playerId);
		// Reset health to default values
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
		float currentHP = player.getHealth();
		if (currentHP > 20.0f) {
			player.setHealth(20.0f);
		}
		setMorphState(player, false);
		if (player instanceof ServerPlayer serverPlayer && player.level() instanceof ServerLevel serverLevel) {
			// Additional NBT cleanup to avoid desync
			serverLevel.getServer().execute(() -> {
				CompoundTag data = serverPlayer.getPersistentData();
				data.putBoolean("IsWitherMorph", false);
				data.remove("MorphType");
				// Send additional packet to clear UI
				ClientboundSetEntityDataPacket delayedPacket = new ClientboundSetEntityDataPacket(serverPlayer.getId(), serverPlayer.getEntityData().getNonDefaultValues());
				serverPlayer.connection.send(delayedPacket);
			});
		}
		// Effect and sound to discard the Wither
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 0.7f, 1.0f);
		// Discard particles
		if (player.level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 0.8, 0.5, 0.1);
		}
		player.displayClientMessage(Component.literal("§cTransformation ended - returned to normal form"), true);
	}

	// Method to verify if player is morphed (for use by other classes)
	public static boolean isPlayerMorphed(Player player) {
		return isMorphed.getOrDefault(player.getUUID(), false);
	}

	/* ---------------------------------------------------------------------
	   CLEANUP ETC.
	---------------------------------------------------------------------*/
	// Cleanup on login - CONSUME PENDING TRANSFORMATIONS
	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		// getPersistentData is stored with the player, so a flag still set at login means a morph
		// was never closed; it is ended outright, restoring 20 max health, rather than resumed.
		// Otherwise any leftover map entries for this UUID are removed.
		Player player = event.getEntity();
		UUID playerId = player.getUUID();
		// End any transformation still stored in NBT
		boolean wasNBTMorph = player.getPersistentData().getBoolean("IsWitherMorph");
		if (wasNBTMorph) {
			// Consume the pending transformation instead of resetting
			endWitherMorph(player);
		} else {
			// Reset only if there is no active transformation
			isMorphed.remove(playerId);
			witherMorphEndTime.remove(playerId);
			rightClickCooldown.remove(playerId);
			leftClickCooldown.remove(playerId);
			lastSmallSkullTick.remove(playerId);
			lastBigSkullTick.remove(playerId);
		}
	}

	// Cleanup on respawn
	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Resets unconditionally, morphed or not: every map entry, the NBT flag, base max health
		// 20 and current health 20.
		Player player = event.getEntity();
		UUID playerId = player.getUUID();
		isMorphed.remove(playerId);
		witherMorphEndTime.remove(playerId);
		rightClickCooldown.remove(playerId);
		leftClickCooldown.remove(playerId);
		lastSmallSkullTick.remove(playerId);
		lastBigSkullTick.remove(playerId);
		// Reset NBT and synchronize with the client
		setMorphState(player, false);
		player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
		player.setHealth(20.0f);
	}

	// Periodic check to ensure synchronization
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Run every 10 seconds (200 ticks) for all players
		if (event.getServer().getTickCount() % 200 == 0) {
			// Every 200 server ticks, about 10 seconds, each online player is checked: a map-only
			// morph is cleared, an expired morph still flagged in NBT or the map is ended, and one
			// more than 200 ticks past its end is ended as a fallback. Both flags and endTime are
			// read once up front, so the later checks use those values even after the first
			// correction removes entries.
			for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
				UUID playerId = player.getUUID();
				// Check consistency between NBT and HashMap
				boolean nbtSaysWither = player.getPersistentData().getBoolean("IsWitherMorph");
				boolean mapSaysWither = isMorphed.getOrDefault(playerId, false);
				Long endTime = witherMorphEndTime.get(playerId);
				// The player's own level game time, the same clock activateWitherMorph used to
				// compute endTime.
				long currentTick = player.level().getGameTime();
				// If there is an inconsistency, correct it
				if (!nbtSaysWither && mapSaysWither) {
					// NBT says no morph, but HashMap says yes - reset
					isMorphed.remove(playerId);
					witherMorphEndTime.remove(playerId);
					rightClickCooldown.remove(playerId);
					leftClickCooldown.remove(playerId);
					lastSmallSkullTick.remove(playerId);
					lastBigSkullTick.remove(playerId);
				}
				// Check expired morphs that were not consumed
				if (endTime != null && currentTick >= endTime) {
					if (nbtSaysWither || mapSaysWither) {
						// Expired transformation still active - consume it
						endWitherMorph(player);
					}
				}
				// Additional cleanup: check cases with NBT "stuck" pending
				if (endTime != null && currentTick > endTime + 200) // 10 seconds late
				{
					// Force cleanup if it has been stuck for too long
					endWitherMorph(player);
				}
			}
		}
	}

	/* ---------------------------------------------------------------------
	   WITHER SKULL PROJECTILES
	---------------------------------------------------------------------*/

	private static class CustomWitherSkull extends WitherSkull {
		/**
		 * Built on the vanilla wither skull entity type with the shooting player as owner;
		 * setDangerous(false) marks it as the non-dangerous variant.
		 */
		public CustomWitherSkull(Level level, LivingEntity shooter) {
			super(EntityType.WITHER_SKULL, level);
			this.setOwner(shooter);
			// NOT DANGEROUS to avoid the native effect
			this.setDangerous(false);
		}

		/**
		 * Replaces the vanilla tick entirely without calling super. The skull moves by its delta
		 * with no acceleration or drag, then traces the segment it will cover next. A block hit
		 * shortens that segment, so an entity counts only if it is nearer than the block, and an
		 * entity hit takes precedence.
		 */
		@Override
		public void tick() {
			// Manual movement
			setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
			// Hit detection
			HitResult hitResult = null;
			Vec3 start = this.position();
			Vec3 end = start.add(this.getDeltaMovement());
			// Block detection
			BlockHitResult blockHit = this.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (blockHit.getType() != HitResult.Type.MISS) {
				hitResult = blockHit;
				end = blockHit.getLocation(); // no entity behind the block is hit
			}
			// Entity detection
			EntityHitResult entityHit = this.findHitEntity(start, end);
			if (entityHit != null) {
				hitResult = entityHit;
			}
			// Handle impact
			if (hitResult != null && hitResult.getType() != HitResult.Type.MISS) {
				this.onHit(hitResult);
				return;
			}
			// Remove if too far from owner
			if (getOwner() != null && this.distanceToSqr(getOwner().position()) > 1000000) {
				this.discard();
			}
			// Soul-fire visual particle effects
			if (level().isClientSide()) {
				this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
			}
		}

		/**
		 * Candidates come from the skull's box swept along one step and grown by 1 block, so with
		 * delta (2,0,0) the search reaches 2 blocks forward plus 1 on every side. The owner and
		 * unpickable entities are skipped; each remaining box is inflated by 0.3, clipped against
		 * the segment, and the nearest intersection wins. Returns null when nothing intersects.
		 */
		private EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
			Entity closestEntity = null;
			Vec3 closestHit = null;
			double closestDistance = Double.MAX_VALUE;
			for (Entity entity : this.level().getEntities(this, this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0))) {
				if (entity == getOwner() || !entity.isPickable())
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
			return closestEntity != null ? new EntityHitResult(closestEntity, closestHit) : null;
		}

		/**
		 * Server only: a power-1 explosion with ExplosionInteraction.NONE leaves blocks intact,
		 * then a living entity that was hit directly takes 35 damage through a witherSkull source
		 * credited to the owner. The skull is discarded on either side.
		 */
		@Override
		protected void onHit(HitResult result) {
			if (!level().isClientSide()) {
				// Small explosion WITHOUT destroying blocks
				this.level().explode(this, this.getX(), this.getY(), this.getZ(), 1.0f, Level.ExplosionInteraction.NONE);
				// Direct damage on impact
				if (result instanceof EntityHitResult entityHit) {
					Entity hit = entityHit.getEntity();
					if (hit instanceof LivingEntity livingHit && hit != getOwner()) {
						livingHit.hurt(this.damageSources().witherSkull(this, getOwner()), 35.0f);
					}
				}
			}
			this.discard();
		}
	}

	/**
	 * Same self-driven movement and hit tracing as CustomWitherSkull; it differs in the dangerous
	 * flag, the faster launch set by shootBigSkull, two trail particles and its impact.
	 */
	private static class CustomBigWitherSkull extends WitherSkull {
		public CustomBigWitherSkull(Level level, LivingEntity shooter) {
			super(EntityType.WITHER_SKULL, level);
			this.setOwner(shooter);
			// Dangerous skull variant
			this.setDangerous(true);
		}

		@Override
		public void tick() {
			// Manual movement
			setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
			// Hit detection
			HitResult hitResult = null;
			Vec3 start = this.position();
			Vec3 end = start.add(getDeltaMovement());
			// Block detection
			BlockHitResult blockHit = this.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (blockHit.getType() != HitResult.Type.MISS) {
				hitResult = blockHit;
				end = blockHit.getLocation(); // no entity behind the block is hit
			}
			// Entity detection
			EntityHitResult entityHit = this.findHitEntity(start, end);
			if (entityHit != null) {
				hitResult = entityHit;
			}
			// Handle impact
			if (hitResult != null && hitResult.getType() != HitResult.Type.MISS) {
				this.onHit(hitResult);
				return;
			}
			// Remove if too far from owner
			if (getOwner() != null && this.distanceToSqr(getOwner().position()) > 1000000) {
				this.discard();
			}
			// Dual-flame visual particle effects
			if (level().isClientSide()) {
				this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
				this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
			}
		}

		private EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
			Entity closestEntity = null;
			Vec3 closestHit = null;
			double closestDistance = Double.MAX_VALUE;
			for (Entity entity : this.level().getEntities(this, this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0))) {
				if (entity == getOwner() || !entity.isPickable())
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
			return closestEntity != null ? new EntityHitResult(closestEntity, closestHit) : null;
		}

		/**
		 * Power 7 with ExplosionInteraction.MOB can break blocks, subject to the mob griefing game
		 * rule, and a living entity hit directly takes an extra 6 damage on top of the blast. A
		 * morphed owner takes none of the blast damage, because onLivingHurt cancels any id
		 * containing explosion.
		 */
		@Override
		protected void onHit(HitResult result) {
			if (!level().isClientSide()) {
				// LARGE explosion that can break blocks like a mob explosion
				this.level().explode(this, this.getX(), this.getY(), this.getZ(), 7.0f, Level.ExplosionInteraction.MOB);
				// Damage on impact
				if (result instanceof EntityHitResult entityHit) {
					Entity hit = entityHit.getEntity();
					if (hit instanceof LivingEntity livingHit && hit != getOwner()) {
						livingHit.hurt(this.damageSources().witherSkull(this, getOwner()), 6.0f);
					}
				}
			}
			this.discard();
		}
	}
}
