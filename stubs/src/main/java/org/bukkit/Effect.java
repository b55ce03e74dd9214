// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum Effect {
    CLICK2(1000), CLICK1(1001), BOW_FIRE(1002), DOOR_TOGGLE(1003), EXTINGUISH(1004),
    GHAST_SHRIEK(1007), GHAST_SHOOT(1008), BLAZE_SHOOT(1009), SMOKE(2000), MOBSPAWNER_FLAMES(2004);

    private final int id;

    Effect(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Effect getById(int id) {
        for (Effect effect : values()) {
            if (effect.id == id) {
                return effect;
            }
        }
        return null;
    }
}
