package org.bukkit;

/** Stand-in for the Bukkit API's chat colours: only those TActivator uses. */
public enum ChatColor {
	AQUA('b'), BLUE('9'), GREEN('a'), GOLD('6'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
