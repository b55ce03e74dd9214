/*
 * Handles the admin command that reads and writes named variables kept per object in
 * plugin.varData. After an op-or-permission check, the first argument picks a subcommand. Each
 * branch checks its own argument count, parses or joins the remaining arguments, and sends the
 * sender whatever text the varData call returns. Setters that take free text join every argument
 * from the fourth onward with single spaces, so a value may contain spaces. No arguments or an
 * unknown subcommand return false so Bukkit shows the registered usage; every handled path, usage
 * errors included, returns true.
 */
package com.quasalio.CommandEx;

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
	
	/**
	 * Plugin instance whose varData every subcommand reads or writes; it is set once by the
	 * constructor.
	 */
	private VariableTriggers plugin;
	public Command_vtrigger(VariableTriggers plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		//Check for admin permissions
		if(!sender.isOp() && !sender.hasPermission("vtriggers.admin")) {
			// Ops pass even without the vtriggers.admin node; anyone else without it is stopped
			// here before any argument is read.
			sender.sendMessage(ChatColor.RED+"You do not have permission to use /var");
			return true;
		}
		
		// Checked before args[0] is read so an empty call cannot index past the array.
		if(args.length == 0)
			return false;
		
		// contentEquals matches "?" exactly and case-sensitively, while "help" is matched in any
		// case.
		if(args[0].contentEquals("?") || args[0].equalsIgnoreCase("help")) {
			sender.sendMessage(ChatColor.BLUE + "VariableTriggers " + ChatColor.WHITE + "Aliases - vtriggers, vt, vart");
			sender.sendMessage("vtrigger "+ChatColor.YELLOW+"["+ChatColor.WHITE+"list"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"setint"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"setbool"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"setstr"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"setstrl"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"getint"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"getbool"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"getstr"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"addint"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"subint"+ChatColor.YELLOW+"|"+ChatColor.WHITE+"addstrl"+ChatColor.YELLOW+"]");
			sender.sendMessage("Other commands...");
			sender.sendMessage("vtclick "+ChatColor.GRAY+"- Create a click trigger or add to and existing one.");
			sender.sendMessage("vtwalk "+ChatColor.GRAY+"- Create a walk trigger or add to and existing one.");
			sender.sendMessage("vtclickreset "+ChatColor.GRAY+"- Resets an existing click trigger.");
			sender.sendMessage("vtwalkreset "+ChatColor.GRAY+"- Resets an existing walk trigger.");
			sender.sendMessage("vtclickremove "+ChatColor.GRAY+"- Removes a click trigger.");
			sender.sendMessage("vtwalkremove "+ChatColor.GRAY+"- Removes a walk trigger.");
			return true;
		}
			
		
		//Set Integer Data
		else if(args[0].equalsIgnoreCase("setint")) {
			
			// Exactly four arguments are accepted (subcommand, object, variable, value), so extra
			// words are rejected rather than ignored.
			if(args.length != 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" setint [OBJECTNAME] [VARNAME] [INTVALUE]");
				return true;
			}
			
			int ival = 0;
			try {
				// parseInt rejects non-digits and values outside int range, such as "3000000000";
				// these land in the catch, so varData is not called.
				ival = Integer.parseInt(args[3]);
				sender.sendMessage(plugin.varData.setObjectIntData(args[1], args[2], ival));
			} catch(NumberFormatException e) {
				sender.sendMessage("NumberFormatException - You must only use numbers for [INTVALUE]");
			}
		}
		
		//Add Integer Data
		else if(args[0].equalsIgnoreCase("addint")) { 
			if(args.length != 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /" + cmd.getName() + " addint [OBJECTNAME] [VARNAME] [INTVALUE]");
				return true;
			}
		
			int ival = 0;
			try {
				// Parsed the same way as setint; a negative value such as -5 is passed on as is.
				ival = Integer.parseInt(args[3]);
				sender.sendMessage(plugin.varData.addObjectIntData(args[1], args[2], ival));
			} catch(NumberFormatException e) {
				sender.sendMessage("NumberFormatException - You must only use numbers for [INTVALUE]");
			}
		}
		
		//Subtract Integer Data
		else if(args[0].equalsIgnoreCase("subint")) { 
			if(args.length != 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /" + cmd.getName() + " subint [OBJECTNAME] [VARNAME] [INTVALUE]");
				return true;
			}
		
			int ival = 0;
			try {
				ival = Integer.parseInt(args[3]);
				sender.sendMessage(plugin.varData.subObjectIntData(args[1], args[2], ival));
			} catch(NumberFormatException e) {
				sender.sendMessage("NumberFormatException - You must only use numbers for [INTVALUE]");
			}
		}
		
		//Get Integer Data
		else if(args[0].equalsIgnoreCase("getint")) {
			
			if(args.length != 3) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getint [OBJECTNAME] [VARNAME]");
				return true;
			}
			
			// The int result is turned into text because sendMessage takes a string.
			sender.sendMessage(Integer.toString(plugin.varData.getObjectIntData(args[1], args[2])));
		}
		
		//Set String Data
		else if(args[0].equalsIgnoreCase("setstr")) {

			// At least four arguments are needed, because everything after the variable name is
			// taken as the value.
			if(args.length < 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName() +" setstr [OBJECTNAME] [VARNAME] [STRING]");
				return true;
			}
			
			String str = "";
			int t = 3;
			// Appends args[3] up to the second-last argument, each with a trailing space, then
			// adds the last one without a space. For "setstr door msg hello world" the value is
			// "hello world". With exactly four arguments the loop body never runs and t stays 3.
			for(t = 3; t < args.length - 1; t++) 
				str = str + args[t] + " ";
			str = str + args[t];
			
			sender.sendMessage(plugin.varData.setObjectStringData(args[1], args[2], str));
		}
		
		//Get String Data
		else if(args[0].equalsIgnoreCase("getstr")) {
			
			if(args.length != 3) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getstr [OBJECTNAME] [VARNAME]");
				return true;
			}	
			
			sender.sendMessage(plugin.varData.getObjectStringData(args[1], args[2]));
		}
		
		//Set Location Data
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
			
			Location loc = ((Player)sender).getLocation();
			// Stores the position as text such as "10.5,64.0,-3.2 90.0 0.0": comma-separated
			// x,y,z, then yaw and pitch separated by spaces. The world name is not included.
			String str = loc.getX()+","+loc.getY()+","+loc.getZ()+" "+loc.getYaw()+" "+loc.getPitch();
			
			// The location goes in through the same string setter as setstr, so getstr reads it
			// back.
			sender.sendMessage(plugin.varData.setObjectStringData(args[1], args[2], str));
		}
			
		//Set String List Data
		else if(args[0].equalsIgnoreCase("setstrl")) {
			
			if(args.length < 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName() +" setstrl [OBJECTNAME] [VARNAME] [STRING]");
				return true;
			}
			
			String str = "";
			int t = 3;
			// Uses the same space-joining as setstr, so "a b c" becomes one element and not three.
			for(t = 3; t < args.length - 1; t++) 
				str = str + args[t] + " ";
			str = str + args[t];
			
			List<String> list = new ArrayList<String>();
			// The joined text is the only element of a new list, so setstrl hands varData a
			// one-item list, while addstrl below passes the bare string.
			list.add(str);
			
			sender.sendMessage(plugin.varData.setObjectStringListData(args[1], args[2], list));
		}
		
		//Add String List
		else if(args[0].equalsIgnoreCase("addstrl")) {
			
			if(args.length < 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName() +" addstrl [OBJECTNAME] [VARNAME] [STRING]");
				return true;
			}
			
			String str = "";
			int t = 3;
			for(t = 3; t < args.length - 1; t++) 
				str = str + args[t] + " ";
			// Uses the same joining as setstr; the whole phrase is passed to
			// addObjectStringListData as one string.
			str = str + args[t];
			
			sender.sendMessage(plugin.varData.addObjectStringListData(args[1], args[2], str));
		}
			
		//Get String List Data
		else if(args[0].equalsIgnoreCase("getstrl")) {
			
			if(args.length != 3) {
				sender.sendMessage(ChatColor.RED+"Usage: /"+cmd.getName()+" getstrl [OBJECTNAME] [VARNAME]");
				return true;
			}	
			
			// The list's toString form, such as "[a, b]", is sent as a single message.
			sender.sendMessage(plugin.varData.getObjectStringListData(args[1], args[2]).toString());
		}
		
		//Set Boolean Data
		else if(args[0].equalsIgnoreCase("setbool")) {
			
			if(args.length != 4) {
				sender.sendMessage(ChatColor.RED+"Usage: /" + cmd.getName() + " setbool [OBJECTNAME] [VARNAME] [true|false]");
				return true;
			}
			
			boolean val = false;
			// Only "true", in any case, gives true; anything else, such as "yes" or "1", stores
			// false.
			if(args[3].equalsIgnoreCase("true"))
				val = true;
			
			sender.sendMessage(plugin.varData.setObjectBooleanData(args[1], args[2], val));
		}
		
		//Get Boolean Data
		else if(args[0].equalsIgnoreCase("getbool")) {
			if(args.length != 3) {
				sender.sendMessage(ChatColor.RED+"Usage: /" + cmd.getName() + " getbool [OBJECTNAME] [VARNAME]");
				return true;
			}
			
			sender.sendMessage(plugin.varData.getObjectBooleanData(args[1], args[2])?"true":"false");
		}
		
		//List Variables
		else if(args[0].equalsIgnoreCase("list")) {
			// Accepts "list" alone or "list OBJECTNAME"; three or more arguments get the usage
			// line.
			if(args.length > 2) {
				sender.sendMessage(ChatColor.RED+"Usage: /" + cmd.getName() + " list OR /"+ cmd.getName() + " list [OBJECTNAME]");
				return true;
			}
			
			// With no object name, an empty string is passed to getVarList.
			if(args.length == 2)
				sender.sendMessage(plugin.varData.getVarList(args[1]));
			else
				sender.sendMessage(plugin.varData.getVarList(""));
		}
 
		//Not found valid command, need to return false to display usage
		else 
			return false;
		
		// Reached only by branches that handled the command, including those whose value failed to
		// parse.
		return true;
	}
	
	

}
