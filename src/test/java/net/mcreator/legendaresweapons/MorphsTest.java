/*
 * Plays each of the three morph wands through a Host and checks their effects, their attacks and
 * the lock that allows only one morph at a time. The static helpers here are also used by
 * MorphRulesTest. They load the mod before reading an item, build a morphed player, and read the
 * host's recorded messages, sounds, hurts and explosions. Tenebrae makes the player a 150-health
 * wither at once for 600 ticks. Morbosphaera and Endivora start on the tick after use, as an
 * 80-health slime for 600 ticks and a 200-health flying dragon for 1200. Attack tests spawn
 * zombies ahead along +z and tick until the projectiles land.
 */
package net.mcreator.legendaresweapons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import host.Host;
import net.mcreator.legendaresweapons.init.LegendaresweaponsModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** The three morph wands and the lock between them, played through the host. */
class MorphsTest {
	static Item tenebrae() {
		// Loads the mod before each lookup, so these helpers can be called from any test,
		// including static use from MorphRulesTest before a Host exists.
		Host.load();
		return LegendaresweaponsModItems.TENEBRAE.get();
	}

	static Item morbosphaera() {
		Host.load();
		return LegendaresweaponsModItems.MORBOSPHAERA.get();
	}

	static Item endivora() {
		Host.load();
		return LegendaresweaponsModItems.ENDIVORA.get();
	}

	/** A new player who used the wand; one tick later, so the queued morphs have started too. */
	static Host morphed(Item wand) {
		Host host = Host.start();
		host.hold(wand);
		// use() returns null when the wand is refused, so a non-null result means the wand went
		// off.
		assertNotNull(host.use());
		host.tick();
		return host;
	}

	static boolean said(Host host, String part) {
		// Matches any message sent to the player, whether chat or action bar, that contains the
		// given text.
		return host.player.messages.stream().anyMatch(m -> m.text().contains(part));
	}

	static String lastActionBar(Host host) {
		var bar = host.player.messages.stream().filter(m -> m.actionBar()).toList();
		// Returns an empty string when no action-bar message was sent, so callers' contains checks
		// fail instead of throwing.
		return bar.isEmpty() ? "" : bar.get(bar.size() - 1).text();
	}

	/** The seconds a cooldown message names. */
	static double seconds(String message) {
		// Accepts a dot or a comma as the decimal separator, with one fractional digit followed by
		// "s". For example, "cooldown: 2,3s" gives 2.3. The test fails if no such number appears.
		Matcher m = Pattern.compile("(\\d+)[.,](\\d)s").matcher(message);
		assertTrue(m.find(), message);
		return Double.parseDouble(m.group(1) + "." + m.group(2));
	}

	static long played(Host host, SoundEvent sound) {
		// Counts every play of the sound since the host started, comparing by identity with the
		// given event.
		return host.level.sounds.stream().filter(s -> s.sound() == sound).count();
	}

	static Zombie zombie(Host host, double z, float health) {
		Zombie zombie = host.spawn(EntityType.ZOMBIE, 0.5, Host.GROUND_Y, z);
		// Raises max health before setHealth, because setHealth is clamped to the current maximum.
		// Without this, values such as 500 or 1000 would not stick.
		zombie.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(health);
		zombie.setHealth(health);
		return zombie;
	}

	static boolean took(LivingEntity entity, ResourceKey<DamageType> kind, float amount) {
		// Needs one hurt of that kind with exactly that amount, so 35 must be recorded as a single
		// hurt of 35 and not as smaller parts.
		return entity.hurts.stream().anyMatch(h -> h.source().is(kind) && h.amount() == amount);
	}

	static boolean exploded(Host host, float power, Level.ExplosionInteraction interaction) {
		return host.level.explosions.stream().anyMatch(e -> e.power() == power && e.interaction() == interaction);
	}

	@Test
	void tenebraeTurnsThePlayerIntoAWitherAtOnceFor600Ticks() {
		Host host = Host.start();
		ServerPlayer p = host.player;
		host.hold(tenebrae());
		assertNotNull(host.use());
		// The 1800-tick cooldown and every morph effect are applied within the use call itself,
		// with no tick needed.
		assertEquals(1800, p.getCooldowns().remainingTicks(tenebrae()));
		assertEquals(150, p.getMaxHealth());
		assertEquals(150, p.getHealth());
		assertEquals(4, p.getEffect(MobEffects.JUMP).getAmplifier());
		assertEquals(1, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
		assertEquals(600, p.getEffect(MobEffects.REGENERATION).getDuration());
		assertTrue(p.hasEffect(MobEffects.SLOW_FALLING));
		assertTrue(p.getPersistentData().getBoolean("IsWitherMorph"));
		assertTrue(said(host, "WITHER MORPH") && said(host, "Transformed into Wither!"));

		// After 599 ticks the morph still holds. The 600th tick ends it and restores 20 health.
		host.tick(599);
		assertEquals(150, p.getMaxHealth());
		host.tick();
		assertEquals(20, p.getMaxHealth());
		assertEquals(20, p.getHealth());
		assertFalse(p.getPersistentData().getBoolean("IsWitherMorph"));
		assertTrue(said(host, "Transformation ended"));
	}

	@Test
	void tenebraeSmallSkullsFlyAtAZombieInFrontAndDeal35() {
		Host host = morphed(tenebrae());
		Zombie zombie = zombie(host, 5.5, 20);
		// The click on the zombie is cancelled and spawns 4 small skulls, which vanilla marks with
		// isDangerous false. Nothing is hit until the skulls have flown for a few ticks.
		assertTrue(host.rightClickEntity(zombie).isCanceled());
		assertEquals(4, host.level.getAllEntities().stream().filter(e -> e instanceof WitherSkull s && !s.isDangerous()).count());
		assertTrue(zombie.hurts.isEmpty());

		host.tick(3);
		// After 3 ticks the skulls have hit for 35, credited to the player, and burst at power 1
		// without breaking blocks. The 20-health zombie is dead.
		assertTrue(took(zombie, DamageTypes.WITHER_SKULL, 35));
		assertTrue(zombie.hurts.stream().filter(h -> h.source().is(DamageTypes.WITHER_SKULL)).allMatch(h -> h.source().getEntity() == host.player));
		assertTrue(exploded(host, 1.0F, Level.ExplosionInteraction.NONE));
		assertFalse(zombie.isAlive());
		assertTrue(host.level.getAllEntities().stream().noneMatch(e -> e instanceof WitherSkull));
	}

	@Test
	void tenebraeBigSkullHitsAZombieWith6AndAPower7Explosion() {
		Host host = morphed(tenebrae());
		Zombie zombie = zombie(host, 5.5, 500);
		// A left click on the ground sends one big skull, marked dangerous. The zombie's 500
		// health keeps it alive to record the 6 damage and the power 7 MOB explosion.
		assertTrue(host.leftClickBlock(new BlockPos(0, 63, 1)).isCanceled());
		assertEquals(1, host.level.getAllEntities().stream().filter(e -> e instanceof WitherSkull s && s.isDangerous()).count());

		host.tick(2);
		assertTrue(took(zombie, DamageTypes.WITHER_SKULL, 6));
		assertTrue(exploded(host, 7.0F, Level.ExplosionInteraction.MOB));
		assertTrue(host.level.getAllEntities().stream().noneMatch(e -> e instanceof WitherSkull));
	}

	@Test
	void skullsAndFireballsDoNotHitAZombieBehindAWall() {
		for (Item wand : new Item[] { tenebrae(), endivora() }) {
			Host host = morphed(wand);
			// Builds a stone wall from x -2 to 3 and y 64 to 67 at z 5, between the player and the
			// zombie at z 6.5.
			for (int x = -2; x <= 3; x++)
				for (int y = 64; y <= 67; y++)
					host.level.setBlock(new BlockPos(x, y, 5), Blocks.STONE.defaultBlockState(), 3);
			Zombie zombie = zombie(host, 6.5, 1000);
			if (wand == tenebrae())
				host.rightClickEntity(zombie); // the small skulls; a left click then sends the big skull or the fireball
			host.leftClickBlock(new BlockPos(0, 63, 1));
			host.tick(3);
			assertFalse(host.level.explosions.isEmpty(), "they burst on the wall");
			assertTrue(zombie.hurts.stream().noneMatch(h -> h.source().is(DamageTypes.WITHER_SKULL) || h.source().is(DamageTypes.DRAGON_BREATH)),
					() -> wand + ": " + zombie.hurts);
		}
	}

	@Test
	void morbosphaeraTurnsThePlayerIntoASlimeOnTheNextTickFor600Ticks() {
		Host host = Host.start();
		ServerPlayer p = host.player;
		host.hold(morbosphaera());
		assertNotNull(host.use());
		// The cooldown starts on use, while max health stays at 20 until the next tick starts the
		// slime.
		assertEquals(2200, p.getCooldowns().remainingTicks(morbosphaera()));
		assertEquals(20, p.getMaxHealth());
		host.tick();
		assertEquals(80, p.getMaxHealth());
		assertEquals(80, p.getHealth());
		assertEquals(7, p.getEffect(MobEffects.JUMP).getAmplifier());
		assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
		assertEquals(1, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
		assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE));
		assertTrue(p.getPersistentData().getBoolean("IsSlimeMorph"));
		assertTrue(said(host, "SLIME MORPH"));

		// Counted from use, one tick to start plus 598 more makes 599 ticks, and the slime still
		// holds. The 600th tick after use ends it.
		host.tick(598);
		assertEquals(80, p.getMaxHealth());
		host.tick();
		assertEquals(20, p.getMaxHealth());
		assertEquals(20, p.getHealth());
		assertTrue(said(host, "Slime transformation ended"));
		// A fall right after the morph ends still costs nothing. The protection outlasts the
		// morph.
		host.fall(6);
		assertEquals(20, p.getHealth());
		assertTrue(said(host, "Fall protection active!"));
	}

	@Test
	void morbosphaeraDashesTwiceThenCoolsDownSixSeconds() {
		Host host = morphed(morbosphaera());
		ServerPlayer p = host.player;
		BlockPos ground = new BlockPos(0, 63, 1);
		assertTrue(host.leftClickBlock(ground).isCanceled());
		// The first dash sets y velocity 1 and z velocity 3. The second brings z to 6 and uses the
		// last charge. The third is refused with between 5 and 6 seconds left, and z stays
		// unchanged.
		assertEquals(1.0, p.getDeltaMovement().y, 1e-9);
		assertEquals(3.0, p.getDeltaMovement().z, 1e-9);
		assertTrue(lastActionBar(host).contains("Dash! §7(1/2"));
		host.tick();
		host.leftClickBlock(ground);
		assertEquals(6.0, p.getDeltaMovement().z, 1e-9);
		assertTrue(lastActionBar(host).contains("Dash! §7(0/2"));
		host.tick();
		host.leftClickBlock(ground);
		assertEquals(6.0, p.getDeltaMovement().z, 1e-9);
		String refused = lastActionBar(host);
		assertTrue(refused.contains("Dash cooldown") && refused.contains("Charges: 0/2"), refused);
		assertTrue(seconds(refused) > 5.0 && seconds(refused) <= 6.0, refused);
	}

	@Test
	void morbosphaeraStompHurtsWhatIsWithinFiveOnLanding() {
		Host host = morphed(morbosphaera());
		Zombie near = zombie(host, 3.5, 100);
		Zombie far = zombie(host, 8.5, 100);
		// The landing hurts the nearer zombie for 30, leaving it at 70, while the one at z 8.5 is
		// untouched. The message counts the enemies hit.
		host.fall(5);
		assertTrue(took(near, DamageTypes.PLAYER_ATTACK, 30));
		assertEquals(70, near.getHealth());
		assertTrue(far.hurts.isEmpty());
		assertTrue(said(host, "STOMP! §c1 enemies hit!"));
	}

	@Test
	void endivoraTurnsThePlayerIntoADragonOnTheNextTickFor1200Ticks() {
		Host host = Host.start();
		ServerPlayer p = host.player;
		host.hold(endivora());
		assertNotNull(host.use());
		assertEquals(4000, p.getCooldowns().remainingTicks(endivora()));
		// Flight is granted only when the dragon morph starts on the next tick.
		assertFalse(p.getAbilities().mayfly);
		host.tick();
		assertEquals(200, p.getMaxHealth());
		assertEquals(200, p.getHealth());
		assertTrue(p.getAbilities().mayfly);
		assertTrue(p.getPersistentData().getBoolean("IsDragonMorph"));
		assertTrue(said(host, "ENDER DRAGON MORPH"));

		// One tick to start plus 1198 makes 1199 ticks after use, and the dragon still holds. The
		// next tick ends it and takes flight away.
		host.tick(1198);
		assertEquals(200, p.getMaxHealth());
		host.tick();
		assertEquals(20, p.getMaxHealth());
		assertEquals(20, p.getHealth());
		assertFalse(p.getAbilities().mayfly);
		assertTrue(said(host, "Ender Dragon transformation ended"));
		host.fall(6);
		assertEquals(20, p.getHealth());
		assertTrue(said(host, "Ender Dragon wings protect you!"));
	}

	@Test
	void endivoraFireballFromALeftClickInTheAirBurnsAZombieInFront() {
		Host host = morphed(endivora());
		Zombie zombie = zombie(host, 6.5, 100);
		// The fireball leaves at once, but its hit lands within 3 ticks: 15 dragon-breath damage,
		// burning, and a power 2.5 explosion. The stone at z 5 stays, so the explosion breaks no
		// blocks.
		host.leftClickEmpty();
		assertTrue(zombie.hurts.isEmpty());
		host.tick(3);
		assertTrue(took(zombie, DamageTypes.DRAGON_BREATH, 15));
		assertTrue(zombie.isOnFire());
		assertTrue(exploded(host, 2.5F, Level.ExplosionInteraction.NONE));
		assertTrue(host.level.getBlockState(new BlockPos(0, 63, 5)).is(Blocks.STONE));
	}

	@Test
	void endivoraFireBreathSetsGroundAndZombieAlightFor300Ticks() {
		Host host = morphed(endivora());
		// A pitch of 30 aims downward, so the breath reaches the ground in front of the player.
		host.player.setXRot(30);
		Zombie zombie = zombie(host, 3.5, 1e6F);
		assertTrue(host.rightClickBlock(new BlockPos(0, 63, 2)).isCanceled());
		assertTrue(said(host, "Fire Breath activated"));
		host.tick(20);
		var fires = host.level.getBlocks().entrySet().stream().filter(b -> b.getValue().is(Blocks.FIRE)).map(b -> b.getKey()).toList();
		assertFalse(fires.isEmpty());
		// Every fire block placed by the breath must stand on a solid block.
		assertTrue(fires.stream().allMatch(pos -> host.level.getBlockState(pos.below()).isSolid()));
		assertTrue(zombie.isOnFire());
		assertTrue(took(zombie, DamageTypes.DRAGON_BREATH, 3));

		// 20 plus 279 makes 299 ticks, and the breath is not yet exhausted. The 300th tick ends
		// it. A new right-click then reports a cooldown and adds no hurts over 10 ticks.
		host.tick(279);
		assertFalse(said(host, "exhausted"));
		host.tick();
		assertTrue(said(host, "Fire Breath exhausted"));
		int hurts = zombie.hurts.size();
		host.rightClickBlock(new BlockPos(0, 63, 2));
		assertTrue(lastActionBar(host).contains("Fire Breath cooldown"));
		host.tick(10);
		assertEquals(hurts, zombie.hurts.size());
	}

	@Test
	void anotherMorphWandIsRefusedWhileAMorphIsActive() {
		Host host = morphed(tenebrae());
		for (Item other : new Item[] { morbosphaera(), endivora() }) {
			host.hold(other);
			// The refused wand returns null, names the active morph in the action bar and sets no
			// cooldown. After two ticks the wither's 150 health stands and no slime or dragon flag
			// was set, so nothing was queued by the refused use.
			assertNull(host.use());
			assertEquals("§cYou already have an active morph: §5Tenebrae (Wither Morph)", lastActionBar(host));
			assertEquals(0, host.player.getCooldowns().remainingTicks(other));
		}
		host.tick(2);
		assertEquals(150, host.player.getMaxHealth());
		assertFalse(host.player.getPersistentData().getBoolean("IsSlimeMorph"));
		assertFalse(host.player.getPersistentData().getBoolean("IsDragonMorph"));
	}
}
