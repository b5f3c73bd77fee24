package net.mcreator.legendaresweapons.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Subscribed to the event bus so that onServerTick advances every active spin once per server
 * tick. Spin state lives only in the static map, not on the item stack.
 */
@EventBusSubscriber
public class SpinarcItem extends Item {
	// Track players with active spin attack effects
	private static final Map<Player, SpinarcEffect> activeEffects = new HashMap<>();

	private static final double RADIUS = 6.0; // 6-block radius circular attack
	private static final int DURATION_TICKS = 200; // 10 seconds duration
	/**
	 * With DAMAGE_INTERVAL 20 over 200 ticks, pulses land on ticks 20, 40 and so on up to 200.
	 * That is 10 hits, or at most 120 damage per target.
	 */
	private static final float DAMAGE_PER_SECOND = 12.0f; // Damage dealt per damage interval
	private static final int DAMAGE_INTERVAL = 20; // Damage every 1 second (20 ticks)
	private static final int COOLDOWN_TICKS = 1200; // 60 seconds cooldown (1 minute)

	public SpinarcItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.getItemInHand(hand);

		// The client skips every check and always reports success. Only the server decides whether
		// a spin starts.
		if (!world.isClientSide) {
			// Check if effect is already active
			if (activeEffects.containsKey(player)) {
				// A player who is already spinning is refused here, before the cooldown is looked
				// at.
				return InteractionResultHolder.fail(itemstack);
			}

			// Check if item is on cooldown
			if (player.getCooldowns().isOnCooldown(this)) {
				return InteractionResultHolder.fail(itemstack);
			}

			// Create new effect and add cooldown
			activeEffects.put(player, new SpinarcEffect(DURATION_TICKS));
			// The cooldown starts at activation, so its 1200 ticks include the 200-tick spin. That
			// leaves 50 seconds of cooldown after the spin ends.
			player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);

			// Apply movement speed boost
			player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, DURATION_TICKS, 0)); // Speed I

			// Play activation sound
			world.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0F, 1.2F);
		}

		return InteractionResultHolder.success(itemstack);
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Update all active effects
		Iterator<Map.Entry<Player, SpinarcEffect>> iterator = activeEffects.entrySet().iterator();

		// Entries are dropped through Iterator.remove so the map can shrink during the loop
		// without a ConcurrentModificationException.
		while (iterator.hasNext()) {
			Map.Entry<Player, SpinarcEffect> entry = iterator.next();
			Player player = entry.getKey();
			SpinarcEffect effect = entry.getValue();

			// A dead player's spin is dropped at once and is not resumed.
			if (player == null || !player.isAlive() || player.level().isClientSide) {
				iterator.remove();
				continue;
			}

			// tick returns false on the tick that uses up the last remaining tick. That final tick
			// still spawns particles and damages first.
			if (!effect.tick(player)) {
				iterator.remove(); // Effect finished, remove it
			}
		}
	}

	/**
	 * Per-player spin state. Its counters advance once per server tick.
	 */
	private static class SpinarcEffect {
		private int ticksRemaining;
		private int particleTick = 0;
		private int damageTick = 0;
		private double rotationAngle = 0.0;

		public SpinarcEffect(int duration) {
			this.ticksRemaining = duration;
		}

		public boolean tick(Player player) {
			if (ticksRemaining <= 0) {
				return false; // Effect finished
			}

			Level world = player.level();
			if (world.isClientSide) {
				return ticksRemaining > 0; // Server-side only, but continue until finished
			}

			ServerLevel serverLevel = (ServerLevel) world;
			// The position is read fresh each tick, so the ring and damage area follow the moving
			// player.
			Vec3 playerPos = player.position();

			// Counters advance before the checks below. The first particles therefore appear on
			// tick 2 and the first damage on tick 20, not on activation.
			ticksRemaining--;
			particleTick++;
			damageTick++;
			// At 0.2 rad per tick, one full turn takes about 31 ticks (2π / 0.2 ≈ 31.4).
			rotationAngle += 0.2; // Rotate particles

			// Spawn circular particles every 2 ticks (0.1 seconds)
			if (particleTick >= 2) {
				particleTick = 0;
				spawnGroundParticles(serverLevel, playerPos);
			}

			// Damage entities every 20 ticks (1 second)
			if (damageTick >= DAMAGE_INTERVAL) {
				damageTick = 0;
				damageEntitiesAround(player, serverLevel, playerPos);
			}

			return ticksRemaining > 0;
		}

		private void spawnGroundParticles(ServerLevel serverLevel, Vec3 center) {
			// Create rotating rings with different particles and sizes
			int particlesPerRing = 96;

			// Each burst makes 96 outer, 48 middle, 32 inner and 16 core sends, plus one centre
			// send. Bursts run every 2 ticks.
			for (int i = 0; i < particlesPerRing; i++) {
				double angle = (2 * Math.PI * i / particlesPerRing) + rotationAngle;

				// Outer ring - full radius
				double x = center.x + RADIUS * Math.cos(angle);
				double z = center.z + RADIUS * Math.sin(angle);
				double y = center.y + 0.5;

				serverLevel.sendParticles(
					ParticleTypes.ENCHANT,
					x, y, z,
					1, 0.0, 0.0, 0.0, 0.0
				);

				// Middle ring - 65% radius
				if (i % 2 == 0) {
					// At RADIUS 6 the middle ring is 3.9 blocks out, the inner ring 2.1 and the
					// core 0.6.
					double midX = center.x + (RADIUS * 0.65) * Math.cos(angle);
					double midZ = center.z + (RADIUS * 0.65) * Math.sin(angle);

					serverLevel.sendParticles(
						ParticleTypes.DRAGON_BREATH,
						midX, y + 0.1, midZ,
						2, 0.15, 0.15, 0.15, 0.02
					);
				}

				// Inner ring - 35% radius
				if (i % 3 == 0) {
					double innerX = center.x + (RADIUS * 0.35) * Math.cos(angle);
					double innerZ = center.z + (RADIUS * 0.35) * Math.sin(angle);

					serverLevel.sendParticles(
						ParticleTypes.PORTAL,
						innerX, y + 0.2, innerZ,
						1, 0.1, 0.1, 0.1, 0.03
					);
				}

				// Center accent - 10% radius
				if (i % 6 == 0) {
					double coreX = center.x + (RADIUS * 0.1) * Math.cos(angle);
					double coreZ = center.z + (RADIUS * 0.1) * Math.sin(angle);

					serverLevel.sendParticles(
						ParticleTypes.END_ROD,
						coreX, y + 0.3, coreZ,
						1, 0.05, 0.05, 0.05, 0.01
					);
				}
			}

			// Add central spinning effect
			serverLevel.sendParticles(
				ParticleTypes.TOTEM_OF_UNDYING,
				center.x, center.y + 1.0, center.z,
				2, 0.3, 0.2, 0.3, 0.08
			);
		}

		private void damageEntitiesAround(Player player, ServerLevel serverLevel, Vec3 center) {
			// Find all entities within the radius
			AABB attackArea = new AABB(
				center.x - RADIUS - 1, center.y - 2, center.z - RADIUS - 1,
				center.x + RADIUS + 1, center.y + 4, center.z + RADIUS + 1
			);

			// The box is padded 1 block beyond RADIUS and spans 2 below to 4 above. It only
			// preselects; the circle test below decides. Entities outside that height band are
			// never hit.
			List<LivingEntity> entities = serverLevel.getEntitiesOfClass(LivingEntity.class, attackArea);

			for (LivingEntity entity : entities) {
				// Don't damage the player or other players
				if (entity == player || entity instanceof Player) {
					continue;
				}

				// Don't damage tamed animals
				if (entity instanceof TamableAnimal tamed && tamed.isTame() && tamed.getOwner() == player) {
					continue;
				}

				// Check if entity is within circular radius from center
				Vec3 entityPos = entity.position();
				double distanceX = entityPos.x - center.x;
				double distanceZ = entityPos.z - center.z;
				// Only horizontal distance counts; height within the box is ignored.
				double horizontalDistance = Math.sqrt(distanceX * distanceX + distanceZ * distanceZ);

				if (horizontalDistance <= RADIUS) {
					damageEntity(player, entity, serverLevel, center);
				}
			}
		}

		private void damageEntity(Player player, LivingEntity entity, ServerLevel serverLevel, Vec3 center) {
			// Apply damage once per damage interval
			DamageSource damageSource = serverLevel.damageSources().magic();
			// hurt returns false when the damage is rejected. In that case no particles, sounds or
			// knockback follow.
			boolean hurt = entity.hurt(damageSource, DAMAGE_PER_SECOND);

			if (hurt) {
				// Hit particle effect
				Vec3 entityPos = entity.position();
				serverLevel.sendParticles(
					ParticleTypes.CRIT,
					entityPos.x, entityPos.y + entity.getBbHeight() / 2, entityPos.z,
					20, 1.0, 0.8, 1.0, 0.2
				);

				// Add damage indicator particles
				serverLevel.sendParticles(
					ParticleTypes.DAMAGE_INDICATOR,
					entityPos.x, entityPos.y + entity.getBbHeight() / 2, entityPos.z,
					8, 0.5, 0.5, 0.5, 0.15
				);

				// Add explosion particles for more impact
				serverLevel.sendParticles(
					ParticleTypes.EXPLOSION,
					entityPos.x, entityPos.y + entity.getBbHeight() / 2, entityPos.z,
					3, 0.3, 0.3, 0.3, 0.1 // Small explosion particles
				);

				// Play hit sound
				serverLevel.playSound(null, entityPos.x, entityPos.y, entityPos.z,
					SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 1.2F, 1.0F);

				// Add explosion sound for more impact
				serverLevel.playSound(null, entityPos.x, entityPos.y, entityPos.z,
					SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 0.5F, 2.0F);

				// Knockback effect away from the center
				Vec3 knockback = new Vec3(
					entityPos.x - center.x, 0, entityPos.z - center.z
				).normalize().scale(1.0);
				// Vec3.normalize returns zero for a near-zero vector. An entity standing exactly
				// at the centre therefore only gets the 0.4 upward push.
				entity.push(knockback.x, 0.4, knockback.z);
			}
		}
	}

	// Method to check if player has active effect
	public static boolean hasActiveEffect(Player player) {
		return activeEffects.containsKey(player);
	}

	// Method to manually stop effect
	public static void stopEffect(Player player) {
		// This only drops the map entry. The Speed effect and the item cooldown stay in place.
		activeEffects.remove(player);
	}
}
