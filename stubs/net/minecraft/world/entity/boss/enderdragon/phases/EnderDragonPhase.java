// Stand-in for Minecraft's EnderDragonPhase.
package net.minecraft.world.entity.boss.enderdragon.phases;

public enum EnderDragonPhase {
	HOLDING_PATTERN, HOVERING, DYING
}
