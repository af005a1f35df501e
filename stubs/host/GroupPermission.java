package host;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a permissions plugin behind Vault: groups held in memory, read from YAML with a
 * default group, groups (group -> nodes) and players (name -> groups). The last group is primary.
 */
public class GroupPermission extends Permission {

	private final String defaultGroup;
	private final Map<String, List<String>> groups;
	private final Map<String, List<String>> players;

	@SuppressWarnings("unchecked")
	public GroupPermission(Reader reader) {
		Map<String, Object> yaml = new Yaml().load(reader);
		this.defaultGroup = (String) yaml.get("default");
		this.groups = (Map<String, List<String>>) yaml.get("groups");
		this.players = (Map<String, List<String>>) yaml.get("players");
	}

	private List<String> groupsOf(Player player) {
		return players.computeIfAbsent(player.getName(), name -> new ArrayList<>(Collections.singletonList(defaultGroup)));
	}

	/** True for the console, and for a player one of whose groups holds the node. */
	@Override
	public boolean has(CommandSender sender, String permission) {
		if (!(sender instanceof Player)) {
			return true;
		}
		for (String group : groupsOf((Player) sender)) {
			if (groups.getOrDefault(group, Collections.emptyList()).contains(permission)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getPrimaryGroup(Player player) {
		List<String> playerGroups = groupsOf(player);
		return playerGroups.get(playerGroups.size() - 1);
	}

	@Override
	public boolean playerAddGroup(Player player, String group) {
		return groupsOf(player).add(group);
	}
}
