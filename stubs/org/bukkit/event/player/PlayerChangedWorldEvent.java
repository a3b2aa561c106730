// Stand-in for the Bukkit server.
package org.bukkit.event.player;

public class PlayerChangedWorldEvent extends org.bukkit.event.Event {
}
