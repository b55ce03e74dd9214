/*
 * Dispatches the administrative subcommands named by args[0], matched ignoring case. They read and
 * write integer, string, string-list, boolean and location variables in plugin.varData, addressed
 * by an object name and a variable name. They also list variables, reload or save the walk and
 * click trigger files, reload script files and toggle the autosave pause flag in plugin.gData.
 * Each branch checks its own argument count and answers a wrong count with a red usage line. The
 * text returned by each varData call is sent straight back to the sender.
 */
package com.quasalio.CommandEx;

import com.quasalio.CustomConfigs.ClickTriggersConfig;
import com.quasalio.CustomConfigs.ScriptsConfig;
import com.quasalio.CustomConfigs.WalkTriggersConfig;
import com.quasalio.VariableTriggers.VariableTriggers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_vtrigger implements CommandExecutor {
	private VariableTriggers plugin;
	
	public Command_vtrigger(VariableTriggers p) 
	{
		plugin = p;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		// Operators pass even without vtriggers.admin. Everyone else gets the permission message
		// and a return of true, so Bukkit adds no usage text.
		if (sender.isOp() || sender.hasPermission("vtriggers.admin")) {
			// Returning false makes Bukkit print the command's registered usage text.
			if(args.length == 0) {
				return false;
			}
			
			else if (args[0].contentEquals("?") || args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(ChatColor.BLUE + "VariableTriggers " + ChatColor.WHITE + "Aliases - vtriggers, vt, vart");
				sender.sendMessage(ChatColor.GOLD + "/" + cmd.getName() + " " + ChatColor.GRAY + "[" + ChatColor.GOLD + "list" + ChatColor.GRAY + "|" + ChatColor.GOLD + "setloc" + ChatColor.GRAY + "|" + ChatColor.GOLD + "setint" + ChatColor.GRAY + "|" + ChatColor.GOLD + "setbool" + ChatColor.GRAY + "|" + ChatColor.GOLD + "setstr" + ChatColor.GRAY + "|" + ChatColor.GOLD + "setstrl");
				sender.sendMessage(ChatColor.GRAY + "            |" + ChatColor.GOLD + "getint" + ChatColor.GRAY + "|" + ChatColor.GOLD + "getbool" + ChatColor.GRAY + "|" + ChatColor.GOLD + "getstr" + ChatColor.GRAY + "|" + ChatColor.GOLD + "addint" + ChatColor.GRAY + "|" + ChatColor.GOLD + "subint" + ChatColor.GRAY + "|" + ChatColor.GOLD + "addstrl");
				sender.sendMessage(ChatColor.GRAY + "            |" + ChatColor.GOLD + "savetriggers" + ChatColor.GRAY + "|" + ChatColor.GOLD + "reloadtriggers" + ChatColor.GRAY + "|" + ChatColor.GOLD + "reloadscripts" + ChatColor.GRAY + "|" + ChatColor.GOLD + "autosave" + ChatColor.GRAY + "]");
				sender.sendMessage("Other commands...");
				sender.sendMessage(ChatColor.GOLD + "/vtclick " + ChatColor.GRAY +"- Create a click trigger or add to and existing one.");
				sender.sendMessage(ChatColor.GOLD + "/vtwalk " + ChatColor.GRAY + "- Create a walk trigger or add to and existing one.");
				sender.sendMessage(ChatColor.GOLD + "/vtclickreset " + ChatColor.GRAY +"- Resets an existing click trigger.");
				sender.sendMessage(ChatColor.GOLD + "/vtwalkreset " + ChatColor.GRAY +"- Resets an existing walk trigger.");
				sender.sendMessage(ChatColor.GOLD + "/vtclickremove " + ChatColor.GRAY +"- Removes a click trigger.");
				sender.sendMessage(ChatColor.GOLD + "/vtwalkremove " + ChatColor.GRAY +"- Removes a walk trigger.");				
				return true;
			} // Help Posted

			else if(args[0].equalsIgnoreCase("setint")) {
				if(args.length != 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" setint [OBJECTNAME] [VARNAME] [INTVALUE]");
					return true;
				}

				int ival = 0;
				// Integer.parseInt rejects non-digits and values outside the int range, such as
				// 3000000000. Such input lands in the catch, and varData is not called. The same
				// parse-then-catch pattern is used by addint and subint below.
				try{
					ival = Integer.parseInt(args[3]);
					sender.sendMessage(plugin.varData.setObjectIntData(args[1], args[2], ival));
				} catch (NumberFormatException e) {
					sender.sendMessage("NumberFormatException - You must only use numbers for [INTVALUE]");
				}
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("addint")) {
				if(args.length != 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" addint [OBJECTNAME] [VARNAME] [INTVALUE]");
					return true;
				}

				int ival = 0;
				try{
					ival = Integer.parseInt(args[3]);
					sender.sendMessage(plugin.varData.addObjectIntData(args[1], args[2], ival));
				} catch (NumberFormatException e) {
					sender.sendMessage("NumberFormatException - You must only use numbers for [INTVALUE]");
				}
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("subint")) {
				if(args.length != 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" subint [OBJECTNAME] [VARNAME] [INTVALUE]");
					return true;
				}

				int ival = 0;
				try{
					ival = Integer.parseInt(args[3]);
					sender.sendMessage(plugin.varData.subObjectIntData(args[1], args[2], ival));
				} catch (NumberFormatException e) {
					sender.sendMessage("NumberFormatException - You must only use numbers for [INTVALUE]");
				}
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("getint")) {
				if(args.length != 3) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getint [OBJECTNAME] [VARNAME]");
					return true;
				}

				sender.sendMessage(Integer.toString(plugin.varData.getObjectIntData(args[1], args[2])));
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("setstr")) {
				// The check is at least four arguments, not exactly four, because the value may
				// span several words.
				if(args.length < 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" setstr [OBJECTNAME] [VARNAME] [STRING]");
					return true;
				}

				String str = "";
				int t = 3;
				// Rejoins args[3] onward with single spaces. The loop stops before the last index,
				// so the final word is added without a trailing space. Example: "setstr npc greet
				// hello there" stores "hello there".
				for(t =3; t < (args.length - 1); t++) {
					str += args[t] + " ";
				}
				str += args[t];

				sender.sendMessage(plugin.varData.setObjectStringData(args[1], args[2], str));
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("getstr")) {
				if(args.length != 3) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getstr [OBJECTNAME] [VARNAME]");
					return true;
				}

				sender.sendMessage(plugin.varData.getObjectStringData(args[1], args[2]));
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("setloc")) {
				if(args.length != 3) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" setloc [OBJECTNAME] [VARNAME]");
					return true;
				}

				// Only a player has a position to store; the console gets a message instead.
				if(!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED+"Only a player can use /"+cmd.getName()+" setloc");
					return true;
				}
				Player player = (Player) sender;
				Location loc = player.getLocation();
				// The location is stored as a plain string: X,Y,Z separated by commas, then yaw
				// and pitch after spaces. Example: "10.5,64.0,-3.5 90.0 0.0".
				String str = loc.getX() + "," + loc.getY() + "," + loc.getZ() + " " + loc.getYaw() + " " + loc.getPitch();

				sender.sendMessage(plugin.varData.setObjectStringData(args[1], args[2], str));

				return true;
			}
			
			else if(args[0].equalsIgnoreCase("setstrl")) {
				if(args.length < 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" setstrl [OBJECTNAME] [VARNAME] [STRING]");
					return true;
				}

				String str = "";
				int t = 3;
				for(t =3; t < (args.length - 1); t++) {
					str += args[t] + " ";
				}
				str += args[t];

				// setstrl passes a one-element list holding the joined string. addstrl below
				// instead passes the bare string to addObjectStringListData.
				List<String> list = new ArrayList<String>();
				list.add(str);
				sender.sendMessage(plugin.varData.setObjectStringListData(args[1], args[2], list));
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("addstrl")) {
				if(args.length < 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" addstrl [OBJECTNAME] [VARNAME] [STRING]");
					return true;
				}

				String str = "";
				int t = 3;
				for(t =3; t < (args.length - 1); t++) {
					str += args[t] + " ";
				}
				str += args[t];
				
				sender.sendMessage(plugin.varData.addObjectStringListData(args[1], args[2], str));
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("getstrl")) {
				if(args.length != 3) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getstrl [OBJECTNAME] [VARNAME]");
					return true;
				}

				sender.sendMessage(plugin.varData.getObjectStringListData(args[1], args[2]).toString());
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("setbool")) {
				if(args.length != 4) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" setbool [OBJECTNAME] [VARNAME] [true|false]");
					return true;
				}

				// Only the word true, in any case, gives true. Anything else, such as yes or 1,
				// stores false rather than being rejected.
				boolean val = false;
				if (args[3].equalsIgnoreCase("true")) { val = true; }

				sender.sendMessage(plugin.varData.setObjectBooleanData(args[1], args[2], val));
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("getbool")) {
				if(args.length != 3) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getbool [OBJECTNAME] [VARNAME]");
					return true;
				}
				
				sender.sendMessage(plugin.varData.getObjectBooleanData(args[1], args[2]) ? "true" : "false");
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("list")) {
				// One or two arguments are accepted. Without an object name, an empty string is
				// passed to getVarList.
				if(args.length > 2) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" list OR /"+cmd.getName()+" list [OBJECTNAME]" );
					return true;
				}
				if(args.length == 2) {
					sender.sendMessage(plugin.varData.getVarList(args[1]));
				} else {
					sender.sendMessage(plugin.varData.getVarList(""));
				}
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("reloadtriggers")) {
				if(args.length > 1) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" reloadtriggers - Reloads the trigger files");
					return true;
				}
				// New config objects are created on each call, each handed the plugin. Walk
				// triggers load before click triggers, and the same order holds for saving below.
				new WalkTriggersConfig().loadConfig(this.plugin);
				new ClickTriggersConfig().loadConfig(this.plugin);
				
				return true;

			}
			
			else if(args[0].equalsIgnoreCase("savetriggers")) {
				if(args.length > 1) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" savetriggers - Saves the trigger files");
					return true;
				}
				new WalkTriggersConfig().saveConfig(this.plugin);
				new ClickTriggersConfig().saveConfig(this.plugin);
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("autosave")) {
				if(args.length > 1) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" autosave - pauses or restores the autosave");
					return true;
				}
				
				// The flag is flipped, not set, so successive calls alternate between paused and
				// resumed. The message reports the new state.
				plugin.gData.AutoSavePause = !plugin.gData.AutoSavePause;
				if(plugin.gData.AutoSavePause) {
					sender.sendMessage(ChatColor.RED+"AutoSave Paused. - To resume AutoSave run command again.");
				} else {
					sender.sendMessage(ChatColor.RED+"AutoSave Resumed. - To pause AutoSave run command again.");
				}
				return true;
			}
			
			else if(args[0].equalsIgnoreCase("reloadscripts")) {
				if(args.length > 1) {
					sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" reloadscripts - Reloads the separate script files");
					return true;
				}
				new ScriptsConfig().loadConfig(this.plugin);
				return true;

			}
			
		} else {
			sender.sendMessage(ChatColor.RED+"You do not have permission to use /vtrigger");
			return true;
		}
		// Reached only by an operator or admin whose first argument matches no subcommand;
		// returning false makes Bukkit show the usage text.
		return false;
	}
}
