// Stand-in for the Bukkit server.
package org.bukkit.command;

import java.util.Collection;

public class CommandSender {
	private final String name;
	private final Collection<String> permissions;

	public CommandSender(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Only listed names count, without Bukkit's op and default rules.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
}
