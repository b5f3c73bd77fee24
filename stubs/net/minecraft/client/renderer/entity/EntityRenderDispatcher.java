// Stand-in for Minecraft's EntityRenderDispatcher: holds the item-in-hand renderer a renderer context takes.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.ItemInHandRenderer;

public class EntityRenderDispatcher {
	private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

	public EntityRenderDispatcher() {
	}

	public ItemInHandRenderer getItemInHandRenderer() {
		return itemInHandRenderer;
	}
}
