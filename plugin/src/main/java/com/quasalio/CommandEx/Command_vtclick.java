/*
 * Handles the click-trigger creation command for a player with vtriggers.create.click. It joins
 * the arguments into one script string and picks an action number from the first argument and the
 * argument count. It stores SetTrigger, Action and Script under the player's name in
 * plugin.tempTriggerData, then tells the player which block to right-click with the wand.
 */
package com.quasalio.CommandEx;

import com.quasalio.VariableTriggers.VariableTriggers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_vtclick implements CommandExecutor {
	private VariableTriggers plugin;
	
	public Command_vtclick(VariableTriggers p) 
	{
		plugin = p;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		// The console, or a player without the permission, falls through to the red permission
		// message below.
		if (sender instanceof Player && sender.hasPermission("vtriggers.create.click")) 
		{
			Player player = (Player) sender;

	        // With no arguments, returning false makes Bukkit print the command's usage text, and
	        // tempTriggerData is left untouched.
	        if(args.length > 0) {
	            int normalAction;
	            String str = "";
	            plugin.tempTriggerData.setObjectBooleanData(player.getName(), "SetTrigger", true);
	            // Handle Special Case of @TOGGLEBLOCK or @SETBLOCK
	            if ((args[0].contentEquals("@TOGGLEBLOCK") || args[0].contentEquals("@SETBLOCK")) && 
	            		args.length == 1) {
		            str = args[0];
	            	// A lone @TOGGLEBLOCK or @SETBLOCK gets action 10; with one extra argument it
	            	// goes to the location case below instead.
	            	normalAction = 10;
		            player.sendMessage("Now right click with the wand on the block you want to Toggle or Set.");		            
	            } else {
	            	int t;
		            // Joins all arguments with single spaces; with one argument t stays 0, so str
		            // is just args[0].
		            for(t =0; t < (args.length - 1); t++) {
		                str += args[t] + " ";
		            }
		            str += args[t];
		            // Matches are case-sensitive and need an exact count: for example, @SMOKE
		            // alone has length 1 and gets action 3, not 12.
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
		            	normalAction = 12;
			            player.sendMessage("Now right click with the wand on the block you want to Set Location.");		            
		            } else {
		            	normalAction = 3;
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

		sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
		return true;
	}
	
}
