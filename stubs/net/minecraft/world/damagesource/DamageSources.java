// Stand-in for Minecraft's DamageSources: makes the damage sources of each kind.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
		return new DamageSource(BuiltInRegistries.DAMAGE_TYPE.getHolderOrThrow(key), direct, causing);
	}

	public DamageSource magic() {
		return source(DamageTypes.MAGIC, null, null);
	}

	public DamageSource inFire() {
		return source(DamageTypes.IN_FIRE, null, null);
	}

	public DamageSource onFire() {
		return source(DamageTypes.ON_FIRE, null, null);
	}

	public DamageSource wither() {
		return source(DamageTypes.WITHER, null, null);
	}

	public DamageSource fall() {
		return source(DamageTypes.FALL, null, null);
	}

	public DamageSource dragonBreath() {
		return source(DamageTypes.DRAGON_BREATH, null, null);
	}

	public DamageSource witherSkull(Entity skull, Entity owner) {
		return source(DamageTypes.WITHER_SKULL, skull, owner);
	}

	public DamageSource mobAttack(Entity attacker) {
		return source(DamageTypes.MOB_ATTACK, attacker, attacker);
	}

	public DamageSource playerAttack(Player attacker) {
		return source(DamageTypes.PLAYER_ATTACK, attacker, attacker);
	}

	public DamageSource explosion(Entity direct, Entity causing) {
		// Chooses PLAYER_EXPLOSION only when the causing entity is a Player, while Minecraft
		// chooses it whenever both entities are non-null.
		return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
	}
}
