/*
 * Each test mostly runs script lines through run(), which uses the click trigger at 1,64,1 and
 * waits for a final "done" message. It then checks the variables, messages, log lines and world
 * changes that the lines leave behind.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ScriptTest extends PluginTest {

	@Test
	void variableCommandsTakeValuesAndVariables() {
		plugin.varData.setObjectStringData("Shop", "name", "Big Shop");
		run("@SETINT $Shop.price 10", "@ADDINT $Shop.price 5", "@SUBINT $Shop.price 3", "@SETINT $Shop.copy $Shop.price",
				"@ADDINT $Shop.copy $Shop.price", "@SETBOOL $Shop.open TRUE", "@SETBOOL $Shop.shut $Shop.open",
				"@SETSTR $Shop.motto buy  now", "@SETSTR $Shop.sign $Shop.name");
		// The price goes 10+5-3=12, and copy becomes 12 and then 12+12=24. getVarList sorts kinds
		// and names alphabetically, and @SETSTR keeps the rest of the line, double space included.
		assertEquals("Shop: open (Boolean) = true, shut (Boolean) = true, copy (Int) = 24, price (Int) = 12, "
				+ "motto (String) = buy  now, name (String) = Big Shop, sign (String) = Big Shop", plugin.varData.getVarList("Shop"));
	}

	@Test
	void ifElseAndEndifNest() {
		plugin.varData.setObjectIntData("A", "n", 5);
		// With n=5 the outer @IF fails, so the whole nested @IF block up to its own @ENDIF is
		// skipped. Control resumes at the outer @ELSE, where n>=5 holds.
		assertEquals(List.of("outer else", "inner", "after"), run("@IF i $A.n > 5", "@PLAYER outer if", "@IF i $A.n = 5", "@PLAYER nested",
				"@ELSE", "@PLAYER nested else", "@ENDIF", "@ELSE", "@PLAYER outer else", "@IF i $A.n >= 5", "@PLAYER inner", "@ENDIF",
				"@ENDIF", "@PLAYER after"));
		// Both @AND tests must hold and either @OR test may hold. In the last group the outer @IF
		// is false, so the inner @IF and @OR are skipped even though n=5.
		assertEquals(List.of("and", "or"), run("@IF i $A.n = 5", "@AND i $A.n < 9", "@PLAYER and", "@ENDIF",
				"@IF i $A.n = 1", "@OR i $A.n != 1", "@PLAYER or", "@ENDIF", "@IF i $A.n = 5", "@AND i $A.n = 1", "@PLAYER not", "@ENDIF",
				"@IF i $A.n = 1", "@IF i $A.n = 2", "@OR i $A.n = 5", "@PLAYER skipped", "@ENDIF", "@ENDIF"));
	}

	@Test
	void exitEndsTheScript() throws Exception {
		// The trigger is set directly because @EXIT would stop the script before the "done" line
		// that run() waits for. $A.n is unset, counts as 0, and passes the @IF.
		plugin.clickTriggerData.setTrigger("world", "1,64,1", new String[] {"@IF i $A.n = 0", "@PLAYER before", "@EXIT", "@ENDIF", "@PLAYER after"});
		server.click("Steve", "left", 1, 64, 1);
		await(() -> steve.messages.contains("before"));
		// This gives the script time to reach "after" if @EXIT failed to stop it.
		Thread.sleep(200);
		assertFalse(steve.messages.contains("after"));
	}

	@Test
	void ifTestsIntegersStringsAndBooleans() {
		plugin.varData.setObjectIntData("A", "n", 5);
		plugin.varData.setObjectIntData("A", "m", 7);
		plugin.varData.setObjectStringData("A", "s", "red door");
		plugin.varData.setObjectStringData("A", "t", "red door");
		plugin.varData.setObjectBooleanData("A", "b", true);
		// Unset variables count as 0 for i and false for b, so "$A.x = 0" and "$A.x = $A.y" both
		// pass. s compares the rest of the line, here "red door".
		for (String yes : new String[] {"i $A.n = 5", "i $A.n != 4", "i $A.n < $A.m", "i $A.m > 5", "i $A.n <= 5", "i $A.n >= 5",
				"i $A.x = 0", "s $A.s = red door", "s $A.s = $A.t", "s $A.s != red", "b $A.b = true", "b $A.x != TRUE", "b $A.x = $A.y"})
			assertTrue(plugin.varIf.Test("@IF " + yes), yes);
		for (String no : new String[] {"i $A.n < 5", "s $A.s = red", "b $A.b = false"})
			assertFalse(plugin.varIf.Test("@IF " + no), no);
		// Each bad line fails in a different way: a non-number, a missing $, no dot, too few
		// words, an ordered operator on s, a non-boolean, an unknown type, and "=<".
		for (String bad : new String[] {"i $A.n = x", "i A.n = 5", "i $A = 5", "i $A.n", "s $A.s < red", "b $A.b = yes", "x $A.n = 5", "i $A.n =< 5"})
			assertFalse(plugin.varIf.Test("@IF " + bad), bad);
		// Eight means each bad line logged exactly once and no good line logged at all.
		assertEquals(8, log.stream().filter(line -> line.startsWith("Script Error: @IF - ")).count());
	}

	@Test
	void messagesAndCommandsTakeColoursPlaceholdersAndVariables() {
		plugin.varData.setObjectIntData("Steve", "gold", 3);
		server.hold("Steve", 5);
		// Steve holds item 5, is not sneaking, and has Steve.gold = 3. The unset $No.var gives 0,
		// and each & becomes §.
		assertEquals(List.of("§aSteve §lworld_1,64,1 1,64,1 0,64,0 5 false 3 0 §r"),
				run("@PLAYER &a<playername> &l<this> <triggerloc> <playerloc> <itemid> <issneaking> $<playername>.gold $No.var &r"));
		steve.setOp(false);
		// Once Steve is no longer op, @CMD runs as him and is refused, while @CMDOP succeeds.
		// @CMDCON runs from the console, so nothing reaches Steve, yet A.m is set.
		run("@CMD vt setint A n 1", "@CMDOP vt setint A n 2", "@CMD vt list A", "@CMDCON vt setint A m 3");
		// These are the last four messages without the final "done".
		assertEquals(List.of("§cYou do not have permission to use /vtrigger", "A.n set to 2", "§cYou do not have permission to use /vtrigger"),
				steve.messages.subList(steve.messages.size() - 4, steve.messages.size() - 1));
		assertEquals(3, plugin.varData.getObjectIntData("A", "m"));
	}

	@Test
	void worldCommandsChangeTheWorld() {
		// Block 2,64,2 starts as type 4, so toggling with 4 clears it to 0, while 3,64,3 is not 5
		// and becomes 5.
		server.setBlock(2, 64, 2, 4);
		run("@TOGGLEBLOCK 4 2,64,2", "@TOGGLEBLOCK 5 3,64,3", "@SETBLOCK 7 4,64,4", "@SMOKE 2 1,64,1", "@POOF 1 1,64,1",
				"@FLAMES 1 1.5,64,1.5 0 0", "@SOUND DOOR_TOGGLE 1,64,1", "@LIGHTNING 12 5,64,5", "@EXPLOSION 2.5 6.5,64,6.5 0 0",
				"@ENTITY COW 2 7,64,7", "@ENTITY EXPORB 10 8,64,8", "@TP 9,64,9");
		List<String> changes = world().changes;
		// Entry 0 is the test's own setBlock.
		assertEquals(List.of("block 2,64,2 set to 0", "block 3,64,3 set to 5", "block 4,64,4 set to 7"), changes.subList(1, 4));
		assertEquals(11, changes.stream().filter(line -> line.startsWith("effect SMOKE at 1.0,64.0,1.0")).count());
		assertTrue(changes.contains("effect MOBSPAWNER_FLAMES at 1.5,64.0,1.5 data 0"));
		assertTrue(changes.contains("effect DOOR_TOGGLE at 1.0,64.0,1.0 data 0"));
		assertEquals(10, changes.stream().filter(line -> line.equals("lightning at 5.0,64.0,5.0")).count());
		assertTrue(changes.contains("explosion of power 2.5 at 6.5,64.0,6.5"));
		assertEquals(2, changes.stream().filter(line -> line.equals("entity COW spawned at 7.0,65.0,7.0")).count());
		assertTrue(changes.contains("entity EXPERIENCE_ORB spawned at 8.0,66.0,8.0"));
		assertEquals("9.0,65.0,9.0", steve.getLocation().toString());
	}

	@Test
	void getentitycountCountsOnTheServerThread() {
		// Only the three pigs within 10 of 1,64,1 count. The cow, the pig at 40,64,1, the unknown
		// PIGG and the line with a missing word leave $Mob.pigs alone.
		run("@ENTITY PIG 3 1,64,1", "@ENTITY COW 1 1,64,1", "@ENTITY PIG 1 40,64,1", "@GETENTITYCOUNT $Mob.x PIGG 10",
				"@GETENTITYCOUNT  $Mob.x 10", "@GETENTITYCOUNT $Mob.pigs PIG 10");
		// The count is written later from the server thread, so the test waits for it rather than
		// reading it after run().
		await(() -> plugin.varData.getObjectIntData("Mob", "pigs") == 3);
	}

	@Test
	void pauseWaitsTheSeconds() {
		long start = System.currentTimeMillis();
		// run() waits for the line after @PAUSE, so the elapsed time includes the full pause.
		run("@PAUSE 1");
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}

	@Test
	void aBadLineIsLoggedAndTheScriptGoesOn() {
		// Each bad line logs one message and is skipped, and the last line still runs.
		assertEquals(List.of("still here"), run("@SETINT $A 1", "@ADDINT $A.n x", "@SETBLOCK 1 2,3", "@LIGHTNING 1", "@GETENTITYCOUNT $A.n",
				"@NOSUCH 1", "@SOUND door_toggle 1,64,1", "@ENTITY COWW 1 1,64,1", "@PLAYER still here"));
		assertEquals(List.of("Script Error: Line 1 - @SETINT $variables must be in the format $ObjectName.VariableName. Ignoring line and continuing.",
				"Script Error: Line 2 @ADDINT - You must only use numbers for [INTVALUE] Ignoring line and continuing.",
				"Script Warning: Line 3 - @SETBLOCK argument [LOCATION] must be in the format x,y,z. Ignoring line and continuing.",
				"Script Warning: Line 4 - @LIGHTNING wrong number of arguments. Ignoring line and continuing",
				"Script Error: Line 5 - @GETENTITYCOUNT wrong number of arguments. Ignoring line and continuing.",
				"Script Error: Line 6 - Unknown command @NOSUCH", "Script Error: Line 7 @SOUND - Unknown effect door_toggle. Ignoring line and continuing.",
				"Script Error: Line 8 @ENTITY - Unknown entity COWW. Ignoring line and continuing."), log.stream().filter(line -> line.startsWith("Script")).toList());
	}
}
