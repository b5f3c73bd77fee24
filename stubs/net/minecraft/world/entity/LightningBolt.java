// Stand-in for Minecraft's LightningBolt: an entity that marks where lightning struck; it does nothing more.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
	}
}
