// Stand-in for the Bukkit server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
	/**
	 * The harness sets this directly; Bukkit has no such field.
	 */
	public Location location;

	public Entity(String name, Location location, Collection<String> permissions) {
		super(name, permissions);
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}
}
