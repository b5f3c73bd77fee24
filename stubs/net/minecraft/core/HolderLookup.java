// Stand-in for Minecraft's HolderLookup: what a recipe reads its result with.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
