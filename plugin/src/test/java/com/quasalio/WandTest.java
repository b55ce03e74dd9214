/*
 * Checks the wand flow for click and walk triggers: wand sends a /vtclick or /vtwalk command, or
 * one of their reset, remove and view forms, then clicks with the wand at a block, and returns the
 * replies of both steps. The click and walk helpers read the stored script lines back from the
 * plugin's trigger data for world. Block and location forms ask for a second click, and the type
 * id or position of the block picked first is appended to the line. A walk trigger is stored one
 * block above the block the wand clicked.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class WandTest extends PluginTest {

	/**
	 * Gives null when no click trigger exists there, otherwise the script lines in order.
	 */
	String[] click(int x, int y, int z) {
		return plugin.clickTriggerData.getTriggerScript("world", new Vector(x, y, z));
	}

	/**
	 * Takes the position the walk trigger is stored at, one block above the wand block.
	 */
	String[] walk(int x, int y, int z) {
		return plugin.walkTriggerData.getTriggerScript("world", new Vector(x, y, z));
	}

	@Test
	void vtclickAndVtwalkSetATriggerOrAddTheLine() {
		assertEquals("§aNew trigger created at world 1,64,1.", wand("/vtclick @SETINT $T.n 1", 1, 64, 1).get(1));
		// A second wand use on the same block appends rather than replaces, and the reply gives
		// the new line count.
		assertEquals("§aLine added to the trigger at world 1,64,1, now 2 lines.", wand("/vtclick @SETINT $T.n 2", 1, 64, 1).get(1));
		assertArrayEquals(new String[] {"@SETINT $T.n 1", "@SETINT $T.n 2"}, click(1, 64, 1));
		wand("/vtwalk @SETINT $T.n 5", 3, 63, 3);
		// The wand clicked y 63, but the walk trigger is read at y 64.
		assertArrayEquals(new String[] {"@SETINT $T.n 5"}, walk(3, 64, 3));
	}

	@Test
	void blockFormsAppendTheClickedBlocksIdAndPlace() {
		// The target block gets type id 4, which the block forms copy into the line.
		server.setBlock(2, 64, 2, 4);
		assertEquals(List.of("Now right click with the wand on the block you want to Toggle or Set.", "§9TRIGGER BLOCK SET!",
				"Now right click a block with the wand to set a Click trigger or add to an existing Click trigger."),
				wand("/vtclick @TOGGLEBLOCK", 2, 64, 2));
		// The wand's click picked 2,64,2 as the target; this click on 1,64,1 places the trigger.
		server.click("Steve", "right", 1, 64, 1);
		wand("/vtwalk @SETBLOCK", 2, 64, 2);
		server.click("Steve", "right", 3, 63, 3);
		// The line is the command text, then the target block's id, then its position.
		assertArrayEquals(new String[] {"@TOGGLEBLOCK 4 2,64,2"}, click(1, 64, 1));
		assertArrayEquals(new String[] {"@SETBLOCK 4 2,64,2"}, walk(3, 64, 3));
	}

	@Test
	void locationFormsAppendTheClickedPlace() {
		for (String line : new String[] {"@TP", "@ENTITY PIG 2", "@SMOKE 3", "@EXPLOSION 2", "@SETBLOCK 5"}) {
			// Each location form first takes the place, 2,64,-2, and the following click picks the
			// trigger block.
			assertEquals("§9LOCATION SET!", wand("/vtclick " + line, 2, 64, -2).get(1));
			server.click("Steve", "right", 1, 64, 1);
		}
		wand("/vtwalk @SOUND CLICK2", 2, 64, -2);
		server.click("Steve", "right", 3, 63, 3);
		// A bare @SMOKE takes no location step and is added as written.
		wand("/vtclick @SMOKE", 1, 64, 1);
		assertArrayEquals(new String[] {"@TP 2,64,-2", "@ENTITY PIG 2 2,64,-2", "@SMOKE 3 2,64,-2", "@EXPLOSION 2 2,64,-2",
				"@SETBLOCK 5 2,64,-2", "@SMOKE"}, click(1, 64, 1));
		assertArrayEquals(new String[] {"@SOUND CLICK2 2,64,-2"}, walk(3, 64, 3));
	}

	@Test
	void resetReplacesTheScript() {
		wand("/vtclick @SETINT $T.n 1", 1, 64, 1);
		wand("/vtclick @SETINT $T.n 2", 1, 64, 1);
		wand("/vtwalk @SETINT $T.n 1", 1, 64, 1);
		// A reset replaces the whole script with the one new line.
		assertEquals("Now right click on an existing trigger with the wand to reset script.", wand("/vtclickreset @SETINT $T.n 3", 1, 64, 1).get(0));
		assertEquals("Now right click on an existing trigger with the wand to reset script.", wand("/vtwalkreset @SETINT $T.n 4", 1, 64, 1).get(0));
		assertArrayEquals(new String[] {"@SETINT $T.n 3"}, click(1, 64, 1));
		assertArrayEquals(new String[] {"@SETINT $T.n 4"}, walk(1, 65, 1));
	}

	@Test
	void removeDropsTheTriggerOrAsksAgain() {
		wand("/vtclick @SETINT $T.n 1", 1, 64, 1);
		wand("/vtwalk @SETINT $T.n 1", 1, 64, 1);
		assertEquals(List.of("Now right click a block with the wand to remove trigger.", "No Click Trigger found at this location Try again."),
				wand("/vtclickremove", 5, 64, 5));
		server.click("Steve", "right", 1, 64, 1);
		assertEquals("§aWalk Trigger Removed.", wand("/vtwalkremove", 1, 64, 1).get(1));
		assertNull(click(1, 64, 1));
		assertNull(walk(1, 65, 1));
		// Remove takes no arguments; an extra one gives its usage.
		assertEquals(List.of("/vtclickremove"), as("/vtclickremove now"));
	}

	@Test
	void viewShowsEightLinesAPage() {
		for (int t = 1; t <= 10; t++)
			wand("/vtclick @ADDINT $T.n " + t, 1, 64, 1);
		List<String> page = wand("/vtclickview 2", 1, 64, 1);
		assertEquals(List.of("Now right click a block with the wand to view trigger.", "§9VTScript: page §f2 of 2§9 Use /vtwalkview [page number]",
				"§e@ADDINT $T.n 9", "§e@ADDINT $T.n 10"), page);
		// Without a page number: prompt, header and the first eight lines, 2 + 8 = 10 replies.
		assertEquals(10, wand("/vtclickview", 1, 64, 1).size());
		// The third reply, after the prompt and header, refuses page 3 of 2.
		assertEquals("§cPage out of range.", wand("/vtclickview 3", 1, 64, 1).get(2));
		// A page that is not a number is refused at once, before any click is asked for.
		assertEquals(List.of("NumberFormatException - You must only use numbers for [PAGE]"), as("/vtwalkview two"));
		// No walk trigger was made in this test, so the view reports none.
		assertEquals("No Walk Trigger found at this location Try again.", wand("/vtwalkview", 1, 64, 1).get(1));
	}

	@Test
	void onlyPlayersWithTheCreatePermissionUseTheWand() {
		server.join("Alex");
		server.as("Alex", "/vtclick @PLAYER hi");
		server.console("vtwalkview");
		assertEquals(List.of("§cYou do not have permission to use this command."), ((standin.StandinPlayer) server.getPlayerExact("Alex")).messages);
		// The console is refused as well, unlike with /vtrigger.
		assertEquals("§cYou do not have permission to use this command.", ((standin.StandinSender) server.getConsoleSender()).messages.get(0));
	}
}
