package me.jalsadex.Muter;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;

public class MuteHandler {

	Main plugin;
	public MuteHandler(Main instance){
		plugin = instance;
	}
	
	public void startMute() {
		
		// Runs on the main thread, first after 20 ticks and then every 20 ticks, which is once per
		// second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

			public void run() {

				if (!plugin.muteTimePlayers.isEmpty()) {

					// iterate over a copy, expired mutes are removed from the list
					for (UUID u : new ArrayList<UUID>(plugin.muteTimePlayers)) {

						plugin.decreaseTimeFor(u);

					}

				}

			}
			
		}, 20, 20);
		
	}

}
