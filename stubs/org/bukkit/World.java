// Stand-in for the Bukkit server.
package org.bukkit;

/**
 * Setters only print here, unlike Bukkit.
 */
public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTime(long time) {
		System.out.println(name + " time: " + time);
	}

	public void setStorm(boolean storm) {
		System.out.println(name + " storm: " + storm);
	}
}
