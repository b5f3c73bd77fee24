// Stand-in for Minecraft's EntityBlock: the mark of a block that keeps a block entity (a chest's contents, say).
package net.minecraft.world.level.block;

public interface EntityBlock {
}
