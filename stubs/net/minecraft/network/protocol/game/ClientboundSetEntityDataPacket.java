// Stand-in for Minecraft's ClientboundSetEntityDataPacket: an entity's synced data sent to the client.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetEntityDataPacket(int id, List<?> packedItems) implements Packet<Object> {
}
