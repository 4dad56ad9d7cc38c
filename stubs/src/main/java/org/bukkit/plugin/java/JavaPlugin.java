/* Stand-in for the Bukkit server API: the plug-in's main class, given its server and commands on loading. */
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {

	private Server server;
	private Map<String, Command> commands;
	private Logger logger;

	public final void init(Server server, String name, Map<String, Command> commands) {
		this.server = server;
		this.commands = commands;
		this.logger = Logger.getLogger(name);
	}

	public void onEnable() {
	}

	/** The command that plugin.yml declares under that name, else null. */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

}
