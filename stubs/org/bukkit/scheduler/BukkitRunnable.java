// Stand-in for the Bukkit server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().scheduleSyncRepeatingTask(plugin, this, delay, period);
	}

	/**
	 * No error if never scheduled, unlike Bukkit.
	 */
	public void cancel() {
		Bukkit.getServer().tasks.remove(this);
	}
}
