package com.quasalio.CustomConfigs;

import com.quasalio.VariableTriggers.VariableTriggers;

//ClickTriggers.yml in the data folder, kept as WalkTriggersConfig keeps walk triggers
public class ClickTriggersConfig extends WalkTriggersConfig {

	@Override
	public void loadConfig(VariableTriggers plugin) {
		// This replaces plugin.clickTriggerData. "Click" is used only in the log line.
		plugin.clickTriggerData = loadTriggers(plugin, "ClickTriggers.yml", "Click");
	}

	@Override
	public void saveConfig(VariableTriggers plugin) {
		saveTriggers(plugin, "ClickTriggers.yml", plugin.clickTriggerData);
	}
}
