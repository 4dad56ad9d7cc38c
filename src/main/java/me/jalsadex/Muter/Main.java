/*
 * Holds all mute state as parallel lists: permanent mutes (player, muter, reason) and timed mutes
 * (player, muter, remaining seconds, reason), where entries at the same index belong together.
 * onEnable starts the once-a-second countdown and connects the command executors and the chat and
 * command listeners, which read these lists to decide whether to cancel. Helpers format the list
 * for display, convert between seconds and h/m text, and mute or unmute everyone at once. The
 * permission node names and message strings shared by the commands are kept here too.
 */
package me.jalsadex.Muter;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.jalsadex.Muter.Events.CommandEvent;
import me.jalsadex.Muter.Events.MuteListener;
import me.jalsadex.Muter.commands.MuteCommand;
import me.jalsadex.Muter.commands.MuteList;
import me.jalsadex.Muter.commands.MuteTimeCommand;
import me.jalsadex.Muter.commands.UnMuteCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public String mutePerm = "muter.mute";
	public String universalPerm = "muter.*";
	public String muteallPerm = "muter.mute.all";
	
	public String prefix = ChatColor.RED + "[" + ChatColor.BLUE + "Muter" + ChatColor.RED + "]"
			+ ChatColor.YELLOW + ": ";
	
	/**
	 * Permanent mutes: the three lists are parallel, so the muter UUID and the reason for
	 * mutePlayers.get(i) sit at index i of the other two.
	 */
	public ArrayList<UUID> mutePlayers = new ArrayList<UUID>();
	public ArrayList<UUID> mutePlayersMuters = new ArrayList<UUID>();
	public ArrayList<String> mutePlayersReasons = new ArrayList<String>();
	public String mutenotificationperm = "muter.notify";
	public String muted = prefix + ChatColor.RED + "You have been muted!";
	public String noperm = prefix + ChatColor.RED
			+ "You don't have permission to do this!";

	/**
	 * Timed mutes, kept in four parallel lists; muteTimePlayersTime holds the remaining seconds,
	 * which decreaseTimeFor counts down.
	 */
	public ArrayList<UUID> muteTimePlayers = new ArrayList<UUID>();
	public ArrayList<UUID> muteTimePlayersMuters = new ArrayList<UUID>();
	public ArrayList<Integer> muteTimePlayersTime = new ArrayList<Integer>();
	public ArrayList<String> muteTimePlayersReasons = new ArrayList<String>();
	public String alreadyMuted = prefix + "That player is already muted!";

	public String notOnline = prefix + ChatColor.RED + "That player is not online!";

	public String nomutedplayers = prefix + "There aren't any muted players!";
	public String noNumber = prefix + "Your second argument wasn't a valid time format!";

	public String notOnlineOrNotMuted = prefix + ChatColor.RED
			+ "That player is not online or is not muted!";
	public String muteByPassPerm = "muter.bypass";

	MuteHandler mh = new MuteHandler(this);
	
	public void onEnable() {

		// Starts a repeating task that calls decreaseTimeFor for every timed mute once every 20
		// server ticks.
		mh.startMute();
		
		getCommand("muteperm").setExecutor(new MuteCommand(this));
		getCommand("mute").setExecutor(new MuteTimeCommand(this));
		getCommand("mutelist").setExecutor(new MuteList(this));
		getCommand("unmute").setExecutor(new UnMuteCommand(this));

		getServer().getPluginManager().registerEvents(new MuteListener(this), this);
		getServer().getPluginManager().registerEvents(new CommandEvent(this), this);

	}

	/**
	 * Matches the exact name, ignoring case, against online players and logs each name it scans;
	 * it returns null when nobody matches, and callers treat that as not online.
	 */
	public Player searchPlayer(String s) {

		Player pl = null;

		for (Player p : Bukkit.getOnlinePlayers()) {
			
			Bukkit.getLogger().info(p.getName());

			if (p.getName().equalsIgnoreCase(s)) {
				pl = p;
				break;
			}
		}

		return pl;

	}

	public void muteAll(UUID uniqueId, String reason) {

		for (Player p : Bukkit.getOnlinePlayers()) {

			// Players already muted on either list are skipped, so their existing muter and reason
			// are kept.
			if (!mutePlayers.contains(p.getUniqueId()) && !(muteTimePlayers.contains(p.getUniqueId()))) {

				mutePlayers.add(p.getUniqueId());

				int index = mutePlayers.indexOf(p.getUniqueId());

				if (mutePlayersMuters.size() <= index) {
					mutePlayersMuters.add(uniqueId);
				} else {
					mutePlayersMuters.set(index, uniqueId);
				}

				if (mutePlayersReasons.size() <= index) {
					mutePlayersReasons.add(reason);
				} else {
					mutePlayersReasons.set(index, reason);
				}

				p.sendMessage(muted);
			}

		}
	}

	public String wrongArgumentsAmount(Command command) {

		return prefix + ChatColor.RED + "Correct usage: " + ChatColor.GRAY + command.getUsage();

	}

	/**
	 * Each line pairs a player's name with the muter and reason at the same index; timed entries
	 * also show the remaining time through formatTime.
	 */
	public String constructMutedPlayers() {

		String toReturn = prefix + "All muted players:\n";
		
		for (UUID u : mutePlayers) {

			int index = mutePlayers.indexOf(u);

			String reason = mutePlayersReasons.get(index);

			toReturn += ChatColor.RED + Bukkit.getOfflinePlayer(u).getName() + ", muted by "
					+ Bukkit.getOfflinePlayer(mutePlayersMuters.get(index)).getName() + "," + reason
					+ "\n";
		}

		for (UUID u : muteTimePlayers) {

			int index = muteTimePlayers.indexOf(u);

			int time = muteTimePlayersTime.get(index);

			UUID muter = muteTimePlayersMuters.get(index);

			String reason = muteTimePlayersReasons.get(index);

			toReturn += ChatColor.RED + Bukkit.getOfflinePlayer(u).getName() + ", muted by "
					+ Bukkit.getOfflinePlayer(muter).getName() + ", for " + formatTime(time) + ","
					+ reason + "\n";

		}
		
		// the console muter has no player name, which shows up as "null"
		toReturn = toReturn.replace("null", "Console");

		return toReturn;
	}

	/**
	 * Splits seconds into hours, minutes and seconds and prints only the non-zero parts: for
	 * example, 3725 gives "1h2m5s", 3600 gives "1h" and 0 gives an empty string.
	 */
	public String formatTime(int time) {

		long hours = TimeUnit.SECONDS.toHours(time);
		long minutes = TimeUnit.SECONDS.toMinutes((time)
				- TimeUnit.HOURS.toSeconds(hours));
		long seconds = TimeUnit.SECONDS.toSeconds((time)
				- TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes));

		String toReturn = "";

		if (hours != 0) {
			toReturn += hours + "h";
		}

		if (minutes != 0) {
			toReturn += minutes + "m";
		}

		if (seconds != 0) {
			toReturn += seconds + "s";
		}

		return toReturn;
	}

	/**
	 * Parses a duration into seconds by trying three formats in turn, and each failure falls
	 * through to the next: "1h30" or "1h30m" give 5400; "45m" fails the first parse and gives
	 * 2700; "2h" has no second part, then fails the minute parse, and gives 7200; a bare "30" is
	 * read as minutes and gives 1800. Anything else returns 0.
	 */
	public int deFormatTime(String string) {

		int time = 0;

		try {

			String[] times = string.split("h");

			int hours = Integer.valueOf(times[0].replace("h", "")) * 60 * 60;
			int minutes = Integer.valueOf(times[1].replace("m", "")) * 60;

			time = hours + minutes;

		} catch (Exception e) {
			try {

				time = Integer.valueOf(string.replace("m", "")) * 60;

			} catch (Exception ex) {
				try {

					time = Integer.valueOf(string.replace("h", "")) * 60 * 60;

				} catch (Exception e2) {
					return 0;
				}
			}
		}
	
		return time;
	}

	public void unmuteall() {

		// Muted players who have gone offline are unmuted without being told.
		for (UUID u : mutePlayers) {

			if (Bukkit.getPlayer(u) != null) {
				Bukkit.getPlayer(u).sendMessage(prefix + "You just got unmuted!");
			}

		}

		for (UUID u : muteTimePlayers) {

			if (Bukkit.getPlayer(u) != null) {
				Bukkit.getPlayer(u).sendMessage(prefix + "You just got unmuted!");
			}

		}

		// All seven lists are cleared together so the parallel indexes stay aligned.
		mutePlayers.clear();
		muteTimePlayers.clear();
		mutePlayersMuters.clear();
		mutePlayersReasons.clear();
		muteTimePlayersMuters.clear();
		muteTimePlayersReasons.clear();
		muteTimePlayersTime.clear();

	}

	/**
	 * Takes one second off a timed mute; at zero the entry is removed from all four lists, so a
	 * mute stored as 1 ends on the next tick. u must be present in muteTimePlayers.
	 */
	public void decreaseTimeFor(UUID u) {

		int index = muteTimePlayers.indexOf(u);

		int minus = muteTimePlayersTime.get(index) - 1;

		if (minus == 0) {

			// This call removes by UUID object, while the others remove by int index; both point
			// at the same position.
			muteTimePlayers.remove(u);
			muteTimePlayersMuters.remove(index);
			muteTimePlayersReasons.remove(index);
			muteTimePlayersTime.remove(index);

		} else {

			muteTimePlayersTime.set(index, minus);

		}

	}

}
