/*
 * Checks what starting the plugin reads and writes, what stopping it saves for the next start, how
 * autosave can be paused, and that typed commands are logged.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartStopTest extends PluginTest {

	@Test
	void enableReadsTheBundledOptionsAndWritesTheExampleScript() {
		// Without a config.yml these are the values of the bundled options.
		assertEquals(280, plugin.gData.wandID);
		assertEquals(5, plugin.gData.AutoSaveInterval);
		assertEquals(5, plugin.gData.MaxBackups);
		assertTrue(data("backups").isDirectory());
		assertTrue(data("example.script.yml").isFile());
		assertTrue(log.contains("[VariableTriggers] Loaded 2 Scripts from 1 files."));
	}

	@Test
	void enableReadsTheOptionsOfConfigYml() throws Exception {
		// restart writes config.yml before starting, so the new wand 7 applies. The wand click
		// therefore works only once Steve holds item 7.
		restart("config.yml", "options:", "  WandID: 7", "  AutoSaveInterval: 0", "  MaxBackups: 2");
		assertEquals(7, plugin.gData.wandID);
		assertEquals(2, plugin.gData.MaxBackups);
		server.hold("Steve", 7);
		assertEquals("§aNew trigger created at world 1,64,1.", wand("/vtclick @PLAYER hi", 1, 64, 1).get(1));
	}

	@Test
	void disableWritesEverythingThatTheNextStartLoads() throws Exception {
		as("/vt setint Shop price 3");
		as("/vt setstr Shop name Big Shop");
		as("/vt setbool Shop open true");
		as("/vt addstrl Shop items apple");
		wand("/vtclick @PLAYER clicked", 1, 64, 1);
		wand("/vtwalk @PLAYER walked", 3, 63, 3);
		// Stopping saves the variables and triggers, and starting again loads them back.
		restart(null);
		assertTrue(data("config.yml").isFile());
		assertEquals("Shop: open (Boolean) = true, price (Int) = 3, name (String) = Big Shop, items (StringList) = [apple]",
				as("/vt list Shop").get(0));
		// Holding item 0 makes the click an ordinary click that runs the trigger. Standing at
		// 3.5,64,3.5 is inside the block above 3,63,3.
		server.hold("Steve", 0);
		server.click("Steve", "left", 1, 64, 1);
		server.move("Steve", 3.5, 64, 3.5);
		await(() -> steve.messages.contains("clicked") && steve.messages.contains("walked"));
	}

	@Test
	void autosaveRunsEveryIntervalUnlessPaused() throws Exception {
		// The server is stopped first, so the file it writes on stopping can be deleted before the
		// next start.
		server.stop();
		Files.delete(data("VariableData.yml").toPath());
		restart("config.yml", "options:", "  WandID: 280", "  AutoSaveInterval: 1");
		await(() -> data("VariableData.yml").exists());
		assertTrue(Files.deleteIfExists(data("VariableData.yml").toPath()));
		assertEquals(List.of("§cAutoSave Paused. - To resume AutoSave run command again."), as("/vt autosave"));
		// runScheduledTask(1) runs the autosave at once; while paused it writes nothing.
		plugin.runScheduledTask(1);
		assertFalse(data("VariableData.yml").exists());
		assertEquals(List.of("§cAutoSave Resumed. - To pause AutoSave run command again."), as("/vt autosave"));
		plugin.runScheduledTask(1);
		assertTrue(data("VariableData.yml").exists());
	}

	@Test
	void everyTypedCommandIsLogged() {
		as("/vt list");
		assertTrue(log.contains("Typed: /vt list"));
	}
}
