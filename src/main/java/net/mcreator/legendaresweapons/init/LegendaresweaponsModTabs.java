/*
 * Registers one creative mode tab that lists the mod's items, reading each one from the item
 * registry when the tab's contents are built rather than when this class loads.
 */
package net.mcreator.legendaresweapons.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LegendaresweaponsModTabs {
    /**
     * Like the block, item and sound registers, this one takes effect only once it is attached to
     * the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "legendaresweapons");

    /**
     * The title is a translation key resolved on the client, and the icon supplier is called
     * lazily, so VOIDBREAKER.get() runs only after items are registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> LEGENDARES_WEAPONS = REGISTRY.register("legendares_weapons",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("item_group.legendaresweapons.legendares_weapons"))
                    .icon(() -> new ItemStack(LegendaresweaponsModItems.VOIDBREAKER.get()))
                    .displayItems((parameters, tabData) -> {
                        // Items appear in the tab in this accept order; the list holds 18 of the
                        // 19 registered items and leaves out the BUILDER_COBBLESTONE block item,
                        // so that item is not shown in this tab.
                        tabData.accept(LegendaresweaponsModItems.BIG_JUMP_WAND.get());
                        tabData.accept(LegendaresweaponsModItems.VOIDBREAKER.get());
                        tabData.accept(LegendaresweaponsModItems.INFERNOTOUCH.get());
                        tabData.accept(LegendaresweaponsModItems.TERRA_BITE.get());
                        tabData.accept(LegendaresweaponsModItems.VEINWEAVER.get());
                        tabData.accept(LegendaresweaponsModItems.TORMENTOR.get());
                        tabData.accept(LegendaresweaponsModItems.SPINARC.get());
                        tabData.accept(LegendaresweaponsModItems.IMPACTUM.get());
                        tabData.accept(LegendaresweaponsModItems.IGNICELITH.get());
                        tabData.accept(LegendaresweaponsModItems.OREUS.get());
                        tabData.accept(LegendaresweaponsModItems.TIMBER_LASH.get());
                        tabData.accept(LegendaresweaponsModItems.AIO.get());
                        tabData.accept(LegendaresweaponsModItems.CARETHIUM.get());
                        tabData.accept(LegendaresweaponsModItems.MINER_HELMET_HELMET.get());
                        tabData.accept(LegendaresweaponsModItems.TENEBRAE.get());
                        tabData.accept(LegendaresweaponsModItems.TESSERUM.get());
                        tabData.accept(LegendaresweaponsModItems.MORBOSPHAERA.get());
                        tabData.accept(LegendaresweaponsModItems.ENDIVORA.get());
                    }).build());
}
