// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in the player's ticks.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemCooldowns {
	private final Map<Item, Integer> endTicks = new ConcurrentHashMap<>();
	private volatile int tickCount;

	public void addCooldown(Item item, int ticks) {
		endTicks.put(item, tickCount + ticks);
	}

	public boolean isOnCooldown(Item item) {
		return remainingTicks(item) > 0;
	}

	/** Ticks left before the item may be used again; 0 when it is not cooling down. */
	public int remainingTicks(Item item) {
		return Math.max(0, endTicks.getOrDefault(item, 0) - tickCount);
	}

	public void tick() {
		tickCount++;
		endTicks.values().removeIf(end -> end <= tickCount);
	}
}
