package org.bukkit.command;

/** Stand-in for the Bukkit API's command: the name it was typed under. */
public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
