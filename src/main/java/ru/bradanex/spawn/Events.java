/*
 * Protects the worlds named under LobbyWorlds in the plugin config and handles players arriving on
 * the server. Most handlers check the event's world with Main.inst.inLobbyWorld and cancel the
 * event there. Holders of fantasyspawn.admin are exempt from the item-frame, build and break
 * checks. On join the player is healed, shown a title animation, announced to everyone and given
 * flight, then teleported to the first or regular spawn that Main loads from config. Main.onEnable
 * must set Main.inst before this listener is built, because the config field reads it.
 */
package ru.bradanex.spawn;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener {

	/**
	 * Taken once when the listener is constructed and used only by onJoin for the Animation keys;
	 * the other handlers call Main.inst.getConfig() each time.
	 */
	public FileConfiguration config = Main.inst.getConfig();
	
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent e){
		// In lobby worlds, non-admins can't right-click item frames, so they can't place or rotate
		// the item inside.
		if(Main.inst.inLobbyWorld(e.getPlayer().getWorld().getName())){
			if(e.getPlayer().hasPermission("fantasyspawn.admin")){
				return;
			}
			if(e.getRightClicked() instanceof ItemFrame){
				 e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onLeavesDecay(LeavesDecayEvent e){
		// Leaves never decay in lobby worlds.
		if(Main.inst.inLobbyWorld(e.getBlock().getWorld().getName())){
			 e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockMelt(BlockFadeEvent e){
		// BlockFadeEvent covers ice and snow melting and similar fading, and every such change in
		// a lobby world is cancelled.
		if(Main.inst.inLobbyWorld(e.getBlock().getWorld().getName())){
			 e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e){
		// A damager with the admin permission may hit anything. For others, only damage to item
		// frames is cancelled here, while damage to players is cancelled separately by
		// onPlayerDamage.
		if(e.getDamager().hasPermission("fantasyspawn.admin")){
			return;
		}
		
		Entity ent = e.getEntity();
		if(Main.inst.inLobbyWorld(ent.getWorld().getName())){
			if(ent instanceof ItemFrame){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onFrameDestroy(HangingBreakByEntityEvent e){
		// Stops non-admins from knocking item frames down in lobby worlds; other hanging entities
		// are let through.
		if(e.getRemover().hasPermission("fantasyspawn.admin")){
			return;
		}
		
		if(Main.inst.inLobbyWorld(e.getEntity().getWorld().getName())){
			if(e.getEntity() instanceof ItemFrame){
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent e){
		// Hunger never changes in lobby worlds.
		if(Main.inst.inLobbyWorld(e.getEntity().getWorld().getName())){
			e.setCancelled(true);
		}	
	}
	
	@EventHandler
	public void onBuild(BlockPlaceEvent e){
		if(e.getPlayer().hasPermission("fantasyspawn.admin")){
			return;
		}
		
		if(Main.inst.inLobbyWorld(e.getBlock().getWorld().getName())){
			e.setCancelled(true);
		}		
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		if(e.getPlayer().hasPermission("fantasyspawn.admin")){
			return;
		}
		if(Main.inst.inLobbyWorld(e.getBlock().getWorld().getName())){
			 e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent e){
		// Weather changes are cancelled in lobby worlds; Main's repeating task also clears storms
		// there every 200 ticks.
		if(Main.inst.inLobbyWorld(e.getWorld().getName())){
			e.setCancelled(true);
        }
	}
	
	@EventHandler
	public void onThunderChange(ThunderChangeEvent e){
		if(Main.inst.inLobbyWorld(e.getWorld().getName())){
			e.setCancelled(true);
		}
	}
	
	@EventHandler 
	public void onBlockIgnite(BlockIgniteEvent e) {
		// Ignitions not caused by a player (lava, lightning, spread) have no player
		if(e.getPlayer() != null && (Main.inst.inLobbyWorld(e.getPlayer().getWorld().getName()))) {
			// The world is taken from the igniting player rather than from the block.
			e.setCancelled(true);
		} 
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
	  Player p = e.getPlayer();
	  for (String s : Main.inst.getConfig().getStringList("LobbyWorlds")) {
	    if ((e.getPlayer().getWorld().getName().equalsIgnoreCase(s))) {
	      // Catches falls into the void: once the player's block Y reaches 0 or below in a lobby
	      // world and a spawn is set, they are sent to Main.loc. For example, Y = -0.5 gives block
	      // Y -1 and triggers the teleport.
	      if(Main.spawn && p.getLocation().getBlockY() <= 0) {
	        p.teleport(Main.loc);
	      } 
	    }
	  }
	}
	
	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent e){
		// For each configured lobby name, a match gives flight to join.fly holders. Otherwise, if
		// the new world is not a lobby at all, flight is removed. With an empty LobbyWorlds list
		// the loop never runs and flight is left unchanged.
		for (String s : Main.inst.getConfig().getStringList("LobbyWorlds")) {
			if((e.getPlayer().getWorld().getName().equalsIgnoreCase(s))){
				
				if(e.getPlayer().hasPermission("join.fly")){
					e.getPlayer().setAllowFlight(true);
					e.getPlayer().setFlying(true);
				}
				
			} else if(!Main.inst.inLobbyWorld(e.getPlayer().getWorld().getName())) {
				e.getPlayer().setAllowFlight(false);
				e.getPlayer().setFlying(false);
	        }
		}
	}
	

	  
	  @EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		for (String s : Main.inst.getConfig().getStringList("LobbyWorlds")) {
		    // Every kind of damage to players in lobby worlds is cancelled, including falls.
		    if (((e.getEntity().getWorld().getName().equalsIgnoreCase(s)) && ((e.getEntity() instanceof Player)))) {
		      e.setCancelled(true);
		    }
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	    {
	    	// Health and food are reset to 20 on every join, which is full for a player with
	    	// default maximum health.
	    	e.getPlayer().setHealth(20);
	    	e.getPlayer().setFoodLevel(20);
	    	Player p = e.getPlayer();
	    
	    	// A null join message hides the server's broadcast, so only the custom announcement
	    	// below is shown.
	    	e.setJoinMessage(null);
	    	if(config.getBoolean("Animation.enable")) {
				final List<String> animation = config.getStringList("Animation.list");
				// The timer first runs at tick 0 and then every Animation.delay ticks. Each run
				// shows the next frame as a title that fades in and out over half the delay. With
				// delay 20, a frame fades in for 10 ticks, stays 20 and fades out 10, and four
				// frames are shown before the fifth run cancels the task at tick 80.
				new BukkitRunnable() {
					
					private int index = 0;		
					@Override
					public void run() {
						if(index < animation.size()) {
	    					// Replacing '&' with '§' turns config colour codes into section-sign
	    					// codes.
	    					Title.sendTitle(e.getPlayer(), config.getInt("Animation.delay") / 2, config.getInt("Animation.delay"), config.getInt("Animation.delay") / 2, animation.get(index).replace("&", "§"), null);
	    					index++;	
						} else {
							cancel();
						}
						
					}
				}.runTaskTimer(Main.inst, 0, config.getInt("Animation.delay"));
			}
	    	if(p.hasPermission("join.announce")){ 
			      // With Vault, %prefix% is replaced by the player's chat prefix before the '&'
			      // conversion, so colour codes inside the prefix are converted too. %name% is
			      // filled with the joining player's name for each recipient.
			      if (Main.inst.vault) {
			        String prefix = Main.chat.getPlayerPrefix(p);
			        String msg = Main.inst.getConfig().getString("JoinMessage").replace("%prefix%", prefix);
			        String newmsg = msg.replace("&", "§");
			        for (Player pl : Bukkit.getOnlinePlayers()) {
			          pl.sendMessage(newmsg.replace("%name%", p.getName()));
	    
			        }
			    
			      } else {
			        // Without Vault, a %prefix% placeholder in JoinMessage stays in the text as
			        // written.
			        String newmsg = Main.inst.getConfig().getString("JoinMessage").replace("&", "§");
			        for (Player pl : Bukkit.getOnlinePlayers()) {
			          pl.sendMessage(newmsg.replace("%name%", p.getName()));
			        }
			      }
		    }
			    if (p.hasPermission("join.fly")) {
			      p.setAllowFlight(true);
			      p.setFlying(true);
			    }
		    		// When the first spawn is enabled: if it is unset, only join.admin holders are
		    		// warned; a new player goes to FirstSpawn; a returning player goes to loc if
		    		// it is set. When it is disabled, players go to loc, or admins are warned that
		    		// it is unset.
		    		if (Main.inst.getConfig().getBoolean("Enable-first-spawn")) {
		      			if(!Main.firstSpawn) {
		        if (p.hasPermission("join.admin")) {
		          p.sendMessage("");
		          p.sendMessage("§cFirst spawn not setted!");
		          p.sendMessage("");
		        }
		      } else if (!p.hasPlayedBefore()) {
		        p.teleport(Main.FirstSpawn);
		      } else if (Main.spawn) {
		        p.teleport(Main.loc);
		      }
		    } else if (!Main.spawn) {
		      if (p.hasPermission("join.admin")) {
		        p.sendMessage("");
		        p.sendMessage("§cSpawn not setted!");
		        p.sendMessage("");
		      }
		    } else {
		      p.teleport(Main.loc);
		    }
		    if (Main.inst.joinCommand){
		    	// The command is dispatched as the joining player, so it runs with that player's
		    	// permissions. Without Vault, %prefix% becomes empty.
		    	Bukkit.dispatchCommand(p, Main.inst.command.replace("&", "§").replace("%prefix%", Main.inst.vault ? Main.chat.getPlayerPrefix(p) : "").replace("%name%", p.getName()));
		    }
	    
	    }

	  @EventHandler
	    public void onPlayerQuit(PlayerQuitEvent event)
	    {
	        // Quit, kick and death messages are cleared in every world, not only in lobbies.
	        event.setQuitMessage(null);
	       
	    }
	  
	  @EventHandler
	    public void onPlayerKick(PlayerKickEvent event)
	    {
	  
	        event.setLeaveMessage(null);
	    }

	  @EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		event.setDeathMessage(null);
	}
	
	@EventHandler
	public void onSpawn(EntitySpawnEvent e){
		// Every entity spawn in a lobby world is cancelled, whatever its cause.
		if(Main.inst.inLobbyWorld(e.getEntity().getLocation().getWorld().getName())){
			 e.setCancelled(true);
		}
	}
}
