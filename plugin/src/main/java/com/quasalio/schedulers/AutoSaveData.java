package com.quasalio.schedulers;

import com.quasalio.CustomConfigs.ClickTriggersConfig;
import com.quasalio.CustomConfigs.VariableDataConfig;
import com.quasalio.CustomConfigs.WalkTriggersConfig;
import com.quasalio.VariableTriggers.VariableTriggers;

/**
 * Writes the walk and click trigger data and the variable data to disk in one call, using the owning
 * plugin for each save.
 */
public class AutoSaveData {

    private VariableTriggers plugin;

    public AutoSaveData(VariableTriggers p) {
        this.plugin = p;
    }

    /**
     * Each save uses a fresh config object, so nothing is cached between calls; if one save
     * throws, the ones after it are skipped.
     */
    public void Save() {
        new VariableDataConfig().saveConfig(plugin);
        new WalkTriggersConfig().saveConfig(plugin);
        new ClickTriggersConfig().saveConfig(plugin);
    }

}
