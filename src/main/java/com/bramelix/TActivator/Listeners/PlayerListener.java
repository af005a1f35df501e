/*
 * Sends a configured activation message to each joining player whose primary permission group
 * matches the configured guest group. The constructor registers the listener with the plugin
 * manager, so creating one instance is enough to receive join events. If the group lookup or
 * message step throws, the plugin logs an error and disables itself.
 */
package com.bramelix.TActivator.Listeners;

import com.bramelix.TActivator.TActivator;
import com.bramelix.TEssentials.Utils.ChatSystem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {

    public TActivator plugin;

    public PlayerListener(TActivator plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        try {
            if (isGuest(player)) {
                player.sendMessage(ChatSystem.compileString(plugin.getConfig().getString("Activator.Messages.Activate")));
            }
        } catch (Exception ex) {
            plugin.log("Cannot find a permission based plugin. Please install one.");
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

    @SuppressWarnings( "deprecation" )
    public boolean isGuest( Player player ) {
        // The group names are compared ignoring case, so "Guest" matches "guest".
        if (getGroup(player).equalsIgnoreCase(plugin.getConfig().getString("Activator.Group.Guest"))) {
            return true;
        }
        return false;
    }

    @SuppressWarnings( "deprecation" )
    public String getGroup(Player p) {
        return plugin.getPerm().getPrimaryGroup(p);
    }
}
