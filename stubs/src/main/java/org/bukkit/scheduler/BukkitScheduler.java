// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);

    void cancelTasks(JavaPlugin plugin);
}
