// Stand-in for the Bukkit server.
package org.bukkit.event.block;

public class BlockBreakEvent extends org.bukkit.event.Event {
}
