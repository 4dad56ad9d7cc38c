/*
 * Blocks private-message commands from muted players: each typed command is reduced to its bare
 * name, and if that name is one of the messaging aliases and the sender is on either of the
 * plugin's mute lists, the command is cancelled and logged.
 */
package me.jalsadex.Muter.Events;

import me.jalsadex.Muter.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandEvent implements Listener {

	Main plugin;
	public CommandEvent(Main instance){
		plugin = instance;
	}
	
	@EventHandler
	public void command(PlayerCommandPreprocessEvent e) {

		// Strips every "/", keeps only the first word and drops any namespace, so "/msg bob hi" and
		// "/minecraft:msg bob hi" both yield "msg".
		String command = (e.getMessage().replace("/", "").split(" "))[0];
		command = command.substring(command.indexOf(":") + 1);

		if (command.equalsIgnoreCase("tell") || command.equalsIgnoreCase("pm")
				|| command.equalsIgnoreCase("w") || command.equalsIgnoreCase("msg")
				|| command.equalsIgnoreCase("t") || command.equalsIgnoreCase("whisper")
				|| command.equalsIgnoreCase("reply") || command.equalsIgnoreCase("r")) {

			// A player on either the permanent or the timed mute list is blocked.
			if (plugin.mutePlayers.contains(e.getPlayer().getUniqueId())
					|| plugin.muteTimePlayers.contains(e.getPlayer().getUniqueId())) {

				e.setCancelled(true);
				plugin.getLogger().info(
						"Cancelled " + e.getPlayer().getName()
								+ "'s command, as the player is muted!");

			}

		}

	}

}
