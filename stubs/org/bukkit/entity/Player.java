// Stand-in for the Bukkit server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;

/**
 * Setters print instead of changing state, and sendTitle ignores all but the title.
 */
public class Player extends Entity {
	private final boolean playedBefore;

	public Player(String name, Location location, boolean playedBefore, Collection<String> permissions) {
		super(name, location, permissions);
		this.playedBefore = playedBefore;
	}

	private void show(String change) {
		System.out.println(getName() + " " + change);
	}

	public void teleport(Location location) {
		this.location = location.clone();
		show("teleported to " + location);
	}

	public void setAllowFlight(boolean flight) {
		show("allow flight: " + flight);
	}

	public void setFlying(boolean value) {
		show("flying: " + value);
	}

	public void setHealth(double health) {
		show("health: " + health);
	}

	public void setFoodLevel(int value) {
		show("food: " + value);
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		show("title: " + title);
	}
}
