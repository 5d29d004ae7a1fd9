/*
 * Registers the four squat commands on separate Smaps executors when the plugin enables, then
 * writes the config with its defaults copied in.
 */
package mc.fangb0n3.Squatters;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	// Fired when plugin is first enabled
    @Override
    public void onEnable() {
    	
    	getCommand("squathere").setExecutor(new Smaps(this));
    	getCommand("setsquat").setExecutor(new Smaps(this));
    	getCommand("squat").setExecutor(new Smaps(this));
    	getCommand("delsquat").setExecutor(new Smaps(this));
    	loadConfig();
    }
    public void loadConfig(){
    	// Defaults from the bundled config are copied in, so saving fills in keys the file lacks.
    	getConfig().options().copyDefaults(true);
    	saveConfig();
    }
}
