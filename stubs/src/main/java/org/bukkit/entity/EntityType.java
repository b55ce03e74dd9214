// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
    EXPERIENCE_ORB, PIG, COW, SHEEP, CHICKEN, WOLF, ZOMBIE, SKELETON, CREEPER, SPIDER
}
