// Stand-in for FML's FMLCommonSetupEvent: fired on the mod bus once the registries are filled.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
