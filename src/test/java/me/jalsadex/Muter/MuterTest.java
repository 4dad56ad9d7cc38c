package me.jalsadex.Muter;

import static org.hamcrest.CoreMatchers.endsWith;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.junit.Before;
import org.junit.Test;

import standin.Sender;
import standin.StandInPlayer;
import standin.StandInServer;

public class MuterTest {

	private StandInServer server;
	private Main plugin;
	private StandInPlayer alice;
	private StandInPlayer bob;
	private StandInPlayer carl;

	/**
	 * join derives each player's id from the name, so rejoining under the same name is the same
	 * player to the plug-in.
	 */
	@Before
	public void load() throws Exception {
		server = new StandInServer();
		plugin = (Main) server.load(getClass().getClassLoader());
		alice = server.join("Alice", "muter.mute", "muter.notify");
		bob = server.join("Bob");
		carl = server.join("Carl");
	}

	/**
	 * Passes if any kept message ends with the text, which skips the prefix and colours in front.
	 */
	private static void assertTold(Sender sender, String text) {
		assertThat(sender.received, hasItem(endsWith(text)));
	}

	/**
	 * Throws when nothing was received, as the index is then -1.
	 */
	private String lastTo(Sender sender) {
		return sender.received.get(sender.received.size() - 1);
	}

	private boolean canChat(StandInPlayer player) {
		int shown = server.console.received.size();
		server.run(player.getName() + ": hello");
		return server.console.received.size() > shown;
	}

	@Test
	public void mutePermanentlyByPlayerAndConsole() {
		server.run("Alice: /muteperm Bob spam links");
		assertTold(bob, "You have been muted permanentely, reason: spam links!");
		assertTold(alice, "Bob has been muted permanentely, reason: spam links!");
		// Holding muter.notify, Alice gets the notice as well as the sender's answer.
		assertTold(alice, "Alice has muted Bob permanentely, reason: spam links!");

		server.run("muteperm Carl");
		assertTold(carl, "You have been muted permanentely, reason: no reason given!");
		assertTold(server.console, "Carl has been muted permanentely, reason: no reason given!");
		assertTold(alice, "CONSOLE has muted Carl permanentely, reason: no reason given!");
		assertFalse(canChat(bob));
		assertFalse(canChat(carl));
	}

	@Test
	public void mutePermanentlyAllKeepsExistingMutes() {
		server.run("Alice: /mute Bob 10m spam");
		// Bob's timed mute is kept, not replaced, and he gets no new notice.
		server.run("muteperm -all caps");
		assertTold(carl, "You have been muted!");
		assertTold(alice, "You have been muted!");
		assertTold(server.console, "You just muted everyone on the serve permanentely, reason: caps!");
		assertTold(alice, "CONSOLE muted everyone on the server permanentely, reason: caps!");
		assertThat(bob.received, not(hasItem(endsWith("You have been muted!"))));

		server.run("mutelist");
		// Permanent mutes come first, then timed ones with their time left; no tick has passed, so
		// Bob still shows 10m.
		assertEquals(plugin.prefix + "All muted players:\n"
				+ ChatColor.RED + "Alice, muted by Console, reason: caps\n"
				+ ChatColor.RED + "Carl, muted by Console, reason: caps\n"
				+ ChatColor.RED + "Bob, muted by Alice, for 10m, reason: spam\n", lastTo(server.console));
	}

	@Test
	public void muteForATime() {
		server.run("Alice: /mute Bob 1h30m spam");
		assertTold(bob, "You have been muted for 1h30m, reason: spam!");
		assertTold(alice, "Bob has been muted for 1h30m, reason: spam!");
		assertTold(alice, "Alice muted Bob for 1h30m, reason: spam!");
		assertFalse(canChat(bob));
	}

	@Test
	public void muteAllForATime() {
		server.run("mute -all 30m");
		for (StandInPlayer player : new StandInPlayer[] { alice, bob, carl }) {
			assertTold(player, "You have been muted for 30m, reason: no reason given!");
			assertFalse(canChat(player));
		}
		assertTold(server.console, "You just muted everyone for 30m, reason: no reason given!");
		assertTold(alice, "CONSOLE muted everyone on the server for 30m, reason: no reason given!");
	}

	@Test
	public void timedMuteEndsWhenItsSecondsRunOut() {
		// A bare number counts as minutes, so 1 is 60 seconds, or 1200 ticks at 20 a second: still
		// muted after 1199 ticks, free after the 1200th.
		server.run("mute Bob 1");
		server.tick(60 * 20 - 1);
		assertFalse(canChat(bob));
		server.tick(1);
		assertTrue(canChat(bob));
	}

	@Test
	public void muteListShowsBothKindsAndTheEmptyAnswer() {
		server.run("Alice: /mutelist");
		assertEquals(plugin.nomutedplayers, lastTo(alice));

		server.run("muteperm Bob spam");
		server.run("Alice: /mute Carl 2h caps");
		// Twenty ticks are one second, so Carl's 7200 seconds show as 7199, which is 1h59m59s.
		server.tick(20);
		server.run("Alice: /mutelist");
		assertEquals(plugin.prefix + "All muted players:\n"
				+ ChatColor.RED + "Bob, muted by Console, reason: spam\n"
				+ ChatColor.RED + "Carl, muted by Alice, for 1h59m59s, reason: caps\n", lastTo(alice));
	}

	@Test
	public void unmuteEitherKindKeepsTheListRight() {
		StandInPlayer dave = server.join("Dave");
		server.join("Erin");
		server.run("muteperm Bob spam");
		server.run("Alice: /muteperm Carl caps");
		server.run("Alice: /mute Dave 10m flood");
		server.run("mute Erin 5m");

		// The name matches whatever its case.
		server.run("unmute bob");
		assertTold(bob, "You have been unmuted!");
		assertTold(server.console, "Bob has been unmuted!");
		assertTrue(canChat(bob));
		server.run("unmute Dave");
		assertTrue(canChat(dave));

		server.run("mutelist");
		assertEquals(plugin.prefix + "All muted players:\n"
				+ ChatColor.RED + "Carl, muted by Alice, reason: caps\n"
				+ ChatColor.RED + "Erin, muted by Console, for 5m, reason: no reason given\n",
				lastTo(server.console));
	}

	@Test
	public void unmuteAllTellsEveryoneAndLetsThemChat() {
		server.join("Dave");
		server.run("muteperm Dave");
		server.run("mute Carl 5m");
		server.run("muteperm Bob");
		// Dave is offline when everyone is unmuted; rejoining gives him the same id, and he must
		// then be able to chat.
		server.run("leave Dave");
		server.run("unmute -all");
		assertTold(bob, "You just got unmuted!");
		assertTold(carl, "You just got unmuted!");
		assertTold(server.console, "You just unmuted everyone on the server!");
		assertTrue(canChat(bob));
		assertTrue(canChat(carl));
		assertTrue(canChat(server.join("Dave")));
	}

	@Test
	public void mutedChatIsCancelledUnlessBypassed() {
		StandInPlayer dave = server.join("Dave", "muter.bypass");
		StandInPlayer erin = server.join("Erin", "muter.*");
		server.run("muteperm -all");
		assertFalse(canChat(bob));
		assertTrue(canChat(dave));
		assertTrue(canChat(erin));
	}

	@Test
	public void mutedPrivateMessagesAreCancelled() {
		server.run("muteperm Bob");
		for (String command : new String[] { "/msg Alice hi", "/tell Alice hi", "/r hi", "/minecraft:msg Alice hi" }) {
			server.run("Bob: " + command);
		}
		assertEquals(1, bob.received.size());

		server.run("Bob: /mutelist");
		assertEquals(plugin.noperm, lastTo(bob));
		server.run("Carl: /msg Alice hi");
		assertEquals("Unknown command: msg", lastTo(carl));
	}

	@Test
	public void withoutPermissionTheAnswerIsNoPermission() {
		for (String command : new String[] { "/muteperm Carl", "/mute Carl 5m", "/mutelist", "/unmute Carl" }) {
			server.run("Bob: " + command);
			assertEquals(plugin.noperm, lastTo(bob));
		}
		// Alice may mute one player, but these forms still answer her with noperm.
		for (String command : new String[] { "/muteperm -all", "/mute * 5m", "/unmute -all" }) {
			server.run("Alice: " + command);
			assertEquals(plugin.noperm, lastTo(alice));
		}
		assertTrue(canChat(carl));
	}

	@Test
	public void tooFewArgumentsGiveTheUsage() {
		String usage = plugin.prefix + ChatColor.RED + "Correct usage: " + ChatColor.GRAY;
		server.run("muteperm");
		assertEquals(usage + "/muteperm <player|-all> [reason]", lastTo(server.console));
		// mute needs a time too, so a name alone is too few.
		server.run("mute Bob");
		assertEquals(usage + "/mute <player|-all> <time> [reason]", lastTo(server.console));
		server.run("unmute");
		assertEquals(usage + "/unmute <player|-all>", lastTo(server.console));
	}

	@Test
	public void unknownAlreadyMutedAndNotMutedPlayers() {
		server.run("Alice: /muteperm Zed");
		assertEquals(plugin.notOnline, lastTo(alice));
		server.run("Alice: /mute Zed 5m");
		assertEquals(plugin.notOnline, lastTo(alice));

		server.run("mute Bob 5m");
		// A timed mute also blocks a permanent one, and lower-case bob still finds Bob.
		server.run("Alice: /muteperm Bob");
		assertEquals(plugin.alreadyMuted, lastTo(alice));
		server.run("Alice: /mute bob 5m");
		assertEquals(plugin.alreadyMuted, lastTo(alice));

		server.run("Alice: /unmute Carl");
		assertEquals(plugin.notOnlineOrNotMuted, lastTo(alice));
	}

	@Test
	public void timeForms() {
		// Hours and minutes add up, 1h30m being 3600 + 1800; a bare 45 counts as minutes, 2700
		// seconds; unreadable text gives 0.
		assertEquals(5400, plugin.deFormatTime("1h30m"));
		assertEquals(7200, plugin.deFormatTime("2h"));
		assertEquals(1800, plugin.deFormatTime("30m"));
		assertEquals(2700, plugin.deFormatTime("45"));
		assertEquals(0, plugin.deFormatTime("soon"));
		// 3725 is 3600 + 120 + 5; zero parts are left out, so 3600 is just 1h.
		assertEquals("1h2m5s", plugin.formatTime(3725));
		assertEquals("1h", plugin.formatTime(3600));

		// An unreadable time is refused both for one player and for -all, leaving Carl free to
		// chat.
		server.run("Alice: /mute Carl soon");
		assertEquals(plugin.noNumber, lastTo(alice));
		server.run("mute -all soon");
		assertEquals(plugin.noNumber, lastTo(server.console));
		assertTrue(canChat(carl));
	}

}
