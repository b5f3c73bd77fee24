// Stand-in for Minecraft's TamableAnimal: an animal a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
	private UUID ownerUUID;

	public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	public void tame(Player player) {
		ownerUUID = player.getUUID();
	}

	public boolean isTame() {
		return ownerUUID != null;
	}

	public LivingEntity getOwner() {
		if (ownerUUID == null)
			return null;
		// Matches any living entity by UUID; Minecraft searches players only.
		return level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(1.0E7), e -> ownerUUID.equals(e.getUUID())).stream().findFirst()
				.orElse(null);
	}
}
