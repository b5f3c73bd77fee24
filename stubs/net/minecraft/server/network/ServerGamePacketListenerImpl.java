// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; no network, packets are recorded.
package net.minecraft.server.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
	public final List<Packet<?>> sent = new CopyOnWriteArrayList<>();

	public void send(Packet<?> packet) {
		sent.add(packet);
	}
}
