// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {
    Location getLocation();

    World getWorld();

    ItemStack getItemInHand();

    boolean isSneaking();

    boolean teleport(Location location);

    <T> void playEffect(Location location, Effect effect, T data);

    List<Entity> getNearbyEntities(double x, double y, double z);
}
