package com.quasalio.VariableTriggers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Variables {
    public int wandID;
	//minutes
    public int AutoSaveInterval;
    public int MaxBackups;
    /**
     * Checked on each autosave tick. True skips saving without cancelling the task.
     */
    public boolean AutoSavePause;
	//unsafe thread task list, filled by script threads
	public List<String> Tasks = Collections.synchronizedList(new ArrayList<String>());
}
