// Stand-in for the Bukkit server.
package org.bukkit.event.block;

public class BlockFadeEvent extends org.bukkit.event.Event {
}
