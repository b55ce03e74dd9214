/*
 * Loads one YAML file from the plugin's data folder, places the same-named resource from the
 * plugin jar under it as defaults, and saves it back when asked. The file and its parsed
 * configuration are cached in two fields, so an instance serves one file: getcustomConfig loads on
 * first use, reloadcustomConfig re-reads, and savecustomConfig only writes after a load has
 * happened.
 */
package com.quasalio.CustomConfigs;

import com.quasalio.VariableTriggers.VariableTriggers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class GenCustomConfigs{
	private VariableTriggers plugin;
	
	public GenCustomConfigs(VariableTriggers plugin)
	{
		this.plugin = plugin;
	}
	
	// DATA CONFIG
    private FileConfiguration customConfig = null;
    private File customConfigFile = null;
     
     
    /**
     * The path is fixed on the first call, so later calls with another filename still re-read the
     * first file.
     */
    public void reloadcustomConfig(String filename) {
    	if (customConfigFile == null)
        		customConfigFile = new File(plugin.getDataFolder(), filename);
        
        customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
         
        // Look for defaults in the jar
        InputStream defConfigStream = plugin.getResource(filename);
        // Without a bundled resource of that name, no defaults are set and keys missing from the
        // file have no fallback.
        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            customConfig.setDefaults(defConfig);
        }
    }
    
    /**
     * The filename matters only while nothing is loaded yet.
     */
    public FileConfiguration getcustomConfig(String filename) {
        	if (customConfig == null)
        		reloadcustomConfig(filename);
         
        	return customConfig;
    	}
    
    public void savecustomConfig() {   	
        // Saving before any load does nothing.
        if (customConfig == null || customConfigFile == null)
        {
            return;
        }
        try
        {
            customConfig.save(customConfigFile);
        }
        catch (IOException ex)
        {
            // A failed write is logged, not thrown, so callers can't tell it failed.
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config to " + customConfigFile.getName(), ex);
        }
    }
}
