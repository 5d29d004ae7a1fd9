// Stand-in for the Minecraft server's Bukkit API (stubs/).
package org.bukkit.command;

public interface CommandSender {
	String getName();
	boolean hasPermission(String name);
	void sendMessage(String message);
}
