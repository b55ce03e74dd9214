/*
 * Keeps the plugin's variables in VariableData.yml, one top-level key per object with an Int,
 * String, Boolean and StringList section under it. loadConfig reads the whole file into a new
 * VarData and then puts it in plugin.varData. saveConfig goes the other way: it empties the file's
 * top-level keys, writes what getAllData returns, and saves through the same GenCustomConfigs it
 * read from.
 */
package com.quasalio.CustomConfigs;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.dataclass.VarData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * VariableData.yml in the data folder: OBJECT: {Int: {VAR: 1}, String: {..}, Boolean: {..},
 * StringList: {VAR: [..]}}.
 */
public class VariableDataConfig {
	private static final String FILENAME = "VariableData.yml";

	//replaces the plugin's variables with those in the file
	public void loadConfig(VariableTriggers plugin) {
		FileConfiguration cfg = new GenCustomConfigs(plugin).getcustomConfig(FILENAME);
		// The new VarData is filled completely before it replaces plugin.varData, so scripts keep
		// using the old variables until the whole file has been read.
		VarData data = new VarData();
		Set<String> objects = cfg.getKeys(false);
		for (String obj : objects) {
			// A kind that an object lacks gives an empty set, so an object with only "Int: {price:
			// 3}" loads as Shop.price = 3 and raises no error.
			for (String var : keys(cfg, obj + ".Int"))
				data.setObjectIntData(obj, var, cfg.getInt(obj + ".Int." + var));
			for (String var : keys(cfg, obj + ".String"))
				data.setObjectStringData(obj, var, cfg.getString(obj + ".String." + var));
			for (String var : keys(cfg, obj + ".Boolean"))
				data.setObjectBooleanData(obj, var, cfg.getBoolean(obj + ".Boolean." + var));
			for (String var : keys(cfg, obj + ".StringList"))
				data.setObjectStringListData(obj, var, cfg.getStringList(obj + ".StringList." + var));
		}
		plugin.varData = data;
		// The count covers every top-level key, including objects whose kind sections are all
		// missing.
		plugin.logger.info("[" + plugin.getDescription().getName() + "] Loaded " + objects.size() + " Variable Objects.");
	}

	private Set<String> keys(FileConfiguration cfg, String path) {
		ConfigurationSection section = cfg.getConfigurationSection(path);
		// getConfigurationSection gives null when the path is absent or holds a plain value, and
		// both cases count as no variables.
		return section == null ? Collections.<String>emptySet() : section.getKeys(false);
	}

	//writes every object the plugin holds, and no other
	public void saveConfig(VariableTriggers plugin) {
		GenCustomConfigs cfgs = new GenCustomConfigs(plugin);
		FileConfiguration cfg = cfgs.getcustomConfig(FILENAME);
		// Clearing first drops objects that were removed in game; otherwise they would survive in
		// the file and come back on the next load.
		for (String obj : cfg.getKeys(false)) {
			cfg.set(obj, null);
		}
		for (Map.Entry<String, Object> obj : plugin.varData.getAllData().entrySet()) {
			cfg.set(obj.getKey(), obj.getValue());
		}
		cfgs.savecustomConfig();
	}
}
