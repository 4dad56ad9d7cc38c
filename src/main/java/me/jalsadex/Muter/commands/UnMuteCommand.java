/*
 * Lifts a mute. Given one player name, it searches the permanent and then the timed mute list for
 * a UUID whose stored name matches, and removes that entry from its group of parallel lists. Given
 * "-all" or "*" and the mute-all permission, it hands off to plugin.unmuteall. Confirmation
 * messages go to the unmuted player and the sender.
 */
package me.jalsadex.Muter.commands;

import java.util.UUID;

import me.jalsadex.Muter.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnMuteCommand implements CommandExecutor {

    Main plugin;

    public UnMuteCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true; every rejected call ends with one of the plugin's messages.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender.hasPermission(plugin.mutePerm) || sender.hasPermission(plugin.universalPerm)) {
            // Exactly one argument is accepted; a multi-word name or extra text counts as a wrong
            // argument count.
            if (args.length == 1) {
                if (!args[0].equalsIgnoreCase("-all") && !args[0].equalsIgnoreCase("*")) {
                    Player toUnmute = null;

                    // Names are matched ignoring case, as Main.searchPlayer does.
                    // Bukkit.getPlayer returns null for offline players, so only online players
                    // can end up in toUnmute.
                    for (UUID u : plugin.mutePlayers) {
                        if (Bukkit.getOfflinePlayer(u) != null) {
                            if (Bukkit.getOfflinePlayer(u).getName().equalsIgnoreCase(args[0])) {
                                toUnmute = Bukkit.getPlayer(u);
                                break;
                            }
                        }
                    }
                    // This second search runs even after a match in the first, and a match here
                    // replaces toUnmute.
                    for (UUID u : plugin.muteTimePlayers) {
                        if (Bukkit.getOfflinePlayer(u) != null) {
                            if (Bukkit.getOfflinePlayer(u).getName().equalsIgnoreCase(args[0])) {
                                toUnmute = Bukkit.getPlayer(u);
                                break;
                            }
                        }
                    }

                    // An offline match and no match at all both leave toUnmute null, so one
                    // message covers both cases.
                    if (toUnmute != null) {
                        // Both kinds are removed by position, because their parallel lists
                        // share one index.
                        if (plugin.mutePlayers.contains(toUnmute.getUniqueId())) {
                            // index is a primitive int, so each call picks List.remove(int) and
                            // drops by position rather than searching for a value, which matters
                            // for the list of times.
                            int index = plugin.mutePlayers.indexOf(toUnmute.getUniqueId());
                            plugin.mutePlayers.remove(index);
                            plugin.mutePlayersMuters.remove(index);
                            plugin.mutePlayersReasons.remove(index);
                        } else {
                            int index = plugin.muteTimePlayers.indexOf(toUnmute.getUniqueId());
                            plugin.muteTimePlayers.remove(index);
                            plugin.muteTimePlayersReasons.remove(index);
                            plugin.muteTimePlayersMuters.remove(index);
                            plugin.muteTimePlayersTime.remove(index);
                        }
                        toUnmute.sendMessage(plugin.prefix + "You have been unmuted!");
                        sender.sendMessage(plugin.prefix + toUnmute.getName() + " has been unmuted!");
                    } else {
                        sender.sendMessage(plugin.notOnlineOrNotMuted);
                    }

                } else {
                    if (sender.hasPermission(plugin.muteallPerm) || sender.hasPermission(plugin.universalPerm)) {

                        // Everything is left to plugin.unmuteall; this command sends only the
                        // sender's confirmation.
                        plugin.unmuteall();
                        sender.sendMessage(plugin.prefix + "You just unmuted everyone on the server!");
                    } else {
                        sender.sendMessage(plugin.noperm);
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
