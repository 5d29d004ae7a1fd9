// Stand-in for the Minecraft server's Bukkit API (stubs/).
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);
}
