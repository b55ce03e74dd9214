// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    int getTypeId();

    boolean setTypeId(int type);

    void setType(Material type);

    World getWorld();

    Location getLocation();

    Block getRelative(BlockFace face);
}
