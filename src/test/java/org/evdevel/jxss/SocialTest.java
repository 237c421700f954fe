/*
 * Tests of what players do to each other: chat, friends, and mail to online and offline players.
 * Each test registers fresh players on their own connections and checks both the sender's and the
 * receiver's side. Requests that should get no answer are sent without waiting; the answered calls
 * that follow show, through the same reply queue, whether an unexpected answer came. The offline
 * test relies on BaseService.idHRequestMapping to confirm who is online.
 */
package org.evdevel.jxss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import org.evdevel.jxss.service.BaseService;
import org.junit.Test;

/**
 * Chat room, friends and mail between players.
 */
public class SocialTest extends ServerTestBase {

	@Test
	public void chatReachesEveryOnlinePlayerAndStaysInTheHistory() throws Exception {
		Player author = Player.registered();
		Player reader = Player.registered();
		// One chat message is sent once, and each online player, the author included, gets it.
		author.client.send("chat", new JSONObject().put("message", "hello all"));
		for (Player player : new Player[] { author, reader }) {
			JSONObject chat = player.reply("chat");
			assertEquals("hello all", chat.getString("msg"));
			assertEquals(author.name, chat.getString("author"));
			assertTrue(chat.getLong("time") > 0);
		}

		// The newest message is expected at the end of the history.
		JSONArray history = reader.list("chatHistory", 1);
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("hello all", last.getString("content"));
		assertEquals(author.name, last.getString("name"));
	}

	@Test
	public void friendsAreAddedOnceListedBothWaysAndBrokenOff() throws Exception {
		Player me = Player.registered();
		Player friend = Player.registered();
		Player stranger = Player.registered();
		// If adding oneself did answer, that reply would be queued first under addfriend, and the
		// call below would take it instead of its own.
		me.client.send("addfriend", id(me.userId));
		assertEquals("添加好友成功", me.call("addfriend", id(friend.userId)).getString("info"));
		assertEquals("对方已是你好友", me.call("addfriend", id(friend.userId)).getString("info"));
		// Friendship counts both ways, so the friend adding back is told it already exists.
		assertEquals("对方已是你好友", friend.call("addfriend", id(me.userId)).getString("info"));
		assertNull("no answer to adding oneself", me.poll("addfriend"));

		JSONObject mine = only(me.list("friendlist", null));
		assertEquals(friend.userId, mine.getInt("user_id"));
		assertEquals(friend.name, mine.getString("user_nickname"));
		assertEquals(1, mine.getInt("isFriend"));
		assertTrue(mine.has("weapon"));
		assertEquals(me.userId, only(friend.list("friendlist", null)).getInt("user_id"));

		// Recommendations must leave out the player and the existing friend, and mark everyone as
		// not a friend.
		JSONArray recommended = me.list("recommendlist", null);
		assertTrue(recommended.length() > 0);
		for (int i = 0; i < recommended.length(); i++) {
			JSONObject one = recommended.getJSONObject(i);
			assertFalse(one.getInt("user_id") == me.userId || one.getInt("user_id") == friend.userId);
			assertEquals(0, one.getInt("isFriend"));
		}
		// a found player shows the points and title that a won level gave
		friend.call("fightover", new JSONObject().put("fighttype", 1).put("tempProgress", 120).put("usedBook", 0)
				.put("obtainIntegral", 4).put("obtainGold", 0).put("obtainExp", 0));
		// The search by name must show the energy 4 and progress 120 from the fight just won.
		JSONObject found = find(me.list("searchlist", new JSONObject().put("keyword", friend.name)), friend.userId);
		assertEquals(1, found.getInt("isFriend"));
		assertEquals(4, found.getInt("user_energy"));
		assertEquals(120, found.getInt("user_progress"));
		assertEquals(0, find(me.list("searchlist", new JSONObject().put("keyword", stranger.name)), stranger.userId).getInt("isFriend"));

		// Same as with adding: deleting oneself is sent first, so an answer would be taken by the
		// next delfriend call.
		me.client.send("delfriend", id(me.userId));
		assertEquals("删除好友成功", friend.call("delfriend", id(me.userId)).getString("info"));
		// The friend broke off the friendship, and it is gone from my list too.
		assertEquals(0, me.list("friendlist", null).length());
		assertNull("no answer to breaking off with oneself", me.poll("delfriend"));
	}

	@Test
	public void mailToAnOnlinePlayerArrivesAtOnceAndOnlyTheRecipientDeletesIt() throws Exception {
		Player sender = Player.registered();
		Player recipient = Player.registered();
		assertEquals("发送成功", sender.call("sendmail", mail(recipient.userId, "hi, it's me")).getString("info"));
		JSONObject arrived = recipient.reply("receivemail");
		assertEquals(sender.userId, arrived.getInt("user_id"));
		assertEquals("hi, it's me", arrived.getString("message"));
		// The reply is mail back to the sender, so usermaillist below holds one mail in each
		// direction.
		recipient.call("sendmail", mail(sender.userId, "hello"));

		JSONObject inbox = only(recipient.list("maillist", null));
		assertEquals(sender.name, inbox.getString("user_nickname"));
		assertEquals(sender.userId, inbox.getInt("user_id"));
		assertEquals("hi, it's me", inbox.getString("message"));
		JSONArray both = sender.call("usermaillist", id(recipient.userId)).getJSONArray("data");
		assertEquals(2, both.length());
		// Because the sum of the senders equals the sum of both ids, one mail from each side is
		// present, whatever their order.
		assertEquals(sender.userId + recipient.userId,
				both.getJSONObject(0).getInt("user_id_from") + both.getJSONObject(1).getInt("user_id_from"));

		// the mail tab lists the inbox, so only its owner deletes a mail
		sender.client.send("delmail", id(inbox.getInt("id")));
		// The sender's delete of the recipient's mail left both mails in place.
		assertEquals(2, sender.call("usermaillist", id(recipient.userId)).getJSONArray("data").length());
		recipient.client.send("delmail", id(inbox.getInt("id")));
		assertEquals(0, recipient.list("maillist", null).length());
		// The recipient's delete did not touch the mail the sender received.
		assertEquals("hello", only(sender.list("maillist", null)).getString("message"));
	}

	@Test
	public void mailToAnOfflinePlayerWaitsInTheMailList() throws Exception {
		Player sender = Player.registered();
		Player recipient = Player.registered();
		// back to the title screen
		recipient.client.send("offline");
		recipient.user();
		assertFalse(BaseService.idHRequestMapping.containsKey(recipient.userId));

		assertEquals("发送成功", sender.call("sendmail", mail(recipient.userId, "while you were away")).getString("info"));
		// The recipient is not online, so no mail is pushed within the one-second poll.
		assertNull(recipient.poll("receivemail"));
		// Logging in again on the same connection makes the player online once more.
		recipient.call("login", new JSONObject().put("user_loginname", recipient.name).put("user_password", recipient.password));
		assertEquals("while you were away", only(recipient.list("maillist", null)).getString("message"));
	}

	private static JSONObject id(int id) throws Exception {
		// Wraps an id under "data", the form these requests take their argument in.
		return new JSONObject().put("data", id);
	}

	private static JSONObject mail(int to, String message) throws Exception {
		return new JSONObject().put("user_id_to", to).put("message", message);
	}

	private static JSONObject only(JSONArray list) throws Exception {
		assertEquals(1, list.length());
		return list.getJSONObject(0);
	}

	private static JSONObject find(JSONArray list, int userId) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getInt("user_id") == userId)
				return list.getJSONObject(i);
		}
		// fail throws, so the null return only satisfies the compiler.
		fail("no player " + userId);
		return null;
	}
}
