/*
 * Handles walk-trigger creation for a player with vtriggers.create.walk, following the same steps
 * as the click command. The arguments are joined into one script, an action number is chosen, and
 * SetTrigger, Action and Script are stored under the player's name in plugin.tempTriggerData. It
 * uses action numbers 11, 13 and 4 where the click command uses 10, 12 and 3.
 */
package com.quasalio.CommandEx;

import com.quasalio.VariableTriggers.VariableTriggers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_vtwalk implements CommandExecutor {
	private VariableTriggers plugin;
	
	public Command_vtwalk(VariableTriggers p) 
	{
		plugin = p;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		if (sender instanceof Player && sender.hasPermission("vtriggers.create.walk")) 
		{
			Player player = (Player) sender;
			
	        // With no arguments, returning false makes Bukkit print the usage text, and nothing is
	        // stored.
	        if(args.length > 0) {
	            int normalAction;
	            String str = "";
	            plugin.tempTriggerData.setObjectBooleanData(player.getName(), "SetTrigger", true);
	            // Handle Special Case of @TOGGLEBLOCK or @SETBLOCK
	            if ((args[0].contentEquals("@TOGGLEBLOCK") || args[0].contentEquals("@SETBLOCK")) && 
	            		args.length == 1) {
		            str = args[0];
	            	// Only a lone @TOGGLEBLOCK or @SETBLOCK reaches this branch; with one extra
	            	// argument either keyword gets action 13 below.
	            	normalAction = 11;
		            player.sendMessage("Now right click with the wand on the block you want to Toggle or Set.");		            
	            } else {
	            	int t;
		            // With one argument t stays 0, so str is args[0]; otherwise the words are
		            // joined with single spaces.
		            for(t =0; t < (args.length - 1); t++) {
		                str += args[t] + " ";
		            }
		            str += args[t];
		            // Case-sensitive, with exact counts: for example, "@ENTITY a" has length 2 and
		            // gets action 4.
		            if ((args.length == 1 && args[0].contentEquals("@TP")) ||
		            		(args.length == 3 && args[0].contentEquals("@ENTITY")) ||
		            		(args.length == 2 && 
		            		(args[0].contentEquals("@SMOKE") || 
		            		args[0].contentEquals("@POOF") || 
		            		args[0].contentEquals("@SOUND") || 
		            		args[0].contentEquals("@FLAMES") || 
		            		args[0].contentEquals("@LIGHTNING") || 
		            		args[0].contentEquals("@EXPLOSION") || 
		            		args[0].contentEquals("@TOGGLEBLOCK") || 
		            		args[0].contentEquals("@SETBLOCK")))
		            	) 
		            { 
		            	normalAction = 13;
			            player.sendMessage("Now right click with the wand on the block you want to Set Location.");		            
		            } else {
		            	normalAction = 4;
			            player.sendMessage("Now right click a block with the wand to set trigger or add to an existing trigger.");
		            }
	            }
	            plugin.tempTriggerData.setObjectIntData(player.getName(), "Action", normalAction);
		        plugin.tempTriggerData.setObjectStringData(player.getName(), "Script", str);
		    } else {
		    	//Send Help up
		    	return false;
		    }
	        return true;
	    }

		// Also reached by the console, since only a Player passes the check above.
		sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
		return true;
	}
	
}
