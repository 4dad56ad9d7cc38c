/* Stand-in for the Bukkit server API: a player who joined the stand-in server. */
package standin;

import java.util.UUID;

import org.bukkit.entity.Player;

public class StandInPlayer extends Sender implements Player {

	public StandInPlayer(String name, String... permissions) {
		super(name, permissions);
	}

	public UUID getUniqueId() {
		return StandInServer.idOf(getName());
	}

}
