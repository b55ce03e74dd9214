/*
 * Main plugin class. On enable it registers the walk and click listeners and nine command
 * executors, and reads the wand ID, autosave interval and backup limit into gData. It then loads
 * the variable, walk-trigger and click-trigger stores and schedules autosave plus the task runner.
 * On disable it saves the main config and the same three stores, then cancels every task the
 * plugin scheduled. The shared fields are public, so the listeners, commands and runners, each
 * given this instance, read and change the same data.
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
import com.quasalio.scripting.UnsafeThreadRunner;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class VariableTriggers extends JavaPlugin {
	public final Logger logger = Logger.getLogger("Minecraft");                     //Logger used for console.
	public Variables gData = new Variables();                                       //Used for global variables and Configuration Data.
	public VarData varData = new VarData();                                         //Stores Custom Variable Data.
	public VarIf varIf = new VarIf(this);                                           //Used to run code from the "If" command.
	public VarData tempTriggerData = new VarData();                                 //Stores Temporary Trigger data to be used when a player adds a trigger.
	/**
	 * Hold the IDs returned by the scheduler; onDisable cancels by plugin rather than by these
	 * IDs.
	 */
	int TIDunsafethread = 0;                                                        //Thread ID for unsafe thread.
	int TIDautosave = 0;
	public WorldTriggers walkTriggerData = new WorldTriggers();                     //Stores global Walk Trigger data.
	public WorldTriggers clickTriggerData = new WorldTriggers();                    //Stores global Click Trigger data.
	public boolean isgetentityOn = false;
	
	@Override
	public void onEnable() {
		/* Create backup folder if not already created. */
		new File(this.getDataFolder()+"/backups").mkdir();
		
		isgetentityOn = false;
		
		/* Event Listening Declarations. */
		getServer().getPluginManager().registerEvents(new PlayerListener_Move(this), this);
		getServer().getPluginManager().registerEvents(new PlayerListener_Click(this), this);
		
		/* Command Executor Declarations. */
		getCommand("vtrigger").setExecutor(new Command_vtrigger(this));
		getCommand("vtclickreset").setExecutor(new Command_vtclickreset(this));
		getCommand("vtclick").setExecutor(new Command_vtclick(this));
		getCommand("vtwalkreset").setExecutor(new Command_vtwalkreset(this));
		getCommand("vtwalk").setExecutor(new Command_vtwalk(this));
		getCommand("vtclickremove").setExecutor(new Command_vtclickremove(this));
		getCommand("vtwalkremove").setExecutor(new Command_vtwalkremove(this));
		getCommand("vtwalkview").setExecutor(new Command_vtwalkview(this));
		getCommand("vtclickview").setExecutor(new Command_vtclickview(this));
		
		/* Config load. */
		this.getConfig();
		// If neither the config nor its defaults hold a key, getInt gives 0, which for
		// AutoSaveInterval leaves autosave unscheduled below.
		gData.wandID = this.getConfig().getInt("options.WandID");
		gData.AutoSaveInterval = this.getConfig().getInt("options.AutoSaveInterval");
		gData.MaxBackups = this.getConfig().getInt("options.MaxBackups");
		
		/* Custom Config load. */
		VariableDataConfig vConfig = new VariableDataConfig();
		vConfig.loadConfig(this);
		
		WalkTriggersConfig wtConfig = new WalkTriggersConfig();
		wtConfig.loadConfig(this);
		
		ClickTriggersConfig ctConfig = new ClickTriggersConfig();
		ctConfig.loadConfig(this);
		
		/* Scheduler Declarations. */
		if(gData.AutoSaveInterval > 0)
		{
			// Interval is in minutes and the scheduler counts 20 ticks per second: with 5, the
			// first save runs after 4800 ticks (4 minutes) and then every 6000 ticks; with 1 it
			// starts at once.
			TIDautosave = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() { public void run() { runScheduledTask(1); } }, ((gData.AutoSaveInterval - 1) * 20 * 60), (gData.AutoSaveInterval * 20 * 60));
		}
		// Drains gData.Tasks on the main thread, starting after 20 ticks and repeating every 5
		// ticks.
		TIDunsafethread = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new UnsafeThreadRunner(this), 20, 5);
	}
	
	@Override
	public void onDisable() {	
		/* Config save. */
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		/* Custom Config save. */
		VariableDataConfig vConfig = new VariableDataConfig();
		vConfig.saveConfig(this);
		
		WalkTriggersConfig wtConfig = new WalkTriggersConfig();
		wtConfig.saveConfig(this);
		
		ClickTriggersConfig ctConfig = new ClickTriggersConfig();
		ctConfig.saveConfig(this);
		
		/* Cancel scheduled tasks. */
		Bukkit.getScheduler().cancelTasks(this);
	}
	
	/**
	 * Dispatches scheduled jobs by code; only 1 (autosave, building a fresh AutoSaveData each
	 * time) is handled, and other codes do nothing.
	 */
	public void runScheduledTask(int what)
	{
		switch (what)
		{
			case 1:
				AutoSaveData autosave = new AutoSaveData(this);
				autosave.Save();
				break;
		}
	}
}
