/*
 * Runs the plugin inside the scripted stub server and checks what it prints and what it saves to
 * config.yml. Each run builds a fresh Server on the test's temporary folder, feeds it lines such
 * as "join alice perm", "alice /fs setspawn" or "tick 41", then disables the plugin. A later run
 * in the same test reads the config the earlier one saved, which is how restarts are checked.
 */
package ru.bradanex.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FantasySpawnTest {

	@TempDir
	File folder;

	/**
	 * Output is captured for the whole run and restored in finally; any "Could not pass" line
	 * means a handler threw.
	 */
	private String runWith(String vault, String... lines) throws Exception {
		Main.loc = null;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Server server = new Server(folder, vault);
			for (String line : lines)
				server.run(line);
			server.stop();
		} finally {
			System.setOut(out);
		}
		String text = buffer.toString("UTF-8");
		assertTrue(!text.contains("Could not pass"));
		return text;
	}

	/**
	 * An empty vault argument loads neither Vault nor a chat provider.
	 */
	private String run(String... lines) throws Exception {
		return runWith("", lines);
	}

	/**
	 * Given text, writes config.yml before the run; given null, only reads back what was saved.
	 */
	private String config(String text) throws Exception {
		File file = new File(folder, "plugins/FantasySpawn/config.yml");
		file.getParentFile().mkdirs();
		if (text != null)
			Files.write(file.toPath(), text.getBytes("UTF-8"));
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Limit -1 keeps trailing empties so a match at the very end still counts; part is a regex.
	 */
	private int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	/**
	 * Adds nine player actions and six world events, 15 in all, and counts the cancelled ones.
	 */
	private int cancelled(String world, String setup) throws Exception {
		for (String action : "place break use-frame hit-frame break-frame ignite hunger hurt".split(" "))
			setup += ",bob " + action;
		for (String action : "decay melt rain thunder spawn-mob ignite".split(" "))
			setup += "," + world + " " + action;
		return count(run(setup.split(",")), "Event cancelled");
	}

	@Test
	void enableWritesTheConfigWithItsDefaults() throws Exception {
		assertTrue(run().contains("FantasySpawn: §fplugin enabled!"));
		assertTrue(config(null).contains("[One, Two, Three, Four]\n  delay: 20") && config(null).contains("Join-command: {enabled: false"));
	}

	@Test
	void disableSaysSo() throws Exception {
		assertTrue(run().contains("FantasySpawn: §fplugin disabled!"));
	}

	@Test
	void helpNamesTheCommandAsTyped() throws Exception {
		for (String command : new String[] {"fantasyspawn", "fs", "fspawn"})
			assertTrue(run("join alice", "alice /" + command).contains("1.0 §fby §5§lexampledev\n[alice] \n[alice] /" + command + " setSpawn\n"));
	}

	@Test
	void spawnIsSetByAnAdminOnlyAndReadBackAfterARestart() throws Exception {
		assertTrue(!run("join bob", "bob /fs setspawn", "bob /fs setfirstspawn").contains("set!") && !config(null).contains("Spawn:"));
		assertTrue(run("join alice fantasyspawn.admin", "alice goto world 5 70 -3", "alice /fs setspawn").contains("[alice] §aSpawn location set!"));
		assertTrue(config(null).contains("Spawn: {World: world, X: 5.0, Y: 70.0, Z: -3.0, Yaw: 0.0, Pitch: 0.0}"));
		assertTrue(run("join bob").contains("bob teleported to world 5.0 70.0 -3.0"));
	}

	@Test
	void firstSpawnTakesNewPlayersAndSpawnTheOthers() throws Exception {
		// The second join makes alice a returning player, so new carol goes to the first spawn at
		// 2 90 4 and returning alice to the spawn saved at 0 64 0.
		String out = run("join alice fantasyspawn.admin", "alice goto world 2 90 4", "alice /fs setfirstspawn", "join alice fantasyspawn.admin", "alice /fs setspawn", "join carol", "join alice");
		assertTrue(out.contains("[alice] §aFirst spawn location set!") && config(null).contains("Enable-first-spawn: true"));
		assertTrue(out.contains("carol teleported to world 2.0") && out.contains("alice teleported to world 0.0"));
		assertTrue(run("join dave").contains("dave teleported to world 2.0 90.0 4.0"));
	}

	@Test
	void spawnCommandTeleportsOrSaysItIsNotSet() throws Exception {
		assertTrue(run("join bob", "bob /spawn", "/spawn").contains("[bob] §cSpawn not setted!\n[bob] \n[console] Error. Only for players!"));
		assertTrue(run("join alice fantasyspawn.admin", "alice goto world 3 70 3", "alice /fs setspawn", "alice /spawn").contains("alice teleported to world 3.0"));
	}

	@Test
	void joinHealsFeedsAnimatesAndGivesFlight() throws Exception {
		// The tasks counts printed after each tick line drop from 2 to 1 once Four, the last
		// title, is shown.
		String out = run("join alice join.fly join.admin", "tick 41", "tick 40");
		assertTrue(out.contains("alice health: 20.0\nalice food: 20\nalice allow flight: true\nalice flying: true\n[alice] \n[alice] §cSpawn not setted!\n[alice] \nPlayerJoinEvent message: null"));
		assertTrue(out.contains("title: One\n") && out.contains("title: Two\nalice title: Three\ntasks: 2") && out.contains("Four\ntasks: 1"));
	}

	@Test
	void joinMessageGoesToEveryoneWithTheVaultPrefix() throws Exception {
		assertTrue(run("join bob", "join alice join.announce").contains("[bob] §ealice §fjoined the lobby\n[alice] §ealice"));
		config("JoinMessage: '%prefix% %name% joined'\n");
		// The &c in the Vault prefix comes out as §c; with Vault but no chat provider, %prefix%
		// stays as typed.
		assertTrue(runWith("vault", "join bob", "prefix alice &c[Admin]", "join alice join.announce").contains("[bob] §c[Admin] alice joined\n[alice] §c"));
		assertTrue(runWith("vault-no-chat", "join alice join.announce").contains("%prefix% alice joined"));
	}

	@Test
	void joinCommandRunsAsThePlayer() throws Exception {
		config("Join-command: {enabled: true, command: 'fs%prefix%'}\n");
		// Prefix pawn turns fs%prefix% into fspawn; without Vault it becomes fs, and the help
		// reply goes to alice.
		assertTrue(runWith("vault", "prefix alice pawn", "join alice").contains("[alice] /fspawn setSpawn"));
		assertTrue(run("join alice").contains("[alice] /fs setSpawn"));
	}

	@Test
	void lobbyWorldIsProtectedFromAllButAdmins() throws Exception {
		// Of those 15 events, a plain player in world gets 13 cancelled, an admin 8, and in nether
		// none.
		assertEquals(13, cancelled("world", "join bob"));
		assertEquals(8, cancelled("world", "join bob fantasyspawn.admin"));
		assertEquals(0, cancelled("nether", "join bob,bob goto nether 0 64 0"));
	}

	@Test
	void fallingIntoTheVoidOfALobbyLeadsBackToSpawn() throws Exception {
		// Only the drop to y 0.5 in world triggers: y -1 comes before any spawn is set, y 1 is not
		// low enough, and the nether fall is ignored.
		String out = run("join alice fantasyspawn.admin", "alice goto world 3 -1 3", "join alice fantasyspawn.admin", "alice /fs setspawn", "alice goto world 3 1 3", "alice goto nether 3 -5 3", "alice goto world 3 0.5 3");
		assertEquals(1, count(out, "alice teleported to world 0.0 64.0"));
	}

	@Test
	void flightFollowsTheLobbyWorlds() throws Exception {
		config("LobbyWorlds: [world, hub]\n");
		String out = run("join alice join.fly", "alice goto nether 0 64 0", "alice goto world 0 64 0");
		assertTrue(out.contains("flight: false\nalice flying: false\nPlayerChanged") && out.contains("flight: true\nalice flying: true\nPlayerChanged"));
	}

	@Test
	void quitKickAndDeathAreQuiet() throws Exception {
		// Three null messages mean the plugin blanked the death, kick and quit texts the server
		// set.
		assertEquals(3, count(run("join alice", "alice die", "alice kick", "join bob", "bob quit"), "(Death|Kick|Quit)Event message: null"));
	}

	@Test
	void lobbyWorldsKeepTheirTimeEvery200Ticks() throws Exception {
		config("LobbyWorlds: [hub, world]\nTime: 1000\n");
		// hub is never loaded, so only world is set, and within 201 ticks the task runs twice.
		assertEquals(2, count(run("tick 201"), "world time: 1000\nworld storm: false"));
	}
}
