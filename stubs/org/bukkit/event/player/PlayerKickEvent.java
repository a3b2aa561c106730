// Stand-in for the Bukkit server.
package org.bukkit.event.player;

public class PlayerKickEvent extends org.bukkit.event.Event {
}
