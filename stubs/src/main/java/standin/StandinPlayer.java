// Stand-in for a Bukkit server: a player that the console moves, clicks and types for.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandinPlayer extends StandinSender implements Player {
    private final StandinWorld world;
    volatile Location location;
    volatile int itemInHand;

    StandinPlayer(String name, StandinServer server, StandinWorld world) {
        super(name, server, false);
        this.world = world;
        location = new Location(world, 0.5, 64, 0.5);
    }

    public Location getLocation() {
        return new Location(world, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    public World getWorld() { return world; }
    public ItemStack getItemInHand() { return new ItemStack(itemInHand); }
    /**
     * Always false here, whereas Bukkit reports whether the player is really sneaking.
     */
    public boolean isSneaking() { return false; }

    /**
     * Always succeeds and fires no PlayerTeleportEvent, so no listener can cancel it, unlike
     * Bukkit.
     */
    public boolean teleport(Location to) {
        location = to;
        System.out.println(getName() + " teleported to " + to);
        return true;
    }

    public <T> void playEffect(Location at, Effect effect, T data) {
        System.out.println(getName() + " hears effect " + effect + " at " + at + " data " + data);
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<Entity>();
        for (StandinWorld.StandinEntity entity : world.entities) {
            if (Math.abs(entity.location.getX() - location.getX()) <= x
                    && Math.abs(entity.location.getY() - location.getY()) <= y
                    && Math.abs(entity.location.getZ() - location.getZ()) <= z) {
                near.add(entity);
            }
        }
        return near;
    }
}
