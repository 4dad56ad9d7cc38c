/*
 * Handles the permanent mute command: the first argument names an online player, or "-all" or "*"
 * for everyone online, and the remaining words form the reason. For a single player it appends the
 * player to the plugin's permanent mute list and fills the muter and reason lists at the same
 * index, so the three lists stay aligned; mass mutes go through the plugin's muteAll. The target,
 * the sender and every online holder of the notify permission are told. Every path returns true,
 * so errors are reported only through its own messages.
 */
package me.jalsadex.Muter.commands;

import java.util.UUID;

import me.jalsadex.Muter.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MuteCommand implements CommandExecutor {

	Main plugin;
	public MuteCommand(Main plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender.hasPermission(plugin.mutePerm) || sender.hasPermission(plugin.universalPerm)) {

			if (args.length >= 1) {

				// The reason starts with " reason:" so that it can follow a comma directly in
				// messages; for example, args ["bob","spam","links"] give " reason: spam links".
				String reason = " reason:";

				if (args.length != 1) {

					for (int i = 1; i < args.length; i++) {

						reason += " " + args[i];

					}

				}

				// This is true only when no words followed the name.
				if (reason.equals(" reason:")) {

					reason = " reason: no reason given";

				}
				
				// Muting everyone needs the separate mute-all permission on top of the mute
				// permission already checked.
				if (args[0].equalsIgnoreCase("-all") || args[0].equalsIgnoreCase("*")) {

					if (sender.hasPermission(plugin.muteallPerm)
							|| sender.hasPermission(plugin.universalPerm)) {

						if (!(sender instanceof Player)) {
							plugin.muteAll(new UUID(0,0), reason);
							sender.sendMessage(plugin.prefix
									+ "You just muted everyone on the serve permanentely,"
									+ reason + "!");
						} else {
							plugin.muteAll(((Player) sender).getUniqueId(), reason);
							sender.sendMessage(plugin.prefix
									+ "You just muted everyone on the server permanentely,"
									+ reason + "!");
						}
						
						for (Player p : Bukkit.getOnlinePlayers()) {

							if (p.hasPermission(plugin.mutenotificationperm)) {
								p.sendMessage(plugin.prefix + sender.getName()
										+ " muted everyone on the server permanentely," + reason
										+ "!");
							}

						}

					} else {

						sender.sendMessage(plugin.noperm);

					}

				} else {
					Player toMute = plugin.searchPlayer(args[0]);

					if (toMute != null) {

						// A player who is already muted, permanently or for a time, is refused
						// instead of being added twice.
						if (!plugin.mutePlayers.contains(toMute.getUniqueId())
								&& !plugin.muteTimePlayers.contains(toMute.getUniqueId())) {

							if (sender instanceof Player) {
								plugin.mutePlayers.add(toMute.getUniqueId());
								// The UUID was absent, so indexOf returns the entry just appended,
								// at size minus one; with two mutes already stored the index is 2,
								// the muter list has size 2 and gets an add, which keeps all three
								// lists in step.
								int index = plugin.mutePlayers.indexOf(toMute.getUniqueId());

								if (plugin.mutePlayersMuters.size() <= index) {
									plugin.mutePlayersMuters.add(((Player) sender).getUniqueId());
								} else {
									plugin.mutePlayersMuters.set(index,
											((Player) sender).getUniqueId());
								}

								if (plugin.mutePlayersReasons.size() <= index) {
									plugin.mutePlayersReasons.add(reason);
								} else {
									plugin.mutePlayersReasons.set(index, reason);
								}
							} else {
								plugin.mutePlayers.add(toMute.getUniqueId());
								int index = plugin.mutePlayers.indexOf(toMute.getUniqueId());

								if (plugin.mutePlayersMuters.size() <= index) {
									plugin.mutePlayersMuters.add(new UUID(0, 0));
								} else {
									plugin.mutePlayersMuters.set(index, new UUID(0, 0));
								}

								if (plugin.mutePlayersReasons.size() <= index) {
									plugin.mutePlayersReasons.add(reason);
								} else {
									plugin.mutePlayersReasons.set(index, reason);
								}
							}

							toMute.sendMessage(plugin.prefix + ChatColor.RED
									+ "You have been muted permanentely," + reason + "!");
							sender.sendMessage(plugin.prefix + toMute.getName()
									+ " has been muted permanentely," + reason + "!");

							for (Player p : Bukkit.getOnlinePlayers()) {

								if (p.hasPermission(plugin.mutenotificationperm)) {
									p.sendMessage(plugin.prefix + sender.getName() + " has muted "
											+ toMute.getName() + " permanentely," + reason + "!");
								}

							}

						} else {

							sender.sendMessage(plugin.alreadyMuted);

						}

					} else {

						sender.sendMessage(plugin.notOnline);

					}
				}

			} else {

				sender.sendMessage(plugin.wrongArgumentsAmount(cmd));

			}

		} else {

			sender.sendMessage(plugin.noperm);

		}

		return true;
	}
}
