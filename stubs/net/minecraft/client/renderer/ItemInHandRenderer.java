// Stand-in for Minecraft's ItemInHandRenderer: only handed to a renderer context; it draws nothing here.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
	public ItemInHandRenderer() {
	}
}
