// Stand-in for Minecraft's ServerPlayer: the server's player, with its connection and the menu it has open.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
	private final MinecraftServer server;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
		super(level, uuid);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public void onUpdateAbilities() {
		connection.send(new ClientboundPlayerAbilitiesPacket(getAbilities()));
	}

	/** The game resends health and food on the next tick; this stand-in keeps no sent copy, so there is nothing to reset. */
	public void resetSentInfo() {
	}

	/** The tab list is not drawn here: nothing to refresh. */
	public void refreshTabListName() {
	}

	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		if (containerMenu != null)
			closeContainer();
		containerCounter = containerCounter % 100 + 1;
		containerMenu = provider.createMenu(containerCounter, getInventory(), this);
		if (containerMenu == null)
			return OptionalInt.empty();
		containerMenu.title = provider.getDisplayName();
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() {
		if (containerMenu != null)
			containerMenu.removed(this);
		super.closeContainer();
	}
}
