// Stand-in for Minecraft's AbstractClientPlayer: the client's copy of a player, in the client-side level.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
	public AbstractClientPlayer(Level clientLevel, UUID uuid) {
		super(clientLevel, uuid);
	}
}
