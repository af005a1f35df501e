package com.bramelix.TEssentials;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the TEssentials plugin, which TActivator needs installed. */
public class TEssentials extends JavaPlugin {
}
