package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the server's part: starts TActivator with TEssentials and the permissions of
 * stubs/permissions.yml, then reads typed lines until input ends: "NAME" (NAME joins),
 * "NAME /command args" or "console /command args".
 */
public class Start {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		CommandSender console = message -> System.out.println("[console] " + message);
		Server server = start(console, true, new GroupPermission(new FileReader("stubs/permissions.yml")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 2);
			CommandSender sender = console;
			if (words[0].isEmpty()) {
				continue;
			} else if (!words[0].equals("console")) {
				sender = server.getPlayer(words[0]);
				if (sender == null) {
					sender = player(words[0]);
					server.join((Player) sender);
				}
			}
			if (words.length > 1) {
				server.dispatchCommand(sender, words[1]);
			}
		}
		server.getPluginManager().disablePlugins();
	}

	/** Builds the server: TEssentials when asked, the permission provider when given, then TActivator enabled. */
	public static Server start(CommandSender console, boolean withTEssentials, Permission permission) throws Exception {
		Server server = new Server(console);
		PluginManager plugins = server.getPluginManager();
		if (withTEssentials) {
			plugins.enablePlugin(plugins.loadPlugin(new PluginDescriptionFile(
					new StringReader("name: TEssentials\nmain: com.bramelix.TEssentials.TEssentials"))));
		}
		if (permission != null) {
			server.getServicesManager().register(Permission.class, permission);
		}
		plugins.enablePlugin(plugins.loadPlugin(new PluginDescriptionFile(
				new InputStreamReader(Start.class.getResourceAsStream("/plugin.yml"), "UTF-8"))));
		return server;
	}

	private static Player player(String name) {
		return new Player() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public void sendMessage(String message) {
				System.out.println("[" + name + "] " + message);
			}
		};
	}
}
