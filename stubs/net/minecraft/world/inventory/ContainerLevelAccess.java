// Stand-in for Minecraft's ContainerLevelAccess: the level and block position a station menu was opened at.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
	/** Applies the function to the level and position, or gives the default when there is none. */
	<T> T evaluate(BiFunction<Level, BlockPos, T> function, T defaultValue);

	static ContainerLevelAccess create(Level level, BlockPos pos) {
		return new ContainerLevelAccess() {
			@Override
			public <T> T evaluate(BiFunction<Level, BlockPos, T> function, T defaultValue) {
				return level == null ? defaultValue : function.apply(level, pos);
			}
		};
	}
}
