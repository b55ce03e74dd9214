package com.quasalio.dataclass;

import java.util.Map;
import java.util.TreeMap;

/**
 * The scripts of the *.script.yml files, kept together by file group (the file name up to its
 * first dot).
 */
public class FileScripts {
	private final Map<String, Scripts> files = new TreeMap<String, Scripts>();

	public void removeAllScripts() {
		files.clear();
	}

	/**
	 * Creates the group's entry on its first script. Later scripts of the group are added to it
	 * with no check on the name.
	 */
	public void setScript(String group, String name, String[] sc) {
		Scripts scripts = files.get(group);
		if (scripts == null) {
			files.put(group, new Scripts(group, name, sc));
		} else {
			scripts.scripts.add(new Script(name, sc));
		}
	}
}
