// Stand-in for a Bukkit server: the one world, "world", with its block type ids and entities.
// Each change prints one line.
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class StandinWorld implements World {
    private final Map<String, Integer> blocks = new ConcurrentHashMap<String, Integer>();
    final List<StandinEntity> entities = new CopyOnWriteArrayList<StandinEntity>();
    /** Every change printed, kept so that a test can read them. */
    public final List<String> changes = new CopyOnWriteArrayList<String>();

    private void print(String change) {
        changes.add(change);
        System.out.println(change);
    }

    public String getName() {
        return "world";
    }

    public Block getBlockAt(int x, int y, int z) {
        return new StandinBlock(x, y, z);
    }

    public int getTypeId(int x, int y, int z) {
        // Positions never set read as 0, with no generated terrain as in a Bukkit world.
        return blocks.getOrDefault(x + "," + y + "," + z, 0);
    }

    public void setTypeId(int x, int y, int z, int type) {
        blocks.put(x + "," + y + "," + z, type);
        print("block " + x + "," + y + "," + z + " set to " + type);
    }

    public <T> void playEffect(Location location, Effect effect, T data) {
        print("effect " + effect + " at " + location + " data " + data);
    }

    /** The plug-in spawns only experience orbs by class. */
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // The class is ignored and an experience orb is always made, so any other class fails the
        // cast, whereas Bukkit spawns the class given.
        return clazz.cast(spawnCreature(location, EntityType.EXPERIENCE_ORB));
    }

    public Entity spawnCreature(Location location, EntityType type) {
        StandinEntity entity = new StandinEntity(type, location);
        entities.add(entity);
        print("entity " + type + " spawned at " + location);
        return entity;
    }

    public void strikeLightning(Location location) {
        print("lightning at " + location);
    }

    public boolean createExplosion(Location location, float power) {
        print("explosion of power " + power + " at " + location);
        // Always true and no blocks change, whereas Bukkit breaks blocks and returns false when
        // the explosion is cancelled.
        return true;
    }

    class StandinBlock implements Block {
        private final int x, y, z;

        StandinBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public int getTypeId() { return StandinWorld.this.getTypeId(x, y, z); }
        public World getWorld() { return StandinWorld.this; }
        public Location getLocation() { return new Location(StandinWorld.this, x, y, z); }

        public boolean setTypeId(int type) {
            StandinWorld.this.setTypeId(x, y, z, type);
            return true;
        }

        public void setType(Material type) {
            setTypeId(type.getId());
        }

        public Block getRelative(BlockFace face) {
            return new StandinBlock(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }
    }

    static class StandinEntity implements ExperienceOrb {
        private final EntityType type;
        final Location location;
        int experience;

        StandinEntity(EntityType type, Location location) {
            this.type = type;
            this.location = location;
        }

        public EntityType getType() { return type; }

        public void setExperience(int value) {
            experience = value;
        }
    }
}
