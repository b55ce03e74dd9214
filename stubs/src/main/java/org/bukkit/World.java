// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    <T> void playEffect(Location location, Effect effect, T data);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    Entity spawnCreature(Location location, EntityType type);

    void strikeLightning(Location location);

    boolean createExplosion(Location location, float power);
}
