package com.quasalio.Listener_base;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.scripting.ScriptInterpreter;

import java.util.Date;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Runs walk triggers when a player moves into a trigger's block.
 */
public class PlayerListener_Move implements Listener {
	VariableTriggers plugin;

	public PlayerListener_Move(VariableTriggers plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerEnterTrigger(PlayerMoveEvent event) {
		if ((!event.getPlayer().hasPermission("vtriggers.use.walk")))
			return;

		// Block coordinates round down, so x = -0.5 is block -1 and x = 0.5 is block 0.
		int fromX = event.getFrom().getBlockX();
		int fromY = event.getFrom().getBlockY();
		int fromZ = event.getFrom().getBlockZ();

		int toX = event.getTo().getBlockX();
		int toY = event.getTo().getBlockY();
		int toZ = event.getTo().getBlockZ();

		// only react when the player moves into another block
		if ((fromX != toX) || (fromZ != toZ) || (fromY != toY)) {

			// The lookup uses the exact destination position, not the block coordinates above.
			String[] sc = plugin.walkTriggerData.getTriggerScript(
					event.getPlayer().getWorld().getName(), event.getTo().toVector());

			if (sc != null) {

				// Same cooldown rule as click triggers: the script runs only once the current time
				// reaches the stored value.
				if (new Date().getTime() >= plugin.walkTriggerData.getCoolDown(
						event.getPlayer().getWorld().getName(),
						event.getTo().toVector())) {

					Runnable si = new ScriptInterpreter(plugin, event
							.getTo().toVector(), sc, event.getPlayer()
							.getName(), event.getPlayer().getWorld().getName(),
							2, 0);
					// The script runs on its own thread, not on the server thread.
					Thread thread = new Thread(si);
					thread.start();

				}
			}

		}
	}

}
