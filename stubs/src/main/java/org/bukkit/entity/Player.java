/* Stand-in for the Bukkit server API: an online player. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

	UUID getUniqueId();

}
