/*
 * Checks the guard paths of the area weapons. With no usable targets they change nothing and set
 * no cooldown. A cooling item is refused until its last cooldown tick has passed. An active ring
 * blocks a second start without side effects. Each test starts its own Host and inspects the
 * recorded world state afterwards.
 */
package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModBlocks;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The branches the area weapons rest on: no target, cooling down, already active. */
class AreaWeaponBranchesTest {
	@Test
	void withoutTargetsOrWithAnOddCountTheWeaponsDoNothingAndDoNotCoolDown() throws InterruptedException {
		Host host = Host.start();
		// three zombies 8–9 blocks off: out of reach of Voidbreaker (5), Tormentor (5) and Terra Bite (7.5),
		// within Impactum's 10 but an odd count
		List<Zombie> mobs = List.of(host.spawn(EntityType.ZOMBIE, 9.5, 64, 0.5), host.spawn(EntityType.ZOMBIE, 0.5, 64, 9.5),
				host.spawn(EntityType.ZOMBIE, -8.5, 64, 0.5));
		// Block count before use; an equal count later shows no block was added or removed.
		int ground = host.level.getBlocks().size();
		List<Item> weapons = List.of(LegendaresweaponsModItems.VOIDBREAKER.get(), LegendaresweaponsModItems.TERRA_BITE.get(),
				LegendaresweaponsModItems.TORMENTOR.get(), LegendaresweaponsModItems.IMPACTUM.get());
		for (Item weapon : weapons) {
			host.hold(weapon);
			assertNotNull(host.use());
			// A zero cooldown after each use shows the weapon stopped before doing anything.
			assertEquals(0, host.player.getCooldowns().remainingTicks(weapon), () -> weapon + " cooled down with no target");
		}
		host.tickRealTime(4); // Impactum would start its first pair at once, on its own thread
		host.tick(36); // Terra Bite would have sunk the ground by tick 35
		// Each zombie must be unmoved, motionless, standing, free of effects and never hurt.
		for (Zombie z : mobs) {
			assertEquals(64, z.getY());
			assertEquals(0, z.getDeltaMovement().length());
			assertEquals(Pose.STANDING, z.getPose());
			assertTrue(z.getActiveEffects().isEmpty());
			assertTrue(z.hurts.isEmpty());
		}
		assertEquals(9.5, mobs.get(0).getX());
		// No commands, an unchanged block count, no explosions and no experience cover the
		// lightning, ground, smash and payout paths.
		assertTrue(host.server.getCommands().performed.isEmpty());
		assertEquals(ground, host.level.getBlocks().size());
		assertTrue(host.level.explosions.isEmpty());
		assertEquals(0, host.player.totalExperience);
	}

	@Test
	void anItemCoolingDownIsNotUsedUntilItsCooldownEnds() {
		Host host = Host.start();
		Item tesserum = LegendaresweaponsModItems.TESSERUM.get();
		host.hold(tesserum);
		assertNotNull(host.use());
		// Moving the user after the first use puts the block under its feet at (3, 63, 3), so a
		// second cross would show there.
		host.player.setPos(3.5, 64, 3.5);
		BlockPos under = new BlockPos(3, 63, 3);

		host.tick(149);
		// After 149 of the 150 cooldown ticks, use returns null, meaning the item was not used.
		assertNull(host.use(), "still cooling down after 149 of 150 ticks");
		assertTrue(host.level.getBlockState(under).is(net.minecraft.world.level.block.Blocks.STONE));
		host.tick();
		assertNotNull(host.use());
		assertTrue(host.level.getBlockState(under).is(LegendaresweaponsModBlocks.BUILDER_COBBLESTONE.get()));
	}

	@Test
	void spinarcRefusesASecondStartWhileItsRingIsActive() {
		Host host = Host.start();
		Item spinarc = LegendaresweaponsModItems.SPINARC.get();
		host.hold(spinarc);
		assertEquals(InteractionResult.SUCCESS, host.use().getResult());
		host.tick(100);
		host.player.getCooldowns().addCooldown(spinarc, 0); // lift the cooldown: only the active ring stands in the way
		InteractionResultHolder<ItemStack> second = host.use();
		assertEquals(InteractionResult.FAIL, second.getResult());
		assertEquals(0, host.player.getCooldowns().remainingTicks(spinarc), "a refused start sets no cooldown");
		// Speed started at 200 ticks and 100 have passed, so an unrenewed effect shows 100.
		assertEquals(100, host.player.getEffect(MobEffects.MOVEMENT_SPEED).getDuration(), "nor renews Speed");

		host.tick(100);
		assertEquals(InteractionResult.SUCCESS, host.use().getResult(), "once the ring is over it starts again");
		// A successful restart sets the full 1200-tick cooldown again.
		assertEquals(1200, host.player.getCooldowns().remainingTicks(spinarc));
	}
}
