/* Stand-in for the Bukkit server API: chat colours, each printed as its colour code. */
package org.bukkit;

public enum ChatColor {

	RED('c'), BLUE('9'), YELLOW('e'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

}
