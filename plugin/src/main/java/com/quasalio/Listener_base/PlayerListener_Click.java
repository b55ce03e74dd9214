/*
 * Handles player clicks on blocks for two jobs. onPlayerClickTrigger runs the click-trigger script
 * stored for the clicked block on a new thread once its cooldown time has passed.
 * onPlayerSetTrigger reacts to a right click on a block with the wand: per-player state in
 * plugin.tempTriggerData, keyed by player name, decides whether the click sets, extends or removes
 * a click or walk trigger, appends the clicked block to a pending script line, or pages through a
 * trigger's script. Walk triggers are always addressed by the block above the clicked one. A
 * completed step clears the player's state, while a failed lookup keeps it so the player can click
 * again.
 */
package com.quasalio.Listener_base;

import com.quasalio.VariableTriggers.VariableTriggers;
import com.quasalio.scripting.ScriptInterpreter;

import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerListener_Click  implements Listener  
{
	VariableTriggers plugin;

	public PlayerListener_Click(VariableTriggers plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerClickTrigger(PlayerInteractEvent event) {

		// The permission is checked before anything else, so players without it never start a
		// trigger.
		if ((!event.getPlayer().hasPermission("vtriggers.use.click")))
			return;

		// Only block clicks pass, because getClickedBlock is null for clicks in the air.
		if (event.getAction() == Action.LEFT_CLICK_BLOCK
				|| event.getAction() == Action.RIGHT_CLICK_BLOCK) {

			// Triggers are looked up by world name and the block's corner position, so every click
			// on the same block finds the same script.
			String[] sc = plugin.clickTriggerData.getTriggerScript(event.getPlayer().getWorld().getName(), event.getClickedBlock().getLocation().toVector());
			if (sc != null) {

				// getCoolDown is compared with the current time in milliseconds; the script runs
				// only when now is at or past that value.
				if (new Date().getTime() >= plugin.clickTriggerData.getCoolDown(
						event.getPlayer().getWorld().getName(),
						event.getClickedBlock().getLocation().toVector())) {

					Runnable si = new ScriptInterpreter(plugin, event
							.getClickedBlock().getLocation().toVector(),
							sc, event.getPlayer().getName(), event.getPlayer()
									.getWorld().getName(), 1, 0);
					// The script runs on its own thread, so the handler returns at once and the
					// script runs off the server's main thread.
					Thread thread = new Thread(si);
					thread.start();
				}
			}
		}
	}

	@EventHandler
	public void onPlayerSetTrigger(PlayerInteractEvent event) {

		// The wand is matched by item type id; every other action than a right click on a block is
		// ignored.
		if (event.getPlayer().getItemInHand().getTypeId() == plugin.gData.wandID) {
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {

				// A pending "SetTrigger" edit takes priority over the view flags checked below.
				if (plugin.tempTriggerData.getObjectBooleanData(
						event.getPlayer().getName(), "SetTrigger")) {
					int action = plugin.tempTriggerData.getObjectIntData(
							event.getPlayer().getName(), "Action");

					// Codes 1 and 2 set a click or walk trigger, 3 and 4 add a line to one, 5 and
					// 6 remove one, and 10 to 13 append the clicked block to the pending line and
					// then switch to code 3 or 4.
					switch (action) {
					case 1:
						// sc is declared here but shared by every case, since all cases sit in one
						// switch scope; each case assigns it before use.
						String sc = null;
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {

							// A new trigger starts with the pending line as its only line.
							String[] script = {sc};

							// setTrigger returns the text shown to the player.
							event.getPlayer()
									.sendMessage(
											plugin.clickTriggerData
													.setTrigger(
															event.getClickedBlock()
																	.getWorld()
																	.getName(),
															event.getClickedBlock()
																	.getLocation()
																	.toVector(),
															script));
							// The state is cleared only on success; without a pending "Script" the
							// state stays and nothing is set.
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
							// Cancelling keeps the wand click from also using the block.
							event.setCancelled(true);
						}
						break;
					case 2:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {

							String[] script = {sc};

							// Walk triggers are placed on the block above the clicked one, the
							// space a player stands in.
							event.getPlayer()
									.sendMessage(
											plugin.walkTriggerData
													.setTrigger(
															event.getClickedBlock()
																	.getWorld()
																	.getName(),
															event.getClickedBlock()
																	.getRelative(
																			BlockFace.UP)
																	.getLocation()
																	.toVector(),
															script));
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
							event.setCancelled(true);
						}
						break;
					case 3:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {
							// Adds the pending line to the click trigger at this block.
							event.getPlayer()
									.sendMessage(
											plugin.clickTriggerData
													.addTriggerScriptLine(
															event.getClickedBlock()
																	.getWorld()
																	.getName(),
															event.getClickedBlock()
																	.getLocation()
																	.toVector(),
															sc));
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
							event.setCancelled(true);
						}
						break;
					case 4:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {
							// Adds the pending line to the walk trigger on the block above.
							event.getPlayer()
									.sendMessage(
											plugin.walkTriggerData
													.addTriggerScriptLine(
															event.getClickedBlock()
																	.getWorld()
																	.getName(),
															event.getClickedBlock()
																	.getRelative(
																			BlockFace.UP)
																	.getLocation()
																	.toVector(),
															sc));
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
							event.setCancelled(true);
						}
						break;
					case 5:
						// If nothing was removed, the state stays so the player can click another
						// block.
						if (plugin.clickTriggerData.removeTrigger(event
								.getClickedBlock().getWorld().getName(), event
								.getClickedBlock().getLocation().toVector())) {
							event.getPlayer().sendMessage(
									ChatColor.GREEN + "Click Trigger Removed.");
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
							event.setCancelled(true);
						} else
							event.getPlayer().sendMessage(
									"No Click Trigger found at this location Try again.");
						break;
					case 6:
						if (plugin.walkTriggerData.removeTrigger(event
								.getClickedBlock().getWorld().getName(), event
								.getClickedBlock().getRelative(BlockFace.UP)
								.getLocation().toVector())) {
							event.getPlayer().sendMessage(
									ChatColor.GREEN + "Walk Trigger Removed.");
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
							event.setCancelled(true);
						} else
							event.getPlayer().sendMessage(
									"No Walk Trigger found at this location Try again.");
						break;

					// Appends the block's type id and coordinates to the pending line: "cmd" on a
					// block of type 1 at (10, 64, -3) becomes "cmd 1 10,64,-3". Action then
					// becomes 3, so the next wand click adds this line to a click trigger.
					case 10:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {
							// Trimming first keeps exactly one space between the line and the
							// appended values.
							sc = sc.trim();
							sc = sc + " ";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getTypeId());
							sc = sc + " ";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockX());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockY());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockZ());
							// The state is rewritten, not removed, so the edit continues on the
							// next click.
							plugin.tempTriggerData.setObjectIntData(event
									.getPlayer().getName(), "Action", 3);
							plugin.tempTriggerData.setObjectStringData(event
									.getPlayer().getName(), "Script", sc);
							event.getPlayer().sendMessage(
									ChatColor.BLUE + "TRIGGER BLOCK SET!");
							event.getPlayer()
									.sendMessage(
											"Now right click a block with the wand to set a Click trigger or add to an existing Click trigger.");
							event.setCancelled(true);
						} else
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());

						break;

					// Same as code 10, but switches to code 4 so the line goes to a walk trigger.
					case 11:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {
							sc = sc.trim();
							sc = sc + " ";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getTypeId());
							sc = sc + " ";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockX());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockY());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockZ());
							plugin.tempTriggerData.setObjectIntData(event
									.getPlayer().getName(), "Action", 4);
							plugin.tempTriggerData.setObjectStringData(event
									.getPlayer().getName(), "Script", sc);
							event.getPlayer().sendMessage(
									ChatColor.BLUE + "TRIGGER BLOCK SET!");
							event.getPlayer()
									.sendMessage(
											"Now right click a block with the wand to set a Walk trigger or add to an existing Walk trigger.");
							event.setCancelled(true);
						} else
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
						break;

					// Like code 10 but without the type id: "cmd" at (10, 64, -3) becomes "cmd
					// 10,64,-3".
					case 12:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {
							sc = sc.trim();
							sc = sc + " ";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockX());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockY());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockZ());
							plugin.tempTriggerData.setObjectIntData(event
									.getPlayer().getName(), "Action", 3);
							plugin.tempTriggerData.setObjectStringData(event
									.getPlayer().getName(), "Script", sc);
							event.getPlayer().sendMessage(
									ChatColor.BLUE + "LOCATION SET!");
							event.getPlayer()
									.sendMessage(
											"Now right click a block with the wand to set a Click trigger or add to an existing Click trigger.");
							event.setCancelled(true);
						} else
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
						break;

					// Coordinates only, as in code 12, then switches to code 4 for a walk trigger.
					case 13:
						if ((sc = plugin.tempTriggerData.getObjectStringData(
								event.getPlayer().getName(), "Script")) != null) {
							sc = sc.trim();
							sc = sc + " ";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockX());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockY());
							sc = sc + ",";
							sc = sc
									+ Integer.toString(event.getClickedBlock()
											.getLocation().toVector()
											.getBlockZ());
							plugin.tempTriggerData.setObjectIntData(event
									.getPlayer().getName(), "Action", 4);
							plugin.tempTriggerData.setObjectStringData(event
									.getPlayer().getName(), "Script", sc);
							event.getPlayer().sendMessage(
									ChatColor.BLUE + "LOCATION SET!");
							event.getPlayer()
									.sendMessage(
											"Now right click a block with the wand to set a Walk trigger or add to an existing Walk trigger.");
							event.setCancelled(true);
						} else
							plugin.tempTriggerData.removeObject(event
									.getPlayer().getName());
						break;
					// An unknown code drops the player's whole state.
					default:
						plugin.tempTriggerData.removeObject(event.getPlayer()
								.getName());
						break;

					}

					// The click sound plays after every code, whether or not the step succeeded.
					event.getPlayer().playEffect(
							event.getPlayer().getLocation(),
							Effect.CLICK1,
							1);
				} else if (plugin.tempTriggerData.getObjectBooleanData(event
						.getPlayer().getName(), "ViewWalk")
						|| plugin.tempTriggerData.getObjectBooleanData(event
								.getPlayer().getName(), "ViewClick")) {

					String[] script = null;

					// When both flags are set, the walk trigger is shown.
					if (plugin.tempTriggerData.getObjectBooleanData(event
							.getPlayer().getName(), "ViewWalk"))

						script = plugin.walkTriggerData.getTriggerScript(event
								.getClickedBlock().getWorld().getName(), event
								.getClickedBlock().getRelative(BlockFace.UP)
								.getLocation().toVector());
					else
						script = plugin.clickTriggerData.getTriggerScript(event
								.getClickedBlock().getWorld().getName(), event
								.getClickedBlock().getLocation().toVector());

					if (script != null) {
						// Shows 8 lines per page. For example, 17 lines give (17-1)/8+1 = 3 pages, and
						// page 2 shows lines 8–15.
						int linesPerPage = 8;
						// A stored page of 0 is shown as page 1.
						int page = plugin.tempTriggerData.getObjectIntData(event
								.getPlayer().getName(), "Page");
						if (page == 0)
							page = 1;
						int pages = ((script.length - 1) / linesPerPage) + 1;
						event.getPlayer().sendMessage(
								ChatColor.BLUE + "VTScript: page "
										+ ChatColor.WHITE
										+ (Integer.toString(page)) + " of "
										+ (Integer.toString(pages))
										+ ChatColor.BLUE
										+ " Use /vtwalkview [page number]");

						// An out-of-range page prints only this warning: with 17 lines, page 4
						// starts at index 24, past the end, so the loop prints nothing.
						if (page > pages)
							event.getPlayer().sendMessage(
									ChatColor.RED + "Page out of range.");
						for (int t = (page - 1) * linesPerPage; t < script.length
								&& t < (page * linesPerPage); t++)
							event.getPlayer().sendMessage(
									ChatColor.YELLOW + script[t]);
						
						// Viewing is one-shot: the state is cleared after a page is shown, but
						// kept when no trigger was found so the player can retry.
						plugin.tempTriggerData.removeObject(event.getPlayer().getName());
						event.setCancelled(true);
					} else {
						if (plugin.tempTriggerData.getObjectBooleanData(event
								.getPlayer().getName(), "ViewWalk"))
							event.getPlayer().sendMessage(
									"No Walk Trigger found at this location Try again.");
						else
							event.getPlayer().sendMessage(
									"No Click Trigger found at this location Try again.");
					}

					// The click sound also plays when no trigger was found.
					event.getPlayer().playEffect(
							event.getPlayer().getLocation(),
							Effect.CLICK1,
							1);
				}
			}
		}
	}

}
