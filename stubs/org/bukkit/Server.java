// Stand-in for the Minecraft server's Bukkit API (stubs/).
package org.bukkit;

public interface Server {
	World getWorld(String name);
}
