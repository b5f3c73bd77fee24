/*
 * Registers two sound events in the legendaresweapons namespace through a deferred SoundEvent
 * register; each holder yields its event once registration has run.
 */
package net.mcreator.legendaresweapons.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LegendaresweaponsModSounds {

	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "legendaresweapons");
	/**
	 * Each event's id repeats the namespace and the registry name, and because it is
	 * variable-range, the distance at which it can be heard grows with the volume it is played at.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> LASERSOUNDEFFECT = REGISTRY.register("lasersoundeffect", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("legendaresweapons", "lasersoundeffect")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DRAGONFIREBREATHSOUND = REGISTRY.register("dragonfirebreathsound", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("legendaresweapons", "dragonfirebreathsound")));
}
