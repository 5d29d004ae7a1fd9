/*
 * Stores, lists, teleports to and deletes each player's named saved locations ("squats") in the
 * plugin config. The locations live under current-squats.players.<player name>.<squat name>, with
 * world, X, Y, Z, pitch and yaw as children. One onCommand serves all four commands by branching
 * on the label that was typed, and every branch first checks the squatters.use permission. Reply
 * text is always the config's prefix plus a messages.* entry, with '&' colour codes translated.
 * Returning false lets Bukkit show the command's usage line.
 */
package mc.fangb0n3.Squatters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Smaps implements CommandExecutor {
	/**
	 * Static, so every Smaps instance shares whichever Main was passed to the most recent
	 * constructor.
	 */
	public static Main plugin;

	public Smaps(Main main) {
		this.plugin = main;
	}

	public String sName;
	/**
	 * Holds only squat names (the keys), refilled from the player's config section by each command
	 * that reads them.
	 */
	public List<String> lLocs = new ArrayList<String>();
	/**
	 * Reset to 0 on each set command and left at 0 when the player has no section, so the limit
	 * check below always lets a first squat through.
	 */
	int pLocCount = 0;
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		// Set home location
		if ((label.equalsIgnoreCase("squathere") || label.equalsIgnoreCase("setsquat")) && sender instanceof Player)
		{
			Player p = (Player) sender;
			if (!p.hasPermission("squatters.use"))
			{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("prefix") 
					+ plugin.getConfig().getString("messages.no-perms")));
				return false;
			}
			System.out.println("Perms Granted");
			// Two or more arguments match neither branch and fall through to the final return
			// false.
			if (args.length == 1)
			{
				sName = args[0];
				pLocCount = 0;
				// A name containing the path separator would be split into nested sections instead
				// of forming one squat key.
				if (!isValidName(sName))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix")
							+ plugin.getConfig().getString("messages.no-name")));
					return false;
				}
				if (plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName()) != null)
				{
					// getKeys(false) returns only direct children, i.e. the squat names, not their
					// world/X/Y/Z entries.
					lLocs = new ArrayList<String>(plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName()).getKeys(false));
					pLocCount = lLocs.size();
					if (lLocs.contains(sName))
						
 					{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("prefix") 
								+ plugin.getConfig().getString("messages.squat-exists")));
						return false;
					}
				}
				
				// With max-squats 3, a player holding 2 squats may save a third; with 3 they are
				// refused. With max-squats 0, the first squat still passes through the pLocCount
				// == 0 case, and the second is refused because 1 < 0 is false.
				if (pLocCount == 0 || pLocCount < plugin.getConfig().getInt("max-squats"))
			    {
			    	
			    	 // X, Y and Z are stored as whole block coordinates, while pitch and yaw keep
			    	 // their float values.
			    	 Location pLoc = p.getLocation();
			    	 plugin.getConfig().set("current-squats.players." + p.getName()
			    			 + "." + sName
			    			 + "." + "world", pLoc.getWorld().getName());
			    	 plugin.getConfig().set("current-squats.players." + p.getName()
			    			 + "." + sName
			    			 + "." + "X", pLoc.getBlockX());
			    	 plugin.getConfig().set("current-squats.players." + p.getName()
			    			 + "." + sName
			    			 + "." + "Y", pLoc.getBlockY());
			    	 plugin.getConfig().set("current-squats.players." + p.getName()
			    			 + "." + sName
			    			 + "." + "Z", pLoc.getBlockZ());
			    	 plugin.getConfig().set("current-squats.players." + p.getName()
			    			 + "." + sName 
			    			 + "." + "pitch", p.getLocation().getPitch());
			    	 plugin.getConfig().set("current-squats.players." + p.getName()
			    			 + "." + sName
			    			 + "." + "yaw", p.getLocation().getYaw());
			    	 System.out.println("PLoc Set!");
			    	 
			    	 // Saving writes the new entries to disk before the file is read back in.
			    	 plugin.saveConfig();
			    	 plugin.reloadConfig();
			     	p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("prefix")
								+ plugin.getConfig().getString("messages.squat-set")));
				    return true;
			    } else {
			    	p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix") 
							+ plugin.getConfig().getString("messages.max-squats")));
					return false;
			    }
			    
			} else if (args.length == 0)
			{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getConfig().getString("prefix")
						+ plugin.getConfig().getString("messages.no-name")));
				return false;
			}
		}
		// Teleport home
		else if (label.equalsIgnoreCase("squat") && sender instanceof Player)
		{
			Player p = (Player) sender;
			if (!p.hasPermission("squatters.use"))
			{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("prefix") 
					+ plugin.getConfig().getString("messages.no-perms")));
				return false;
			}
			 // Only the world the player is standing in is checked, not the world of the saved
			 // squat.
			 List<String> disWorlds = new ArrayList<String>(plugin.getConfig().getStringList("disabled-worlds"));
			 if (disWorlds.contains(p.getWorld().getName()))
			 {
				 p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix")
							+ plugin.getConfig().getString("messages.disabled-world")));
				 return false;
			 }
			if (args.length == 0)
			{
				
				if (plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName()) == null)
					{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("prefix") 
								+ plugin.getConfig().getString("messages.no-homes")));
						return false;
				    }
				 // Listing works even if the player holds more squats than max-squats allows.
				 lLocs = new ArrayList<String>(plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName()).getKeys(false));
				 // A player section that exists but has no keys gets the same reply as one that is
				 // missing.
				 if (lLocs.size() == 0)
				 {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							 plugin.getConfig().getString("prefix") 
							 + plugin.getConfig().getString("messages.no-homes")));
					 return false;
				 } else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix") + p.getName() + "'s Squats:"));
					 // Each name goes on its own chat line, coloured by the &6 code.
					 for (String s : lLocs)
					 {
						 p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								 "&6-- " + s));
					 }
					 return true;
				 }
			 } 
			else if (args.length == 1)	
			{
				String pLoc = args[0];
				if (plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName()) == null)
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix") 
							+ plugin.getConfig().getString("messages.no-exist")));
					return false;
				}
				lLocs = new ArrayList<String>(plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName()).getKeys(false));
				// This local count shadows the pLocCount field.
				int pLocCount = lLocs.size();
				if (lLocs.contains(pLoc))
				{
					// Only counts strictly above the limit are refused, e.g. 3 squats with
					// max-squats 2; a player exactly at the limit can still teleport.
					if (pLocCount > plugin.getConfig().getInt("max-squats"))
					{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("prefix") 
								+ plugin.getConfig().getString("messages.max-squats")));
						return false;
					} else {
						World locWorld = plugin.getServer().getWorld(plugin.getConfig().getString("current-squats.players." + p.getName() + "." + pLoc + "." + "world"));
						// Values are read back as strings and parsed, so stored block integers
						// become doubles, e.g. X 10 gives 10.0.
						Double locX = Double.parseDouble(plugin.getConfig().getString("current-squats.players." + p.getName() + "." + pLoc + "." + "X"));
						Double locY = Double.parseDouble(plugin.getConfig().getString("current-squats.players." + p.getName() + "." + pLoc + "." + "Y"));
						Double locZ = Double.parseDouble(plugin.getConfig().getString("current-squats.players." + p.getName() + "." + pLoc + "." + "Z"));
						Float locP = Float.parseFloat(plugin.getConfig().getString("current-squats.players." + p.getName() + "." + pLoc + "." + "pitch"));
						Float locYw = Float.parseFloat(plugin.getConfig().getString("current-squats.players." + p.getName() + "." + pLoc + "." + "yaw"));
						
						// The Location constructor takes yaw before pitch, hence locYw ahead of
						// locP.
						Location locTp = new Location (locWorld, locX, locY, locZ, locYw, locP);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								plugin.getConfig().getString("prefix")
								+ plugin.getConfig().getString("messages.teleporting")));
						p.teleport(locTp);
						return true;
					}
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix") 
							+ plugin.getConfig().getString("messages.no-exist")));
					return false;
				}
			}
		}
		// Delete home
		else if (label.equalsIgnoreCase("delsquat") && sender instanceof Player)
		{
			Player p = (Player) sender;
			if (!p.hasPermission("squatters.use"))
			{
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("prefix") 
					+ plugin.getConfig().getString("messages.no-perms")));
				return false;
			}
			if (args.length == 1)
			{
				String delLoc = args[0];
				// The separator check stops a name such as "home.X" from addressing a path inside
				// another squat.
				if (!isValidName(delLoc) || plugin.getConfig().getConfigurationSection("current-squats.players." + p.getName() + "." + delLoc) == null)
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("prefix")
							+ plugin.getConfig().getString("messages.no-exist")));
					return false;
				}
				// Setting the squat's path to null removes the squat together with all six of its
				// children.
				plugin.getConfig().set("current-squats.players." + p.getName() + "." + delLoc, null);
				plugin.saveConfig();
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
						plugin.getConfig().getString("prefix") 
						+ plugin.getConfig().getString("messages.squat-deleted")));
				return true;
			} else if (args.length == 0){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.getConfig().getString("prefix") 
						+ plugin.getConfig().getString("messages.no-del-name")));
				return false;
			}
		}

		// Reached for non-player senders and for argument counts that no branch handles, such as
		// two arguments to any of the commands.
		return false;
	}

	private boolean isValidName(String name) {
		// Valid means the name does not contain the config's path separator character anywhere.
		return name.indexOf(plugin.getConfig().options().pathSeparator()) < 0;
	}

}
