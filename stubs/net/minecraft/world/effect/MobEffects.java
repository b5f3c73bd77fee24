// Stand-in for Minecraft's MobEffects: the effects the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
	public static final Holder<MobEffect> DAMAGE_RESISTANCE = effect("damage_resistance");
	public static final Holder<MobEffect> FIRE_RESISTANCE = effect("fire_resistance");
	public static final Holder<MobEffect> GLOWING = effect("glowing");
	public static final Holder<MobEffect> JUMP = effect("jump");
	public static final Holder<MobEffect> LEVITATION = effect("levitation");
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = effect("movement_slowdown");
	public static final Holder<MobEffect> MOVEMENT_SPEED = effect("movement_speed");
	public static final Holder<MobEffect> REGENERATION = effect("regeneration");
	public static final Holder<MobEffect> SLOW_FALLING = effect("slow_falling");
	public static final Holder<MobEffect> WITHER = effect("wither");

	/**
	 * Takes the id from the field's name, so some ids differ from Minecraft's (resistance,
	 * jump_boost, slowness, speed there).
	 */
	private static Holder<MobEffect> effect(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return new Holder.Reference<>(new ResourceKey<>(ResourceLocation.withDefaultNamespace("mob_effect"), id), new MobEffect(name));
	}
}
