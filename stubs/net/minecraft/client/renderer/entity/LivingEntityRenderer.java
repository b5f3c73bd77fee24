// Stand-in for Minecraft's LivingEntityRenderer: only the overlay coordinates a model is drawn with (white flash, red while dying).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer {
	/** Packs the overlay: u the white flash (0-15), v 3 (red) while the entity is dying, else 10 (none). */
	public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
		int u = (int) (whiteOverlayProgress * 15.0F);
		int v = entity.getHealth() <= 0.0F ? 3 : 10;
		return u | v << 16;
	}
}
