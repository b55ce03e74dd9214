package com.quasalio.CommandEx;

import com.quasalio.VariableTriggers.VariableTriggers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Records a pending view of a click trigger's script, with the page to show, under the player's
 * name; the wand click shows it. Command_vtwalkview does the same for walk triggers.
 */
public class Command_vtclickview implements CommandExecutor {

	private VariableTriggers plugin;
	//Click or Walk
	private String kind;

	/**
	 * The public constructor is for click triggers. The protected one lets Command_vtwalkview
	 * reuse this handler with "Walk".
	 */
	public Command_vtclickview(VariableTriggers plugin) {
		this(plugin, "Click");
	}

	protected Command_vtclickview(VariableTriggers plugin, String kind) {
		this.plugin = plugin;
		this.kind = kind;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// The permission node is built from kind. For example, "Click" gives
		// vtriggers.create.clickview.
		if(sender instanceof Player && sender.hasPermission("vtriggers.create." + kind.toLowerCase() + "view")) {
			Player player = (Player)sender;

			// Zero or one argument is accepted. With none, page 1 is stored.
			if(args.length < 2) {
				int page = 1;
				try {
					if(args.length == 1)
						page = Integer.parseInt(args[0]);
				} catch (NumberFormatException e) {
					player.sendMessage("NumberFormatException - You must only use numbers for [PAGE]");
					return true;
				}
				// This sets ViewClick or ViewWalk. The wand handler reads exactly these keys, so
				// kind must keep this case.
				plugin.tempTriggerData.setObjectBooleanData(player.getName(), "View" + kind, true);
				// The page is stored as typed. The wand handler maps only 0 to page 1.
				plugin.tempTriggerData.setObjectIntData(player.getName(), "Page", page);
				player.sendMessage("Now right click a block with the wand to view trigger.");
				return true;
			}

			// Two or more arguments return false so Bukkit prints the usage.
			return false;

		} else {
			sender.sendMessage(ChatColor.RED+"You do not have permission to use this command.");
			return true;
		}
	}

}
