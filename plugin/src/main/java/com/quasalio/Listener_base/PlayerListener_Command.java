/*
 * Logs the event name and full typed text of each player command it receives, using the plugin's
 * console logger; it changes nothing in the event.
 */
package com.quasalio.Listener_base;

import com.quasalio.VariableTriggers.VariableTriggers;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerListener_Command implements Listener {

	VariableTriggers plugin;

	public PlayerListener_Command(VariableTriggers plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void PlayerCommand(PlayerCommandPreprocessEvent event){
		plugin.logger.info("Event: " + event.getEventName());
		plugin.logger.info("Typed: " + event.getMessage());
	} 
}
