// Stand-in for Minecraft's Tag: a value of named binary data, such as a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
}
