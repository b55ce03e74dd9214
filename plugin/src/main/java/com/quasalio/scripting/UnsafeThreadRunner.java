/*
 * Runs queued script tasks from gData.Tasks, which the plugin schedules every 5 ticks. Each entry
 * is a space-separated line: player name, world name, command, then arguments. Only
 * @GETENTITYCOUNT does work: it counts entities of one type near the player and stores the count
 * in varData.
 */
package com.quasalio.scripting;

import com.quasalio.VariableTriggers.VariableTriggers;

import java.util.ConcurrentModificationException;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class UnsafeThreadRunner implements Runnable {

	VariableTriggers plugin;
	
	public UnsafeThreadRunner(VariableTriggers plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		if(plugin.gData.Tasks.size() > 0)
		{
			/* Each task is removed from the head of the list as it is taken, so a task that
			 * fails is not taken again. */
			while(!plugin.gData.Tasks.isEmpty())
			{
				
				// getPlayerExact gives null for a player who is not online, which skips counting
				// below.
				String[] args = plugin.gData.Tasks.remove(0).split(" ");
				Player player = plugin.getServer().getPlayerExact(args[0]);
				World world = plugin.getServer().getWorld(args[1]);
				// Tasks naming an unloaded world are skipped.
				if(world != null)
				{
					if(!args[2].contentEquals("@DUP"))
					{
						if(args[2].contentEquals("@GETENTITYCOUNT"))
						{
							/* GETENTITYCOUNT */
							List<Entity> entitylist = null;
							// args[3] is a variable like $mob.zombies: the first character is
							// dropped and the rest must split on the dot into exactly an object
							// and a variable name.
							String temp = args[3].substring(1);
							String[] sp = temp.split("\\.");
							if(sp.length == 2)
							{   
								int radius;
								int count = 0;
								String entity = args[4];
								if (player != null)
								{
									try{
										radius = Integer.parseInt(args[5]);
										// The radius applies on each axis, forming a box around
										// the player; "p1 world @GETENTITYCOUNT $mob.zombies
										// ZOMBIE 10" counts ZOMBIE entities within 10 blocks each
										// way.
										entitylist = player.getNearbyEntities(radius,radius,radius);
										for(int t = 0; t < entitylist.size(); t++)
										{
											if(entitylist.get(t).getType() == EntityType.valueOf(entity))
											{
												count++;
											}
										}
									} catch (NumberFormatException e)
									{
										plugin.logger.warning("Script Error: @GETENTITYCOUNT - Radius argument must be an integer. Ignoring line and continuing.");
									} catch (IllegalArgumentException e)
									{
										plugin.logger.warning("Script Error: @GETENTITYCOUNT - Unknown entity " + entity + ". Ignoring line and continuing.");
									} catch (ConcurrentModificationException e)
									{
										plugin.logger.warning("Script Error: Line @GETENTITYCOUNT - ConcurrentModificationException.");
										plugin.isgetentityOn = false;
									} catch (NullPointerException e)
									{
										plugin.logger.warning("Script Error: Line @GETENTITYCOUNT - NullPointerException. ");
										plugin.isgetentityOn = false;
									}
								}
								// Runs even when the player is offline or an error was caught, so
								// the variable is still written, with 0 if counting never began.
								plugin.varData.setObjectIntData(sp[0], sp[1], count);
							} else
							{
								plugin.logger.warning("Script Error: - @GETENTITYCOUNT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
							}
						}
					}
				}
				// @DUP and unknown tasks are simply dropped.
			}
		}
	}

}
