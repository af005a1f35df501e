/*
 * Drives TActivator end to end: each test builds a fresh server through host.Start, joins players
 * and types command lines, and every reply lands in an Inbox list that the assertions compare
 * exactly, colour codes included. Before each test the plugins folder is deleted, so the config
 * and permission-node files are written anew and one test's edits cannot reach another. Each start
 * replaces the server and plugin fields, so the join and type calls that follow go to the newest
 * server, while the console Inbox is shared by all of them. In the PERMISSIONS text Alice is an
 * Admin holding both Activator nodes, and any unlisted player, such as Bob, falls into Guest.
 */
package com.bramelix.TActivator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramelix.TEssentials.TEssentials;

import host.GroupPermission;
import host.Start;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs TActivator as the start does, in the test's working directory under target/. */
class TActivatorTest {

	/**
	 * Only Admin holds any nodes, so Alice is the only player who passes a permission check, and
	 * an unlisted name gets Guest on its first lookup.
	 */
	private static final String PERMISSIONS = "default: Guest\n"
			+ "groups: {Admin: [Activator.changeConfig, Activator.reload]}\nplayers: {Alice: [Admin]}";
	/**
	 * Relative to the working directory, where JavaPlugin puts the config of a plugin named
	 * TActivator.
	 */
	private static final Path CONFIG = Paths.get("plugins", "TActivator", "config.yml");
	private static final List<String> NO_PERMISSION = Arrays.asList("§cYou don't have Permissions for this.");
	private static final List<String> ONLY_PLAYERS = Arrays.asList("§cThis command can only executed by a player.");

	private final Inbox console = new Inbox();
	/**
	 * JUnit makes a new test instance for each test by default, so a change such as Bob's
	 * promotion does not carry into the next test.
	 */
	private final GroupPermission permission = new GroupPermission(new StringReader(PERMISSIONS));
	private Server server;
	private TActivator plugin;

	@BeforeEach
	void removePluginFolder() throws Exception {
		if (Files.exists(Paths.get("plugins"))) {
			// Reverse order puts children before their folders, so each folder is already empty
			// when it is deleted; the boolean that delete returns is ignored.
			Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	@Test
	void enableWritesItsFilesAndNeedsTEssentialsAndPermissions() throws Exception {
		start(true, permission);
		assertTrue(plugin.isEnabled());
		// The config on disk must equal the bundled /config.yml text exactly.
		assertEquals(new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), "UTF-8"),
				read(CONFIG));
		assertTrue(read(Paths.get("plugins", "TActivator", "permissionNodes.txt")).contains("Activator.reload - "));
		assertTrue(plugin.getSuperPlugin() instanceof TEssentials);
		// Two calls must give different objects, so getSuperPlugin may not hand back one cached
		// instance.
		assertNotSame(plugin.getSuperPlugin(), plugin.getSuperPlugin());

		// Without TEssentials, and then without a Permission provider registered, enabling must
		// leave the plugin disabled.
		start(false, permission);
		assertFalse(plugin.isEnabled());
		start(true, null);
		assertFalse(plugin.isEnabled());
	}

	@Test
	void activateMovesAGuestWithThePasswordIntoTheMemberGroup() throws Exception {
		start(true, permission);
		// Set directly, with no command, so the activate lines below check against s3cret.
		plugin.changePassword("s3cret");
		Inbox bob = join("Bob");
		Inbox alice = join("Alice");
		assertEquals(Arrays.asList("§cThe password is incorrect."), type(bob, "/activate wrong"));
		assertEquals(Arrays.asList("§6Wrong command usage!", "§c/activate <password>"), type(bob, "/activate"));

		assertEquals(Arrays.asList("§eYou are now a member.", "§aBob §ewas activated. Welcome!"),
				type(bob, "/activate s3cret"));
		// GroupPermission treats the last group in a player's list as primary, so Member must have
		// been appended after Guest.
		assertEquals("Member", permission.getPrimaryGroup((Player) bob));
		// Alice's list was never cleared, so it holding only the broadcast also shows that her
		// join sent her nothing.
		assertEquals(Arrays.asList("§aBob §ewas activated. Welcome!"), alice.messages);
		assertEquals(Arrays.asList("§eYou are already a member."), type(bob, "/activate s3cret"));
		// GroupPermission grants the console every node, yet the console is still refused because
		// it is not a Player.
		assertEquals(ONLY_PLAYERS, type(console, "/activate s3cret"));
	}

	@Test
	void activatorShowsInfosAndReloadsWithPermission() throws Exception {
		start(true, permission);
		Inbox alice = join("Alice");
		Inbox bob = join("Bob");
		assertEquals(Arrays.asList("§9[TActivator] version 1.0", "§aPlugin programmed by: §equillsmith"),
				type(alice, "/activator about"));

		// Writing the file does not change the password; it takes effect only after a reload by a
		// player who holds the node.
		Files.write(CONFIG, "Activator:\n  Password: edited\n".getBytes("UTF-8"));
		assertEquals(NO_PERMISSION, type(bob, "/activator reload"));
		assertFalse(plugin.isCorrectPassword("edited"));
		assertEquals(Arrays.asList("§6Config successfully reloaded!"), type(alice, "/activator reload"));
		assertTrue(plugin.isCorrectPassword("edited"));

		assertEquals(Arrays.asList("§6Wrong command usage!", "§c/activator <option>"), type(alice, "/activator nothing"));
		assertEquals(ONLY_PLAYERS, type(console, "/activator about"));
	}

	@Test
	void actconfigSavesTheValueAndUsesItAtOnce() throws Exception {
		start(true, permission);
		Inbox alice = join("Alice");
		Inbox bob = join("Bob");
		// Bob lacks Activator.changeConfig. The console would pass GroupPermission.has, but it is
		// refused as not a player.
		assertEquals(NO_PERMISSION, type(bob, "/actconfig password x"));
		assertEquals(ONLY_PLAYERS, type(console, "/actconfig password x"));

		type(alice, "/actconfig password s3cret");
		type(alice, "/actconfig memberGroup VIP");
		// The new password and member group apply on Bob's very next activation, with no reload.
		assertEquals("§eYou are now a member.", type(bob, "/activate s3cret").get(0));
		assertEquals("VIP", permission.getPrimaryGroup((Player) bob));

		type(alice, "/actconfig guestGroup Visitor");
		assertEquals(Arrays.asList("§6Wrong command usage!", "§c/actconfig <option> <value>"),
				type(alice, "/actconfig playerListener maybe"));
		type(alice, "/actconfig playerListener false");
		// assertTrue's message names whichever expected line is missing from the saved YAML.
		String saved = read(CONFIG);
		for (String value : Arrays.asList("Password: s3cret", "Member: VIP", "Guest: Visitor", "PlayerListener: false")) {
			assertTrue(saved.contains(value), value);
		}
	}

	@Test
	void joinGreetsGuestsOnlyWhileTheListenerIsOnAndTheGroupsAreKnown() throws Exception {
		start(true, permission);
		// Bob is a Guest and gets the hint. Alice, an Admin, gets nothing.
		assertEquals(Arrays.asList("§cYou are a guest. Type §e/activate <password> §cto become a member."),
				join("Bob").messages);
		assertEquals(Collections.emptyList(), join("Alice").messages);

		// The folder is not deleted before this restart, so the new server reads the edited file.
		Files.write(CONFIG, read(CONFIG).replace("PlayerListener: true", "PlayerListener: false").getBytes("UTF-8"));
		start(true, permission);
		assertEquals(Collections.emptyList(), join("Carol").messages);

		// A fresh folder brings PlayerListener back to true, so Dave's join reaches the listener.
		removePluginFolder();
		// Every group lookup throws here; join must still return normally, which leaves the plugin
		// disabled.
		start(true, new GroupPermission(new StringReader(PERMISSIONS)) {
			@Override
			public String getPrimaryGroup(Player player) {
				throw new UnsupportedOperationException("no permissions plugin");
			}
		});
		join("Dave");
		assertFalse(plugin.isEnabled());
	}

	private void start(boolean withTEssentials, Permission permission) throws Exception {
		server = Start.start(console, withTEssentials, permission);
		plugin = (TActivator) server.getPluginManager().getPlugin("TActivator");
	}

	/**
	 * Joining fires the join event, so any greeting is already in the returned list.
	 */
	private Inbox join(String name) throws Exception {
		PlayerInbox player = new PlayerInbox(name);
		server.join(player);
		return player;
	}

	/**
	 * Cleared first, so the list holds only this line's replies. It is the sender's own live list,
	 * and the next type call clears it again.
	 */
	private List<String> type(Inbox sender, String line) {
		sender.messages.clear();
		server.dispatchCommand(sender, line);
		return sender.messages;
	}

	private static String read(Path path) throws Exception {
		return new String(Files.readAllBytes(path), "UTF-8");
	}

	/** A sender that keeps what it is sent. */
	static class Inbox implements CommandSender {

		final List<String> messages = new ArrayList<>();

		@Override
		public void sendMessage(String message) {
			messages.add(message);
		}
	}

	/**
	 * GroupPermission keys a player's groups by getName, so two players built with the same name
	 * share their groups.
	 */
	static class PlayerInbox extends Inbox implements Player {

		private final String name;

		PlayerInbox(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
