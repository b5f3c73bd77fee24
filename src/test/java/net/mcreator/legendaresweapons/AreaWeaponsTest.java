/*
 * Runs each area weapon or wand through the test host as a player would: hold it, use it, advance
 * ticks, then read what the level and mobs recorded. Timings are pinned by ticking to one short of
 * an event, checking it has not happened, then ticking once more, so the running total of ticks
 * gives the event's tick. Mob distances are chosen on either side of each weapon's reach. Impactum
 * acts off the server thread, so its test waits in real time.
 */
package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The weapons and wands other than the AIO and the morph wands, each run through the host as a player would. */
class AreaWeaponsTest {
	private static final double EPS = 1e-9;

	/**
	 * Checks the count first, then each amount in order; called with no amounts, it asserts the
	 * mob was never hurt.
	 */
	private static void assertHurts(LivingEntity mob, float... amounts) {
		assertEquals(amounts.length, mob.hurts.size(), () -> mob + " took " + mob.hurts);
		for (int i = 0; i < amounts.length; i++)
			assertEquals(amounts[i], mob.hurts.get(i).amount());
	}

	private static void assertMotion(double x, double y, double z, Vec3 motion) {
		assertEquals(x, motion.x, EPS);
		assertEquals(y, motion.y, EPS);
		assertEquals(z, motion.z, EPS);
	}

	private static int cooldown(Host host, Item item) {
		return host.player.getCooldowns().remainingTicks(item);
	}

	@Test
	void bigJumpWandInHandTakesTheHarmOutOfAFall() {
		Host without = Host.start();
		// Vanilla fall damage is the distance minus 3, so 10 blocks cost 7 of 20 health.
		without.fall(10);
		assertEquals(13.0F, without.player.getHealth(), "a 10-block fall costs 7 without the wand");

		Host with = Host.start();
		with.hold(LegendaresweaponsModItems.BIG_JUMP_WAND.get());
		with.fall(10);
		// Full health and an empty hurt list show the fall damage was cancelled, not healed back.
		assertEquals(20.0F, with.player.getHealth());
		assertTrue(with.player.hurts.isEmpty());
	}

	@Test
	void voidbreakerLiftsAndMarksMobsWithinFiveThenFlingsThemAtTickFifty() {
		Host host = Host.start();
		// Near stands 3 blocks out along z, within the 5-block reach; far stands 12 out.
		Zombie near = host.spawn(EntityType.ZOMBIE, 0.5, 64, 3.5);
		Zombie far = host.spawn(EntityType.ZOMBIE, 0.5, 64, 12.5);
		Item voidbreaker = LegendaresweaponsModItems.VOIDBREAKER.get();
		host.hold(voidbreaker);
		assertNotNull(host.use());

		assertEquals(2, near.getEffect(MobEffects.LEVITATION).getAmplifier(), "Levitation III");
		// Levitation and glowing both last 50 ticks, running out as the fling happens at tick 50.
		assertEquals(50, near.getEffect(MobEffects.LEVITATION).getDuration());
		assertEquals(50, near.getEffect(MobEffects.GLOWING).getDuration());
		assertTrue(far.getActiveEffects().isEmpty());
		assertTrue(host.player.getActiveEffects().isEmpty(), "the user is not its own target");
		assertTrue(host.level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.SOUL));
		assertEquals(1200, cooldown(host, voidbreaker));

		ResourceLocation laser = ResourceLocation.parse("legendaresweapons:lasersoundeffect");
		// Nine ticks pass with no laser sound, then exactly one plays on the tenth.
		host.tick(9);
		assertTrue(host.level.sounds.stream().noneMatch(s -> s.sound().getLocation().equals(laser)));
		host.tick();
		assertEquals(1, host.level.sounds.stream().filter(s -> s.sound().getLocation().equals(laser)).count());

		// 39 more ticks make 49 with the mob still at rest; the 50th sets its motion to (20, 3.5,
		// 0), while far stays still.
		host.tick(39);
		assertMotion(0, 0, 0, near.getDeltaMovement());
		host.tick();
		assertMotion(20, 3.5, 0, near.getDeltaMovement());
		assertMotion(0, 0, 0, far.getDeltaMovement());
	}

	@Test
	void infernotouchTornadoBurnsMobsAndMeltsSnowAndIce() {
		Host host = Host.start();
		// looking along +z, the tornado stands on block (0, 64, 8)
		Zombie caught = host.spawn(EntityType.ZOMBIE, 3.5, 64, 8.5);
		// Snow 2 blocks from the tornado block and ice 3 off and one up are in reach; ice 6 off is
		// not.
		BlockPos snow = new BlockPos(2, 64, 8), ice = new BlockPos(0, 65, 11), farIce = new BlockPos(6, 64, 8);
		host.level.setBlock(snow, Blocks.SNOW.defaultBlockState(), 3);
		host.level.setBlock(ice, Blocks.ICE.defaultBlockState(), 3);
		host.level.setBlock(farIce, Blocks.ICE.defaultBlockState(), 3);
		Item infernotouch = LegendaresweaponsModItems.INFERNOTOUCH.get();
		host.hold(infernotouch);
		assertNotNull(host.use());
		assertEquals(1200, cooldown(host, infernotouch));

		// On the first tick, flame particles appear and the zombie already moves upward.
		host.tick();
		assertTrue(host.level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.FLAME));
		assertTrue(caught.getDeltaMovement().y > 0, "pulled into the tornado");
		// 13 more ticks make 14 without harm; the 15th deals 6 in-fire damage and sets 80 ticks of
		// burning.
		host.tick(13);
		assertTrue(caught.hurts.isEmpty());
		host.tick();
		assertHurts(caught, 6.0F);
		assertTrue(caught.hurts.get(0).source().is(DamageTypes.IN_FIRE));
		assertEquals(80, caught.getRemainingFireTicks());

		// By tick 25 the snow and the near ice are gone.
		host.tick(10);
		assertTrue(host.level.getBlockState(snow).isAir());
		assertTrue(host.level.getBlockState(ice).isAir());
		assertSame(Blocks.ICE, host.level.getBlockState(farIce).getBlock(), "6 blocks away: out of the tornado's reach");
		assertTrue(host.player.hurts.isEmpty(), "players are spared");

		// 94 more make tick 119 with no explosion sound; it plays at tick 120.
		host.tick(94);
		assertFalse(host.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.GENERIC_EXPLODE));
		host.tick();
		assertTrue(host.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.GENERIC_EXPLODE), "ends with an explosion sound at tick 120");
	}

	@Test
	void terraBiteSinksTheGroundUnderTheMobsCallsLightningAndPutsTheGroundBack() {
		Host host = Host.start();
		// The two zombies' mean position is (-3.5, -4.5), the point they are pulled toward.
		Zombie a = host.spawn(EntityType.ZOMBIE, -4.5, 64, -4.5);
		Zombie b = host.spawn(EntityType.ZOMBIE, -2.5, 64, -4.5);
		Item terraBite = LegendaresweaponsModItems.TERRA_BITE.get();
		host.hold(terraBite);
		assertNotNull(host.use());
		assertEquals(1400, cooldown(host, terraBite));

		host.tick();
		for (Zombie z : List.of(a, b)) {
			// The one-block tolerance accepts a mob near that point after one tick rather than
			// exactly on it.
			assertEquals(-3.5, z.getX(), 1.0, "pulled to the mobs' average point (-3.5, -4.5)");
			assertEquals(-4.5, z.getZ(), 1.0);
		}
		// At tick 15 both mobs are held by slowness with amplifier 255.
		host.tick(14);
		assertEquals(255, a.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
		assertEquals(255, b.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

		// the 7×7 square under (-3.5, 64, -4.5), 1–7 deep: x -7..-1, z -8..-2, y 57..63 (block columns, rounded down)
		Set<BlockPos> pit = new HashSet<>();
		for (int x = -7; x <= -1; x++)
			for (int z = -8; z <= -2; z++)
				for (int y = 57; y <= 63; y++)
					pit.add(new BlockPos(x, y, z));
		// A chest inside the pit area is dropped from the expected set because it must survive the
		// removal.
		BlockPos chest = new BlockPos(-6, 62, -7);
		host.level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
		pit.remove(chest);
		// 19 more ticks make 34 with the pit still stone; the 35th clears it.
		host.tick(19);
		assertTrue(pit.stream().allMatch(p -> host.level.getBlockState(p).is(Blocks.STONE)));
		host.tick();
		assertTrue(pit.stream().allMatch(p -> host.level.getBlockState(p).isAir()), "removed at tick 35");
		assertSame(Blocks.STONE, host.level.getBlockState(new BlockPos(-4, 56, -5)).getBlock(), "8 deep is left");
		assertSame(Blocks.STONE, host.level.getBlockState(new BlockPos(0, 63, -5)).getBlock(), "outside the square is left");
		assertSame(Blocks.CHEST, host.level.getBlockState(chest).getBlock(), "a block with contents is left");

		// After the removal, dirt is placed inside the pit and water on its bottom layer.
		// Restoration should skip the dirt but refill where the water is.
		BlockPos filled = new BlockPos(-4, 60, -5);
		host.level.setBlock(filled, Blocks.DIRT.defaultBlockState(), 3);
		host.level.setBlock(new BlockPos(-5, 57, -6), Blocks.WATER.defaultBlockState(), 3);
		List<String> commands = host.server.getCommands().performed;
		// Tick 75 comes with no commands yet. By tick 134, 250 lightning summon commands have run,
		// each leaving a bolt, and the pit is still open.
		host.tick(40);
		assertTrue(commands.isEmpty());
		host.tick(59);
		assertEquals(250, commands.size());
		assertTrue(commands.stream().allMatch(c -> c.startsWith("summon minecraft:lightning_bolt ")));
		assertEquals(250, host.level.getAllEntities().stream().filter(e -> e instanceof LightningBolt).count());
		assertTrue(host.level.getBlockState(new BlockPos(-4, 63, -5)).isAir());

		host.tick();
		// The dirt position leaves the set, since restoration keeps it as dirt.
		pit.remove(filled);
		assertTrue(pit.stream().allMatch(p -> host.level.getBlockState(p).is(Blocks.STONE)), "put back at tick 135, also where water came in");
		assertSame(Blocks.DIRT, host.level.getBlockState(filled).getBlock(), "not where a block was put since");
	}

	@Test
	void tormentorSlamsAMobFiveTimesAndLetsItStandAgain() {
		Host host = Host.start();
		// The victim stands 2 blocks out, inside the 5-block reach.
		Zombie victim = host.spawn(EntityType.ZOMBIE, 2.5, 64, 0.5);
		Item tormentor = LegendaresweaponsModItems.TORMENTOR.get();
		host.hold(tormentor);
		assertNotNull(host.use());
		assertEquals(2000, cooldown(host, tormentor));
		// Use gives the victim an upward motion of 2 at once.
		assertMotion(0, 2, 0, victim.getDeltaMovement());

		// At tick 16 it lies in the sleeping pose; at tick 100 it is still lying and has been
		// hurt.
		host.tick(16);
		assertEquals(Pose.SLEEPING, victim.getPose(), "held lying in the air");
		host.tick(84);
		assertEquals(Pose.SLEEPING, victim.getPose());
		assertFalse(victim.hurts.isEmpty());
		// By tick 200, five magic hits of 2 have taken it from 20 to 10 health, and it stands
		// again.
		host.tick(100);
		assertHurts(victim, 2, 2, 2, 2, 2);
		assertTrue(victim.hurts.stream().allMatch(h -> h.source().is(DamageTypes.MAGIC)));
		assertEquals(10.0F, victim.getHealth());
		assertEquals(Pose.STANDING, victim.getPose(), "standing again after about 200 ticks");
	}

	@Test
	void spinarcHurtsMobsAroundTheUserButSparesItsOwnPet() {
		Host host = Host.start();
		// A zombie 3 out, a tamed wolf 3 out, an untamed wolf 4 out and a zombie 7 out, beyond the
		// ring.
		Zombie zombie = host.spawn(EntityType.ZOMBIE, 3.5, 64, 0.5);
		Wolf pet = host.spawn(EntityType.WOLF, -2.5, 64, 0.5);
		pet.tame(host.player);
		Wolf stray = host.spawn(EntityType.WOLF, 0.5, 64, -3.5);
		Zombie outside = host.spawn(EntityType.ZOMBIE, 7.5, 64, 0.5);
		Item spinarc = LegendaresweaponsModItems.SPINARC.get();
		host.hold(spinarc);
		assertNotNull(host.use());
		assertEquals(1200, cooldown(host, spinarc));
		// Speed lasts 200 ticks and is gone by tick 200 below.
		assertEquals(0, host.player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier(), "Speed I");
		assertEquals(200, host.player.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());

		// The first pulse lands at tick 20: 12 magic damage to the zombie and the stray, none to
		// the owner's pet or the mob outside.
		host.tick(19);
		assertTrue(zombie.hurts.isEmpty());
		host.tick();
		assertHurts(zombie, 12);
		assertTrue(zombie.hurts.get(0).source().is(DamageTypes.MAGIC));
		assertTrue(zombie.getDeltaMovement().x > 0, "pushed away from the user");
		assertHurts(stray, 12);
		assertHurts(pet);
		assertHurts(outside);

		// By tick 200 the stray has taken a second pulse of 12, and Speed has run out.
		host.tick(180);
		assertHurts(stray, 12, 12);
		assertFalse(host.player.hasEffect(MobEffects.MOVEMENT_SPEED));
		// A zombie spawned after the ring ends gets no hit in the next 20 ticks, showing the
		// pulses have stopped.
		Zombie late = host.spawn(EntityType.ZOMBIE, 2.5, 64, 0.5);
		host.tick(20);
		assertHurts(late);
	}

	@Test
	void impactumSmashesEachPairTogetherAndPaysExperience() throws InterruptedException {
		Host host = Host.start();
		List<Zombie> mobs = List.of(host.spawn(EntityType.ZOMBIE, 3.5, 64, 0.5), host.spawn(EntityType.ZOMBIE, -2.5, 64, 0.5),
				host.spawn(EntityType.ZOMBIE, 0.5, 64, 9.5), host.spawn(EntityType.ZOMBIE, 6.5, 64, 9.5));
		// the pairs meet 8 blocks west of their midpoints, (0.5, 0.5) and (3.5, 9.5): far enough apart that one smash spares the other pair
		int ground = host.level.getBlocks().size();
		Item impactum = LegendaresweaponsModItems.IMPACTUM.get();
		host.hold(impactum);
		assertNotNull(host.use());
		assertEquals(2000, cooldown(host, impactum));
		// Real time alone, with no tick, must leave the mobs in place.
		Thread.sleep(400);
		assertEquals(64, mobs.get(0).getY(), "the mobs are moved on the server's thread, at its next tick");

		// Ten real-time ticks lift each pair together to between y 70 and 72, which is 6 to 8
		// above the ground at 64.
		host.tickRealTime(10);
		Zombie first = mobs.get(0);
		assertTrue(first.getY() >= 70 && first.getY() <= 72, "lifted 6–8 above the pair");
		assertEquals(first.getY(), mobs.get(1).getY());

		// After 70 more, every mob's first hit is 25 magic damage. There is one power-2 explosion
		// per pair with no block interaction.
		host.tickRealTime(70);
		for (Zombie z : mobs) {
			assertEquals(25.0F, z.hurts.get(0).amount(), () -> z + " took " + z.hurts);
			assertTrue(z.hurts.get(0).source().is(DamageTypes.MAGIC));
		}
		assertEquals(2, host.level.explosions.size(), "one smash a pair");
		assertTrue(host.level.explosions.stream().allMatch(e -> e.power() == 2.0F && e.interaction() == net.minecraft.world.level.Level.ExplosionInteraction.NONE));
		// The count equals the one taken before use, so the smashes broke no blocks.
		assertEquals(ground, host.level.getBlocks().size());
		int xp = host.player.totalExperience;
		// Two pairs at 5 to 15 each give a total between 10 and 30.
		assertTrue(xp >= 10 && xp <= 30, "5–15 experience a pair, got " + xp);
		assertTrue(host.player.hurts.isEmpty());
	}

	@Test
	void carethiumHealsAndFeedsTheUserAndPushesMonstersAway() {
		Host host = Host.start();
		// Half health, half food and no saturation leave room to see the heal and the feed.
		host.player.setHealth(10);
		host.player.getFoodData().setFoodLevel(10);
		host.player.getFoodData().setSaturation(0);
		Zombie near = host.spawn(EntityType.ZOMBIE, 3.5, 64, 0.5);
		// Near is 3 out; far is 7.5 out, beyond the field's push.
		Zombie far = host.spawn(EntityType.ZOMBIE, 0.5, 64, 8.0);
		Item carethium = LegendaresweaponsModItems.CARETHIUM.get();
		host.hold(carethium);
		assertNotNull(host.use());
		assertEquals(2000, cooldown(host, carethium));

		long start = System.nanoTime();
		host.tick(20);
		assertTrue(System.nanoTime() - start < 500_000_000L, "the field's steps, one a tick, do not hold up the server thread");
		assertEquals(2, host.player.getEffect(MobEffects.REGENERATION).getAmplifier(), "Regeneration III");
		assertTrue(host.player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
		// 10 plus three heals of 2 gives 16.
		assertEquals(16.0F, host.player.getHealth(), "+2 at field ticks 100, 90 and 80 left");
		assertEquals(20, host.player.getFoodData().getFoodLevel());
		assertEquals(10.5F, host.player.getFoodData().getSaturationLevel(), 1e-4);
		// Near is pushed straight out along x with zero z motion and is slowed; far does not move.
		assertTrue(near.getDeltaMovement().x > 5, "pushed outward each field tick");
		assertEquals(0, near.getDeltaMovement().z, EPS);
		assertTrue(near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
		assertMotion(0, 0, 0, far.getDeltaMovement());
	}

	@Test
	void tesserumLaysACrossOfBuilderCobblestoneUnderTheUser() {
		Host host = Host.start();
		Item tesserum = LegendaresweaponsModItems.TESSERUM.get();
		host.hold(tesserum);
		assertNotNull(host.use());
		// The 150-tick cooldown is the one whose last tick AreaWeaponBranchesTest probes.
		assertEquals(150, cooldown(host, tesserum));

		// Looks the block up by registry id, then checks that the block item places that same
		// block.
		Block cobble = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("legendaresweapons:builder_cobblestone"));
		assertNotNull(cobble);
		assertSame(cobble, ((BlockItem) LegendaresweaponsModItems.BUILDER_COBBLESTONE.get()).getBlock(), "the block has its block item");
		Set<BlockPos> expected = new HashSet<>();
		// The arms run from -10 to 10 along x and z at y 63 and share the centre block, so 21 + 21
		// - 1 = 41 positions.
		for (int i = -10; i <= 10; i++) {
			expected.add(new BlockPos(i, 63, 0));
			expected.add(new BlockPos(0, 63, i));
		}
		Set<BlockPos> placed = new HashSet<>();
		// Collects every cobblestone position in the level, so any extra block would fail the
		// equality.
		host.level.getBlocks().forEach((pos, state) -> {
			if (state.is(cobble))
				placed.add(pos);
		});
		assertEquals(41, placed.size());
		assertEquals(expected, placed);
	}
}
