// Stand-in for Minecraft's Attributes: the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = new Holder.Reference<>(
			new ResourceKey<>(ResourceLocation.withDefaultNamespace("attribute"), ResourceLocation.withDefaultNamespace("generic.max_health")),
			new Attribute("max_health", 20.0));
}
