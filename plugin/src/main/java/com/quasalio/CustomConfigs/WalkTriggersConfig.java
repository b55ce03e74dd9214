/*
 * Loads and saves block triggers, keeping one world per top-level key and one list of script lines
 * per "x,y,z" block key. ClickTriggersConfig uses the same loadTriggers and saveTriggers with its
 * own file name and plugin field.
 */
package com.quasalio.CustomConfigs;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.dataclass.WorldTriggers;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * WalkTriggers.yml in the data folder: WORLD: {"x,y,z": [script lines]}. ClickTriggersConfig
 * keeps click triggers the same way.
 */
public class WalkTriggersConfig {

	//replaces the plugin's walk triggers with those in the file
	public void loadConfig(VariableTriggers plugin) {
		plugin.walkTriggerData = loadTriggers(plugin, "WalkTriggers.yml", "Walk");
	}

	public void saveConfig(VariableTriggers plugin) {
		saveTriggers(plugin, "WalkTriggers.yml", plugin.walkTriggerData);
	}

	/**
	 * kind is used only in the log line.
	 */
	protected WorldTriggers loadTriggers(VariableTriggers plugin, String filename, String kind) {
		FileConfiguration cfg = new GenCustomConfigs(plugin).getcustomConfig(filename);
		WorldTriggers triggers = new WorldTriggers();
		int count = 0;
		for (String world : cfg.getKeys(false)) {
			ConfigurationSection blocks = cfg.getConfigurationSection(world);
			for (String block : blocks.getKeys(false)) {
				// The key is stored as written and is not parsed, so it must match the "x,y,z"
				// block form of WorldTriggers, for example "3,63,3", for a lookup by position to
				// find it.
				triggers.setTrigger(world, block, blocks.getStringList(block).toArray(new String[0]));
				count++;
			}
		}
		// count adds up the blocks of all worlds.
		plugin.logger.info("[" + plugin.getDescription().getName() + "] Loaded " + count + " " + kind + " Triggers.");
		return triggers;
	}

	//writes every trigger the plugin holds, and no other
	protected void saveTriggers(VariableTriggers plugin, String filename, WorldTriggers triggers) {
		GenCustomConfigs cfgs = new GenCustomConfigs(plugin);
		FileConfiguration cfg = cfgs.getcustomConfig(filename);
		// Emptying every world first drops triggers that were removed in game, so the file holds
		// only what triggers has.
		for (String world : cfg.getKeys(false)) {
			cfg.set(world, null);
		}
		for (Map.Entry<String, Map<String, String[]>> world : triggers.getTriggers().entrySet()) {
			for (Map.Entry<String, String[]> block : world.getValue().entrySet()) {
				// Only "." splits the path, so "world" and "1,64,1" give the key "1,64,1" under
				// the section "world".
				cfg.set(world.getKey() + "." + block.getKey(), Arrays.asList(block.getValue()));
			}
		}
		cfgs.savecustomConfig();
	}
}
