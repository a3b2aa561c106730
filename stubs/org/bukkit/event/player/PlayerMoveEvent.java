// Stand-in for the Bukkit server.
package org.bukkit.event.player;

public class PlayerMoveEvent extends org.bukkit.event.Event {
}
