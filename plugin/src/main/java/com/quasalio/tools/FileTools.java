package com.quasalio.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileTools {
	//the names, not paths, of the files in folder that start with prefix and end with suffix
	public List<String> getFileNames(String folder, String prefix, String suffix) {
		List<String> names = new ArrayList<String>();
		// listFiles gives null when folder is not a readable directory, and the list then stays
		// empty.
		File[] files = new File(folder).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith(prefix) && file.getName().endsWith(suffix)) {
					names.add(file.getName());
				}
			}
		}
		// Natural String order is case-sensitive, so "B.yml" sorts before "a.yml".
		names.sort(null);
		return names;
	}
}
