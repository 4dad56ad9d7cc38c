/* Stand-in for the Bukkit server API: a player known by id, online or not. */
package org.bukkit.entity;

public interface OfflinePlayer {

	String getName();

}
