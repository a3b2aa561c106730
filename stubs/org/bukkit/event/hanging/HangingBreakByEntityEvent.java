// Stand-in for the Bukkit server.
package org.bukkit.event.hanging;

public class HangingBreakByEntityEvent extends org.bukkit.event.Event {
}
