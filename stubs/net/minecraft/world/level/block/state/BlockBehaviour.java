// Stand-in for Minecraft's BlockBehaviour: the properties a block is made with.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
	public static class Properties {
		boolean air;
		/**
		 * Solid unless set otherwise here, where Minecraft works solidity out from the block's
		 * shape.
		 */
		boolean solid = true;
		boolean replaceable;
		float destroyTime;
		float explosionResistance;

		public static Properties of() {
			return new Properties();
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = explosionResistance;
			return this;
		}

		public Properties air() {
			air = true;
			solid = false;
			replaceable = true;
			return this;
		}

		public Properties noCollission() {
			solid = false;
			return this;
		}

		public Properties replaceable() {
			replaceable = true;
			return this;
		}
	}
}
