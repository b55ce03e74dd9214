package com.quasalio.dataclass;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.util.Vector;

/**
 * The walk or click triggers of every world, keyed by block: a position is taken by its block
 * coordinates, so any position inside a block finds that block's trigger.
 */
public class WorldTriggers {
	//world name -> "x,y,z" of the block -> script lines
	private final Map<String, Map<String, String[]>> triggers = new TreeMap<String, Map<String, String[]>>();
	//"world x,y,z" -> epoch milliseconds until which the trigger rests; set by script threads
	private final Map<String, Long> coolDowns = new ConcurrentHashMap<String, Long>();

	/**
	 * Rounds down on each axis. (-0.5, 64.9, 3.2) gives "-1,64,3".
	 */
	private static String block(Vector v) {
		return v.getBlockX() + "," + v.getBlockY() + "," + v.getBlockZ();
	}

	public String[] getTriggerScript(String world, Vector v) {
		Map<String, String[]> blocks = triggers.get(world);
		return blocks == null ? null : blocks.get(block(v));
	}

	/**
	 * Replaces any script already on that block.
	 */
	public String setTrigger(String world, Vector v, String[] script) {
		setTrigger(world, block(v), script);
		return ChatColor.GREEN + "Trigger set at " + world + " " + block(v) + ".";
	}

	public void setTrigger(String world, String block, String[] script) {
		// The block string must match the form block() builds, "x,y,z" with no spaces, or lookups
		// by vector miss it.
		triggers.computeIfAbsent(world, k -> new TreeMap<String, String[]>()).put(block, script);
	}

	public String addTriggerScriptLine(String world, Vector v, String line) {
		String[] old = getTriggerScript(world, v);
		if (old == null) {
			setTrigger(world, block(v), new String[] {line});
			return ChatColor.GREEN + "New trigger created at " + world + " " + block(v) + ".";
		}
		// A new array replaces the stored one rather than changing it in place.
		String[] script = Arrays.copyOf(old, old.length + 1);
		script[old.length] = line;
		setTrigger(world, block(v), script);
		return ChatColor.GREEN + "Line added to the trigger at " + world + " " + block(v) + ", now " + script.length + " lines.";
	}

	public boolean removeTrigger(String world, Vector v) {
		Map<String, String[]> blocks = triggers.get(world);
		return blocks != null && blocks.remove(block(v)) != null;
	}

	public long getCoolDown(String world, Vector v) {
		// 0 when never set, so a trigger without a cooldown always passes the time check.
		return coolDowns.getOrDefault(world + " " + block(v), 0L);
	}

	public void setCoolDown(String world, Vector v, long time) {
		coolDowns.put(world + " " + block(v), time);
	}

	//world name -> "x,y,z" -> script, as the trigger configs write them
	public Map<String, Map<String, String[]>> getTriggers() {
		// The live map, not a copy. Callers that change it change the triggers.
		return triggers;
	}
}
