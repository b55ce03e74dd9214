package com.quasalio.CustomConfigs;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.tools.FileTools;

import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;

public class ScriptsConfig {
	/**
	 * All scripts are cleared first, so scripts from deleted files or removed entries do not
	 * survive a reload.
	 */
	public void loadConfig(VariableTriggers plugin)
	{
		
	GenCustomConfigs cfgs = null;
	PluginDescriptionFile pdf = plugin.getDescription();
	FileTools file = new FileTools();
	String[] vobj;
	int totalscripts = 0;
	int fileobjs;
	
	plugin.fileScripts.removeAllScripts();
	
	List<String> filenames=file.getFileNames(plugin.getDataFolder() + "","", ".script.yml");
	
	plugin.logger.info("[" + pdf.getName() + "] Loading ScriptFiles...");
	
	for (int t=0; t < filenames.size(); t++)
	{
		// A new instance per file is needed, because each instance caches the first file it loads.
		cfgs = new GenCustomConfigs(plugin);
		cfgs.getcustomConfig(filenames.get(t));
		vobj=(String[]) null;
		try{
		// A file without a "Scripts" section makes getConfigurationSection return null. The
		// resulting NullPointerException is caught and the file is skipped.
		vobj = cfgs.getcustomConfig(filenames.get(t)).getConfigurationSection("Scripts").getKeys(false).toArray(new String[0]);
		}
		catch(NullPointerException e)
		{
			plugin.logger.info("[" + pdf.getName() + "] No Scripts found in file.");
		}
		
		if (vobj != null)
		{
		fileobjs = vobj.length;
		
		// Counts every key in the section, including scripts whose setScript call fails below.
		totalscripts = totalscripts + fileobjs;
		for( int objs=0; objs < fileobjs; objs++)
		{
			try{
				// The script group is the file name up to its first dot, e.g. "doors.script.yml"
				// gives "doors".
				plugin.fileScripts.setScript(filenames.get(t).substring(0, filenames.get(t).indexOf(".")), vobj[objs], cfgs.getcustomConfig(filenames.get(t)).getStringList("Scripts." + vobj[objs] + ".Script").toArray(new String[0]));
			}catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}
	}
	plugin.logger.info("[" + pdf.getName() + "] Loaded " + Integer.toString(totalscripts) + " Scripts from " + Integer.toString(filenames.size()) + " files.");
	
	}
}
