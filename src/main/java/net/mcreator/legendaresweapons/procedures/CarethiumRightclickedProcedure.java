/*
 * Runs the right-click ability of a cooldown item: a player not on cooldown gets a 2000-tick
 * cooldown and, on a server level, a healing field at their current position. A HealingFieldTask
 * runs once per server tick by requeueing itself through the mod's server work queue until its
 * countdown runs out. Each tick it draws particles, buffs, feeds and heals players inside the
 * field, and pushes hostile mobs outward. The center is fixed at activation, so the field stays
 * where it was cast even if the player moves.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.List;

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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CarethiumRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Non-player entities do nothing. The cooldown is checked before it is set, so repeat
		// clicks within the 100 seconds return early.
		if (entity instanceof Player player) {
			if (player.getCooldowns().isOnCooldown(LegendaresweaponsModItems.CARETHIUM.get())) {
				return; // Item is on cooldown, do nothing
			}
			// Start cooldown (2000 ticks = 100 seconds)
			player.getCooldowns().addCooldown(LegendaresweaponsModItems.CARETHIUM.get(), 2000);
			// Create healing field effect
			createHealingField(player);
		}
	}

	private static void createHealingField(Player player) {
		Level world = player.level();
		// On a client level the cooldown is still set but no field is created.
		if (world instanceof ServerLevel serverLevel) {
			Vec3 center = player.position();
			int radius = 6; // 6 blocks radius
			int duration = 100; // 5 seconds duration

			new HealingFieldTask(serverLevel, center, radius, duration).start();
		}
	}

	/**
	 * Holds the fixed center, radius and countdown. The countdown is shared state that ends the
	 * task and times the half-second heal and sound.
	 */
	public static class HealingFieldTask {
		private final ServerLevel level;
		private final Vec3 center;
		private final int radius;
		private int ticksRemaining;

		public HealingFieldTask(ServerLevel level, Vec3 center, int radius, int duration) {
			this.level = level;
			this.center = center;
			this.radius = radius;
			this.ticksRemaining = duration;
		}

		public void start() {
			// Schedule periodic execution
			scheduleTick();
		}

		private void scheduleTick() {
			if (ticksRemaining <= 0)
				return;

			// Execute every 1 tick (20 times per second)
			tick();
			// tick() runs before the decrement, so with a duration of 100 it sees ticksRemaining
			// 100 down to 1, which is 100 ticks in total.
			ticksRemaining--;

			// Schedule next tick
			level.scheduleTick(BlockPos.containing(center), Blocks.AIR, 1);
			// Requeueing stops at zero, so the guard above only stops a task started with a
			// duration of zero or less.
			if (ticksRemaining > 0) {
				LegendaresweaponsMod.queueServerWork(1, this::scheduleTick);
			}
		}

		private void tick() {
			// Create visual field around the player
			createParticles();

			// Heal nearby players
			healPlayersInRange();

			// Repel hostile mobs
			repelHostileMobs();
		}

		private void createParticles() {
			// Create dense particle circle effect every 8 degrees
			for (int angle = 0; angle < 360; angle += 8) {
				// 8-degree steps give 45 points (0 to 352). At 4 heights (0, 0.8, 1.6, 2.4) that
				// is 180 END_ROD particles per tick, plus about 30% extra sparks.
				double radians = Math.toRadians(angle);
				double x = center.x + radius * Math.cos(radians);
				double z = center.z + radius * Math.sin(radians);

				// Multiple particle layers for denser visual effect
				for (int height = 0; height < 4; height++) {
					double y = center.y + height * 0.8;

					// Main healing particles
					level.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0.05, 0.05, 0.05, 0.0);

					// Sparkle effects
					if (Math.random() < 0.3) {
						level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
					}
				}
			}

			// Create inner ring effect every 15 degrees
			for (int angle = 0; angle < 360; angle += 15) {
				double radians = Math.toRadians(angle);
				// 24 hearts at 15-degree steps, drawn at radius 5.5 just inside the outer ring.
				double x = center.x + (radius - 0.5) * Math.cos(radians);
				double z = center.z + (radius - 0.5) * Math.sin(radians);
				double y = center.y + 0.1;

				level.sendParticles(ParticleTypes.HEART, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
			}

			// Add random scattered particles within the field for better density
			for (int i = 0; i < 15; i++) {
				double randomAngle = Math.random() * 2 * Math.PI;
				// Distance is picked uniformly up to radius - 1 = 5, so these particles bunch
				// toward the center.
				double randomDistance = Math.random() * (radius - 1);
				double randomX = center.x + randomDistance * Math.cos(randomAngle);
				double randomZ = center.z + randomDistance * Math.sin(randomAngle);
				double randomY = center.y + Math.random() * 2;

				// Small helpful particles
				level.sendParticles(ParticleTypes.HAPPY_VILLAGER, randomX, randomY, randomZ, 1, 0.1, 0.1, 0.1, 0.02);
			}

			// Create center effect
			level.sendParticles(ParticleTypes.ENCHANT, center.x, center.y + 1.5, center.z, 8, 0.3, 0.8, 0.3, 0.15);
		}

		private void healPlayersInRange() {
			AABB area = new AABB(center.x - radius, center.y - 2, center.z - radius, center.x + radius, center.y + 4, center.z + radius);

			List<Player> players = level.getEntitiesOfClass(Player.class, area);

			for (Player player : players) {
				// The box only limits the search. This 3D distance trims it to a sphere: a player
				// 4 blocks up and 5 out is about 6.4 away and gets nothing.
				double distance = player.position().distanceTo(center);
				if (distance <= radius) {
					// Apply healing effects
					player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 2, false, true, true));
					player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 0, false, true, true));

					// Restore hunger
					if (player.getFoodData().getFoodLevel() < 20) {
						// Adds one food point per tick, capped at 20, so a player at 10 is full
						// after 10 ticks.
						player.getFoodData().setFoodLevel(Math.min(20, player.getFoodData().getFoodLevel() + 1));
					}

					// Restore saturation
					if (player.getFoodData().getSaturationLevel() < 20.0f) {
						player.getFoodData().setSaturation(Math.min(20.0f, player.getFoodData().getSaturationLevel() + 0.5f));
					}

					// Heal current health
					if (ticksRemaining % 10 == 0) { // Every 0.5 seconds
						player.heal(2.0f);
					}
				}
			}
		}

		private void repelHostileMobs() {
			// The search box reaches radius + 2 = 8, one block past the radius + 1 = 7 limit
			// checked below.
			AABB area = new AABB(center.x - (radius + 2), center.y - 2, center.z - (radius + 2), center.x + (radius + 2), center.y + 4, center.z + (radius + 2));

			List<Mob> mobs = level.getEntitiesOfClass(Mob.class, area, mob -> mob instanceof Monster || mob instanceof Enemy);

			for (Mob mob : mobs) {
				double distance = mob.position().distanceTo(center);
				// A mob exactly at the center is skipped because no outward direction exists
				// there.
				if (distance <= radius + 1 && distance > 0) {
					// Calculate repulsion vector
					Vec3 mobPos = mob.position();
					Vec3 direction = mobPos.subtract(center).normalize();

					// Repulsion grows stronger closer to the center
					double strength = (radius + 1 - distance) * 0.3;
					Vec3 repulsionForce = direction.scale(strength);

					// Apply the repulsion
					mob.setDeltaMovement(mob.getDeltaMovement().add(repulsionForce));

					// Slow the mob while repelled
					mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 2, false, false, false));

					// Add some particle effects around repelled mobs
					if (Math.random() < 0.5) {
						level.sendParticles(ParticleTypes.CRIT, mobPos.x, mobPos.y + 1, mobPos.z, 3, 0.3, 0.3, 0.3, 0.1);
					}

					// Sound effect for repulsion
					if (ticksRemaining % 10 == 0) {
						level.playSound(null, mob.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.5f, 1.5f);
					}
				}
			}
		}
	}
}
