// Stand-in for the Bukkit server.
package org.bukkit.event.block;

public class LeavesDecayEvent extends org.bukkit.event.Event {
}
