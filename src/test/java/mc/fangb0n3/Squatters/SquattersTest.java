/*
 * Runs the plug-in end to end: before each test a fresh StandInServer over a temporary folder
 * loads and enables it, commands are typed as players, and the newest chat line and the written
 * config.yml are checked. Expected replies are read from that file, not written into the tests.
 * Calling start() again rebuilds the server over the same folder, so a test can check what
 * survives a restart or edit the file before the plug-in rereads it.
 */
package mc.fangb0n3.Squatters;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.StandInServer;
import org.bukkit.StandInServer.StandInPlayer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

// Players type the commands, through the plug-in as the stand-in server loads it.
public class SquattersTest {
	private static final String PREFIX = "§6[Squatters] §r";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private StandInPlayer alice;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		// The join line is name, world, x, y, z, yaw, pitch, then permissions: alice stands at
		// 10.7, 64, -5.2 facing yaw 90, pitch 10, with squatters.use.
		alice = server.join("alice world 10.7 64 -5.2 90 10 squatters.use");
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/Squatters/config.yml");
	}

	/**
	 * Parses the file afresh on every call and walks nested maps by key; no keys gives the whole
	 * document, and a key after a missing one throws NullPointerException.
	 */
	private Object onDisk(String... path) throws Exception {
		Object node = new Yaml().load(Files.newInputStream(config()));
		for (String key : path) {
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	private String message(String key) throws Exception {
		// Every & becomes § and the prefix goes in front, the form in which the chat lines are
		// compared.
		return PREFIX + onDisk("messages", key).toString().replace('&', '§');
	}

	/**
	 * Reads only the newest chat line, so a command that sends nothing leaves an older line to
	 * compare, and an empty list throws.
	 */
	private String answer(StandInPlayer player, String line) {
		server.type(player.getName(), line);
		return player.messages.get(player.messages.size() - 1);
	}

	@Test
	public void enablingWritesTheBundledDefaults() throws Exception {
		assertEquals(new Yaml().load(getClass().getResourceAsStream("/config.yml")), onDisk());
	}

	@Test
	public void setsquatAndSquathereSaveWhereThePlayerStands() throws Exception {
		assertEquals(message("squat-set"), answer(alice, "/setsquat home"));
		assertEquals(message("squat-set"), answer(alice, "/squathere cabin"));
		// Coordinates are stored as floored block numbers: X 10.7 becomes 10 and Z -5.2 becomes
		// -6, not -5, while yaw and pitch stay floats.
		String saved = "{world=world, X=10, Y=64, Z=-6, pitch=10.0, yaw=90.0}";
		assertEquals(saved, onDisk("current-squats", "players", "alice", "home").toString());
		assertEquals(saved, onDisk("current-squats", "players", "alice", "cabin").toString());
	}

	@Test
	public void squatListsThePlayersSquats() {
		server.type("alice", "/setsquat home");
		server.type("alice", "/setsquat cabin");
		alice.messages.clear();
		server.type("alice", "/squat");
		assertEquals(Arrays.asList(PREFIX + "alice's Squats:", "§6-- home", "§6-- cabin"), alice.messages);
	}

	@Test
	public void squatNameTakesThePlayerBackFacingTheSameWay() throws Exception {
		server.type("alice", "/setsquat home");
		alice = server.join("alice world_nether 0 70 0 0 0 squatters.use");
		assertEquals(message("teleporting"), answer(alice, "/squat home"));
		// Rejoining put alice in the nether, so this teleport crosses worlds; the squat holds
		// block numbers, so she lands at 10.0, -6.0 rather than where she stood.
		assertEquals("world 10.0 64.0 -6.0 yaw 90.0 pitch 10.0", alice.getLocation().toString());
	}

	@Test
	public void delsquatRemovesTheSquatForGood() throws Exception {
		server.type("alice", "/setsquat home");
		server.type("alice", "/setsquat cabin");
		assertEquals(message("squat-deleted"), answer(alice, "/delsquat home"));
		start();
		server.type("alice", "/squat");
		assertEquals(Arrays.asList(PREFIX + "alice's Squats:", "§6-- cabin"), alice.messages);
	}

	@Test
	public void savingRefusesWithoutPermissionOrNameAndPastTheLimit() throws Exception {
		assertEquals(message("no-perms"), answer(server.join("bob world 0 64 0 0 0"), "/setsquat home"));
		assertEquals(message("no-name"), answer(alice, "/setsquat"));
		// A name containing a dot, the configuration path separator, gets the same reply as a
		// missing name.
		assertEquals(message("no-name"), answer(alice, "/squathere a.b"));
		server.type("alice", "/setsquat home");
		assertEquals(message("squat-exists"), answer(alice, "/setsquat home"));
		server.type("alice", "/setsquat two");
		server.type("alice", "/setsquat three");
		// The bundled limit is 3, so the fourth save is refused and the file keeps the first three
		// in insertion order.
		assertEquals(message("max-squats"), answer(alice, "/setsquat four"));
		assertEquals("[home, two, three]", ((Map<?, ?>) onDisk("current-squats", "players", "alice")).keySet().toString());
	}

	@Test
	public void squatAndDelsquatRefuseUnknownSquatsAndFollowTheSettings() throws Exception {
		server.type("alice", "/setsquat home");
		server.type("alice", "/setsquat cabin");
		assertEquals(message("no-homes"), answer(server.join("bob world 0 64 0 0 0 squatters.use"), "/squat"));
		assertEquals(message("no-exist"), answer(alice, "/squat nowhere"));
		assertEquals(message("no-del-name"), answer(alice, "/delsquat"));
		assertEquals(message("no-exist"), answer(alice, "/delsquat nowhere"));
		String settings = new String(Files.readAllBytes(config()), "UTF-8");
		// Edits the saved text before restarting: the limit drops to 1, below alice's two squats,
		// and every empty list becomes [world_nether], which the last check needs.
		Files.write(config(), settings.replace("max-squats: 3", "max-squats: 1").replace("[]", "[world_nether]").getBytes("UTF-8"));
		start();
		assertEquals(message("max-squats"), answer(alice, "/squat home"));
		alice = server.join("alice world_nether 0 70 0 0 0 squatters.use");
		assertEquals(message("disabled-world"), answer(alice, "/squat"));
	}
}
