/*
 * Handles a right-click with the Impactum item. It gathers up to twelve non-player living entities
 * near the player and, when their count is even, pairs them off. Each pair then goes through a
 * timed chain: lift, shift eight blocks toward negative X, split along Z, slide back together,
 * then magic damage and a blockless explosion. Stages are chained through schedule, which waits on
 * a shared background pool and then hands the work to the server thread. Mobs, positions and the
 * player are passed from stage to stage through lambda captures.
 */
package net.mcreator.legendaresweapons.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ImpactumRightclickedProcedure {

   /**
    * Two daemon threads, so pending delays never keep the JVM alive. These threads only wait;
    * schedule sends all world changes back to the server thread.
    */
   private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, task -> {
      Thread thread = new Thread(task);
      thread.setDaemon(true);
      return thread;
   });
   private static final int MAX_MOBS = 12;
   /**
    * Horizontal half-width of the search box; the vertical half-height is a fixed 8. The box is
    * therefore 20 by 16 by 20 blocks around the player.
    */
   private static final int SEARCH_RADIUS = 10;
   /**
    * One shared Random is used both from the server thread and when lift height, XP and knockback
    * are rolled.
    */
   private static final Random threadSafeRandom = new Random();

   /**
    * Only a Player triggers anything. Any other entity, or null, returns without effect.
    */
   public static void execute(Entity entity) {
      if (entity == null) {
         return;
      }

      if (entity instanceof Player player) {
         Level level = player.level();

         // Проверяем кулдаун
         if (player.getCooldowns().isOnCooldown(LegendaresweaponsModItems.IMPACTUM.get())) {
            return;
         }

         // Находим мобов в радиусе 10 блоков и максимум 12 мобов
         AABB searchArea = new AABB(
            player.getX() - SEARCH_RADIUS, player.getY() - 8, player.getZ() - SEARCH_RADIUS,
            player.getX() + SEARCH_RADIUS, player.getY() + 8, player.getZ() + SEARCH_RADIUS
         );

         List<LivingEntity> nearbyMobs = new ArrayList<>();
         // Collects every entity in the box, including the player and items, and filters them in
         // the loop below.
         List<Entity> entities = level.getEntitiesOfClass(Entity.class, searchArea);

         // Собираем мобов с ограничением в MAX_MOBS штук
         for (Entity e : entities) {
            // Players, including the user, are skipped. Any other LivingEntity counts, so
            // non-hostile creatures are collected too.
            if (e instanceof LivingEntity livingEntity && !(e instanceof Player)) {
               nearbyMobs.add(livingEntity);
               // Stops at 12, so at most 6 pairs are formed. Which 12 are kept depends on the
               // order getEntitiesOfClass returns them in.
               if (nearbyMobs.size() >= MAX_MOBS) {
                  break;
               }
            }
         }

         // An odd count, such as 5 mobs, returns here. No pair runs and no cooldown is set, so the
         // player can try again at once.
         if (nearbyMobs.size() == 0 || nearbyMobs.size() % 2 != 0) {
            return;
         }

         // Запускаем эффект для всех возможных пар с задержкой
         processMobPairsWithDelay(level, nearbyMobs, player);

         // Устанавливаем общий кулдаун
         player.getCooldowns().addCooldown(LegendaresweaponsModItems.IMPACTUM.get(), 2000);
      }
   }

   // Ждём в своём потоке, а мобов и мир меняем в потоке сервера (на клиенте сервера нет - ничего не делаем)
   private static void schedule(Level level, Runnable task, long delay, TimeUnit unit) {
      // The delay runs on a scheduler thread, then the task is queued on the server. On a
      // client-side level getServer() is null and the task is dropped silently, so the whole chain
      // stops.
      scheduler.schedule(() -> {
         MinecraftServer server = level.getServer();
         if (server != null) {
            server.execute(task);
         }
      }, delay, unit);
   }

   /**
    * Pairs are consecutive list entries (0,1), (2,3) and so on. Pair k starts k*300 ms after the
    * click, so with 12 mobs the sixth pair starts at 1500 ms.
    */
   private static void processMobPairsWithDelay(Level level, List<LivingEntity> mobs, Player player) {
      for (int i = 0; i < mobs.size() - 1; i += 2) {
         final int pairIndex = i / 2;
         final LivingEntity mob1 = mobs.get(i);
         final LivingEntity mob2 = mobs.get(i + 1);

         // Находим центр между мобами
         Vec3 pos1 = mob1.position();
         Vec3 pos2 = mob2.position();
         // The midpoint is taken at click time, not when the pair's delayed task runs, so mobs
         // that wander meanwhile are still pulled to the old spot.
         Vec3 midPoint = pos1.add(pos2).scale(0.5);

         // Запускаем каждую пару с задержкой 300 мс
         schedule(level, () -> {
            // Skips the pair if either mob was removed during the stagger delay.
            if (!mob1.isRemoved() && !mob2.isRemoved()) {
               startMobSequence(level, mob1, mob2, midPoint, player);
            }
         }, pairIndex * 300L, TimeUnit.MILLISECONDS);
      }
   }

   /**
    * Stage one. Both mobs are stacked on one point 6 to 8 blocks above their midpoint, and their
    * velocity is cleared so they do not keep the momentum they had.
    */
   private static void startMobSequence(Level level, LivingEntity mob1, LivingEntity mob2, Vec3 midPoint, Player player) {
      // Поднимаем мобов в воздух
      double liftHeight = midPoint.y + 6.0 + threadSafeRandom.nextDouble() * 2.0;
      // Example: a midpoint at y=64 with nextDouble 0.5 gives a lift point at y=71.
      Vec3 liftPos = new Vec3(midPoint.x, liftHeight, midPoint.z);

      mob1.teleportTo(liftPos.x, liftPos.y, liftPos.z);
      mob2.teleportTo(liftPos.x, liftPos.y, liftPos.z);

      // Останавливаем падение
      mob1.setDeltaMovement(Vec3.ZERO);
      mob2.setDeltaMovement(Vec3.ZERO);

      // Эффекты поднятия
      if (level instanceof ServerLevel serverLevel) {
         serverLevel.sendParticles(ParticleTypes.ENCHANT, liftPos.x, liftPos.y, liftPos.z, 20, 0.8, 0.8, 0.8, 0.5);
         serverLevel.sendParticles(ParticleTypes.PORTAL, liftPos.x, liftPos.y, liftPos.z, 15, 0.5, 0.5, 0.5, 0.1);
      }

      level.playSound(null, liftPos.x, liftPos.y, liftPos.z, SoundEvents.ENCHANTMENT_TABLE_USE,
            SoundSource.PLAYERS, 1.0F, 0.8F);

      // Через 1 секунду отправляем в левую часть
      schedule(level, () -> {
         if (!mob1.isRemoved() && !mob2.isRemoved()) {
            moveToLeft(level, mob1, mob2, liftPos, player);
         }
      }, 1L, TimeUnit.SECONDS);
   }

   /**
    * Stage two, one second after the lift. Both mobs move 8 blocks toward negative X at the same
    * height. The result is world-aligned and does not depend on which way the player faces.
    */
   private static void moveToLeft(Level level, LivingEntity mob1, LivingEntity mob2, Vec3 centerPos, Player player) {
      // Отправляем в левую часть
      Vec3 leftPos = new Vec3(centerPos.x - 8.0, centerPos.y, centerPos.z);

      mob1.teleportTo(leftPos.x, leftPos.y, leftPos.z);
      mob2.teleportTo(leftPos.x, leftPos.y, leftPos.z);

      mob1.setDeltaMovement(Vec3.ZERO);
      mob2.setDeltaMovement(Vec3.ZERO);

      // Эффект телепортации
      if (level instanceof ServerLevel serverLevel) {
         serverLevel.sendParticles(ParticleTypes.EXPLOSION, leftPos.x, leftPos.y, leftPos.z, 1, 0.0, 0.0, 0.0, 0.0);
         serverLevel.sendParticles(ParticleTypes.FIREWORK, leftPos.x, leftPos.y, leftPos.z, 25, 2.0, 0.5, 0.5, 0.3);
      }

      level.playSound(null, leftPos.x, leftPos.y, leftPos.z, SoundEvents.GENERIC_EXPLODE,
            SoundSource.PLAYERS, 1.2F, 1.5F);

      // Через 1 секунду разделяем мобов
      schedule(level, () -> {
         if (!mob1.isRemoved() && !mob2.isRemoved()) {
            separateMobs(level, mob1, mob2, leftPos, player);
         }
      }, 1L, TimeUnit.SECONDS);
   }

   /**
    * Stage three, one second later. The mobs are split 4 blocks apart on each side along Z, giving
    * the 8-block gap that the collision slide closes.
    */
   private static void separateMobs(Level level, LivingEntity mob1, LivingEntity mob2, Vec3 leftPos, Player player) {
      // Мгновенно разделяем - первый на 4 блока назад, второй на 4 блока вперед
      Vec3 separatedPos1 = new Vec3(leftPos.x, leftPos.y, leftPos.z - 4.0);
      Vec3 separatedPos2 = new Vec3(leftPos.x, leftPos.y, leftPos.z + 4.0);

      mob1.teleportTo(separatedPos1.x, separatedPos1.y, separatedPos1.z);
      mob2.teleportTo(separatedPos2.x, separatedPos2.y, separatedPos2.z);

      // Останавливаем их движение
      mob1.setDeltaMovement(Vec3.ZERO);
      mob2.setDeltaMovement(Vec3.ZERO);

      // Эффект разделения
      if (level instanceof ServerLevel serverLevel) {
         serverLevel.sendParticles(ParticleTypes.POOF, separatedPos1.x, separatedPos1.y, separatedPos1.z, 10, 0.3, 0.3, 0.3, 0.1);
         serverLevel.sendParticles(ParticleTypes.POOF, separatedPos2.x, separatedPos2.y, separatedPos2.z, 10, 0.3, 0.3, 0.3, 0.1);
      }

      level.playSound(null, leftPos.x, leftPos.y, leftPos.z, SoundEvents.ENDERMAN_TELEPORT,
            SoundSource.PLAYERS, 0.6F, 1.2F);

      // Через полсекунды запускаем столкновение
      schedule(level, () -> {
         if (!mob1.isRemoved() && !mob2.isRemoved()) {
            triggerCollision(level, mob1, mob2, separatedPos1, separatedPos2, leftPos, player);
         }
      }, 500L, TimeUnit.MILLISECONDS);
   }

   /**
    * The collision target is leftPos itself, which is the midpoint of the two split positions.
    */
   private static void triggerCollision(Level level, LivingEntity mob1, LivingEntity mob2, Vec3 pos1, Vec3 pos2, Vec3 leftPos, Player player) {
      // Точка столкновения - посередине между двумя позициями
      Vec3 collisionPoint = new Vec3(leftPos.x, leftPos.y, leftPos.z);

      // Запускаем анимированное движение мобов навстречу друг другу
      animateCollisionMovement(level, mob1, mob2, pos1, pos2, collisionPoint, player, 0);
   }

   /**
    * One animation frame per call. Each frame reschedules the next one 50 ms later through
    * schedule, so frames 0 to 9 take about 500 ms before frame 10 performs the collision.
    */
   private static void animateCollisionMovement(Level level, LivingEntity mob1, LivingEntity mob2,
                                                Vec3 startPos1, Vec3 startPos2, Vec3 targetPos,
                                                Player player, int frame) {
      // Unlike the other stages, a removed mob ends the animation early and still goes to
      // performCollision instead of cancelling it.
      if (frame >= 10 || mob1.isRemoved() || mob2.isRemoved()) {
         // Анимация завершена или один из мобов удалён - выполняем столкновение
         performCollision(level, mob1, mob2, targetPos, player);
         return;
      }

      // Интерполируем позицию каждого моба к точке столкновения
      float progress = frame / 9.0f; // 0.0 to 1.0
      // Ease-out cubic over progress = frame/9. Frame 3 gives 1 - (2/3)^3 ≈ 0.70, so a mob
      // starting 4 blocks away is about 1.2 blocks from the target. Frame 9 lands exactly on it.
      float easedProgress = (float)(1.0 - Math.pow(1.0 - progress, 3.0)); // Ease-out cubic

      // The start positions are the fixed split points, not the mobs' current positions, so each
      // frame places the mob absolutely rather than moving it by a step.
      Vec3 currentPos1 = startPos1.lerp(targetPos, easedProgress);
      Vec3 currentPos2 = startPos2.lerp(targetPos, easedProgress);

      // Телепортируем мобов к новым позициям
      mob1.teleportTo(currentPos1.x, currentPos1.y, currentPos1.z);
      mob2.teleportTo(currentPos2.x, currentPos2.y, currentPos2.z);

      // Эффект движения
      if (level instanceof ServerLevel serverLevel && frame % 2 == 0) {
         serverLevel.sendParticles(ParticleTypes.CRIT, currentPos1.x, currentPos1.y, currentPos1.z,
               3, 0.1, 0.1, 0.1, 0.1);
         serverLevel.sendParticles(ParticleTypes.CRIT, currentPos2.x, currentPos2.y, currentPos2.z,
               3, 0.1, 0.1, 0.1, 0.1);
      }

      // Планируем следующий кадр через 50 мс
      schedule(level, () -> {
         // Frame 0 runs directly in triggerCollision; every later frame arrives through the
         // scheduler on the server thread.
         animateCollisionMovement(level, mob1, mob2, startPos1, startPos2, targetPos, player, frame + 1);
      }, 50L, TimeUnit.MILLISECONDS);
   }

   /**
    * Final stage. Each mob takes 25 magic damage and the explosion adds its own damage nearby. The
    * player gains XP and each mob is knocked outward along X.
    */
   private static void performCollision(Level level, LivingEntity mob1, LivingEntity mob2, Vec3 impactPoint, Player player) {
      // Убеждаемся, что мобы в точке столкновения
      mob1.teleportTo(impactPoint.x - 0.3, impactPoint.y, impactPoint.z);
      // The 0.6-block offset along X keeps the two mobs from sharing one point before the
      // knockback.
      mob2.teleportTo(impactPoint.x + 0.3, impactPoint.y, impactPoint.z);

      // Наносим существенный урон обоим мобам
      DamageSource damageSource = level.damageSources().magic();
      // Both hits use the same magic source with no attacker, so the damage is not credited to the
      // player.
      mob1.hurt(damageSource, 25.0F);
      mob2.hurt(damageSource, 25.0F);

      // Создаем взрыв в точке столкновения (блоки не разрушаются)
      level.explode(null, impactPoint.x, impactPoint.y, impactPoint.z, 2.0F, Level.ExplosionInteraction.NONE);

      // Мощные эффекты удара
      if (level instanceof ServerLevel serverLevel) {
         // Критические частицы
         serverLevel.sendParticles(ParticleTypes.CRIT, impactPoint.x, impactPoint.y + 1.0, impactPoint.z,
               40, 2.5, 2.5, 2.5, 0.5);

         // Пламя для драматичности
         serverLevel.sendParticles(ParticleTypes.FLAME, impactPoint.x, impactPoint.y + 1.0, impactPoint.z,
               25, 2.0, 2.0, 2.0, 0.3);

         // Дым от удара
         serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, impactPoint.x, impactPoint.y + 1.0, impactPoint.z,
               20, 1.5, 1.5, 1.5, 0.2);

         // Искры во все стороны
         serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, impactPoint.x, impactPoint.y + 2.0, impactPoint.z,
               8, 1.2, 1.2, 1.2, 0.1);
      }

      // Звуки мощного удара
      level.playSound(null, impactPoint.x, impactPoint.y, impactPoint.z, SoundEvents.GENERIC_EXPLODE,
            SoundSource.PLAYERS, 1.5F, 0.8F);

      level.playSound(null, impactPoint.x, impactPoint.y, impactPoint.z, SoundEvents.ANVIL_LAND,
            SoundSource.PLAYERS, 0.8F, 1.2F);

      // Даем игроку случайное количество опыта (thread-safe)
      int expAmount = 5 + threadSafeRandom.nextInt(11); // от 5 до 15
      // nextInt(11) returns 0 to 10, so the award is 5 to 15 points.
      player.giveExperiencePoints(expAmount);

      // Мобы отлетают от точки столкновения (thread-safe)
      Vec3 pushDirection1 = new Vec3(-1.5, 0.8, threadSafeRandom.nextGaussian() * 0.5);
      Vec3 pushDirection2 = new Vec3(1.5, 0.8, threadSafeRandom.nextGaussian() * 0.5);

      // mob1 is pushed toward negative X and mob2 toward positive X, each with upward 0.8 and a
      // random Z spread whose standard deviation is 0.5.
      mob1.setDeltaMovement(pushDirection1);
      mob2.setDeltaMovement(pushDirection2);

      // A final burst 200 ms later. It runs whether or not the mobs survived, and does nothing on
      // a non-server level.
      schedule(level, () -> {
         if (level instanceof ServerLevel serverLevel) {
            // Торжественные частицы в конце
            serverLevel.sendParticles(ParticleTypes.END_ROD, impactPoint.x, impactPoint.y + 1.0, impactPoint.z,
                  15, 1.0, 1.0, 1.0, 0.1);
         }
      }, 200L, TimeUnit.MILLISECONDS);
   }
}
