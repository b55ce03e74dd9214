package com.quasalio.CommandEx;

import com.quasalio.VariableTriggers.VariableTriggers;

//shows a walk trigger's script, as Command_vtclickview shows a click trigger's
public class Command_vtwalkview extends Command_vtclickview {

	public Command_vtwalkview(VariableTriggers plugin) {
		// Passing "Walk" makes the node vtriggers.create.walkview and the flag ViewWalk.
		super(plugin, "Walk");
	}

}
