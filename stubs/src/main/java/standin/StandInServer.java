/*
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins: loads one plug-in through its
 * plugin.yml, ticks 20 times a second and takes typed lines from players and the console.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
	}

	/** Put on the queue of typed lines at the end of input; no typed line holds a line break. */
	private static final String END = "\n";

	public final Sender console = new Sender("CONSOLE", (String[]) null);
	private final Map<UUID, StandInPlayer> online = new LinkedHashMap<UUID, StandInPlayer>();
	private final Map<UUID, String> played = new HashMap<UUID, String>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Logger logger = Logger.getLogger("Server");

	public StandInServer() {
		Bukkit.setServer(this);
	}

	static UUID idOf(String name) {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads plugin.yml from the loader, creates the main class it names and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), new Command((String) command.getValue().get("usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"), commands);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Unlike a real server, joining fires no join event to the plug-in.
	 */
	public StandInPlayer join(String name, String... permissions) {
		StandInPlayer player = new StandInPlayer(name, permissions);
		online.put(player.getUniqueId(), player);
		played.put(player.getUniqueId(), name);
		return player;
	}

	/**
	 * One typed line: "join <name> [permission ...]", "leave <name>", "<name>: <text>", or a console
	 * command.
	 */
	public void run(String line) {
		String[] words = line.split(" ");
		if (words[0].equals("join")) {
			join(words[1], Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		if (words[0].equals("leave")) {
			// Leaving fires no quit event either.
			online.remove(idOf(words[1]));
			return;
		}
		int colon = line.indexOf(": ");
		StandInPlayer player = colon < 0 ? null : online.get(idOf(line.substring(0, colon)));
		if (player == null) {
			dispatch(console, line);
		} else {
			type(player, line.substring(colon + 2));
		}
	}

	private void type(StandInPlayer player, String text) {
		boolean command = text.startsWith("/");
		PlayerEvent event = command ? new PlayerCommandPreprocessEvent(player, text)
				: new AsyncPlayerChatEvent(player, text);
		// The chat event is called on this thread, while a real server fires player chat
		// asynchronously.
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		if (command) {
			dispatch(player, text.substring(1));
		} else {
			String shown = "<" + player.getName() + "> " + text;
			for (StandInPlayer listener : online.values()) {
				listener.sendMessage(shown);
			}
			console.sendMessage(shown);
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		// Only plugin.yml commands exist here, with no aliases, namespaced labels or built-in ones
		// such as msg that a real server has.
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			// The executor's result is dropped, where Bukkit sends the command's usage when it
			// returns false.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return online.values();
	}

	public Player getPlayer(UUID id) {
		return online.get(id);
	}

	/** A player who has joined keeps their name after leaving; any other id has none. */
	public OfflinePlayer getOfflinePlayer(final UUID id) {
		return new OfflinePlayer() {
			public String getName() {
				return played.get(id);
			}
		};
	}

	public Logger getLogger() {
		return logger;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Starts the server with the plug-in jar named first; it stops at the end of input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }));
		final BlockingQueue<String> typed = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				try {
					for (String line; (line = in.readLine()) != null;) {
						typed.add(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				typed.add(END);
			}
		};
		reader.setDaemon(true);
		reader.start();
		for (;; Thread.sleep(50)) {
			for (String line; (line = typed.poll()) != null;) {
				if (line.equals(END)) {
					return;
				}
				server.run(line);
			}
			server.tick(1);
		}
	}

}
