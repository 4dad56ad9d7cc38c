/*
 * Handles a timed-mute command. It checks the sender's permissions, joins the arguments after the
 * duration into a reason string, and turns the duration text into a number through
 * plugin.deFormatTime. It then adds either one named online player, or with "-all" or "*" every
 * online player not already muted, to the plugin's four parallel timed-mute lists, which must stay
 * aligned by index. Muted players, the sender and online holders of the notification permission
 * get messages built with plugin.formatTime.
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

public class MuteTimeCommand implements CommandExecutor {

    Main plugin;

    public MuteTimeCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so the server never prints the command's usage text; every rejected
     * call is answered with one of the plugin's own messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Either the mute permission or the universal one admits the sender; the mute-all branch
        // below asks for a further permission.
        if (sender.hasPermission(plugin.mutePerm) || sender.hasPermission(plugin.universalPerm)) {

            // args[0] names the target, args[1] is the duration, and anything from args[2] on
            // forms the reason.
            if (args.length >= 2) {
                // Each extra word is appended after a space, so args {"Steve", duration, "spam",
                // "links"} give " reason: spam links"; the leading space lets it follow the comma
                // in the messages.
                String reason = " reason:";
                if (args.length != 2) {
                    for (int i = 2; i < args.length; i++) {
                        reason = reason + " " + args[i];
                    }
                }
                // With exactly two arguments the loop is skipped and only the bare prefix remains,
                // so a default reason is substituted.
                if (reason.equals(" reason:")) {
                    reason = " reason: no reason given";
                }

                // A result of 0 is treated as an unparsable duration in both branches below.
                int time = plugin.deFormatTime(args[1]);

                // Any target other than "-all" or "*" (compared ignoring case) is looked up as a
                // single player.
                if (!args[0].equalsIgnoreCase("-all") && !args[0].equalsIgnoreCase("*")) {
                    Player toMute = plugin.searchPlayer(args[0]);

                    // The duration is checked before the lookup result, so a bad duration is
                    // reported even when the name matches nobody.
                    if (time == 0) {
                        sender.sendMessage(plugin.noNumber);
                    } else {
                        if (toMute != null) {
                            // A player already in the permanent or the timed list is refused, so
                            // this command never adds a second entry for the same UUID and indexOf
                            // below finds the one just appended.
                            if (!plugin.mutePlayers.contains(toMute.getUniqueId())
                                    && !plugin.muteTimePlayers.contains(toMute.getUniqueId())) {

                                if (sender instanceof Player) {
                                    // After add the player is the last element, so index is the
                                    // new last position, e.g. 3 when the list already held three
                                    // players.
                                    plugin.muteTimePlayers.add(toMute.getUniqueId());
                                    int index = plugin.muteTimePlayers.indexOf(toMute.getUniqueId());

                                    // Each parallel list is appended to while it is shorter than
                                    // index+1, and otherwise has its slot at index overwritten, so
                                    // the muter, time and reason land at the same position as the
                                    // player.
                                    if (plugin.muteTimePlayersMuters.size() <= index) {
                                        plugin.muteTimePlayersMuters.add(((Player) sender).getUniqueId());
                                    } else {
                                        plugin.muteTimePlayersMuters.set(index, ((Player) sender).getUniqueId());
                                    }

                                    if (plugin.muteTimePlayersTime.size() <= index) {
                                        plugin.muteTimePlayersTime.add(time);
                                    } else {
                                        plugin.muteTimePlayersTime.set(index, time);
                                    }

                                    if (plugin.muteTimePlayersReasons.size() <= index) {
                                        plugin.muteTimePlayersReasons.add(reason);
                                    } else {
                                        plugin.muteTimePlayersReasons.set(index, reason);
                                    }

                                } else {
                                    // A sender that is not a player, such as the console, has no
                                    // UUID of its own, so new UUID(0, 0) is stored as the muter to
                                    // keep the muters list aligned.
                                    plugin.muteTimePlayers.add(toMute.getUniqueId());

                                    int index = plugin.muteTimePlayers.indexOf(toMute.getUniqueId());

                                    if (plugin.muteTimePlayersMuters.size() <= index) {
                                        plugin.muteTimePlayersMuters.add(new UUID(0, 0));
                                    } else {
                                        plugin.muteTimePlayersMuters.set(index, new UUID(0, 0));
                                    }

                                    if (plugin.muteTimePlayersTime.size() <= index) {
                                        plugin.muteTimePlayersTime.add(time);
                                    } else {
                                        plugin.muteTimePlayersTime.set(index, time);
                                    }

                                    if (plugin.muteTimePlayersReasons.size() <= index) {
                                        plugin.muteTimePlayersReasons.add(reason);
                                    } else {
                                        plugin.muteTimePlayersReasons.set(index, reason);
                                    }

                                }

                                // Because the reason starts with a space, the text reads like
                                // "muted for <formatted time>, reason: spam!".
                                toMute.sendMessage(plugin.prefix + ChatColor.RED + "You have been muted for "
                                        + plugin.formatTime(time) + "," + reason + "!");
                                sender.sendMessage(plugin.prefix + toMute.getName() + " has been muted for "
                                        + plugin.formatTime(time) + "," + reason + "!");

                                // Every online holder of mutenotificationperm is told, which can
                                // include the sender and the muted player on top of the messages
                                // above.
                                for (Player p : Bukkit.getOnlinePlayers()) {
                                    if (p.hasPermission(plugin.mutenotificationperm)) {
                                        p.sendMessage(plugin.prefix + sender.getName() + " muted " + toMute.getName()
                                                + " for " + plugin.formatTime(time) + "," + reason + "!");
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
                    // Muting everyone also needs muteallPerm unless the sender holds the universal
                    // permission.
                    if (sender.hasPermission(plugin.muteallPerm) || sender.hasPermission(plugin.universalPerm)) {
                        // Returning here, before the loop, leaves every player unmuted when the
                        // duration is unusable.
                        if (time == 0) {
                            sender.sendMessage(plugin.noNumber);
                            return true;
                        }
                        // Players already muted permanently or for a time are skipped silently and
                        // keep their existing mute.
                        for (Player toMute : Bukkit.getOnlinePlayers()) {
                            if (!plugin.mutePlayers.contains(toMute.getUniqueId())
                                    && !plugin.muteTimePlayers.contains(toMute.getUniqueId())) {
                                if (sender instanceof Player) {
                                    plugin.muteTimePlayers.add(toMute.getUniqueId());
                                    int index = plugin.muteTimePlayers.indexOf(toMute.getUniqueId());

                                    if (plugin.muteTimePlayersMuters.size() <= index) {
                                        plugin.muteTimePlayersMuters.add(((Player) sender).getUniqueId());
                                    } else {
                                        plugin.muteTimePlayersMuters.set(index, ((Player) sender).getUniqueId());
                                    }

                                    if (plugin.muteTimePlayersTime.size() <= index) {
                                        plugin.muteTimePlayersTime.add(time);
                                    } else {
                                        plugin.muteTimePlayersTime.set(index, time);
                                    }

                                    if (plugin.muteTimePlayersReasons.size() <= index) {
                                        plugin.muteTimePlayersReasons.add(reason);
                                    } else {
                                        plugin.muteTimePlayersReasons.set(index, reason);
                                    }
                                } else {
                                    plugin.muteTimePlayers.add(toMute.getUniqueId());
                                    int index = plugin.muteTimePlayers.indexOf(toMute.getUniqueId());

                                    if (plugin.muteTimePlayersMuters.size() <= index) {
                                        plugin.muteTimePlayersMuters.add(new UUID(0, 0));
                                    } else {
                                        plugin.muteTimePlayersMuters.set(index, new UUID(0, 0));
                                    }

                                    if (plugin.muteTimePlayersTime.size() <= index) {
                                        plugin.muteTimePlayersTime.add(time);
                                    } else {
                                        plugin.muteTimePlayersTime.set(index, time);
                                    }

                                    if (plugin.muteTimePlayersReasons.size() <= index) {
                                        plugin.muteTimePlayersReasons.add(reason);
                                    } else {
                                        plugin.muteTimePlayersReasons.set(index, reason);
                                    }
                                }

                                toMute.sendMessage(plugin.prefix + ChatColor.RED + "You have been muted for "
                                        + plugin.formatTime(time) + "," + reason + "!");
                            }
                        }
                        // This confirmation repeats args[1] as typed, while the broadcast below
                        // uses plugin.formatTime.
                        sender.sendMessage(plugin.prefix + "You just muted everyone for " + args[1] + "," + reason
                                + "!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission(plugin.mutenotificationperm)) {
                                p.sendMessage(plugin.prefix + sender.getName() + " muted everyone on the server for "
                                        + plugin.formatTime(time) + "," + reason + "!");

                            }
                        }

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
