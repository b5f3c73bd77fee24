// Stand-in for Minecraft's DamageTypes: the damage kinds the mod and the host use, with the game's message ids.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
	public static final ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion");
	public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player");
	public static final ResourceKey<DamageType> FIREWORKS = register("fireworks", "fireworks");
	public static final ResourceKey<DamageType> BAD_RESPAWN_POINT = register("bad_respawn_point", "badRespawnPoint");
	public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
	public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
	public static final ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire");
	public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
	public static final ResourceKey<DamageType> MAGIC = register("magic", "magic");
	public static final ResourceKey<DamageType> WITHER = register("wither", "wither");
	public static final ResourceKey<DamageType> WITHER_SKULL = register("wither_skull", "witherSkull");
	public static final ResourceKey<DamageType> DRAGON_BREATH = register("dragon_breath", "dragonBreath");
	public static final ResourceKey<DamageType> FALL = register("fall", "fall");

	private static ResourceKey<DamageType> register(String name, String msgId) {
		ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
		// Registers each type at class load; in the game damage types form a data-driven registry
		// loaded per world, and these constants are just keys into it.
		BuiltInRegistries.DAMAGE_TYPE.register(key.location(), new DamageType(msgId));
		return key;
	}
}
