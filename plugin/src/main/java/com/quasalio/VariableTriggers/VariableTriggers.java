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
import com.quasalio.CustomConfigs.ScriptsConfig;
import com.quasalio.CustomConfigs.VariableDataConfig;
import com.quasalio.CustomConfigs.WalkTriggersConfig;
import com.quasalio.Listener_base.PlayerListener_Click;
import com.quasalio.Listener_base.PlayerListener_Command;
import com.quasalio.Listener_base.PlayerListener_Move;
import com.quasalio.dataclass.FileScripts;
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
	
	//gets the minecraft logger utility
	public final Logger logger = Logger.getLogger("Minecraft");
	//global settings read from the config
	public Variables gData = new Variables();
	//this is where the player variables will be kept
	public VarData varData = new VarData();
	//if-condition handler
	public VarIf varIf = new VarIf(this);
	//this is where the temporary trigger variables(move & click) are kept
	public VarData tempTriggerData = new VarData();
	//task ids for the unsafe thread runner and the autosave
	int TIDunsafethread = 0;
	/**
	 * Stays 0 when AutoSaveInterval is 0 or less, because no autosave task is scheduled then.
	 */
	int TIDautosave = 0;
	//walk and click trigger data
	public WorldTriggers walkTriggerData = new WorldTriggers();
	public WorldTriggers clickTriggerData = new WorldTriggers();
	//holds the list of file scripts
	public FileScripts fileScripts = new FileScripts();
	//is that getEntity plugin there and enabled
	public boolean isgetentityOn = false;
	
	@Override
	public void onEnable() {
		//create the backup folder if it doesn't exist
		new File(getDataFolder()+"/backups").mkdirs();
		
		// Cleared on every enable, so a re-enabled plugin starts with this flag off.
		isgetentityOn = false;
		
		//setup the listeners
		getServer().getPluginManager().registerEvents(new PlayerListener_Move(this),this);
		getServer().getPluginManager().registerEvents(new PlayerListener_Click(this),this);		
		getServer().getPluginManager().registerEvents(new PlayerListener_Command(this),this);
		
		//setup the commands
		getCommand("vtrigger").setExecutor(new Command_vtrigger(this));
		getCommand("vtclickreset").setExecutor(new Command_vtclickreset(this));
		getCommand("vtclick").setExecutor(new Command_vtclick(this));
		getCommand("vtwalkreset").setExecutor(new Command_vtwalkreset(this));
		getCommand("vtwalk").setExecutor(new Command_vtwalk(this));
		getCommand("vtclickremove").setExecutor(new Command_vtclickremove(this));		
		getCommand("vtwalkremove").setExecutor(new Command_vtwalkremove(this));
		getCommand("vtwalkview").setExecutor(new Command_vtwalkview(this));
		getCommand("vtclickview").setExecutor(new Command_vtclickview(this));
		
		//config file reading
		this.getConfig();		
		// A missing key reads as 0, so an absent AutoSaveInterval turns autosave off.
		gData.wandID = this.getConfig().getInt("options.WandID");		
		gData.AutoSaveInterval = this.getConfig().getInt("options.AutoSaveInterval");
		gData.MaxBackups = this.getConfig().getInt("options.MaxBackups");
		
		//reset auto save pause
		gData.AutoSavePause=false;
		
		//save the example script file
		this.saveResource("example.script.yml", true);
			
		//Config file loading
		new VariableDataConfig().loadConfig(this);
		new WalkTriggersConfig().loadConfig(this);
		new ClickTriggersConfig().loadConfig(this);
		new ScriptsConfig().loadConfig(this);
		
		//AutoSave thread
		if (gData.AutoSaveInterval > 0) {
			// Delays are in ticks: 20 per second and 60 seconds per minute. The first save comes
			// one interval early. With 5 minutes it runs after 4800 ticks, then every 6000. With 1
			// minute the first save runs on the next tick.
			TIDautosave = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() { @Override
				public void run() { runScheduledTask(1); } },
				(gData.AutoSaveInterval - 1) * 20 * 60,
				gData.AutoSaveInterval * 20 * 60);
		}
		//register unsafe thread
		TIDunsafethread = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new UnsafeThreadRunner(this), 20L, 5L);  		
	}
	@Override
	public void onDisable() {
		//config file saving
		getConfig().options().copyDefaults(true);
		File configFile = new File(this.getDataFolder() + "/config.yml");
                // With no file on disk, the bundled config.yml is copied as is. Otherwise the
                // in-memory values are written out.
                if (!configFile.exists()) {
                    saveDefaultConfig();
                }
                else {
                    saveConfig();
                }
				
		new VariableDataConfig().saveConfig(this);
		new WalkTriggersConfig().saveConfig(this);
		new ClickTriggersConfig().saveConfig(this);
		
		//ensure there's an example script
		this.saveResource("example.script.yml", true);	
	
		//shutdown anything left running from this plugin
		Bukkit.getScheduler().cancelTasks(this);
	}
	
	//runs a scheduled task by its code
	public void runScheduledTask(int what) {
		// Only code 1, the autosave, is handled. Any other value does nothing.
		switch (what) {
			case 1:
				// While paused, the repeating task keeps firing but skips the save.
				if (!gData.AutoSavePause) {
					new AutoSaveData(this).Save();
				}
				break;
		}		
	}

}
