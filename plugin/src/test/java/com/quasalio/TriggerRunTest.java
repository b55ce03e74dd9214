/*
 * Checks when click and walk triggers fire: on which blocks, how often, and after a cooldown.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TriggerRunTest extends PluginTest {

	@Test
	void aClickTriggerRunsOnAnyClickOfItsBlock() {
		server.join("Alex");
		plugin.clickTriggerData.setTrigger("world", "1,64,1", new String[] {"@ADDINT $Door.clicks 1"});
		server.click("Alex", "left", 1, 64, 1);
		server.click("Alex", "right", 1, 64, 1);
		// 1,65,1 is another block, so only the first two clicks count.
		server.click("Alex", "right", 1, 65, 1);
		await(() -> plugin.varData.getObjectIntData("Door", "clicks") == 2);
	}

	@Test
	void aWalkTriggerRunsOnStepsIntoTheBlockAboveTheOneItWasSetOn() throws Exception {
		// The trigger set on 3,63,3 fires in 3,64,3. The two moves inside that block count once,
		// and leaving then coming back counts again, which makes 2.
		wand("/vtwalk @ADDINT $Mat.steps 1", 3, 63, 3);
		server.move("Steve", 3.2, 64, 3.2);
		server.move("Steve", 3.8, 64, 3.8);
		server.move("Steve", 4.5, 64, 3.5);
		server.move("Steve", 3.5, 64, 3.5);
		wand("/vtwalk @ADDINT $Mat.steps 1", -1, 63, 3);
		server.move("Steve", 0.5, 64, 3.5);
		// -0.5 falls in block -1 and 0.5 in block 0, so only this step fires the second trigger,
		// which makes 3.
		server.move("Steve", -0.5, 64, 3.5);
		await(() -> plugin.varData.getObjectIntData("Mat", "steps") == 3);
		Thread.sleep(200);
		assertEquals(3, plugin.varData.getObjectIntData("Mat", "steps"));
	}

	@Test
	void aCooldownRestsTheTrigger() throws Exception {
		// run() clicks once, and the 60 second cooldown stops the second click from running the
		// script.
		run("@ADDINT $Door.clicks 1", "@COOLDOWN 60");
		server.click("Steve", "left", 1, 64, 1);
		Thread.sleep(200);
		assertEquals(1, plugin.varData.getObjectIntData("Door", "clicks"));
	}
}
