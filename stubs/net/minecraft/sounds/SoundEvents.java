// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_RESONATE = sound("amethyst_block_resonate");
	public static final SoundEvent ANVIL_LAND = sound("anvil_land");
	public static final SoundEvent BLAZE_SHOOT = sound("blaze_shoot");
	public static final SoundEvent ENCHANTMENT_TABLE_USE = sound("enchantment_table_use");
	public static final SoundEvent ENDERMAN_TELEPORT = sound("enderman_teleport");
	public static final SoundEvent ENDER_DRAGON_FLAP = sound("ender_dragon_flap");
	public static final SoundEvent ENDER_DRAGON_GROWL = sound("ender_dragon_growl");
	public static final SoundEvent ENDER_DRAGON_SHOOT = sound("ender_dragon_shoot");
	public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("experience_orb_pickup");
	public static final SoundEvent FIRE_AMBIENT = sound("fire_ambient");
	public static final SoundEvent GENERIC_EXPLODE = sound("generic_explode");
	public static final SoundEvent PLAYER_ATTACK_CRIT = sound("player_attack_crit");
	public static final SoundEvent SHIELD_BLOCK = sound("shield_block");
	public static final SoundEvent SLIME_DEATH = sound("slime_death");
	public static final SoundEvent SLIME_JUMP = sound("slime_jump");
	public static final SoundEvent SLIME_SQUISH = sound("slime_squish");
	public static final SoundEvent SLIME_SQUISH_SMALL = sound("slime_squish_small");
	public static final SoundEvent WITHER_DEATH = sound("wither_death");
	public static final SoundEvent WITHER_SHOOT = sound("wither_shoot");
	public static final SoundEvent WITHER_SPAWN = sound("wither_spawn");

	/**
	 * This stub uses the field name in lower case as the id and registers nothing. The game
	 * registers each sound under a dotted id such as entity.slime.jump.
	 */
	private static SoundEvent sound(String name) {
		return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
	}
}
