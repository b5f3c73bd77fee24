// Stand-in for Minecraft's BlockRenderDispatcher: only handed to a renderer context; it draws nothing here.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
	public BlockRenderDispatcher() {
	}
}
