/*
 * Affects every entity within 5 blocks of the given point except the caller, nearest first: living
 * ones get levitation and glowing on the server, and each gets soul particles, a delayed sound,
 * four more particle bursts 10 ticks apart and a sideways push at tick 50. Delays go through
 * LegendaresweaponsMod.queueServerWork as a tick count plus a Runnable.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.legendaresweapons.LegendaresweaponsMod;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class VoidbreakerRightclickedProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		Vec3 _center = new Vec3(x, y, z);
		// The zero-size box around the point is inflated by 5 on every axis, making a 10-block
		// cube. The predicate keeps everything, including the caller, which the loop then skips.
		// Sorting by squared distance gives the same order as true distance without square roots.
		List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(5), e -> true).stream()
				.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center)))
				.toList();
		for (Entity entityiterator : _entfound) {
			if (entityiterator != entity) {
				// Amplifier 2 means level III. The 50-tick duration matches the 50-tick delay
				// before the push. The two false flags make the effect non-ambient and hide its
				// particles.
				if (entityiterator instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 50, 2, false, false));
				if (entityiterator instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.GLOWING, 50, 2, false, false));
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.SOUL, (entityiterator.getX()), (entityiterator.getY() - 1), (entityiterator.getZ()), 10, 3,
							3, 3, 1);
				// Plays at the caller's position, not the target's, so it sounds once per affected
				// entity. A null player on the server side lets every nearby player hear it.
				LegendaresweaponsMod.queueServerWork(10, () -> {
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("legendaresweapons:lasersoundeffect")), SoundSource.NEUTRAL,
									2, 1);
						} else {
							_level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("legendaresweapons:lasersoundeffect")), SoundSource.NEUTRAL,
									2, 1, false);
						}
					}
				});
				// Each burst queues the next, so bursts land at ticks 10, 20, 30 and 40. Positions
				// are read when each burst runs, so they follow the rising target.
				LegendaresweaponsMod.queueServerWork(10, () -> {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(ParticleTypes.SOUL, (entityiterator.getX()), (entityiterator.getY() - 1), (entityiterator.getZ()), 10,
								3, 3, 3, 1);
					LegendaresweaponsMod.queueServerWork(10, () -> {
						if (world instanceof ServerLevel _level)
							_level.sendParticles(ParticleTypes.SOUL, (entityiterator.getX()), (entityiterator.getY() - 1), (entityiterator.getZ()), 10,
									3, 3, 3, 1);
						LegendaresweaponsMod.queueServerWork(10, () -> {
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.SOUL, (entityiterator.getX()), (entityiterator.getY() - 1), (entityiterator.getZ()), 5,
										3, 3, 3, 1);
							LegendaresweaponsMod.queueServerWork(10, () -> {
								if (world instanceof ServerLevel _level)
									_level.sendParticles(ParticleTypes.SOUL, (entityiterator.getX()), (entityiterator.getY() - 1),
											(entityiterator.getZ()), 10, 3, 3, 3, 1);
							});
						});
					});
				});
				// Replaces the velocity with 20 along world +X and 3.5 up, whatever the caller's
				// facing, for any entity type in range.
				LegendaresweaponsMod.queueServerWork(50, () -> {
					{
						final Vec3 _setpos = new Vec3(20, 3.5, 0);
						entityiterator.setDeltaMovement(_setpos);
					}
				});
				// Set inside the loop, so no cooldown applies when no other entity is in range.
				if (entity instanceof Player _player)
					_player.getCooldowns().addCooldown(LegendaresweaponsModItems.VOIDBREAKER.get(), 1200);
			}
		}
	}
}
