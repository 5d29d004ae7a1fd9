// Stand-in for the Minecraft server's Bukkit API (stubs/).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public char pathSeparator() {
		return '.';
	}
}
