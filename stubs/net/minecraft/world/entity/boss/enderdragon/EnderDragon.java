// Stand-in for Minecraft's EnderDragon: its wing flap and its phase, as the dragon renderer reads them.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
	public float flapTime;
	public float oFlapTime;
	private final PhaseManager phaseManager = new PhaseManager();

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
	}

	public PhaseManager getPhaseManager() {
		return phaseManager;
	}

	public static class PhaseManager {
		private EnderDragonPhase phase = EnderDragonPhase.HOVERING;

		public void setPhase(EnderDragonPhase phase) {
			this.phase = phase;
		}

		public EnderDragonPhase getCurrentPhase() {
			return phase;
		}
	}
}
