package com.quasalio.dataclass;

//one named script of a script file
public class Script {
	String name;
	String[] script;

	/**
	 * Package-private, so only classes in dataclass create scripts.
	 */
	Script(String name, String[] sc) {
		this.name = name;
		this.script = sc;
	}
}
