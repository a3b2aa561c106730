// Stand-in for the Bukkit server.
package org.bukkit.event.weather;

public class ThunderChangeEvent extends org.bukkit.event.Event {
}
