/*
 * Arms a pending click-trigger removal for the player who runs the command. It stores
 * SetTrigger=true and Action=5 under the player's name in plugin.tempTriggerData, then tells the
 * player to right click a block with the wand.
 */
package com.quasalio.CommandEx;

import com.quasalio.VariableTriggers.VariableTriggers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_vtclickremove implements CommandExecutor {

	private VariableTriggers plugin;
	public Command_vtclickremove(VariableTriggers plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// The console and players without vtriggers.create.clickremove get the same permission
		// message, so only players can pass.
		if(sender instanceof Player && sender.hasPermission("vtriggers.create.clickremove")) {
			Player player = (Player)sender;
			
			// The command takes no arguments; any argument returns false so Bukkit shows the
			// usage.
			if(args.length == 0) {
				plugin.tempTriggerData.setObjectBooleanData(player.getName(), "SetTrigger", true);
				plugin.tempTriggerData.setObjectIntData(player.getName(), "Action", 5);
				player.sendMessage("Now right click a block with the wand to remove trigger.");
				return true;
			}
			
			return false;
			
		} else {
			sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
			return true;
		}
	
	}

}
