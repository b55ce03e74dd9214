// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR(0);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
