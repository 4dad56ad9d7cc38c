/*
 * Answers the mute-list command: senders with the mute or universal permission get the plugin's
 * text covering both permanent and timed mutes, or a notice when both lists are empty.
 */
package me.jalsadex.Muter.commands;

import me.jalsadex.Muter.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MuteList implements CommandExecutor{

	Main plugin;
	public MuteList(Main instance){
		plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(sender.hasPermission(plugin.mutePerm) || sender.hasPermission(plugin.universalPerm)){
	
			if(plugin.mutePlayers.size() != 0 || plugin.muteTimePlayers.size() != 0){

				sender.sendMessage(plugin.constructMutedPlayers());
				
			} else {

				sender.sendMessage(plugin.nomutedplayers);
				
			}
			
		} else {

			sender.sendMessage(plugin.noperm);
			
		}
		
		// Returning true stops Bukkit from echoing the usage text.
		return true;
	}

}
