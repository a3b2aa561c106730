// Stand-in for the Bukkit server.
package org.bukkit.entity;

import java.util.Collections;

import org.bukkit.Location;

public class ItemFrame extends Entity {

	public ItemFrame(Location location) {
		super("item frame", location, Collections.emptyList());
	}
}
