/* Stand-in for the Bukkit server API: a sender that keeps and prints what it is sent; without a set of permissions it is the console, which holds every one. */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Sender implements CommandSender {

	public final List<String> received = new ArrayList<String>();
	private final String name;
	private final Set<String> permissions;

	public Sender(String name, String... permissions) {
		this.name = name;
		this.permissions = permissions == null ? null : new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println(permissions == null ? message : "[" + name + "] " + message);
	}

}
