/*
 * Rebuilds plugin.fileScripts from every file in the data folder whose name ends in ".script.yml".
 * Each file gets its own GenCustomConfigs, and each key under its "Scripts" section becomes a
 * script stored under the file-name prefix and that key, with the key's "Script" string list as
 * its lines. The totals are logged at the end.
 */
package com.quasalio.CustomConfigs;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.tools.FileTools;

import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;

public class ScriptsConfig {
	public void loadConfig(VariableTriggers plugin)
	{
		
	GenCustomConfigs cfgs = null;
	PluginDescriptionFile pdf = plugin.getDescription();
	FileTools fileTools = new FileTools();
	String[] scriptNames;
	int totalscripts = 0;
	int scriptCount;
	
	// Clearing first means scripts removed from disk don't survive a reload.
	plugin.fileScripts.removeAllScripts();
	
	List<String> filenames=fileTools.getFileNames(plugin.getDataFolder() + "","", ".script.yml");
	
	plugin.logger.info("[" + pdf.getName() + "] Loading ScriptFiles...");
	
	for (int t=0; t < filenames.size(); t++)
	{
		// A new instance per file is needed because GenCustomConfigs keeps the first file it
		// loads.
		cfgs = new GenCustomConfigs(plugin);
		cfgs.getcustomConfig(filenames.get(t));
		scriptNames = null;
		try{
		// A file without a "Scripts" section makes getConfigurationSection return null, so the
		// NullPointerException is caught and the file adds no scripts.
		scriptNames = cfgs.getcustomConfig(filenames.get(t)).getConfigurationSection("Scripts").getKeys(false).toArray(new String[0]);
		}
		catch(NullPointerException e)
		{
			plugin.logger.info("[" + pdf.getName() + "] No Scripts found in file.");
		}
		
		if (scriptNames != null)
		{
		scriptCount = scriptNames.length;
		
		totalscripts = totalscripts + scriptCount;
		for( int n=0; n < scriptCount; n++)
		{
			try{
				// The group is the text before the first dot, so "doors.script.yml" with key
				// "open" reads list "Scripts.open.Script" and stores it under "doors" and "open".
				plugin.fileScripts.setScript(filenames.get(t).substring(0, filenames.get(t).indexOf(".")), scriptNames[n], cfgs.getcustomConfig(filenames.get(t)).getStringList("Scripts." + scriptNames[n] + ".Script").toArray(new String[0]));
			}catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	}
	// The file count includes files that held no scripts.
	plugin.logger.info("[" + pdf.getName() + "] Loaded " + Integer.toString(totalscripts) + " Scripts from " + Integer.toString(filenames.size()) + " files.");
	
	}
}
