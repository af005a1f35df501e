/*
 * Writes a fixed plain-text help file listing the plugin's permission nodes, overwriting any
 * earlier copy.
 */
package com.bramelix.TActivator.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileCreator {
	
	/**
	 * Relative to the server's working directory, e.g. plugins/TActivator/permissionNodes.txt.
	 */
	private static final String PATH_NODES = "plugins" + File.separator
			+ "TActivator" + File.separator + "permissionNodes" + ".txt";
	/**
	 * Uses the host platform's newline.
	 */
	static final String lineSeparator = System.getProperty("line.separator");
	
	public static void createStandards() {
		try {
		File file =  new File(PATH_NODES);
		// Without the append flag this truncates an existing file; a missing folder raises
		// IOException.
		FileWriter fw = new FileWriter(file);
		fw.write("-- At First: Sorry for my bad English :-) --" + lineSeparator);
		fw.write(lineSeparator);
		fw.write("Permission Nodes" + lineSeparator);
		fw.write("Here are the Permissions for this plugin." + lineSeparator);
		fw.write(lineSeparator);
		fw.write("Activator.changeConfig - Administrators need this Permission to change some values ingame." + lineSeparator);
		fw.write("Activator.reload - This Permission is needed, to Reload the Config file." + lineSeparator);
		fw.write(lineSeparator);
		fw.write("Yeah, that's it. Not too much right? =D" + lineSeparator);
		fw.flush();
		fw.close();
		
		
		} catch (IOException e) {
			// Failures are only printed, so callers carry on.
			e.printStackTrace();
		}
	}

}
