// Stand-in for the Bukkit server.
package org.bukkit.event.entity;

public class PlayerDeathEvent extends org.bukkit.event.Event {
}
