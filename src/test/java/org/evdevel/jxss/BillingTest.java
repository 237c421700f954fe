/*
 * Exercises the server's recharge paths on the running test server from ServerTestBase. These are
 * a client's chongzhi message and the billing platform's /Notice and /Syn callbacks, which http()
 * sends to the port in system property http.port. Players come from Player.registered(), and
 * pushed replies are read by message name. Within each test yuanbao totals build on the
 * registration balance. The last test runs the daily reset directly through MessageHandler.
 */
package org.evdevel.jxss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import atg.taglib.json.util.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.evdevel.jxss.service.MessageHandler;
import org.junit.Test;

/**
 * Recharge: the game's chongzhi, the billing platform's /Notice and /Syn over HTTP, and the
 * midnight reset of the daily tasks. A new player has 30 yuanbao.
 */
public class BillingTest extends ServerTestBase {

	@Test
	public void chongzhiCreditsTheYuanbaoOfThePack() throws Exception {
		Player player = Player.registered();
		player.client.send("chongzhi", new JSONObject().put("pid", "5"));
		JSONObject paid = player.reply("chongzhi_sucess");
		assertEquals(0, paid.getInt("code"));
		// pid 5 adds 80, taking 30 to 110; pid 12 then adds 900, reaching 1010.
		assertEquals(110, paid.getInt("user_hcoin"));
		player.client.send("chongzhi", new JSONObject().put("pid", "12"));
		assertEquals(1010, player.reply("chongzhi_sucess").getInt("user_hcoin"));
	}

	@Test
	public void noticePushesTheResultToAnOnlinePlayer() throws Exception {
		Player player = Player.registered();
		// For an online player the HTTP body is just "0", and the result is pushed over the
		// socket.
		assertEquals("0", notice(player.userId, 200, 0));
		JSONObject paid = player.reply("chongzhi_sucess");
		assertEquals(0, paid.getInt("code"));
		// Goods 200 adds 10, so 30 becomes 40; goods 245 then adds 110, making 150.
		assertEquals(40, paid.getInt("user_hcoin"));
		assertEquals(player.userId, paid.getJSONObject("user").getInt("user_id"));

		notice(player.userId, 245, 0);
		assertEquals(150, player.reply("chongzhi_sucess").getInt("user_hcoin"));
		notice(player.userId, 213, 0);
		paid = player.reply("chongzhi_sucess");
		// Goods 213 raises vip to 3 and leaves yuanbao at 150.
		assertEquals(3, paid.getInt("user_vip"));
		assertEquals(150, paid.getInt("user_hcoin"));

		notice(player.userId, 250, 0);
		// Goods 250 is answered with code 1 and no credit; a nonzero status gives chongzhi_failed
		// with that status, so the balance stays 150.
		assertEquals(1, player.reply("chongzhi_sucess").getInt("code"));
		assertEquals("0", notice(player.userId, 200, 1));
		JSONObject failed = player.reply("chongzhi_failed");
		assertEquals(1, failed.getInt("status"));
		assertEquals(1, failed.getInt("code"));
		assertEquals(150, player.user().getInt("user_hcoin"));
	}

	@Test
	public void noticeAnswersTheResultForAnOfflinePlayer() throws Exception {
		Player player = Player.registered();
		player.client.send("offline");
		player.user();

		// Offline, the result comes back as JSON in the HTTP body; goods 214 adds 11, taking 30 to
		// 41, and goods 199 gets code 1.
		JSONObject paid = new JSONObject(notice(player.userId, 214, 0));
		assertEquals(0, paid.getInt("code"));
		assertEquals(41, paid.getInt("user_hcoin"));
		assertEquals(1, new JSONObject(notice(player.userId, 199, 0)).getInt("code"));
		JSONObject failed = new JSONObject(notice(player.userId, 214, 2));
		assertEquals(2, failed.getInt("status"));
		assertEquals(1, failed.getInt("code"));
		// Nothing is pushed to a client that went offline.
		assertNull(player.poll("chongzhi_sucess"));
		assertEquals(41, player.user().getInt("user_hcoin"));
	}

	@Test
	public void synAnswersZero() throws Exception {
		assertEquals("0", http("/Syn?orderId=1&status=0"));
	}

	@Test
	public void dailyResetClearsTheTaskCounters() throws Exception {
		Player player = Player.registered();
		// usedBook 2 and obtainIntegral 5 raise the counters so that the reset has something to
		// clear.
		player.call("fightover", new JSONObject().put("fighttype", 1).put("tempProgress", 110).put("usedBook", 2)
				.put("obtainIntegral", 5).put("obtainGold", 0).put("obtainExp", 0));
		assertFalse(player.call("getTaskInfo", null).getInt("book_number") == 0);

		// Runs the reset directly; afterwards book_number and day_integral are 0 and user_energy
		// is 5.
		new MessageHandler().updateDailyTask();
		JSONObject task = player.call("getTaskInfo", null);
		assertEquals(0, task.getInt("book_number"));
		assertEquals(0, task.getInt("day_integral"));
		assertEquals(5, player.user().getInt("user_energy"));
	}

	private static String notice(int userId, int goodsId, int status) throws Exception {
		// cpparam and hret are fixed; status 0 is the success case in these tests.
		return http("/Notice?user_id=" + userId + "&goods_id=" + goodsId + "&cpparam=test&hret=0&status=" + status);
	}

	private static String http(String path) throws Exception {
		HttpURLConnection http = (HttpURLConnection) URI
				.create("http://127.0.0.1:" + System.getProperty("http.port") + path).toURL().openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, http.getResponseCode());
		try (InputStream in = http.getInputStream()) {
			// The whole body is read and decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
