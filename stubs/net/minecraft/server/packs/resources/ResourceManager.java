// Stand-in for Minecraft's ResourceManager: only handed to a renderer context; it loads nothing here.
package net.minecraft.server.packs.resources;

public class ResourceManager {
	public ResourceManager() {
	}
}
