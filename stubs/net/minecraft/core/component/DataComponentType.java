// Stand-in for Minecraft's DataComponentType: the key of a value an item stack may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
