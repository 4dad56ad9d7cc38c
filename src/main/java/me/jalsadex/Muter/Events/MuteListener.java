/*
 * Cancels chat messages from players on either of the plugin's mute lists, unless they hold the
 * bypass permission or the universal one.
 */
package me.jalsadex.Muter.Events;

import me.jalsadex.Muter.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MuteListener implements Listener {

	private Main plugin;
	
	public MuteListener(Main plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {

		if (plugin.mutePlayers.contains(e.getPlayer().getUniqueId())
				|| plugin.muteTimePlayers.contains(e.getPlayer().getUniqueId())) {

			// Either permission on its own lets a muted player keep chatting.
			if (!e.getPlayer().hasPermission(plugin.muteByPassPerm)
					&& !e.getPlayer().hasPermission(plugin.universalPerm)) {

				e.setCancelled(true);

			}

		}

	}

}
