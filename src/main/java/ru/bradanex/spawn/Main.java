/*
 * Plugin entry point: it loads the config, registers Events and holds the static spawn state that
 * Events reads. onEnable detects Vault and its Chat service, publishes itself through inst, fills
 * in missing config defaults, and loads the regular and first spawn into loc and FirstSpawn. The
 * flags spawn and firstSpawn say whether each spawn is usable. Commands let a player set either
 * spawn, which updates the static fields and writes them to config through saveSpawn, or teleport
 * to the regular spawn. A repeating task keeps each loaded lobby world at the configured time with
 * no storm.
 */
package ru.bradanex.spawn;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Loaded from the FirstSpawn.* keys or set by /fs setFirstSpawn; it is only used when
	 * firstSpawn is true.
	 */
	public static Location FirstSpawn;
	public static boolean firstSpawn = false;
	List<String> worlds;
	/**
	 * Boxed, but only ever assigned true or false, so it is never null.
	 */
	public static Boolean spawn = false;
	static Location loc;
	public static Main inst;
	/**
	 * Set to true by checkDependencies when the Vault plugin is present, then cleared by
	 * setupVault if no Chat service is registered.
	 */
	public boolean vault = false;
	public static Chat chat = null;
	public boolean joinCommand = false;
	/**
	 * Read from config only when joinCommand is true, and stays null otherwise.
	 */
	public String command = null;
	
	public void onEnable() {
		// Order matters here. checkDependencies must run first, because setupVault does nothing
		// unless vault is already true. inst must be assigned before registerEvents, because the
		// Events field initialiser calls Main.inst.getConfig().
		checkDependencies();
		setupVault();
		inst = this;
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		registerEvents();
		// Runs immediately and then every 200 ticks, which is 10 seconds at 20 ticks per second.
		// Worlds that are not loaded are skipped.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			@Override
			public void run() {
				for(String s : getConfig().getStringList("LobbyWorlds")) {
					World w = Bukkit.getWorld(s);
					if(w == null) continue;
					w.setTime(getConfig().getInt("Time"));
					w.setStorm(false);
				}
			}
		}, 0L, 200L);
		
		Log("§5===================================");
	    Log("§5FantasySpawn: §fplugin enabled!");
	    Log("§5Author: §fexampledev");
	    Log("§5===================================");
	    loadConfig();
	}
	
	private void loadConfig() {
		// If any of the three Animation keys is missing, all three are overwritten with defaults:
		// enabled, four frames and a 20-tick delay. The config is saved and reloaded so later
		// reads see the written values.
		if((getConfig().get("Animation.enable") == null) || (getConfig().get("Animation.list") == null) || (getConfig().get("Animation.delay") == null)) {
			List<String> animation = new ArrayList<>();
			animation.add("One");
			animation.add("Two");
			animation.add("Three");
			animation.add("Four");
			getConfig().set("Animation.enable", true);
			getConfig().set("Animation.list", animation);
			getConfig().set("Animation.delay", 20);
			saveConfig();
			reloadConfig();
		}
		if((getConfig().getBoolean("Enable-first-spawn"))) {
			// Checked only when Enable-first-spawn is true. All six keys must exist; otherwise
			// firstSpawn is false.
			if((getConfig().get("FirstSpawn.World") == null) || (getConfig().get("FirstSpawn.X") == null) || (getConfig().get("FirstSpawn.Y") == null) || (getConfig().get("FirstSpawn.Z") == null) || (getConfig().get("FirstSpawn.Yaw") == null) || (getConfig().get("FirstSpawn.Pitch") == null)) {
				firstSpawn = false;
			}
			else {
				FirstSpawn = new Location(getServer().getWorld(getConfig().getString("FirstSpawn.World")), getConfig().getDouble("FirstSpawn.X"), getConfig().getDouble("FirstSpawn.Y"), getConfig().getDouble("FirstSpawn.Z"), getConfig().getLong("FirstSpawn.Yaw"), getConfig().getLong("FirstSpawn.Pitch"));
				firstSpawn = true;
			}
		}
		// The regular spawn is loaded whatever Enable-first-spawn says, and needs the same six
		// keys.
		if((getConfig().get("Spawn.World") == null) || (getConfig().get("Spawn.X") == null) || (getConfig().get("Spawn.Y") == null) || (getConfig().get("Spawn.Z") == null) || (getConfig().get("Spawn.Yaw") == null) || (getConfig().get("Spawn.Pitch") == null)) {
			spawn = false;
		} else {
			loc = new Location(getServer().getWorld(getConfig().getString("Spawn.World")), getConfig().getDouble("Spawn.X"), getConfig().getDouble("Spawn.Y"), getConfig().getDouble("Spawn.Z"), getConfig().getLong("Spawn.Yaw"), getConfig().getLong("Spawn.Pitch")); 
			spawn = true;
		}
		// If the key is absent, the join command is seeded as disabled with an empty command.
		if(getConfig().get("Join-command.enabled") == null) {
			getConfig().set("Join-command.enabled", false);
			getConfig().set("Join-command.command", "");
			saveConfig();
			reloadConfig();
		}
		joinCommand = getConfig().getBoolean("Join-command.enabled");
		if(joinCommand)
			command = getConfig().getString("Join-command.command");
	}
	
	/**
	 * Matching ignores case and scans the whole list, so "Lobby" matches an entry "lobby". An
	 * empty list gives false.
	 */
	public boolean inLobbyWorld(String worldName){
		boolean found = false;
		for(String s : getConfig().getStringList("LobbyWorlds")){
			if(worldName.equalsIgnoreCase(s)){
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * Acts only when checkDependencies found Vault. If no Chat provider is registered,
	 * getRegistration returns null and the NullPointerException is caught, which clears vault so
	 * Events never touches chat.
	 */
	private void setupVault() {
	    if (vault)
	    {
	      try {
	        RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
	    
	        chat = chatProvider.getProvider();
	        vault = true;
	      }
	      catch (NullPointerException ignored) { vault = false; }
	     
	    }
	  }
	private void checkDependencies()
	  {
	    if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
	      this.vault = true;
	    }
	  }
	public void registerEvents(){
		getServer().getPluginManager().registerEvents(new Events(), this);
	}
	
	public boolean onCommand(CommandSender sender , Command cmd, String commandLabel, String[] args) {
		// Non-player senders get an error, and returning false makes Bukkit also show the
		// command's usage.
		if (!(sender instanceof Player)) { sender.sendMessage("Error. Only for players!"); return false; }
		Player p = (Player)sender;
    		if((cmd.getName().equalsIgnoreCase("fantasyspawn")) || (cmd.getName().equalsIgnoreCase("fs")) || (cmd.getName().equalsIgnoreCase("fspawn"))) {
    			// With no arguments the player gets help text. Subcommands ignore case, and a
    			// sender without fantasyspawn.admin gets no reply.
    			if(args.length == 0) {
    				p.sendMessage("");
    				p.sendMessage("§5§lFantasySpawn §fv §5§l" + getDescription().getVersion() + " §fby §5§lexampledev");
                	p.sendMessage("");
                	p.sendMessage("/" + cmd.getName() + " setSpawn");
                	p.sendMessage("/" + cmd.getName() + " setFirstSpawn");
                	p.sendMessage("");
    			} else if(args[0].equalsIgnoreCase("setspawn")) {
    				if(sender.hasPermission("fantasyspawn.admin")) {
    					// Updates the in-memory spawn right away, and saveSpawn then persists it
    					// under the Spawn prefix.
    					loc = p.getLocation();
    					loc.setPitch(p.getLocation().getPitch());
    					loc.setYaw(p.getLocation().getYaw());
    					p.sendMessage("");
    					p.sendMessage("§aSpawn location set!");
    					p.sendMessage("");
    					saveSpawn(p.getLocation(), "Spawn");
    					spawn = true;
    				}
    			} else if(args[0].equalsIgnoreCase("setfirstspawn")) {
    				if(sender.hasPermission("fantasyspawn.admin")) {
    					FirstSpawn = p.getLocation();
    					FirstSpawn.setPitch(p.getLocation().getPitch());
    					FirstSpawn.setYaw(p.getLocation().getYaw());
    					p.sendMessage("");
    					p.sendMessage("§aFirst spawn location set!");
    					p.sendMessage("");
    					saveSpawn(p.getLocation(), "FirstSpawn");
    					firstSpawn = true;
    					// Setting a first spawn also switches the feature on in config, so joins
    					// and the next loadConfig use it.
    					getConfig().set("Enable-first-spawn", true);
    					saveConfig();
    					reloadConfig();
    				}
    			}
    		}
    		// /spawn needs no permission check here and teleports only when a spawn has been
    		// loaded or set.
    		if(cmd.getName().equalsIgnoreCase("spawn")) {
    			if(spawn == true) {
  					p.teleport(loc);
  				} else {
  					p.sendMessage("");
  					p.sendMessage("§cSpawn not setted!");
  					p.sendMessage("");
  				}
    		}
    	  	
    	// Returns true on every player path, including unknown subcommands, so Bukkit shows no
    	// usage text for them.
    	return true;
    }
	
	/**
	 * Writes six keys under the given prefix, matching what loadConfig reads; for example, type
	 * "Spawn" writes Spawn.World, Spawn.X through Spawn.Pitch. The config is then saved and
	 * reloaded.
	 */
	private void saveSpawn(Location loc, String type) {
	    getConfig().set(type + ".World", loc.getWorld().getName());
	    getConfig().set(type + ".X", loc.getX());
	    getConfig().set(type + ".Y", loc.getY());
	    getConfig().set(type + ".Z", loc.getZ());
	    getConfig().set(type + ".Yaw", loc.getYaw());
	    getConfig().set(type + ".Pitch", loc.getPitch());
	    saveConfig();
	    reloadConfig();
	  }
	
	public void onDisable() {
		Log("§5===================================");
	    Log("§5FantasySpawn: §fplugin disabled!");
	    Log("§5Author: §fexampledev");
	    Log("§5===================================");
	}
	public void Log(String m) {
		// Sent through the console sender so the § colour codes are shown in colour in the
		// console.
		Bukkit.getConsoleSender().sendMessage(m);
	}
}
