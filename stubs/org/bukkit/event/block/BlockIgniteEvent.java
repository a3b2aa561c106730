// Stand-in for the Bukkit server.
package org.bukkit.event.block;

public class BlockIgniteEvent extends org.bukkit.event.Event {
}
