/*
 * Handles the vtclick command, which arms a player to place a click trigger. It stores the joined
 * script text, a SetTrigger flag and an Action code in tempTriggerData under the player's name,
 * then tells the player which block to click with the wand.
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
	
	public Command_vtclick(VariableTriggers plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) 
	{
		// Console senders and players without vtriggers.create.click both get the permission
		// message; a permitted player with no arguments falls through to return false.
		if (sender instanceof Player
				&& sender.hasPermission("vtriggers.create.click"))
		{
			Player player = (Player) sender;
			if(args.length > 0)
			{
				String script = "";
				plugin.tempTriggerData.setObjectBooleanData(player.getName(), "SetTrigger", true);
				if(args[0].contentEquals("@TOGGLEBLOCK") && args.length == 1)
				{	
					script = "@TOGGLEBLOCK";
					plugin.tempTriggerData.setObjectBooleanData(player.getName(), "SetTrigger",  true);
					plugin.tempTriggerData.setObjectIntData(player.getName(), "Action", 10);
					player.sendMessage("Now right click with the wand on the block you want to Toggle.");
				} else 
				{
					// Rejoins the arguments with single spaces and no trailing space, so
					// ["@SMOKE", "5"] becomes "@SMOKE 5".
					for( int t = 0; t < args.length - 1; t++)
					{
						script += args[t]+" ";
					}
					script += args[args.length - 1];
					// Action 12 is chosen only for exact argument counts: @TP alone, @ENTITY plus
					// two words, or @SMOKE, @POOF, @SOUND or @FLAMES plus one word; any other
					// script gets Action 3.
					if ( (args.length == 1 && args[0].contentEquals("@TP") )
							|| ( args.length == 3 && args[0].contentEquals("@ENTITY"))
							|| ( args.length == 2 && (args[0].contentEquals("@SMOKE")
							|| args[0].contentEquals("@POOF") || args[0].contentEquals("@SOUND")
							|| args[0].contentEquals("@FLAMES"))) 
						)
					{
						plugin.tempTriggerData.setObjectIntData(player.getName(), "Action", 12);
						player.sendMessage("Now right click with the wand on the block you want to Set Location.");
					}
					else
					{
						plugin.tempTriggerData.setObjectIntData(player.getName(), "Action", 3);
						player.sendMessage("Now right click a block with the wand to set trigger or add to an existing trigger.");
					}
				}
				plugin.tempTriggerData.setObjectStringData(player.getName(), "Script", script);
				return true;
			}
		} else {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
			return true;
		}
		return false; 
	}
}
