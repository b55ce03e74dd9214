/*
 * Drives the /vtrigger command and its aliases through the PluginTest helpers: as sends a command
 * line and returns the reply lines, while server.console and server.as send from other senders
 * whose messages are read off those sender objects. Assertions then look at the replies and at the
 * plugin's varData, trigger data, data files and log. Variables belong to an object and a name and
 * come as int, string, string list or bool. listShowsObjectsOrTheVariablesOfOne expects no objects
 * at its start, so each test begins without stored variables.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class VtriggerCommandTest extends PluginTest {

	@Test
	void helpListsTheCommands() {
		assertEquals("§9VariableTriggers §fAliases - vtriggers, vt, vart", as("/vart ?").get(0));
		// Adding or dropping a help line changes this count of eleven.
		assertEquals(11, as("/vtriggers help").size());
	}

	@Test
	void intCommandsRefuseAValueThatIsNotANumber() {
		assertEquals(List.of("Shop.price set to 5"), as("/vt setint Shop price 5"));
		as("/vt addint Shop price 4");
		as("/vt subint Shop price 2");
		assertEquals(List.of("NumberFormatException - You must only use numbers for [INTVALUE]"), as("/vt addint Shop price x"));
		// 5 + 4 - 2 = 7; the refused addint with x leaves the value as it was.
		assertEquals(List.of("7"), as("/vt getint Shop price"));
		// An int that was never set reads as 0, not as an error.
		assertEquals(List.of("0"), as("/vt getint Shop missing"));
	}

	@Test
	void stringCommandsKeepSpacesAndSetlocTakesThePlayersPosition() {
		as("/vt setstr Shop name Big  Shop");
		// Both spaces between Big and Shop survive the round trip.
		assertEquals(List.of("Big  Shop"), as("/vt getstr Shop name"));
		as("/vt setloc Shop spot");
		// setloc stores the player's position as x,y,z followed by yaw and pitch, separated by
		// spaces, as a string that getstr reads back.
		assertEquals(List.of("0.5,64.0,0.5 0.0 0.0"), as("/vt getstr Shop spot"));
		server.console("vt setloc Shop here");
		assertEquals(List.of("§cOnly a player can use /vtrigger setloc"), ((standin.StandinSender) server.getConsoleSender()).messages);
	}

	@Test
	void stringListCommandsSetAddAndShowTheList() {
		as("/vt addstrl Shop items apple");
		as("/vt setstrl Shop items fresh pear");
		as("/vt addstrl Shop items plum");
		// setstrl replaced the list, so apple is gone, and addstrl appended plum; an item may
		// contain spaces.
		assertEquals(List.of("[fresh pear, plum]"), as("/vt getstrl Shop items"));
		// A string list is not visible as a plain string value of the same name.
		assertNull(plugin.varData.getObjectStringData("Shop", "items"));
	}

	@Test
	void boolCommandsTakeOnlyTrueAsTrue() {
		as("/vt setbool Shop open TRUE");
		assertEquals(List.of("true"), as("/vt getbool Shop open"));
		// Only true, in any letter case, stores true; yes and any other word store false.
		as("/vt setbool Shop open yes");
		assertEquals(List.of("false"), as("/vt getbool Shop open"));
	}

	@Test
	void listShowsObjectsOrTheVariablesOfOne() {
		assertEquals(List.of("There are no objects."), as("/vt list"));
		as("/vt setint Shop price 5");
		as("/vt setint Bank gold 1");
		// Objects are listed sorted, Bank before Shop, although Shop was set first.
		assertEquals(List.of("Objects: Bank, Shop"), as("/vt list"));
		assertEquals(List.of("Shop: price (Int) = 5"), as("/vt list Shop"));
		assertEquals(List.of("There are no variables in Mine."), as("/vt list Mine"));
	}

	@Test
	void reloadtriggersDropsWhatSavetriggersDidNotSave() {
		wand("/vtclick @PLAYER saved", 1, 64, 1);
		as("/vt savetriggers");
		assertTrue(data("ClickTriggers.yml").isFile());
		wand("/vtclick @PLAYER unsaved", 1, 64, 1);
		wand("/vtwalk @PLAYER unsaved", 1, 64, 1);
		as("/vt reloadtriggers");
		// Only the saved click line survives the reload; the unsaved line added to the same
		// trigger is dropped.
		assertEquals(List.of("@PLAYER saved"), List.of(plugin.clickTriggerData.getTriggerScript("world", new Vector(1, 64, 1))));
		// Walk triggers sit one block above the wand block, hence y 65; this one was never saved,
		// so the reload drops it.
		assertNull(plugin.walkTriggerData.getTriggerScript("world", new Vector(1, 65, 1)));
	}

	@Test
	void reloadscriptsReadsEveryScriptFile() throws Exception {
		Files.write(data("doors.script.yml").toPath(), "Scripts:\n  Open:\n    Script:\n    - '@PLAYER open'\n".getBytes());
		as("/vt reloadscripts");
		assertTrue(log.contains("[VariableTriggers] Loaded 3 Scripts from 2 files."));
	}

	@Test
	void wrongUseShowsTheUsage() {
		// Bare /vt answers with the label as typed, while an unknown subcommand names /vtrigger.
		assertEquals(List.of("/vt ? - lists the subcommands"), as("/vt"));
		assertEquals(List.of("/vtrigger ? - lists the subcommands"), as("/vtrigger nosuch"));
		// A missing value gives that subcommand's usage in red.
		assertEquals(List.of("§cUsage: /vtrigger setint [OBJECTNAME] [VARNAME] [INTVALUE]"), as("/vt setint Shop price"));
		assertEquals(List.of("§cUsage: /vtrigger list OR /vtrigger list [OBJECTNAME]"), as("/vt list a b"));
	}

	@Test
	void onlyOpsAndAdminsMayUseIt() {
		server.join("Alex");
		server.as("Alex", "/vt list");
		// A newly joined player without the permission gets only the refusal.
		assertEquals(List.of("§cYou do not have permission to use /vtrigger"), ((standin.StandinPlayer) server.getPlayerExact("Alex")).messages);
		server.console("vt setint Shop price 1");
		// The console may use the command, and the change is applied.
		assertEquals(1, plugin.varData.getObjectIntData("Shop", "price"));
	}
}
