package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API's player. */
public interface Player extends CommandSender {

	String getName();
}
