package com.bramelix.TActivator;

import com.bramelix.TActivator.Config.FileCreator;
import com.bramelix.TActivator.Listeners.PlayerListener;
import com.bramelix.TEssentials.Console.TLogger;
import com.bramelix.TEssentials.TEssentials;
import com.bramelix.TEssentials.Utils.ChatSystem;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class TActivator extends JavaPlugin {

	private Logger log;
	private PluginDescriptionFile description;
	private String prefix;

	private Permission perm;

	private static final String PATH_CONFIG = "plugins" + File.separator
			+ "TActivator" + File.separator + "config" + ".yml";

	// Listeners
	public PlayerListener playerListener;

	@Override
	public void onEnable() {
		this.log = Logger.getLogger("Minecraft");
		this.description = this.getDescription();
		this.prefix = ("[" + this.description.getName() + "] ");

		// TEssentials Hook
		Plugin essentialsPlugin = this.getServer().getPluginManager()
				.getPlugin("TEssentials");
		// TEssentials is required because TLogger and ChatSystem come from it; the plugin disables
		// itself and stops before any listener or file setup.
		if (essentialsPlugin == null) {
			log("TActivator disabled, TEssentials not found. Please install TEssentials.");
			this.getServer().getPluginManager()
					.disablePlugin(this);
			return;
		}

		// Vault Hook
		if (!setupPermissions()) {
			log("TActivator disabled, Vault not found. Please install Vault.");
			this.getServer().getPluginManager()
					.disablePlugin(this);
			return;
		}

		// Listeners are set up before checkIfConfigExists, so isPListenerActive reads getConfig()
		// before the explicit reload; getConfig() loads the file lazily on first use.
		setupListeners();
		checkIfConfigExists();

		// Rewrites permissionNodes.txt on every enable.
		FileCreator.createStandards();

		log("Successfully enabled TActivator!");
		log("Plugin programmed by " + this.getDescription().getAuthors());
		
		TLogger.INFO("Found addon: TActivator" , false);
		TLogger.INFO("Hooked into TActivator." , false);
	}

	@Override
	public void onDisable() {
		log("Successfully disabled TActivator!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {

		// Null when a console or command block sends the command, so branches below that call
		// player methods need a player sender.
		Player player = sender instanceof Player ? (Player) sender : null;

		if (command.getName().equalsIgnoreCase("activate")) {
			// Console senders are refused here because activation adds a permission group to the
			// sending player.
			if (!(sender instanceof Player)) {
				ONLYPLAYEREXECUTE(sender);
				return true;
			} else {
				if (args.length == 1) {
					// The check is an exact, case-sensitive match against the configured password;
					// anything other than exactly one argument falls through to the usage message.
					if (isCorrectPassword(args[0])) {
						makeUser(player);
						return true;
					} else {
						FALSEPASSWORD(player);
						return true;
					}
					
				} else {
					WRONGUSAGE(player);
					CORRECTUSAGE(player, "/activate <password>");
					return true;
				}

			}
		}

		// /activator and /actconfig reply to the player.
		if (player == null) {
			ONLYPLAYEREXECUTE(sender);
			return true;
		}

		if (command.getName().equalsIgnoreCase("activator")) {
			
			if (args.length == 0) {
				player.sendMessage(ChatColor.GOLD + "|===[Activator-Infos]===|");
				player.sendMessage("");
				player.sendMessage(ChatColor.RED + "/activator <option>");
				player.sendMessage(ChatColor.RED
						+ "Select a option to show some infos about the TActivator.");
				player.sendMessage(ChatColor.RED + "NOTE: The Option "
						+ ChatColor.BLUE + "reload" + ChatColor.RED
						+ " is a function, which allows you to reload the Config file.");
				player.sendMessage("");
				player.sendMessage(ChatColor.AQUA + "Options:");
				player.sendMessage("- " + "permissions");
				player.sendMessage("- " + "about");
				player.sendMessage(ChatColor.BLUE + "- " + "reload");
				return true;
			}
			// ===========================================================
			else if (args.length >= 1 && args[0].equalsIgnoreCase("permissions")) {
				player.sendMessage(ChatColor.GREEN + "Look into the config folder.");
				return true;
			}
			// ===============================================================
			else if (args.length >= 1 && args[0].equalsIgnoreCase("about")) {
				player.sendMessage(ChatColor.BLUE + prefix + "version "
						+ description.getVersion());
				player.sendMessage(ChatColor.GREEN + "Plugin programmed by: "
						+ ChatColor.YELLOW + "quillsmith");
				return true;
			}
			// ===============================================================
			else if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
				if (getPerm().has(sender, "Activator.reload")) {
					this.reloadConfig();
					RELOADCONFIG(player);
					return true;
				} else {
					NOPERMISSION(player);
					return true;
				}
			} else {
				WRONGUSAGE(player);
				CORRECTUSAGE(player, "/activator <option>");
				return true;
			}

		}
		
		if (command.getName().equalsIgnoreCase("actconfig")) {
			if (args.length == 0) {
				// Every /actconfig option checks the same Activator.changeConfig node before
				// touching the config.
				if (getPerm().has(sender, "Activator.changeConfig")) {
					player.sendMessage(ChatColor.GOLD + "|===[Activator-Config File]===|");
					player.sendMessage("");
					player.sendMessage(ChatColor.RED + "/actconfig <option> <value>");
					player.sendMessage(ChatColor.RED + "'" + "<value>" + "'" + " is optional");
					player.sendMessage(ChatColor.RED	+ "NOTE: Booleans only accept the value true or false.");
					player.sendMessage(ChatColor.RED	+ "If the boolean value is anything else, you can get some errors.");
					player.sendMessage(ChatColor.RED	+ "If you write no second argument, you get an error. (sry =D)");
					player.sendMessage("");
					player.sendMessage(ChatColor.AQUA + "Strings are marked with a " + ChatColor.YELLOW + "Yellow" + ChatColor.AQUA + " color");
					player.sendMessage(ChatColor.AQUA + "Booleans are marked with a " + ChatColor.GREEN + "Green" + ChatColor.AQUA + " color");
					player.sendMessage("");
					player.sendMessage(ChatColor.AQUA + "Options:");
					player.sendMessage(ChatColor.YELLOW + "- password");
					player.sendMessage(ChatColor.YELLOW + "- guestGroup");
					player.sendMessage(ChatColor.YELLOW +  "- memberGroup");
					player.sendMessage(ChatColor.GREEN + "- playerListener");
					player.sendMessage("");
					player.sendMessage(ChatColor.RED + "^^^^ Please look a little bit up ^^^^");
					return true;
				} else {
					NOPERMISSION(player);
					return true;
				}
			}
			// =============================================================
			else if (args.length == 2 && args[0].equalsIgnoreCase("guestGroup")) {
				if (getPerm().has(sender, "Activator.changeConfig")) {
					// Change the Value of the Config
					getConfig().set("Activator.Group.Guest", args[1]);
					this.saveConfig();
					this.reloadConfig();
					// Send sender the Message
					SUCCESSFULLOPTIONCHANGE(player, args[0], args[1]);
					return true;
				} else {
					NOPERMISSION(player);
					return true;
				}
			}
			// ===============================================================
			else if (args.length == 2 && args[0].equalsIgnoreCase("memberGroup")) {
				if (getPerm().has(sender, "Activator.changeConfig")) {
					// Change the Value of the Config
					getConfig().set("Activator.Group.Member", args[1]);
					this.saveConfig();
					this.reloadConfig();
					// Send sender a Message
					SUCCESSFULLOPTIONCHANGE(player, args[0], args[1]);
					return true;
				} else {
					NOPERMISSION(player);
					return true;
				}
			}
		
			else if (args.length == 2 && args[0].equalsIgnoreCase("password")) {
				if (getPerm().has(sender, "Activator.changeConfig")) {
					this.changePassword(args[1]);
					CHANGEDPW(player, args[1]);
					return true;
				} else {
					NOPERMISSION(player);
					return true;
				}
			}
			
			else if (args.length == 2 && args[0].equalsIgnoreCase("playerlistener") && (args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("false"))) {
				if (getPerm().has(sender, "Activator.changeConfig")) {
					// Change the Value of the Config
					getConfig().set("Activator.Listeners.PlayerListener", Boolean.valueOf(args[1]));
					this.saveConfig();
					this.reloadConfig();
					// Send sender a Message
					SUCCESSFULLOPTIONCHANGE(player, args[0], args[1]);
					return true;
				} else {
					NOPERMISSION(player);
					return true;
				}
				
			}
			
			else {
				WRONGUSAGE(player);
				CORRECTUSAGE(player, "/actconfig <option> <value>");
				return true;
			}
		}

		return false;
	}
	
	
	/* Custom Methods*/
	
	
	public void log(String message) {
		this.log.info(this.prefix + message);
	}
	/**
	 * Changes the password in the config to the given one.
	 * @param pw
	 */
	public void changePassword(String pw){
		// Saving and then reloading keeps the in-memory config and the file in step, so
		// isCorrectPassword sees the new value at once.
		getConfig().set("Activator.Password", pw);
		this.saveConfig();
		this.reloadConfig();
	}
	
	/* =============================================== 
	 * Permission Setup 
	 * ===============================================
	 */

	private Boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer()
				.getServicesManager().getRegistration(Permission.class);
		if (permissionProvider != null) {
			perm = permissionProvider.getProvider();
		}
		return (perm != null);
	}

	public Permission getPerm() {
		return this.perm;
	}

	/* ===============================================
	 * Config Setup 
	 * ===============================================
	 */

	/**
	 * checkIfConfigExists
	 * 
	 * Checks if the config file exists in the plugins dir, saves the default
	 * one if not, and reloads the config.
	 */

	public void checkIfConfigExists() {
		// Relative path, resolved against the server's working directory rather than
		// getDataFolder().
		File cfg = new File(PATH_CONFIG);
		// If there's no config file XD, make one :D
		if (!cfg.exists()) {
			// Writes the bundled config.yml only when no file exists, so existing edits are kept.
			this.saveDefaultConfig();
		}
		// Reloads in every case, so a file edited while the server ran is picked up.
		this.reloadConfig();
	}

	/* ===============================================
	 *  WhoAreYou? Are you a guest or a user?
	 * ===============================================
	 */

	/**
	 * User (Guest) Change the Guest to Member or whatever group specified in the config
	 * 
	 * @param player
	 */
	public void makeUser(Player player) {
		// Only players whose primary group matches Activator.Group.Guest, ignoring case, get
		// promoted; anyone else gets the AlreadyMember message.
		if (isGuest(player)) {
			// Add this player to the specified member group.
			getPerm().playerAddGroup(player, getConfig().getString("Activator.Group.Member"));
			player.sendMessage(ChatColor.YELLOW + getConfig().getString("Activator.Messages.Success"));
			BROADCASTACTIVATED(player);
		} else {
			player.sendMessage(ChatColor.YELLOW + getConfig().getString("Activator.Messages.AlreadyMember"));
		}

	}

	/**
	 * isPListenerActive()
	 * 
	 * Check if the PlayerListener is activated in the config file.
	 * 
	 * @return
	 */
	public boolean isPListenerActive() {
		boolean active = getConfig().getBoolean("Activator.Listeners.PlayerListener");
		if (active) {
			return true;
		} else {
			return false;
		}

	}

	/* ===============================================
	 * Messages which the Player sees ingame
	 * =============================================== 
	 * Handy methods for error messages
	 */

	/**
	 * Message: No Permission
	 * 
	 * @param player
	 */
	public void NOPERMISSION(Player player) {
		player.sendMessage(ChatColor.RED + "You don't have Permissions for this.");
	}
	
	public void RELOADCONFIG(Player player) {
		player.sendMessage(ChatColor.GOLD + "Config successfully reloaded!");
	}
	
	public void CHANGEDPW(Player player, String password) {
		player.sendMessage(ChatColor.GOLD + "Password successfully changed!");
		player.sendMessage(ChatColor.YELLOW + "The current Password is: " + ChatColor.RED + password);
	}
	
	public void WRONGUSAGE(Player player) {
		player.sendMessage(ChatColor.GOLD + "Wrong command usage!");
	}

	/**
	 * Message: Correct command usage.
	 * 
	 * @param player
	 * @param usage
	 */
	public void CORRECTUSAGE(Player player, String usage) {
		player.sendMessage(ChatColor.RED + usage);
	}
	
	/**
	 * Message: If the Password is wrong 
	 * 
	 * @param player
	 */
	public void FALSEPASSWORD(Player player) {
		player.sendMessage(ChatColor.RED + getConfig().getString("Activator.Messages.Incorrect"));
	}

	/**
	 * Message: If you're a guest you get this message 
	 * 
	 * @param player
	 */

	public void GUEST(Player player) {
		player.sendMessage(ChatColor.RED + getConfig().getString("Activator.Messages.Activate"));
	}

	/**
	 * Message: If the Argument has no value 
	 * @param player
	 */

	public void EMPTYARGUMENT(Player player) {
		player.sendMessage(ChatColor.RED + "Please enter a value.");
		player.sendMessage(ChatColor.RED + "Like this: " + ChatColor.YELLOW
				+ "/activator guestGroup Default");
	}

	/**
	 * Message: Broadcast the activation of the player ;)
	 * 
	 * @param player
	 */
	public void BROADCASTACTIVATED(Player player) {
		// ChatSystem.compileString is applied first, then every %a is replaced with the player's
		// name; replaceAll treats %a as a regex, which matches it literally.
		String firstMsg = getConfig().getString("Activator.Messages.Welcome");
		String finalMsg = ChatSystem.compileString(firstMsg);
		String veryFinalMsg = finalMsg.replaceAll("%a", player.getName());
		getServer().broadcastMessage(veryFinalMsg);
	}

	/* ===============================================
	 * SUPERPLUGIN 
	 * ===============================================
	 */

	/**
	 * getSuperPlugin Returns a new TEssentials instance.
	 * 
	 * @return
	 */

	public TEssentials getSuperPlugin() {
		return new TEssentials();
	}

	/* ===============================================
	 * COMMANDS ONLY FOR PLAYERS
	 * =============================================== 
	 * If you do a command which should only be executed by a "player"
	 */
	public void ONLYPLAYEREXECUTE(CommandSender sender) {
		sender.sendMessage(ChatColor.RED
				+ "This command can only executed by a player.");
		return;
	}
	
	/* ===============================================
	 * Command success messages with handy methods
	 * =============================================== 
	 */
	/**
	 * Command Success (the option was changed to the value.)
	 * @param player
	 * @param option
	 * @param value
	 */
	public void SUCCESSFULLOPTIONCHANGE(Player player, String option, String value) {
		player.sendMessage(ChatColor.GOLD + "The value of " + ChatColor.YELLOW + option + ChatColor.GOLD + " was successfully changed to " + ChatColor.RED + value);
	}
	

	/* ===============================================
	 * Listeners
	 * ===============================================
	 */
	private void setupListeners() {
		if (isPListenerActive()) {
			this.playerListener = new PlayerListener(this);
		} else {
			log("Player listener disabled.");
		}
	}
	
	
	/*
	 * =========================
	 * Boolean Methods
	 * =========================
	 */
	
	/**
	 * isCorrectPassword
	 * Type true if the password is correct.
	 * Type false if the password is wrong.
	 * @param tryPass
	 * @return boolean
	 */
	public boolean isCorrectPassword(String tryPass) {
		// tryPass comes from a command argument and is never null; a missing config password
		// simply never matches.
		if (tryPass.equals(getConfig().getString("Activator.Password"))) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * isGuest
	 * Type true if the player has the guest group.
	 * Type false if not.
	 * @param player
	 * @return boolean
	 */
	public boolean isGuest(Player player) {
		// getPrimaryGroup may return a group name in any case; the match ignores case.
		if (getPerm().getPrimaryGroup(player).equalsIgnoreCase(getConfig().getString("Activator.Group.Guest"))) {
			return true;
		} else {
			return false;
		}
		
	}

}
