package com.quasalio.VariableTriggers;

/**
 * Option values copied from config.yml in onEnable; missing keys read as 0.
 */
public class Variables {
	
	// vtrigger creation
	public int wandID;
	
	
	// Auto Save int globals
	public int AutoSaveInterval;
	public int MaxBackups;
	
}
