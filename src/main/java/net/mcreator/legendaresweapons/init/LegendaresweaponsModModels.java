/*
 * Client-only listener on the mod bus that gives the renderer system the miner helmet model's
 * layer definition under ModelMinerHelmet.LAYER_LOCATION, so that layer can be baked when entity
 * models load.
 */
package net.mcreator.legendaresweapons.init;

import net.mcreator.legendaresweapons.client.model.ModelMinerHelmet;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LegendaresweaponsModModels {

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModelMinerHelmet.LAYER_LOCATION, ModelMinerHelmet::createBodyLayer);
    }
}
