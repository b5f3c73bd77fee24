/*
 * Zeroes the given entity's built-up fall distance each time it runs; a null entity is ignored.
 */
package net.mcreator.legendaresweapons.procedures;

import net.minecraft.world.entity.Entity;

public class BigJumpWandItemInHandTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.fallDistance = 0;
	}
}
