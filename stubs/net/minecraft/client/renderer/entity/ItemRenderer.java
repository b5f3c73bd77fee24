// Stand-in for Minecraft's ItemRenderer: only handed to a renderer context; it draws nothing here.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
	public ItemRenderer() {
	}
}
