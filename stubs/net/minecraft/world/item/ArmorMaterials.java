// Stand-in for Minecraft's ArmorMaterials: the vanilla material the mod's helmet uses.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ArmorMaterials {
	public static final Holder<ArmorMaterial> IRON = new Holder.Reference<>(
			new ResourceKey<>(ResourceLocation.withDefaultNamespace("armor_material"), ResourceLocation.withDefaultNamespace("iron")), new ArmorMaterial("iron"));
}
