// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

/**
 * Holds only these constants, so valueOf of other Bukkit effect names throws here.
 */
public enum Effect {
    CLICK2, CLICK1, BOW_FIRE, DOOR_TOGGLE, EXTINGUISH, GHAST_SHRIEK, GHAST_SHOOT, BLAZE_SHOOT, SMOKE,
    MOBSPAWNER_FLAMES
}
