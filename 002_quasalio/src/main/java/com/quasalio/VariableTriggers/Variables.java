/*
 * Holds configuration values and the shared queue of pending script tasks.
 */
package com.quasalio.VariableTriggers;

import java.util.ArrayList;
import java.util.List;

public class Variables {
	public int wandID;
	public int AutoSaveInterval;
	public int MaxBackups;
	public List<String> Tasks = new ArrayList<String>();
}
