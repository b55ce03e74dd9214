package com.quasalio.Listener_base;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.scripting.ScriptInterpreter;

import java.util.Date;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

/**
 * Runs walk triggers when a player moves into a trigger's block.
 */
public class PlayerListener_Move implements Listener {
	int y = 0;
	Date time = new Date();
	VariableTriggers plugin;

	public PlayerListener_Move(VariableTriggers plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerEnterTrigger(PlayerMoveEvent event) {
		if ((!event.getPlayer().hasPermission("vtriggers.use.walk")))
			return;

		// The int cast truncates toward zero, so x = -0.5 and x = 0.5 both give 0 and count as the
		// same block.
		int fromX = (int) event.getFrom().getX();
		int fromY = (int) event.getFrom().getY();
		int fromZ = (int) event.getFrom().getZ();

		int toX = (int) event.getTo().getX();
		int toY = (int) event.getTo().getY();
		int toZ = (int) event.getTo().getZ();

		// only react when the player moves into another block
		if ((fromX != toX) || (fromZ != toZ) || (fromY != toY)) {

			Vector lvec = new Vector();
			lvec.setX(toX);
			lvec.setY(toY);
			lvec.setZ(toZ);

			String[] sc = null;
			// The lookup uses the exact destination position, not the truncated coordinates above.
			sc = plugin.walkTriggerData.getTriggerScript(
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
