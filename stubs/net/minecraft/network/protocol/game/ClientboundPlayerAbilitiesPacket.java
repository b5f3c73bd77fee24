// Stand-in for Minecraft's ClientboundPlayerAbilitiesPacket: the flying abilities sent to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

public class ClientboundPlayerAbilitiesPacket implements Packet<Object> {
	public final boolean mayfly;
	public final boolean flying;

	public ClientboundPlayerAbilitiesPacket(Abilities abilities) {
		this.mayfly = abilities.mayfly;
		this.flying = abilities.flying;
	}
}
