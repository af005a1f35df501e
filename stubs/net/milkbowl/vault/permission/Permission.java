package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Stand-in for Vault's permission service, which a permissions plugin provides. */
public abstract class Permission {

	public abstract boolean has(CommandSender sender, String permission);

	public abstract String getPrimaryGroup(Player player);

	public abstract boolean playerAddGroup(Player player, String group);
}
