// Stand-in for the Bukkit server.
package org.bukkit.event.block;

public class BlockPlaceEvent extends org.bukkit.event.Event {
}
