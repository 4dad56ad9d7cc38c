/* Stand-in for the Bukkit server API: runs tasks on the server's main thread, counted in ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<long[]> nextAndPeriod = new ArrayList<long[]>();
	private long currentTick;

	/** Runs the task first after delay ticks, then every period ticks; returns its id. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		nextAndPeriod.add(new long[] { currentTick + delay, period });
		return tasks.size() - 1;
	}

	/** One tick of the main thread: runs the tasks that are due. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] timing = nextAndPeriod.get(i);
			if (timing[0] <= currentTick) {
				timing[0] += timing[1];
				tasks.get(i).run();
			}
		}
	}

}
