// Stand-in for Minecraft's SynchedEntityData: the entity values the client is kept in step with.
package net.minecraft.network.syncher;

import java.util.List;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private final Entity entity;

	public SynchedEntityData(Entity entity) {
		this.entity = entity;
	}

	public List<Object> getNonDefaultValues() {
		return List.of(entity.getPose(), entity.isOnFire(), entity.getPersistentData());
	}
}
