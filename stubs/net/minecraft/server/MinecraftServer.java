// Stand-in for Minecraft's MinecraftServer: a task queue for the server thread, commands, players and a tick count.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final Commands commands = new Commands();
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld = new ServerLevel(this);
	private volatile int tickCount;

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks queued before this call; those they queue wait for the next tick, as on the game's server thread. */
	public void runQueuedTasks() {
		for (int n = tasks.size(); n > 0; n--) {
			Runnable task = tasks.poll();
			if (task == null)
				break;
			task.run();
		}
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public Commands getCommands() {
		return commands;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(overworld, false);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public int getTickCount() {
		return tickCount;
	}

	public void countTick() {
		tickCount++;
	}
}
