// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    /**
     * Replaces any earlier server, unlike Bukkit, which refuses a second one.
     */
    public static void setServer(Server s) {
        server = s;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
