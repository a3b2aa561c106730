// Stand-in for the Bukkit server.
package org.bukkit.event.entity;

public class EntityDamageEvent extends org.bukkit.event.Event {
}
