/*
 * Runs the plugin's lifecycle. On enable it creates a backups folder, registers the move and click
 * listeners and nine command executors, and reads three options from the config into gData. It
 * then loads variable data and walk and click triggers, and starts a repeating autosave when the
 * interval is positive. On disable it writes the config and saves the same three data sets.
 * Helpers receive this plugin instance and share its public fields.
 */
package com.quasalio.VariableTriggers;

import com.quasalio.CommandEx.Command_vtclick;
import com.quasalio.CommandEx.Command_vtclickremove;
import com.quasalio.CommandEx.Command_vtclickreset;
import com.quasalio.CommandEx.Command_vtclickview;
import com.quasalio.CommandEx.Command_vtrigger;
import com.quasalio.CommandEx.Command_vtwalk;
import com.quasalio.CommandEx.Command_vtwalkremove;
import com.quasalio.CommandEx.Command_vtwalkreset;
import com.quasalio.CommandEx.Command_vtwalkview;
import com.quasalio.CustomConfigs.ClickTriggersConfig;
import com.quasalio.CustomConfigs.VariableDataConfig;
import com.quasalio.CustomConfigs.WalkTriggersConfig;
import com.quasalio.Listener_base.PlayerListener_Click;
import com.quasalio.Listener_base.PlayerListener_Move;
import com.quasalio.dataclass.VarData;
import com.quasalio.dataclass.VarIf;
import com.quasalio.dataclass.WorldTriggers;
import com.quasalio.schedulers.AutoSaveData;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The public fields are the state shared with every listener, command and config helper built in
 * onEnable.
 */
public class VariableTriggers extends JavaPlugin {
	
	// Loggers to output important messages to console baby!
	public final Logger logger = Logger.getLogger("Minecraft");

	
	//Global Variables
	public Variables gData = new Variables();
	
	//Save data object
	public VarData varData = new VarData();
	
	//conditional
	public VarIf varIf = new VarIf(this);
	
	//temporary data object
	public VarData tempTriggerData = new VarData();
		
	//timer ID for auto saving
	int TIDautosave = 0;
	
	/**
	 * Walk triggers and click triggers are kept in separate stores so each kind can be reset,
	 * viewed or removed by its own commands.
	 */
	public WorldTriggers walkTriggerData = new WorldTriggers();
	public WorldTriggers clickTriggerData = new WorldTriggers();
	
	public void onEnable(){

		// mkdir creates only the last directory and returns false without throwing if it already
		// exists or its parent is missing.
		new File(this.getDataFolder() + "/backups").mkdir();
		this.getServer().getPluginManager().registerEvents(new PlayerListener_Move(this), this);
		this.getServer().getPluginManager().registerEvents(new PlayerListener_Click(this), this);
		this.getCommand("vtrigger").setExecutor(new Command_vtrigger(this));
		this.getCommand("vtclickreset").setExecutor(new Command_vtclickreset(this));
		this.getCommand("vtclick").setExecutor(new Command_vtclick(this));
		this.getCommand("vtwalkreset").setExecutor(new Command_vtwalkreset(this));
		this.getCommand("vtwalk").setExecutor(new Command_vtwalk(this));	
		this.getCommand("vtclickremove").setExecutor(new Command_vtclickremove(this));
		this.getCommand("vtwalkremove").setExecutor(new Command_vtwalkremove(this));
		this.getCommand("vtwalkview").setExecutor(new Command_vtwalkview(this));
		this.getCommand("vtclickview").setExecutor(new Command_vtclickview(this));
		
		
		//load config
		this.getConfig();
				
		//load global var data
		gData.wandID = this.getConfig().getInt("options.WandID");
		// Taken as minutes by the scheduling below; zero or a negative value turns autosave off.
		gData.AutoSaveInterval = this.getConfig().getInt("options.AutoSaveInterval");
		gData.MaxBackups = this.getConfig().getInt("options.MaxBackups");
		
		
		//load data from VariableDataConfig
		VariableDataConfig vConfig = new VariableDataConfig();
		// The three loaders run after the options are read into gData.
		vConfig.loadConfig(this);
		
		//load Triggers from WalkTriggersConfig
		WalkTriggersConfig wtConfig = new WalkTriggersConfig();
		wtConfig.loadConfig(this);

		//load Triggers from ClickTriggersConfig
		ClickTriggersConfig ctConfig = new ClickTriggersConfig();
		ctConfig.loadConfig(this);

		
		
		
		
		//auto save timer?
		if (gData.AutoSaveInterval > 0) {
		// Create autosave task
	    TIDautosave = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
	            new Runnable(){
	               // The delay is one interval minus a minute, in ticks: for 5 the first save
	               // comes after 4*20*60 = 4800 ticks, then every 6000 ticks.
	               public void run(){ 
	            	   runScheduledTask(1);
	            	    }
	        }, (gData.AutoSaveInterval-1)*20*60,gData.AutoSaveInterval*20*60);
		}
	}
 	
	public void onDisable() {
		//save config
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		//save data to VariableDataConfig
		VariableDataConfig vConfig = new VariableDataConfig();
		vConfig.saveConfig(this);
		
		//save Triggers to WalkTriggersConfig
		WalkTriggersConfig wtConfig = new WalkTriggersConfig();
		wtConfig.saveConfig(this);
		
		//save Triggers to ClickTriggersConfig
		ClickTriggersConfig ctConfig = new ClickTriggersConfig();
		ctConfig.saveConfig(this);
	}
	
	//runs a scheduled task by its code
	public void runScheduledTask(int what) {
		// Only code 1 (autosave) has a case; any other code does nothing.
		switch (what) {
		case 1:{
			AutoSaveData autosave = new AutoSaveData(this);
			autosave.Save();
		}
		}
	}
	
}
