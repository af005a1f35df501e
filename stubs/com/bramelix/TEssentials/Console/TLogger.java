package com.bramelix.TEssentials.Console;

import java.util.logging.Logger;

/** Stand-in for TEssentials' console logger. */
public class TLogger {

	/** Logs the message; what the flag changes is not known from TActivator's calls, so it is ignored. */
	public static void INFO(String message, boolean flag) {
		Logger.getLogger("Minecraft").info(message);
	}
}
