// Stand-in for the Minecraft server (stubs/): loads the plug-in from plugin.yml, lets players
// join and type commands; its console reads those lines from standard input (README.md).
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();

	public StandInServer(File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString(), new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main").toString()).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
		plugin.onEnable();
	}

	public World getWorld(String name) {
		// Only these three names exist here; Bukkit looks up the worlds actually loaded.
		return Arrays.asList("world", "world_nether", "world_the_end").contains(name) ? () -> name : null;
	}

	public StandInPlayer join(String line) {
		String[] words = line.split(" +");
		Location location = new Location(getWorld(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
			Float.parseFloat(words[5]), Float.parseFloat(words[6]));
		StandInPlayer player = new StandInPlayer(words[0], location, Arrays.copyOfRange(words, 7, words.length));
		players.put(words[0], player);
		return player;
	}

	public void type(String player, String line) {
		String[] words = line.substring(1).split(" +");
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			// Runs the executor at once; Bukkit would first check the command's permission from
			// plugin.yml.
			command.execute(players.get(player), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" +", 2);
			try {
				if (words[0].equals("join")) {
					server.join(words[1]);
				} else {
					server.type(words[0], words[1]);
				}
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}

	public static class StandInPlayer implements Player {
		private final String name;
		private final List<String> permissions;
		private Location location;
		public final List<String> messages = new ArrayList<>();

		StandInPlayer(String name, Location location, String... permissions) {
			this.name = name;
			this.location = location;
			this.permissions = Arrays.asList(permissions);
		}

		public String getName() { return name; }
		/**
		 * Only names listed when joining count; Bukkit also weighs operator status and permission
		 * defaults.
		 */
		public boolean hasPermission(String permission) { return permissions.contains(permission); }
		public Location getLocation() { return location; }
		public World getWorld() { return location.getWorld(); }

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		public boolean teleport(Location to) {
			location = to;
			System.out.println("[" + name + "] teleported to " + to);
			return true;
		}
	}
}
