/*
 * Arms a pending walk-trigger script reset for the player who runs the command. All arguments are
 * joined into a script string, which is stored with SetTrigger=true and Action=2 under the
 * player's name in plugin.tempTriggerData. The player is then told to right click an existing
 * trigger with the wand.
 */
package com.quasalio.CommandEx;

import com.quasalio.VariableTriggers.VariableTriggers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_vtwalkreset implements CommandExecutor {

	private VariableTriggers plugin;
	public Command_vtwalkreset(VariableTriggers plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// The console and players without vtriggers.create.walkreset get the same permission
		// message.
		if(sender instanceof Player && sender.hasPermission("vtriggers.create.walkreset")) {
			Player player = (Player)sender;
			
			// At least one argument is needed as the script; none returns false so Bukkit shows
			// the usage.
			if(args.length > 0) {
				
				String str = "";
				int t = 0;
				// Joins the arguments with single spaces and no trailing space, so "/vtwalkreset
				// say hi" stores "say hi".
				for(t = 0; t < args.length - 1; t++) {
					str = str + args[t] + " ";
				}
				str = str + args[t];
				
				plugin.tempTriggerData.setObjectBooleanData(player.getName(), "SetTrigger", true);
				plugin.tempTriggerData.setObjectIntData(player.getName(), "Action", 2);
				plugin.tempTriggerData.setObjectStringData(player.getName(), "Script", str);
				player.sendMessage("Now right click on an existing trigger with the wand to reset script.");
				return true;
			}
			
			return false;
			
		} else {
			sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
			return true;
		}
	
	}

}
