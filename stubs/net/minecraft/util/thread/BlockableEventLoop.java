// Stand-in for Minecraft's BlockableEventLoop: a queue of tasks for one thread, what the server and the client both are.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BlockableEventLoop {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks queued before this call; those they queue wait for the next round, as on the game's threads. */
	public void runQueuedTasks() {
		for (int n = tasks.size(); n > 0; n--) {
			Runnable task = tasks.poll();
			if (task == null)
				break;
			task.run();
		}
	}
}
