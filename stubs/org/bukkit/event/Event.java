// Stand-in for the Bukkit server.
package org.bukkit.event;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Every event here has every getter; in Bukkit each type has only its own.
 */
public class Event {
	public Player player;
	public Entity entity;
	public World world;
	public String message;
	public boolean cancelled;

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public Player getPlayer() {
		return player;
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getRightClicked() {
		return entity;
	}

	public Entity getDamager() {
		return player;
	}

	public Entity getRemover() {
		return player;
	}

	public Block getBlock() {
		return new Block(world);
	}

	public World getWorld() {
		return world;
	}

	public void setJoinMessage(String joinMessage) {
		message = joinMessage;
	}

	public void setQuitMessage(String quitMessage) {
		message = quitMessage;
	}

	public void setLeaveMessage(String leaveMessage) {
		message = leaveMessage;
	}

	public void setDeathMessage(String deathMessage) {
		message = deathMessage;
	}
}
