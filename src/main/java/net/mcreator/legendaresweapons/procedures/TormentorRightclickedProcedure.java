package net.mcreator.legendaresweapons.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Right-click procedure for the Tormentor. It drives a timed launch, hover and slam sequence
 * through its own queue of tasks counted in server ticks.
 */
public class TormentorRightclickedProcedure {
	// Pending scheduled tasks, keyed by task id
	private static final Map<Integer, ScheduledTask> scheduledTasks = new ConcurrentHashMap<>();
	/**
	 * Ids only need to be distinct among pending tasks, because put replaces any pending task with
	 * the same key.
	 */
	private static int taskIdCounter = 0;
	/**
	 * Guards against registering a second TickHandler, which would tick every task twice per
	 * server tick.
	 */
	private static boolean listenerRegistered = false;

	// Inner class to handle scheduled tasks
	private static class ScheduledTask {
		private int remainingTicks;
		private final Runnable task;

		public ScheduledTask(int ticks, Runnable task) {
			this.remainingTicks = ticks;
			this.task = task;
		}

		/**
		 * The counter is decremented before it is checked, so a delay of N runs on the Nth tick
		 * after scheduling, and a delay of 0 or less runs on the first tick. Returning true makes
		 * the caller drop the task.
		 */
		public boolean tick() {
			remainingTicks--;
			if (remainingTicks <= 0) {
				task.run();
				return true; // Task complete
			}
			return false; // Not complete yet
		}
	}

	// Event handler class for server tick events
	public static class TickHandler {
		@SubscribeEvent
		public void onServerTick(ServerTickEvent.Post event) {
			// Running tasks often schedule follow-ups. The map's weakly consistent iteration lets
			// those be added mid-pass without a ConcurrentModificationException, and a newly added
			// entry may be ticked in this same pass.
			scheduledTasks.entrySet().removeIf(entry -> entry.getValue().tick());
		}
	}

	/**
	 * Only acts when the user is a Player and the world is a ServerLevel. Otherwise nothing
	 * happens, and no listener or cooldown is set.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player player) {
			// Ensure we are working with a server-side world to get entities.
			if (world instanceof ServerLevel serverLevel) {
				// Register the event listener if not already registered
				if (!listenerRegistered) {
					NeoForge.EVENT_BUS.register(new TickHandler());
					listenerRegistered = true;
				}

				// Define a search area around the player (5 blocks horizontally, 3 blocks vertically).
				AABB searchArea = new AABB(x - 5, y - 3, z - 5, x + 5, y + 3, z + 5);

				// Find all living entities within the area, excluding the player itself and
				// other players.
				List<LivingEntity> nearbyEntities = serverLevel.getEntitiesOfClass(LivingEntity.class, searchArea);
				List<LivingEntity> validTargets = new ArrayList<>();

				for (LivingEntity targetEntity : nearbyEntities) {
					if (!(targetEntity instanceof Player) && !targetEntity.equals(entity)) {
						validTargets.add(targetEntity);
					}
				}

				// If no valid targets are found, stop the procedure.
				if (validTargets.isEmpty()) {
					// Returning before the cooldown is set means a use with no targets costs
					// nothing. The cooldown itself is 2000 ticks, which is 100 seconds at 20 ticks
					// per second.
					return;
				}

				// Add a cooldown to the item to prevent rapid use.
				player.getCooldowns().addCooldown(LegendaresweaponsModItems.TORMENTOR.get(), 2000);

				// Iterate over the found entities and apply the effect.
				for (LivingEntity targetEntity : validTargets) {
					// The ground is measured before the launch, so every later slam returns the
					// target to the spot it stood on.
					Vec3 groundPosition = new Vec3(
							targetEntity.getX(),
							findGroundLevel(serverLevel, targetEntity.position()),
							targetEntity.getZ());

					// Phase 1: Initial air launch
					targetEntity.setDeltaMovement(new Vec3(0, 2.0, 0));
					
					// Wait 16 ticks for the ascent
					scheduleTask(16, () -> {
						// Any delayed step can find the target dead or removed. The chain then
						// just stops.
						if (targetEntity.isAlive()) {
							// Immediately stop any upward momentum for controlled suspension
							targetEntity.setDeltaMovement(Vec3.ZERO);
							
							// Captured once, at the end of the 16-tick ascent, and reused as the
							// hover point for every suspension step.
							Vec3 airPosition = targetEntity.position();
							
							// Lay the entity flat in the sleeping pose
							targetEntity.setPose(Pose.SLEEPING);
							targetEntity.setYRot(0.0F);
							targetEntity.setXRot(0.0F);
							
							// Initial suspension particles
							spawnParticleEffect(serverLevel, airPosition, "suspend");
							
							// Start the suspension loop
							startSuspensionSequence(serverLevel, targetEntity, airPosition, groundPosition, 0);
						}
					});
				}
			}
		}
	}

	// Helper method to start the suspension sequence
	private static void startSuspensionSequence(ServerLevel level, LivingEntity targetEntity, Vec3 airPosition, Vec3 groundPosition, int step) {
		// Each step waits 10 ticks, so steps 0 to 3 hold the target for 40 ticks before the slam.
		// The loop continues through scheduled tasks rather than the call stack, and each call
		// schedules at most one task.
		if (!targetEntity.isAlive() || step >= 4) {
			// After 4 steps (2 seconds), proceed to violent slam
			if (step >= 4 && targetEntity.isAlive()) {
				spawnParticleEffect(level, airPosition, "prepare");
				startBrutality(level, targetEntity, groundPosition, airPosition);
			}
			return;
		}
		
		// Wait 10 ticks (0.5 seconds) then continue suspension
		scheduleTask(10, () -> {
			if (targetEntity.isAlive()) {
				// Force the entity to stay suspended in the air
				targetEntity.setPos(airPosition.x, airPosition.y, airPosition.z);
				targetEntity.setDeltaMovement(Vec3.ZERO);
				targetEntity.setPose(Pose.SLEEPING);
				
				// Suspension particles on all but the last step
				if (step < 3) {
					spawnParticleEffect(level, airPosition, "suspend");
				}
				
				// Continue to next step
				startSuspensionSequence(level, targetEntity, airPosition, groundPosition, step + 1);
			}
		});
	}

	// Helper method to find the ground level
	private static double findGroundLevel(ServerLevel level, Vec3 currentPos) {
		// Scans down in whole-block steps for at most 10 blocks, keeping the fractional part of y.
		// For example, at y 70.5 with air at 69 and solid at 68, it returns 69.5. Any non-air
		// block counts as ground, including liquids.
		for (int i = 0; i < 10; i++) {
			double checkY = currentPos.y - i;
			if (!level.getBlockState(BlockPos.containing(currentPos.x, checkY - 1, currentPos.z)).isAir()) {
				return checkY;
			}
		}
		return currentPos.y; // Fallback to original position
	}

	// Slams the victim to the ground and starts the beating
	private static void startBrutality(ServerLevel level, LivingEntity victim, Vec3 groundPos, Vec3 startPos) {
		if (!victim.isAlive())
			return;

		// First fall - controlled descent
		victim.setDeltaMovement(new Vec3(0, -3.5, 0));
		
		// After 8 ticks of falling, the target is snapped to the ground point wherever it actually
		// landed. The snap does not depend on the fall.
		scheduleTask(8, () -> {
			if (victim.isAlive()) {
				// Ensure perfect landing position
				victim.setPos(groundPos.x, groundPos.y, groundPos.z);
				victim.setPose(Pose.SLEEPING);
				
				// First impact
				spawnParticleEffect(level, groundPos, "impact");
				// This first slam counts as hit 1, which is why the hit sequence below starts at
				// 2.
				victim.hurt(victim.damageSources().magic(), 2.0f);
				
				// Start beating sequence after a 6-tick pause
				scheduleTask(6, () -> startHitSequence(level, victim, groundPos, 2));
			}
		});
	}

	// Handle each hit cycle
	private static void startHitSequence(ServerLevel level, LivingEntity victim, Vec3 groundPos, int hit) {
		// Hits 2 to 5 each take 4 + 12 + 6 + 6 = 28 ticks. A surviving target takes 5 impacts of
		// 2.0 magic damage, 10 in all, and is released 10 ticks after the last one.
		if (!victim.isAlive() || hit > 5) {
			// End the chain after hit 5
			if (victim != null && victim.isAlive()) {
				scheduleTask(10, () -> restoreNormalcy(victim));
			}
			return;
		}
		
		// Ensure perfect positioning
		victim.setPos(groundPos.x, groundPos.y, groundPos.z);
		victim.setPose(Pose.SLEEPING);
		
		// After 4 ticks: rise
		scheduleTask(4, () -> {
			if (victim.isAlive()) {
				// Rise with heavy air particles
				victim.setDeltaMovement(new Vec3(0, 2.2, 0));
				spawnParticleEffect(level, groundPos, "rise");
				
				// After 12 ticks: fall at peak
				scheduleTask(12, () -> {
					if (victim.isAlive()) {
						// Fall from the air
						victim.setDeltaMovement(new Vec3(0, -3.5, 0));
						spawnParticleEffect(level, groundPos, "fall");
						
						// After 6 ticks: impact on the ground
						scheduleTask(6, () -> {
							if (victim.isAlive()) {
								// Ensure perfect landing
								victim.setPos(groundPos.x, groundPos.y, groundPos.z);
								victim.setPose(Pose.SLEEPING);
								
								// Impact: damage + particles
								spawnParticleEffect(level, groundPos, "impact");
								victim.hurt(victim.damageSources().magic(), 2.0f);
								
								// A killing blow ends the chain here. No further hits follow, and
								// restoreNormalcy is not called.
								if (!victim.isAlive()) {
									// Death impact - spectacular explosion
									scheduleTask(6, () -> spawnParticleEffect(level, groundPos, "death"));
								} else {
									// Recursion for next hit with additional 6-tick pause
									scheduleTask(6, () -> startHitSequence(level, victim, groundPos, hit + 1));
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Tasks are only counted down once execute has registered the TickHandler.
	 */
	private static void scheduleTask(int delayTicks, Runnable task) {
		int taskId = taskIdCounter++;
		scheduledTasks.put(taskId, new ScheduledTask(delayTicks, task));
	}

	// Spawns the particle set for the given effect type
	private static void spawnParticleEffect(ServerLevel level, Vec3 pos, String type) {
		// There is no default branch, so an unrecognised type sends no particles.
		switch (type) {
			case "rise" -> {
				// Lift particles: Heavy upward air trails
				level.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 0.1, pos.z, 20, 0.3, 0.1, 0.3, 0.1);
				level.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y + 0.2, pos.z, 25, 0.4, 0.2, 0.4, 0.05);
			}
			case "fall" -> {
				// Fall particles: Rapid air resistance
				level.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 0.1, pos.z, 15, 0.5, 0.1, 0.5, 0.1);
				level.sendParticles(ParticleTypes.POOF, pos.x, pos.y, pos.z, 10, 0.3, 0.1, 0.3, 0.02);
			}
			case "impact" -> {
				// Impact particles: Spectacular explosion with debris and dust
				level.sendParticles(ParticleTypes.EXPLOSION, pos.x, pos.y + 0.1, pos.z, 1, 0, 0, 0, 0);
				level.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 0.1, pos.z, 35, 1.5, 0.2, 1.5, 0.15);
				level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, pos.x, pos.y + 0.2, pos.z, 40, 0.8, 0.5, 0.8, 0.05);
				level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.x, pos.y + 0.1, pos.z, 30, 1.2, 0.3, 1.2, 0.12);
				level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 0.2, pos.z, 25, 1.0, 0.5, 1.0, 0.2);
			}
			case "death" -> {
				// Death particles: Epic finale with massive explosion and smoke cloud
				level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y + 0.1, pos.z, 1, 0, 0, 0, 0);
				level.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 0.2, pos.z, 70, 2.5, 0.8, 2.5, 0.25);
				level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.x, pos.y + 0.3, pos.z, 50, 2.0, 2.5, 2.0, 0.15);
			}
			case "suspend" -> {
				// Suspension particles: Floating magic effect
				level.sendParticles(ParticleTypes.ENCHANT, pos.x, pos.y - 0.5, pos.z, 30, 1.0, 0.3, 1.0, 0.1);
				level.sendParticles(ParticleTypes.PORTAL, pos.x, pos.y, pos.z, 20, 0.5, 0.5, 0.5, 0.02);
				level.sendParticles(ParticleTypes.WITCH, pos.x, pos.y + 0.2, pos.z, 15, 0.3, 0.3, 0.3, 0.05);
			}
			case "prepare" -> {
				// Preparation particles: Before violent slam sequence
				level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y - 1.0, pos.z, 40, 1.2, 0.5, 1.2, 0.1);
				level.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, 35, 0.8, 0.8, 0.8, 0.08);
				level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 0.3, pos.z, 25, 0.6, 0.6, 0.6, 0.15);
			}
		}
	}

	/**
	 * Returns the target to a standing pose and gives a small 0.3 upward push.
	 */
	private static void restoreNormalcy(LivingEntity entity) {
		if (entity != null && entity.isAlive()) {
			entity.setPose(Pose.STANDING);
			entity.setDeltaMovement(Vec3.ZERO);
			entity.setDeltaMovement(new Vec3(0, 0.3, 0)); // Small bounce for final release
		}
	}

	// Launches a single mob and lays it flat on the ground
	public static void flipSingleMob(Entity entity) {
		// Must be called with a server-side entity, because the cast to ServerLevel below throws
		// otherwise. Its scheduled task only runs once execute has registered the TickHandler.
		if (!(entity instanceof LivingEntity livingTarget) || !entity.isAlive())
			return;

		Vec3 groundPos = new Vec3(
				entity.getX(),
				findGroundLevel((ServerLevel)entity.level(), entity.position()),
				entity.getZ());

		entity.setDeltaMovement(new Vec3(0, 1.0, 0));
		
		// Wait 12 ticks then force horizontal pose
		scheduleTask(12, () -> {
			if (entity.isAlive()) {
				livingTarget.setPose(Pose.SLEEPING);
				entity.setYRot(0.0F);
				entity.setXRot(0.0F);
				entity.setDeltaMovement(Vec3.ZERO);
				entity.setPos(groundPos.x, groundPos.y - 0.4, groundPos.z);
			}
		});
	}
}
