// Stand-in for the Minecraft server's Bukkit API (stubs/).
package org.bukkit.command;

public abstract class Command {
}
