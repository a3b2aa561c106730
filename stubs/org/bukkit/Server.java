// Stand-in for the Bukkit server.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Concrete, and returns itself as scheduler, services manager and plugin manager; Bukkit's Server
 * is an interface.
 */
public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	final CommandSender console = new CommandSender("console", Collections.emptyList());
	private final Map<String, World> worlds = new HashMap<>();
	private final Set<String> playedBefore = new HashSet<>();
	public final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private RegisteredServiceProvider<Chat> registration;
	private final Chat chat = new Chat();
	private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final JavaPlugin plugin;
	private long tick;
	private static final String EVENTS = " place=block.BlockPlace break=block.BlockBreak ignite=block.BlockIgnite use-frame=player.PlayerInteractEntity hit-frame=entity.EntityDamageByEntity break-frame=hanging.HangingBreakByEntity hunger=entity.FoodLevelChange hurt=entity.EntityDamage die=entity.PlayerDeath quit=player.PlayerQuit kick=player.PlayerKick decay=block.LeavesDecay melt=block.BlockFade rain=weather.WeatherChange thunder=weather.ThunderChange spawn-mob=entity.EntitySpawn";

	public Server(File folder, String vault) throws ReflectiveOperationException {
		Bukkit.server = this;
		if (vault.startsWith("vault"))
			plugins.put("Vault", new JavaPlugin());
		if (vault.equals("vault"))
			registration = new RegisteredServiceProvider<>(chat);
		load("world");
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(new PluginDescriptionFile(String.valueOf(description.get("version"))), new File(folder, "plugins/" + name));
		plugin.onEnable();
	}

	public Server getScheduler() {
		return this;
	}

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		// Tasks advance only through tick script lines, not with real time.
		tasks.put(task, new long[] {tick + Math.max(delay, 1), period});
	}

	private void tick() {
		tick++;
		new LinkedHashMap<>(tasks).forEach((task, time) -> {
			if (time[0] == tick) {
				time[0] += time[1];
				task.run();
			}
		});
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	private World load(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public Server getServicesManager() {
		return this;
	}

	/**
	 * Ignores the class asked for; the Chat provider exists only when the server was built with
	 * exactly "vault", else null.
	 */
	public RegisteredServiceProvider<Chat> getRegistration(Class<Chat> service) {
		return registration;
	}

	public Server getPluginManager() {
		return this;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String name = words[0].toLowerCase();
		// Only names listed under commands in plugin.yml are accepted; aliases are not looked up,
		// unlike Bukkit.
		if (!((Map<?, ?>) description.get("commands")).containsKey(name)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void call(Event event, Player player, Entity entity, String message) {
		event.player = player;
		event.entity = entity;
		event.world = entity.getWorld();
		event.message = message;
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException x) {
					System.out.println("Could not pass " + event.getClass().getSimpleName() + ": " + x.getCause());
				}
		});
		System.out.println(event.getClass().getSimpleName() + (message != null ? " message: " + event.message : event.cancelled ? " cancelled" : " not cancelled"));
	}

	/**
	 * Interprets one script line, which Bukkit's Server has no method for: a slash command from
	 * the console or a named player, prefix, tick, join, a player's goto, or else an event acted
	 * out by a player or, when a world name comes first, by a mob.
	 */
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		Player player = players.get(words[0]);
		String action = words.length > 1 ? words[1] : "";
		if (words[0].startsWith("/") || player != null && action.startsWith("/")) {
			dispatchCommand(player != null ? player : console, line.substring(line.indexOf('/') + 1));
		} else if (words[0].equals("prefix")) {
			chat.prefixes.put(action, words[2]);
		} else if (words[0].equals("tick")) {
			for (int i = Integer.parseInt(action); i > 0; i--)
				tick();
			System.out.println("tasks: " + tasks.size());
		} else if (words[0].equals("join")) {
			player = new Player(action, new Location(getWorld("world"), 0, 64, 0, 0, 0), !playedBefore.add(action), Arrays.asList(words).subList(2, words.length));
			players.put(action, player);
			call(new PlayerJoinEvent(), player, player, action + " joined the game");
		} else if (player != null && action.equals("goto")) {
			World from = player.getWorld(), to = load(words[2]);
			player.location = new Location(to, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0);
			call(new PlayerMoveEvent(), player, player, null);
			if (to != from)
				call(new PlayerChangedWorldEvent(), player, player, null);
		} else {
			act(player, player != null ? player : new Entity("mob", new Location(load(words[0]), 0, 64, 0, 0, 0), Collections.emptyList()), action);
		}
	}

	private void act(Player player, Entity entity, String action) throws ReflectiveOperationException {
		String type = EVENTS.split(" " + action + "=")[1].split(" ")[0];
		Event event = (Event) Class.forName("org.bukkit.event." + type + "Event").newInstance();
		String name = entity.getName();
		boolean leaves = action.equals("quit") || action.equals("kick");
		call(event, player, action.endsWith("-frame") ? new ItemFrame(entity.getLocation()) : entity, action.equals("die") ? name + " died" : leaves ? name + " left the game" : null);
		if (leaves)
			players.remove(name);
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), args.length > 0 ? args[0] : "");
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			String line = in.nextLine();
			try {
				if (!line.trim().isEmpty())
					server.run(line);
			} catch (RuntimeException x) {
				System.out.println("Cannot read: " + line);
			}
		}
		server.stop();
	}
}
