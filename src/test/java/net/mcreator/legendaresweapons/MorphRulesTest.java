/*
 * Checks the rules the three morphs add around damage, effects, falls, login, respawn and attacks,
 * using the helpers in MorphsTest. Damage is probed by hurting the server player for 5 and reading
 * the hurt records the host keeps. No new record means the hurt was cancelled, and a record of 0
 * means it was reduced to nothing. Timing rules are checked by ticking past a morph's length and
 * then the fall grace period. Cooldowns are checked by ticking game time or real time. The last
 * test shows that clicks in empty air act only once the server runs its queued tasks.
 */
package net.mcreator.legendaresweapons;

import static net.mcreator.legendaresweapons.MorphsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.procedures.EndivoraRightclickedProcedure;
import net.mcreator.legendaresweapons.procedures.MorbosphaeraRightclickedProcedure;
import net.mcreator.legendaresweapons.procedures.TenebraeRightclickedProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;

/** The rules around the morphs: which damage they keep off, falls, login and respawn, and the limits on their attacks. */
class MorphRulesTest {
	/** What became of 5 damage of a kind: "taken", "zero" or "cancelled". */
	static String fate(Host host, DamageSource source) {
		// Comparing the record count before and after separates a cancelled hurt, which adds no
		// record, from one reduced to 0, which adds a record of amount 0.
		int before = host.player.hurts.size();
		host.player.hurt(source, 5);
		if (host.player.hurts.size() == before)
			return "cancelled";
		return host.player.hurts.get(before).amount() == 0 ? "zero" : "taken";
	}

	/** The fates of explosion, wither and fire damage. */
	static List<String> fates(Host host) {
		DamageSources d = host.level.damageSources();
		// The order is explosion, wither, fire, and callers compare the results position by
		// position. explosion(null, null) is an explosion with no source or attacking entity.
		return List.of(fate(host, d.explosion(null, null)), fate(host, d.wither()), fate(host, d.inFire()));
	}

	static boolean anyMorph(ServerPlayer p) {
		// True when any of the three procedures reports a morph, so the result covers all morph
		// kinds at once.
		return TenebraeRightclickedProcedure.isPlayerMorphed(p) || MorbosphaeraRightclickedProcedure.isPlayerMorphed(p)
				|| EndivoraRightclickedProcedure.isPlayerMorphed(p);
	}

	@Test
	void explosionWitherAndFireDamageDependOnTheMorph() {
		Host plain = Host.start();
		Host wither = morphed(tenebrae());
		Host slime = morphed(morbosphaera());
		Host dragon = morphed(endivora());
		// Sets the dragon player burning so that the later isOnFire check has fire that the morph
		// must remove.
		dragon.player.setRemainingFireTicks(100);
		DamageSources d = plain.level.damageSources();
		// assertAll reports every failed expectation, not only the first. The slime is probed with
		// explosion and wither damage only: the explosion is reduced to 0 and announced, and
		// wither damage is taken.
		assertAll(() -> assertEquals(List.of("taken", "taken", "taken"), fates(plain)),
				() -> assertEquals(List.of("zero", "taken"), List.of(fate(slime, d.explosion(null, null)), fate(slime, d.wither()))),
				() -> assertTrue(said(slime, "Slime absorbed the explosion!")),
				() -> assertEquals(List.of("cancelled", "taken", "cancelled"), fates(dragon)),
				() -> assertFalse(dragon.player.isOnFire()),
				() -> assertEquals("taken", fate(wither, d.magic())),
				// explosion, wither and fire damage cancelled for the wither morph (fire: msgId "inFire")
				() -> assertEquals(List.of("cancelled", "cancelled", "cancelled"), fates(wither)));
	}

	@Test
	void witherEffectIsKeptOffOnlyWhileWitherMorphed() {
		Host host = morphed(tenebrae());
		ServerPlayer p = host.player;
		// addEffect returns false when an effect is refused. GLOWING is still accepted, so only
		// WITHER is kept off. Once the 600-tick wither morph has ended, WITHER is accepted again.
		assertFalse(p.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0)));
		assertFalse(p.hasEffect(MobEffects.WITHER));
		assertTrue(p.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0)));
		host.tick(600);
		assertTrue(p.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0)));
		assertTrue(p.hasEffect(MobEffects.WITHER));
	}

	@Test
	void fallDamageIsCancelledDuringSlimeAndDragonMorphsAndReturns100TicksAfter() {
		Host plain = Host.start();
		plain.fall(6);
		// A plain player falling 6 blocks drops from 20 health to 17. This is the baseline the
		// morphed players are compared with.
		assertEquals(17, plain.player.getHealth());
		for (Item wand : new Item[] { morbosphaera(), endivora() }) {
			Host host = morphed(wand);
			float full = host.player.getHealth();
			host.fall(6);
			assertEquals(full, host.player.getHealth(), wand.toString());
			// The dragon morph lasts 1200 ticks and the slime 600. Max health back at 20 shows the
			// morph has ended. Fall damage still stays off for another 100 ticks, after which a
			// 6-block fall costs 3 again.
			host.tick(wand == endivora() ? 1200 : 600);
			assertEquals(20, host.player.getMaxHealth());
			host.tick(100);
			host.fall(6);
			assertEquals(17, host.player.getHealth(), wand.toString());
		}
	}

	@Test
	void loggingInWithAStoredMorphEndsIt() {
		for (Item wand : new Item[] { tenebrae(), morbosphaera(), endivora() }) {
			Host host = morphed(wand);
			ServerPlayer p = host.player;
			// Relogging must clear the stored morph: both health values back to 20, no morph
			// reported, MorphType removed and flight off. A wand other than the one just used then
			// works again, which shows that the lock between morphs was released.
			host.relog();
			assertEquals(20, p.getMaxHealth(), wand.toString());
			assertEquals(20, p.getHealth(), wand.toString());
			assertFalse(anyMorph(p));
			assertFalse(p.getPersistentData().contains("MorphType"));
			assertFalse(p.getAbilities().mayfly);
			host.hold(wand == tenebrae() ? morbosphaera() : tenebrae());
			assertNotNull(host.use());
		}
	}

	@Test
	void respawnResetsTheMorph() {
		Host wither = morphed(tenebrae());
		// Hurts the wither player first, so health of 20 after respawn shows it was reset and not
		// carried over.
		wither.player.hurt(wither.level.damageSources().magic(), 40);
		wither.respawn();
		assertEquals(20, wither.player.getMaxHealth());
		assertEquals(20, wither.player.getHealth());
		assertFalse(wither.player.getPersistentData().getBoolean("IsWitherMorph"));
		assertFalse(anyMorph(wither.player));

		Host slime = morphed(morbosphaera());
		slime.respawn();
		assertEquals(20, slime.player.getMaxHealth());
		assertFalse(slime.player.getPersistentData().getBoolean("IsSlimeMorph"));
		assertFalse(anyMorph(slime.player));

		Host dragon = morphed(endivora());
		dragon.respawn();
		assertFalse(dragon.player.getPersistentData().getBoolean("IsDragonMorph"));
		assertFalse(anyMorph(dragon.player));
	}

	@Test
	void skullsCoolDownInRealTimeAndSaySo() throws InterruptedException {
		Host host = morphed(tenebrae());
		BlockPos block = new BlockPos(0, 63, 1);
		host.rightClickBlock(block);
		host.leftClickBlock(block);
		// The first right and left clicks each play one wither shot sound, for the small skull
		// volley and for the big skull.
		assertEquals(2, played(host, SoundEvents.WITHER_SHOOT));
		host.tick();
		host.rightClickBlock(block);
		String small = lastActionBar(host);
		// One tick later both attacks are refused. The messages name between 2 and 2.5 seconds
		// left for the small skulls and between 4 and 4.5 for the big skull, and no new sound
		// plays.
		assertTrue(small.contains("Small skulls cooldown") && seconds(small) > 2.0 && seconds(small) <= 2.5, small);
		host.leftClickBlock(block);
		String big = lastActionBar(host);
		assertTrue(big.contains("Big skull cooldown") && seconds(big) > 4.0 && seconds(big) <= 4.5, big);
		assertEquals(2, played(host, SoundEvents.WITHER_SHOOT));

		// After tickRealTime(50) the small skulls fire again, making a third sound, while the big
		// skull still reports its cooldown. The two cooldowns therefore run separately.
		host.tickRealTime(50);
		host.rightClickBlock(block);
		assertEquals(3, played(host, SoundEvents.WITHER_SHOOT));
		host.leftClickBlock(block);
		assertTrue(lastActionBar(host).contains("Big skull cooldown"));
		assertEquals(3, played(host, SoundEvents.WITHER_SHOOT));
	}

	@Test
	void dragonFireballsComeAtMostOnceIn20Ticks() {
		Host host = morphed(endivora());
		BlockPos block = new BlockPos(0, 63, 1);
		host.leftClickBlock(block);
		assertEquals(1, played(host, SoundEvents.ENDER_DRAGON_SHOOT));
		// After 19 ticks a click plays no sound. The 20th tick allows the second fireball.
		host.tick(19);
		host.leftClickBlock(block);
		assertEquals(1, played(host, SoundEvents.ENDER_DRAGON_SHOOT));
		host.tick();
		host.leftClickBlock(block);
		assertEquals(2, played(host, SoundEvents.ENDER_DRAGON_SHOOT));
	}

	@Test
	void clicksInTheAirAreHandedToTheIntegratedServersThread() {
		Host wither = morphed(tenebrae());
		wither.rightClickEmpty();
		wither.leftClickEmpty();
		// Air clicks do nothing until runQueuedTasks runs the work handed to the server. After
		// that the wither has fired 4 small skulls and 1 big one.
		wither.server.runQueuedTasks();
		assertEquals(5, wither.level.getAllEntities().stream().filter(e -> e instanceof WitherSkull).count(), "4 small skulls and a big one");

		Host dragon = morphed(endivora());
		dragon.leftClickEmpty();
		dragon.rightClickEmpty();
		dragon.server.runQueuedTasks();
		assertEquals(1, dragon.level.getAllEntities().stream().filter(e -> e instanceof DragonFireball).count());
		assertTrue(said(dragon, "Fire Breath activated"));

		Host slime = morphed(morbosphaera());
		slime.leftClickEmpty();
		slime.server.runQueuedTasks();
		// The air dash gives the same z velocity of 3 as a dash from a block click and uses one of
		// the two charges.
		assertEquals(3.0, slime.player.getDeltaMovement().z, 1e-9, "the server's player dashes");
		assertTrue(lastActionBar(slime).contains("Dash! §7(1/2"));
	}
}
