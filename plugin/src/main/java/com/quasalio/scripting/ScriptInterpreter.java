/*
 * Runs a trigger's script, one command per line, against the player who set it off and that
 * player's world. The constructor resolves the player, fills placeholders into a copy of the
 * script and records where the trigger sits. run then hands off to Interpret. Interpret walks the
 * lines with a cursor shared across its recursive calls: each live @IF recurses, and @AND, @OR,
 * @ELSE and @ENDIF steer a flag that decides whether action lines run. Action lines use
 * replaceColor and replaceVariables to expand their text before acting on the server, the world,
 * the stored variables in varData or the trigger cooldown stores.
 */
package com.quasalio.scripting;

import com.quasalio.VariableTriggers.VariableTriggers;

import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandException;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * A Runnable so one script run can be handed to a scheduler or thread. Each instance carries its
 * own cursor and nesting counters, so a fresh instance is needed per run.
 */
public class ScriptInterpreter implements Runnable {
	
	/**
	 * Looked up by exact name in the constructor, so the named player must be online when the
	 * interpreter is built; the constructor reads its location at once.
	 */
	private Player player;
	private VariableTriggers plugin;
	private String triggerName;
	private Vector tLocation;
	/**
	 * Working copy of the script with placeholders already filled in. Interpret also writes
	 * trimmed lines back into it.
	 */
	private String[] script;
	boolean isClick;
	
	/**
	 * Trigger block position as "x,y,z", for example "12,64,-7". Used for <triggerloc> and in
	 * triggerName.
	 */
	String tLocationStr;
	String playerName;
	String worldName;
	/**
	 * Player block position as "x,y,z", taken once when the instance is built.
	 */
	String playerLocationStr;
	
	private int lineNum;
	int recursiveLevel;
	int ifLevel;
	int itemID;
	
	public ScriptInterpreter(VariableTriggers p, Vector triggervector , String sc[], String pName, String worldName, int triggerType, int startLine) {
		this.plugin = p;
		this.player = plugin.getServer().getPlayerExact(pName);
		this.lineNum = startLine;
		this.recursiveLevel = 0;
		this.ifLevel = 1;
		this.isClick = triggerType == 1;
		this.worldName = worldName;
		
		this.tLocation = triggervector;
		this.playerName = pName;
		
		this.playerLocationStr = Integer.toString(this.player.getLocation().getBlockX()) + "," + Integer.toString(this.player.getLocation().getBlockY()) + "," + Integer.toString(this.player.getLocation().getBlockZ());
		
		
		// Only the integer block coordinates are kept; any fractional part of the vector is
		// dropped.
		this.tLocationStr = Integer.toString(tLocation.getBlockX()) + 
				"," + Integer.toString(tLocation.getBlockY()) + "," + Integer.toString(tLocation.getBlockZ());

		// Trigger name of the form world_x,y,z, for example "world_12,64,-7". It is substituted
		// for <this>.
		this.triggerName = worldName + "_" + tLocationStr;
		this.itemID = this.player.getItemInHand().getTypeId();
		// Writing into a new array leaves the caller's sc array untouched.
		script = new String[sc.length];			
		
		// <playername> is filled in a separate pass before the other placeholders.
		for(int t = 0; t < sc.length; t++) {
			script[t] = sc[t].replace("<playername>",pName);
		}

		for(int t = 0; t < sc.length; t++) {
			script[t] = script[t].replace("<this>",this.triggerName);
			script[t] = script[t].replace("<itemid>",Integer.toString(this.itemID));
			script[t] = script[t].replace("<triggerloc>",tLocationStr);
			script[t] = script[t].replace("<playerloc>",this.playerLocationStr);
			script[t] = script[t].replace("<issneaking>",Boolean.toString(this.player.isSneaking()));
		}	
	}
	
	/**
	 * Starts at the line set in the constructor, with no preceding condition and execution on.
	 */
	public void run() {		
		Interpret(0,true);
	}
	
	// LastLineIs: 0 = other, 1 = @IF, 2 = @AND, 3 = @OR, 4 = @ELSE
	private void Interpret(int LastLineIs, boolean lastEval) {
		this.recursiveLevel++;
		while(lineNum < script.length) {
			// The trimmed line is stored back, so indentation is allowed and later prefix checks
			// see the command first.
			script[lineNum] = script[lineNum].trim();
			if(script[lineNum].startsWith("@IF")) { // Test Variables
				
				// Counted even when the @IF is skipped, so the matching @ENDIF inside a skipped
				// region can be told apart from this level's own @ENDIF.
				this.ifLevel++;
				if(lastEval) {
					// script[lineNum++] tests the @IF line, then moves the cursor so the nested
					// call begins on the next line. The nested call returns with the cursor on its
					// @ENDIF, and the lineNum++ at the bottom of this loop steps past it.
					this.Interpret(1, plugin.varIf.Test(script[lineNum++]));
					LastLineIs = 1;
				}	
			} else if(script[lineNum].startsWith("@AND")) { // AND
				// @AND and @OR only combine with a condition that came right before (@IF, @AND or
				// @OR). Any other line in between sets LastLineIs to something else and makes them
				// an error.
				if ((LastLineIs == 1) || (LastLineIs == 2) || (LastLineIs == 3)) {
					lastEval = lastEval && plugin.varIf.Test(script[lineNum]);
					LastLineIs = 2;
				} else {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @AND must follow either an @IF, @OR or @AND "
							+ "Ignoring line and continuing.");
				}
								
			} else if(script[lineNum].startsWith("@OR")) { // OR
				if ((LastLineIs == 1) || (LastLineIs == 2) || (LastLineIs == 3)) {
					// The recursiveLevel == ifLevel guard keeps an @OR inside a skipped nested
					// block from turning execution on. In that case the levels differ and the test
					// is never called.
					lastEval = lastEval || (recursiveLevel == ifLevel && plugin.varIf.Test(script[lineNum]));
					LastLineIs = 3;
				} else {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @OR must follow either an @IF, @OR or @AND "
							+ "Ignoring line and continuing.");
				}

			} else if(script[lineNum].startsWith("@ELSE")) { // ELSE

				// The branch flips only at the level that owns the open @IF. Inside a skipped
				// nested block (recursiveLevel below ifLevel) the @ELSE is silently ignored.
				if(recursiveLevel == ifLevel) {
					if(lastEval == false) {
						lastEval = true;
					} else {
						lastEval = false;
					}
					LastLineIs = 4;			
					// "@ELSE" is five characters. Any trimmed line longer than six gets the
					// warning but still flips the branch.
					if(script[lineNum].length() > 6) {
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - Ignoring extra arguments on line.");
					}
					
				} else if (recursiveLevel > ifLevel) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - misplaced @ELSE. Ignoring line and continuing.");
				}
				
			} else if(script[lineNum].startsWith("@ENDIF")) { // END IF
				// Closing this level's own block: undo both counters and return with the cursor
				// left on the @ENDIF, so the caller's increment moves past it. Setting lastEval
				// here has no effect after the return.
				if (recursiveLevel == ifLevel) {
					ifLevel--;
					LastLineIs = 0;				
					this.recursiveLevel--;
					lastEval = true;
					return;
				} else if (recursiveLevel < ifLevel) {
					LastLineIs = 0;				
					ifLevel--;
				} else {	
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - misplaced @ENDIF. Ignoring line and continuing.");
				}
				
			} else if(lastEval && script[lineNum].startsWith("@EXIT")) {

				// Any value at least the script length ends this loop and, after each caller's own
				// increment, every enclosing loop too.
				lineNum = 9999999;
				return;
				
			} else if (lastEval && script[lineNum].startsWith("@PAUSE")) {
				// Expects exactly "@PAUSE <seconds>". A parse failure leaves timeout at 0, and
				// zero or negative values skip the wait.
				String args[] = script[lineNum].split(" ");
				LastLineIs = 0;
				if(args.length != 2) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @PAUSE wrong number of arguments. Ignoring line and continuing.");
				} else {
					long timeout = 0;
					try {
						timeout = Long.parseLong(args[1]);
					} catch(NumberFormatException e) {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @PAUSE argument must be numeriacal. Ignoring line and continuing.");
					}
					if(timeout>0) {

				        try {
							// Blocks the thread running this interpreter for the given number of
							// seconds, for example 3 gives 3000 ms. The next line then runs. On
							// interrupt the stack trace is printed and the script goes on.
							Thread.sleep(timeout*1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				} 
				
			} else if(lastEval && script[lineNum].startsWith("@SETINT")) {
				LastLineIs = 0;
				// Format "@SETINT $Object.Variable <int or $Object.Variable>". For example,
				// "@SETINT $door.count 5" stores 5, and "@SETINT $door.count $gate.count" copies
				// the stored int.
				String args[] = script[lineNum].split(" ");
				if(args.length != 3) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETINT wrong number of arguments. Ignoring line and continuing.");
				} else {
					if(args[1].startsWith("$")) {
						String temp = args[1].substring(1);
						// The dot is escaped because split takes a regex. Exactly one dot is
						// required, so "$a.b.c" or "$ab" is rejected.
						String sp[] = temp.split("\\.");
						if(sp.length != 2) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
						} else {
							int ival=0;
							if (args[2].startsWith("$")) {
								temp = args[2].substring(1);
								String sp2[] = temp.split("\\.");
								if(sp2.length != 2) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
								} else {
									// A $ source is read as int data from the variable store, and
									// the target is only written when that source is well-formed.
									ival = this.plugin.varData.getObjectIntData(sp2[0],sp2[1]);
									this.plugin.varData.setObjectIntData(sp[0], sp[1],ival);
								}
							} else {
								try {
									ival = Integer.parseInt(args[2]);
									this.plugin.varData.setObjectIntData(sp[0], sp[1],ival);
								} catch(NumberFormatException e) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SETINT - You must only use numbers for [INTVALUE] "
											+ "Ignoring line and continuing.");
								}
								
							}
						}
					} else {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETINT Object.variable must be proceded with a $. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@ADDINT")) {
				LastLineIs = 0;
				// Same layout as @SETINT, but the value is added to the stored int. For example,
				// "@ADDINT $door.count 2" raises it by 2.
				String args[] = script[lineNum].split(" ");
				if(args.length != 3) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @ADDINT wrong number of arguments. Ignoring line and continuing.");
				} else {
					if(args[1].startsWith("$")) {
						String temp = args[1].substring(1);
						String sp[] = temp.split("\\.");
						if(sp.length != 2) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @ADDINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
						} else {
							int ival=0;
							if (args[2].startsWith("$")) {
								temp = args[2].substring(1);
								String sp2[] = temp.split("\\.");
								if(sp2.length != 2) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @ADDINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
								} else {
									ival = this.plugin.varData.getObjectIntData(sp2[0],sp2[1]);
									this.plugin.varData.addObjectIntData(sp[0], sp[1],ival);
								}
							} else {
								try {
									ival = Integer.parseInt(args[2]);
									this.plugin.varData.addObjectIntData(sp[0], sp[1],ival);	
								} catch(NumberFormatException e) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @ADDINT - You must only use numbers for [INTVALUE] "
											+ "Ignoring line and continuing.");
								}						
							}
						}
					} else {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @ADDINT Object.variable must be proceded with a $. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@SUBINT")) {
				LastLineIs = 0;
				// Same layout as @SETINT, but the value is subtracted from the stored int.
				String args[] = script[lineNum].split(" ");
				if(args.length != 3) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SUBINT wrong number of arguments. Ignoring line and continuing.");
				} else {
					if(args[1].startsWith("$")) {
						String temp = args[1].substring(1);
						String sp[] = temp.split("\\.");
						if(sp.length != 2) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SUBINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
						} else {
							int ival=0;
							if (args[2].startsWith("$")) {
								temp = args[2].substring(1);
								String sp2[] = temp.split("\\.");
								if(sp2.length != 2) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SUBINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
								} else {
									ival = this.plugin.varData.getObjectIntData(sp2[0],sp2[1]);
									this.plugin.varData.subObjectIntData(sp[0], sp[1],ival);
								}
							} else {
								try {
									ival = Integer.parseInt(args[2]);
									this.plugin.varData.subObjectIntData(sp[0], sp[1],ival);
								} catch(NumberFormatException e) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SUBINT - You must only use numbers for [INTVALUE] "
											+ "Ignoring line and continuing.");
								}
							}
						}
					} else {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SUBINT Object.variable must be proceded with a $. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@SETBOOL")) {
				LastLineIs = 0;
				// Literal values are matched case-insensitively against true and false. Anything
				// else is rejected, so nothing is written.
				String args[] = script[lineNum].split(" ");
				if(args.length != 3) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETBOOL wrong number of arguments. Ignoring line and continuing.");
				} else {
					if(args[1].startsWith("$")) {
						String temp = args[1].substring(1);
						String sp[] = temp.split("\\.");
						if(sp.length != 2) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETBOOL $variable must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
						} else {
							boolean bval=false;
							if (args[2].startsWith("$")) {
								temp = args[2].substring(1);
								String sp2[] = temp.split("\\.");
								if(sp2.length != 2) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETBOOL $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
								} else {
									bval = this.plugin.varData.getObjectBooleanData(sp2[0],sp2[1]);
									this.plugin.varData.setObjectBooleanData(sp[0], sp[1],bval);
								}
							} else {
								if(args[2].equalsIgnoreCase("true") || args[2].equalsIgnoreCase("false")) {
									if(args[2].equalsIgnoreCase("true")) {
										bval = true;
									} else {
										bval = false;
									}
									this.plugin.varData.setObjectBooleanData(sp[0], sp[1],bval);
								} else {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SETBOOL - [BOOLVALUE] must be true or false. "
											+ "Ignoring line and continuing.");
								}
							}
						}
					} else {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETINT Object.variable must be proceded with a $. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@SETSTR")) {
				LastLineIs = 0;
				String args[] = script[lineNum].split(" ");
				// Needs at least three tokens, since a literal string value may contain spaces.
				if(args.length < 3) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETSTR wrong number of arguments. Ignoring line and continuing.");
				} else {
					if(args[1].startsWith("$")) {
						String temp = args[1].substring(1);
						String sp[] = temp.split("\\.");
						if(sp.length != 2) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETSTR $variable must be in the format $ObjectName.VariableName. "
									+ "Ignoring line and continuing.");
						} else {
							String str="";
							// A literal value is rebuilt from every token after the variable name,
							// joined by single spaces. No $ references are expanded inside it. For
							// example, "@SETSTR $sign.text Hello there" stores "Hello there".
							if (!args[2].startsWith("$")) {
								int t = 2;
								for(t=2; t < args.length-1; t++) {
									str += args[t] + " ";
								}
								str += args[t];
								this.plugin.varData.setObjectStringData(sp[0], sp[1],str);
							} else {
								temp = args[2].substring(1);
								String sp2[] = temp.split("\\.");
								if(sp2.length != 2) {
									this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETSTR $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.");
								} else {
									// Only a value that starts with $ is treated as a reference,
									// and the stored string is copied as-is.
									str = this.plugin.varData.getObjectStringData(sp2[0],sp2[1]);			
									this.plugin.varData.setObjectStringData(sp[0], sp[1],str);
								}
							}
						}
					} else {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @SETSTR Object.variable must be proceded with a $. "
								+ "Ignoring line and continuing.");
					}
				}			
			} else if(lastEval && script[lineNum].startsWith("@CMDOP")) {
				LastLineIs = 0;
				// "@CMDOP " is seven characters, so the command text starts at index 7 and a bare
				// "@CMDOP" has nothing to run.
				if(script[lineNum].length() > 7) {
					// Colour codes are expanded before $ variables, so stored values that contain
					// & codes are left as they are.
					String sc = replaceColor(script[lineNum].substring(7));
					boolean isop = this.player.isOp();
					// The player is made an operator only for this one dispatch. The finally block
					// restores the earlier op state even when the command throws.
					this.player.setOp(true);
					try {
						this.plugin.getServer().dispatchCommand(player,replaceVariables(sc));
					} catch(CommandException e) {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @CMDOP failed: " + e.getMessage());
					} finally {
						this.player.setOp(isop);
					}

				} else {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - No arguments passed to @CMD. Ignoring line and continuing.");
				}
			} else if(lastEval && script[lineNum].startsWith("@CMDCON")) {
					LastLineIs = 0;
					// "@CMDCON " is eight characters. The command runs as the server console, not
					// as the player.
					if(script[lineNum].length() > 8) {
						String sc = replaceColor(script[lineNum].substring(8));
						try {
							this.plugin.getServer().dispatchCommand(this.plugin.getServer().getConsoleSender(),replaceVariables(sc));
						} catch(CommandException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @CMDCON failed: " + e.getMessage());
						}
					} else {
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - No arguments passed to @CMD. Ignoring line and continuing.");
					}					
			} else if(lastEval && script[lineNum].startsWith("@CMD")) {
				LastLineIs = 0;
				// "@CMD " is five characters. The command runs with the player's own permissions.
				if(script[lineNum].length() > 5) {
					String sc = replaceColor(script[lineNum].substring(5));
					try {
						this.plugin.getServer().dispatchCommand(player,replaceVariables(sc));
					} catch(CommandException e) {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @CMD failed: " + e.getMessage());
					}
				} else {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - No arguments passed to @CMD. Ignoring line and continuing.");
				}	
			} else if(lastEval && script[lineNum].startsWith("@PLAYER")) {
				LastLineIs = 0;
				// Math.min lets a bare "@PLAYER" send an empty message instead of failing on a
				// substring past the end of the line.
				String sc = replaceColor(script[lineNum].substring(Math.min(8, script[lineNum].length())));
				try {
					player.sendMessage(replaceVariables(sc));
				} catch(CommandException e) {

				}
			} else if(lastEval && script[lineNum].startsWith("@TOGGLEBLOCK")) {
				LastLineIs = 0;
				// Variables are expanded before splitting, so the block id or location may come
				// from stored values. For example: "@TOGGLEBLOCK 4 $door.loc".
				String sc = replaceVariables(script[lineNum]);
				String sca[] = sc.split(" ");
				if(sca.length == 3) {
					try {
						int blockID = Integer.parseInt(sca[1]);
						String args[] = sca[2].split(",");
						if(args.length == 3) {
							try {
								Block block = this.player.getWorld().getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
								// Works as a switch: if the block already has the given id it
								// becomes air, and otherwise it is set to that id.
								if(block.getTypeId() == blockID) {
									block.setType(Material.AIR);
								} else {
									block.setTypeId(blockID);
								}
							} catch(NumberFormatException e) {
								this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @TOGGLEBLOCK - Location argument must me numbers ex: 198,-23,214  "
										+ "Ignoring line and continuing.");
							}
						} else { 
							this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @TOGGLEBLOCK argument [LOCATION] must be in the format "
									+ "x,y,z. Ignoring line and continuing.");
						}
					} catch(NumberFormatException e) {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @TOGGLEBLOCK - argument [BLOCKID] must be a number. Ignoring line and continuing.");
					}
				} else {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @TOGGLEBLOCK - wrong number of arguments. Ignoring line and continuing.");
				}
			} else if (lastEval && script[lineNum].startsWith("@COOLDOWN")) {
				LastLineIs = 0;
				String args[] = script[lineNum].split(" ");
				// Expects "@COOLDOWN <seconds>".
				if(args.length == 2) {
					try{
						// Stores an absolute expiry time in milliseconds: for 30 seconds, the
						// value is now plus 30000.
						long time = Long.parseLong(args[1])*1000;
						time += new Date().getTime();
						if(isClick) {
							plugin.clickTriggerData.setCoolDown(worldName, tLocation, time);
						} else {
							plugin.walkTriggerData.setCoolDown(worldName, tLocation, time);
						}
					} catch(NumberFormatException e) {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @COOLDOWN - You must only use numbers for [TIME] Ignoring line and continuing.");
					}
				} else {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @COOLDOWN wrong number of arguments. Ignoring line and continuing.");
				}		
			} else if(lastEval && script[lineNum].startsWith("@FLAMES")) {
				LastLineIs = 0;
				// Three tokens give "@FLAMES <count> x,y,z" with whole-number coordinates. Five
				// tokens switch to decimal parsing; the two extra tokens are never read.
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 3) && (args.length != 5)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @FLAMES wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[2].split(",");
					if(loc.length == 3) {
						try {
							Location lvec;
							if(args.length == 5) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]));
							} else {
								lvec = new Location(this.player.getWorld(),Long.parseLong(loc[0]),Long.parseLong(loc[1]),Long.parseLong(loc[2]));
							}
							int count = Integer.parseInt(args[1]);
							// At most 10 effects are played per line. A zero or negative count
							// plays none.
							if(count > 10) {
								count = 10;
							}
							for (int t=0; t < count; t++) {
								this.player.getWorld().playEffect(lvec, Effect.MOBSPAWNER_FLAMES, 0);									
							}
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @FLAMES - Location arguments must me numbers. Ignoring line and continuing.");
						}
					} else { 
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @FLAMES argument [LOCATION] must be in the format "
								+ "x,y,z. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@SOUND")) {
				LastLineIs = 0;
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 3) && (args.length != 5)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @SOUND wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[2].split(",");
					if(loc.length == 3) {
						try {
							Location lvec;
							if(args.length == 5) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]));
							} else {
								lvec = new Location(this.player.getWorld(),Long.parseLong(loc[0]),Long.parseLong(loc[1]),Long.parseLong(loc[2]));
							}
							// Effect.valueOf is case-sensitive and throws IllegalArgumentException
							// for an unknown name. NumberFormatException extends that type, so its
							// catch has to stay first.
							this.player.getWorld().playEffect(lvec, Effect.valueOf(args[1]), 0);
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SOUND - Location arguments must me numbers. "
									+ "Ignoring line and continuing.");
						} catch(IllegalArgumentException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SOUND - Unknown effect " + args[1] + ". Ignoring line and continuing.");
						}
					} else { 
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @SOUND argument [LOCATION] must be in the format "
								+ "x,y,z. Ignoring line and continuing.");
					}
				}			
			} else if(lastEval && script[lineNum].startsWith("@SMOKE")) {
				LastLineIs = 0;
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 3) && (args.length != 5)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @SMOKE wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[2].split(",");
					if(loc.length == 3) {
						try {
							Location lvec;
							if(args.length == 5) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]));
							} else {
								lvec = new Location(this.player.getWorld(),Long.parseLong(loc[0]),Long.parseLong(loc[1]),Long.parseLong(loc[2]));
							}
							int count = Integer.parseInt(args[1]);
							if(count > 10) {
								count = 10;
							}
							for (int t=0; t < count; t++) {
								// The direction is passed as the effect's data.
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.UP);								
							}
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SMOKE - Location arguments must me numbers. Ignoring line and continuing.");
						}
					} else { 
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @SMOKE argument [LOCATION] must be in the format "
								+ "x,y,z. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@TP")) {
				LastLineIs = 0;
				// Two tokens give "@TP x,y,z", which lands one block above the given y. Four
				// tokens give "@TP x,y,z yaw pitch", which uses the exact position and facing.
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 2) && (args.length != 4)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @TP wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[1].split(",");
					if(loc.length == 3) {

						boolean isop = this.player.isOp();
						// Op is granted only for the teleport and restored in finally, even on a
						// parse error.
						this.player.setOp(true);

						try {
							Location lvec;
							if(args.length == 4) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]),Float.parseFloat(args[2]),Float.parseFloat(args[3]));
							} else {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1])+1.0,Double.parseDouble(loc[2]));
							}
							player.teleport(lvec);							
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @TP - Location arguments must me numbers. Ignoring line and continuing.");
						} finally {
							this.player.setOp(isop);
						}
					} else { 
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @TP argument [LOCATION] must be in the format "
								+ "x,y,z Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@POOF")) {
				LastLineIs = 0;
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 3) && (args.length != 5)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @POOF wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[2].split(",");
					if(loc.length == 3) {
						try {
							Location lvec;
							if(args.length == 5) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]));
							} else {
								lvec = new Location(this.player.getWorld(),Long.parseLong(loc[0]),Long.parseLong(loc[1]),Long.parseLong(loc[2]));
							}	
							// The count sets how many rounds are played, capped at 10. Each round
							// plays smoke in nine directions.
							int count = Integer.parseInt(args[1]);
							if(count > 10) {
								count = 10;
							}
							for (int t=0; t < count; t++) {								
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.NORTH_EAST);							
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.NORTH_WEST);							
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.SOUTH_EAST);							
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.SOUTH_WEST);
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.NORTH);							
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.EAST);							
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.SOUTH);							
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.WEST);														
								this.player.getWorld().playEffect(lvec, Effect.SMOKE, BlockFace.UP);
							}
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @POOF - Location arguments must me numbers. Ignoring line and continuing.");
						}
					} else { 
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @POOF argument [LOCATION] must be in the format "
								+ "x,y,z. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@ENTITY")) {
				LastLineIs = 0;
				// Format "@ENTITY <type> <count> x,y,z". The whole-number form raises y by one
				// block; the six-token form parses decimals and does not.
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 4) && (args.length != 6)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @ENTITY wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[3].split(",");
					if(loc.length == 3) {
						try {
							Location lvec;
							if(args.length == 6) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]));
							} else {
								lvec = new Location(this.player.getWorld(),Long.parseLong(loc[0]),Long.parseLong(loc[1])+1,Long.parseLong(loc[2]));
							}
							int count = Integer.parseInt(args[2]);
							
							if((args[1].equalsIgnoreCase("EXPORB")) || (args[1].equalsIgnoreCase("EXPERIENCEORB")) || (args[1].equalsIgnoreCase("EXPERIENCE_ORB"))) {
								// lvec.add changes lvec in place and returns it, so the orb
								// appears one more block up. Here count is the orb's experience
								// amount and is not capped.
								ExperienceOrb orb = this.player.getWorld().spawn(lvec.add(0,1,0),ExperienceOrb.class);
								orb.setExperience(count);
							} else {
								// Other entity types spawn count copies, capped at 20. The type
								// name is upper-cased before the lookup.
								if(count > 20) {
									count = 20;
								}
								for (int t=0; t < count; t++) {	
									this.player.getWorld().spawnCreature(lvec, EntityType.valueOf(args[1].toUpperCase()));									
								}
							}
							
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @ENTITY - Location arguments must me numbers. Ignoring line and continuing.");
						} catch(IllegalArgumentException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @ENTITY - Unknown entity " + args[1] + ". Ignoring line and continuing.");
						}
					} else { 
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @ENTITY argument [LOCATION] must be in the format x,y,z. Ignoring line and continuing.");
					}	
				}
			} else if(lastEval && script[lineNum].startsWith("@SETBLOCK")) {
				LastLineIs = 0;
				String sca[] = replaceVariables(script[lineNum]).split(" ");
				if(sca.length == 3) {
					String args[] = sca[2].split(",");
					if(args.length == 3) {
						try {
							// Format "@SETBLOCK <blockid> x,y,z". All four numbers are parsed
							// before the block is set, so a bad number changes nothing.
							this.player.getWorld().getBlockAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])).setTypeId(Integer.parseInt(sca[1]));
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SETBLOCK - [BLOCKID] and location arguments must be numbers ex: 4 198,-23,214 "
									+ "Ignoring line and continuing.");
						}
					} else {
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - @SETBLOCK argument [LOCATION] must be in the format "
								+ "x,y,z. Ignoring line and continuing.");
					}
				} else {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " @SETBLOCK - wrong number of arguments. Ignoring line and continuing.");
				}
			} else if(lastEval && (script[lineNum].startsWith("@LIGHTNING") || script[lineNum].startsWith("@EXPLOSION"))) {
				LastLineIs = 0;
				String args[] = replaceVariables(script[lineNum]).split(" ");
				if((args.length != 3) && (args.length != 5)) {
					this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - " + args[0] + " wrong number of arguments. Ignoring line and continuing");
				} else {
					String loc[] = args[2].split(",");
					if(loc.length == 3) {
						try {
							Location lvec;
							if(args.length == 5) {
								lvec = new Location(this.player.getWorld(),Double.parseDouble(loc[0]),Double.parseDouble(loc[1]),Double.parseDouble(loc[2]));
							} else {
								lvec = new Location(this.player.getWorld(),Long.parseLong(loc[0]),Long.parseLong(loc[1]),Long.parseLong(loc[2]));
							}
							// The first token decides the action. For lightning, args[1] is a
							// strike count capped at 10. For an explosion, it is the blast power
							// parsed as a float.
							if(args[0].startsWith("@LIGHTNING")) {
								int count = Math.min(Integer.parseInt(args[1]), 10);
								for (int t=0; t < count; t++) {
									this.player.getWorld().strikeLightning(lvec);
								}
							} else {
								this.player.getWorld().createExplosion(lvec, Float.parseFloat(args[1]));
							}
						} catch(NumberFormatException e) {
							this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " " + args[0] + " - Arguments must be numbers. Ignoring line and continuing.");
						}
					} else {
						this.plugin.logger.warning("Script Warning: Line " + Integer.toString(lineNum+1) + " - " + args[0] + " argument [LOCATION] must be in the format "
								+ "x,y,z. Ignoring line and continuing.");
					}
				}
			} else if(lastEval && script[lineNum].startsWith("@GETENTITYCOUNT")) {
				LastLineIs = 0;
				// Only the token count is checked here. The line is queued unexpanded, and this
				// interpreter continues without waiting for the count.
				if(script[lineNum].split(" ").length != 4) {
					this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - @GETENTITYCOUNT wrong number of arguments. Ignoring line and continuing.");
				} else {
					// Counted by the UnsafeThreadRunner on the server thread: "player world line".
					this.plugin.gData.Tasks.add(playerName + " " + worldName + " " + script[lineNum]);
				}
			} else {
				// Unrecognised lines are reported only where execution is on. Blank lines are
				// skipped without a warning.
				if(lastEval) {
					if(!this.script[lineNum].isEmpty()) {
						this.plugin.logger.warning("Script Error: Line " + Integer.toString(lineNum+1) + " - Unknown command " + script[lineNum].split(" ")[0]);
					}
				}						
			}
			lineNum++;
		}
	}
	
	/**
	 * Replaces each space-separated token of the form $Object.Variable with its stored string
	 * value, or with its stored int when no string is found. For example, "say $door.count"
	 * becomes "say 3". Tokens shorter than four characters or without exactly one dot are kept as
	 * they are.
	 */
	private String replaceVariables(String str) {
		boolean found = false;
		String args[] = str.split(" ");
		int count = args.length;
	
		for(int c = 0; c < count; c++) {
			// Four characters is the shortest possible reference, such as "$a.b".
			if((args[c].startsWith("$")) && (args[c].length() >= 4)) {
				String var[] = args[c].substring(1).split("\\.");
				if(var.length == 2) {
					found=true;
					String svalue = null;
					int ivalue = 0;
					// The string lookup is tried first; only a null result falls back to the int
					// lookup.
					if((svalue = this.plugin.varData.getObjectStringData(var[0] , var[1])) == null) {
						ivalue = this.plugin.varData.getObjectIntData(var[0], var[1]);
						svalue = Integer.toString(ivalue);
					}
					args[c] = svalue;
				}
			}
		}

		// Tokens are rejoined with single spaces only when something was replaced. Otherwise the
		// original string is returned unchanged.
		if(found) {
			String svalue = "";
			int t=0;
			for(t=0; t < count-1; t++) {
				svalue += args[t] + " ";
			}
			svalue += args[t];
			return svalue;
		} else {
			return str;
		}
		
	}
		
	/**
	 * Turns &0 to &f and &k, &l, &m, &n, &o, &r into the matching chat formatting codes. Only
	 * lowercase letters are recognised, so "&A" stays as written.
	 */
	private String replaceColor(String sc) {
		sc = sc.replace("&0",ChatColor.BLACK + "");
		sc = sc.replace("&1",ChatColor.DARK_BLUE + "");
		sc = sc.replace("&2",ChatColor.DARK_GREEN + "");
		sc = sc.replace("&3",ChatColor.DARK_AQUA + "");
		sc = sc.replace("&4",ChatColor.DARK_RED + "");
		sc = sc.replace("&5",ChatColor.DARK_PURPLE + "");
		sc = sc.replace("&6",ChatColor.GOLD + "");
		sc = sc.replace("&7",ChatColor.GRAY + "");
		sc = sc.replace("&8",ChatColor.DARK_GRAY + "");
		sc = sc.replace("&9",ChatColor.BLUE + "");
		sc = sc.replace("&a",ChatColor.GREEN + "");
		sc = sc.replace("&b",ChatColor.AQUA + "");
		sc = sc.replace("&c",ChatColor.RED + "");
		sc = sc.replace("&d",ChatColor.LIGHT_PURPLE + "");
		sc = sc.replace("&e",ChatColor.YELLOW + "");
		sc = sc.replace("&f",ChatColor.WHITE + "");
		sc = sc.replace("&l",ChatColor.BOLD + "");
		sc = sc.replace("&n",ChatColor.UNDERLINE + "");
		sc = sc.replace("&o",ChatColor.ITALIC + "");
		sc = sc.replace("&k",ChatColor.MAGIC + "");
		sc = sc.replace("&m",ChatColor.STRIKETHROUGH + "");
		sc = sc.replace("&r",ChatColor.RESET + "");
		
		return sc;	
	}
}
