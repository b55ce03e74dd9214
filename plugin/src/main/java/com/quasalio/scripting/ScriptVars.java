/*
 * Holds package-private fields for a script run: trigger, world, health, player state and item,
 * mostly stored as strings.
 */
package com.quasalio.scripting;

public class ScriptVars {
    
    int triggerType;
    
    String worldname;
    
    String health;
    
    //trigger name and location
    String triggerName, tLocationStr;
    
    //player state
    String playerName,playerLocationStr,sprinting="false";
    
    /**
     * Unlike sprinting, which starts as "false", sneaking has no initial value and stays null
     * until assigned.
     */
    String sneaking;
    
    String itemID;
}
