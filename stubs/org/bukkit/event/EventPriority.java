package org.bukkit.event;

/** Stand-in for the Bukkit API's event priorities. */
public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, LOW, HIGH and MONITOR.
	 */
	NORMAL, HIGHEST
}
