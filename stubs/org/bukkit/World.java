// Stand-in for the Minecraft server's Bukkit API (stubs/).
package org.bukkit;

public interface World {
	String getName();
}
