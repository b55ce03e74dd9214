package com.quasalio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quasalio.VariableTriggers.VariableTriggers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;
import standin.StandinWorld;

/** Loads the plug-in into the stand-in server, as the start command does, with Steve online as op holding the wand. */
abstract class PluginTest {
	/**
	 * JUnit gives each test a fresh folder, so data files never carry over between tests. restart
	 * keeps the same folder within one test.
	 */
	@TempDir
	File folder;
	StandinServer server;
	VariableTriggers plugin;
	StandinPlayer steve;
	final List<String> log = new CopyOnWriteArrayList<String>();
	/**
	 * log is copy-on-write, so a test can stream it while records are still being added.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) { log.add(record.getMessage()); }
		public void flush() { }
		public void close() { }
	};

	@BeforeEach
	void start() throws Exception {
		// The handler is attached before the first start so that the enable messages, such as
		// "Loaded 2 Scripts", are caught.
		Logger.getLogger("Minecraft").addHandler(handler);
		restart(null);
	}

	@AfterEach
	void stop() {
		server.stop();
		// The "Minecraft" logger outlives the test, so a handler left attached would keep feeding
		// later records into this list.
		Logger.getLogger("Minecraft").removeHandler(handler);
	}

	//stops the running server, if any, writes the data file given as "NAME", "CONTENT", and starts again
	void restart(String file, String... content) throws Exception {
		if (server != null)
			server.stop();
		if (file != null) {
			data(file).getParentFile().mkdirs();
			// Lines are joined with "\n" and no newline is added at the end, so ("a", "b") gives
			// "a\nb".
			Files.write(data(file).toPath(), String.join("\n", content).getBytes());
		}
		server = new StandinServer(folder);
		// The plug-in is loaded from target/classes, so it must be compiled before these tests
		// run.
		plugin = (VariableTriggers) server.load(new File("target/classes"));
		steve = server.join("Steve");
		server.op("Steve");
		// This is the same number StartStopTest expects as the default wandID.
		server.hold("Steve", 280);
	}

	File data(String name) {
		return new File(folder, "plugins/VariableTriggers/" + name);
	}

	StandinWorld world() {
		return (StandinWorld) server.getWorld("world");
	}

	//Steve types a command line; gives what he was sent
	List<String> as(String line) {
		int before = steve.messages.size();
		server.as("Steve", line);
		return since(before);
	}

	//Steve types a command line, then right clicks the block with the wand
	List<String> wand(String line, int x, int y, int z) {
		int before = steve.messages.size();
		server.as("Steve", line);
		server.click("Steve", "right", x, y, z);
		return since(before);
	}

	//runs these lines as the click trigger of block 1,64,1 and waits for its added last line
	List<String> run(String... lines) {
		// The lines are copied so that "@PLAYER done" can be appended as an end marker without
		// changing the caller's array.
		String[] script = new String[lines.length + 1];
		System.arraycopy(lines, 0, script, 0, lines.length);
		script[lines.length] = "@PLAYER done";
		plugin.clickTriggerData.setTrigger("world", "1,64,1", script);
		int before = steve.messages.size();
		server.click("Steve", "left", 1, 64, 1);
		// lastIndexOf must be at or after before, so a "done" left over from an earlier run does
		// not end the wait.
		await(() -> steve.messages.lastIndexOf("done") >= before);
		// size() - 1 drops the "done" marker itself.
		return new ArrayList<String>(steve.messages.subList(before, steve.messages.size() - 1));
	}

	//what Steve was sent from message number "before" on
	List<String> since(int before) {
		return new ArrayList<String>(steve.messages.subList(before, steve.messages.size()));
	}

	/**
	 * Polls every 20 ms and fails with "timed out" after 5000 ms.
	 */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
