/*
 * Tests that drive a freshly quick-registered player through the server's single-player requests
 * and read the results back. Each test starts with Player.registered() on its own connection.
 * Changes are checked through later requests rather than by trusting the first reply: the player's
 * row through updateHome, the bag through the game's post("bag"), and the task row through
 * getTaskInfo. The password test also runs the game's own HomeScreen handler and checks the login
 * name and password it saves through the bridge that game() records.
 */
package org.evdevel.jxss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.evdevel.ssfm.dialog.ModifyDialog;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.screen.HomeScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.junit.Test;

/**
 * The player's own requests: home, bag, upgrade, shop, unlock, fights, rank list, notices and
 * password. A new player has 10000 coins, 30 yuanbao, level 1 with no exp, progress 110 and the
 * items 141 and 145 in the bag.
 */
public class PlayerRequestTest extends ServerTestBase {

	@Test
	public void homeKeepsTheTutorialSeenAndShowsTheTasks() throws Exception {
		// A new player has not seen the tutorial yet. updateTeach is sent without waiting for a
		// reply. The updateHome round trip inside user() then reads the flag after the server has
		// handled it.
		Player player = Player.registered();
		assertEquals(0, player.user().getInt("user_isteach"));
		player.client.send("updateTeach");
		assertEquals(1, player.user().getInt("user_isteach"));

		// A fresh task row starts with no daily points and no used books. The fight test later
		// counts up from these zeros.
		JSONObject task = player.call("getTaskInfo", null);
		assertEquals(player.userId, task.getInt("user_id"));
		assertEquals(0, task.getInt("day_integral"));
		assertEquals(0, task.getInt("book_number"));
	}

	@Test
	public void updatebagAddsItemsDropsOneOfEachAndEquipsTheHero() throws Exception {
		Player player = Player.registered();
		JSONObject hero = new JSONObject().put("weapon", 2).put("armor", 102).put("ji1", 145).put("ji2", 0).put("ji3", 0);
		// Trace of the bag: it starts as [141, 145], the two added items make it [141, 145, 145,
		// 3], and deleting one 141 and one 145 leaves [145, 3].
		JSONObject bag = new JSONObject().put("add", new JSONArray().put(145).put(3)).put("del", new JSONArray().put(141).put(145));
		player.client.send("updatebag", new JSONObject().put("hero", hero).put("bag", bag));

		// The hero slots are read back from updateHome, which shows they were stored and not only
		// echoed.
		JSONObject saved = player.call("updateHome", null).getJSONObject("hero");
		assertEquals(2, saved.getInt("weapon"));
		assertEquals(102, saved.getInt("armor"));
		assertEquals(145, saved.getInt("ji1"));
		assertEquals(0, saved.getInt("ji2"));
		// of the two 145 only one is dropped
		assertEquals("[145, 3]", equips(player).toString());
	}

	@Test
	public void upgradeItemChargesAndRaisesTheItemUnlessTooPoor() throws Exception {
		Player player = Player.registered();
		// 10001 coins is one more than the starting 10000, and 31 yuanbao is one more than the
		// starting 30, so both upgrades are refused.
		assertEquals("铜钱不足", player.call("upgradeItem", price("mcoin", 10001, 141)).getString("info"));
		assertEquals("元宝不足", player.call("upgradeItem", price("hcoin", 31, 145)).getString("info"));
		// a negative cost pays nothing
		assertEquals("铜钱不足", player.call("upgradeItem", price("mcoin", -500, 141)).getString("info"));
		assertEquals("元宝不足", player.call("upgradeItem", price("hcoin", -5, 145)).getString("info"));
		// None of the four refusals charged anything or changed an item, so the bag is still the
		// starting two.
		assertEquals("[141, 145]", equips(player).toString());

		// Trace of the charges: 10000 - 400 = 9600 coins, and 30 - 30 = 0 yuanbao, so spending
		// exactly all the yuanbao is allowed. Each upgrade raises the item's number by one: 141
		// becomes 142 and 145 becomes 146.
		assertEquals("强化成功", player.call("upgradeItem", price("mcoin", 400, 141)).getString("info"));
		assertEquals("强化成功", player.call("upgradeItem", price("hcoin", 30, 145)).getString("info"));
		assertEquals("[142, 146]", equips(player).toString());
		JSONObject user = player.user();
		assertEquals(9600, user.getInt("user_mcoin"));
		assertEquals(0, user.getInt("user_hcoin"));
	}

	@Test
	public void buyAndUnlockChargeThePriceAndRefuseTooLittleMoney() throws Exception {
		Player player = Player.registered();
		// 10000 - 3000 = 7000 coins, and the reply reports that new balance.
		JSONObject bought = player.call("buyitem", price("buy_mcoin", 3000, 5));
		assertEquals(0, bought.getInt("code"));
		assertEquals("购买成功", bought.getString("info"));
		assertEquals(7000, bought.getInt("user_mcoin"));
		// 7001 is one coin more than the 7000 left. Code 1 marks the refusal here and in the three
		// lines below, including a negative price on unlockitem.
		assertEquals(1, player.call("buyitem", price("buy_mcoin", 7001, 6)).getInt("code"));
		assertEquals(1, player.call("buyitem", price("buy_mcoin", -1000, 6)).getInt("code"));
		assertEquals(1, player.call("buyitem", price("buy_hcoin", -10, 6)).getInt("code"));
		assertEquals(1, player.call("unlockitem", price("buy_hcoin", -10, 143)).getInt("code"));

		// 30 - 10 = 20 yuanbao remain after item 7.
		assertEquals(20, player.call("buyitem", price("buy_hcoin", 10, 7)).getInt("user_hcoin"));
		// 21 is one more than the 20 yuanbao left, so item 8 is refused.
		JSONObject refused = player.call("buyitem", price("buy_hcoin", 21, 8));
		assertEquals(1, refused.getInt("code"));
		assertEquals("操作失败!", refused.getString("info"));

		// Unlocking costs yuanbao like a purchase: 20 - 15 = 5.
		JSONObject unlocked = player.call("unlockitem", price("buy_hcoin", 15, 142));
		assertEquals(0, unlocked.getInt("code"));
		assertEquals("解锁成功", unlocked.getString("info"));
		assertEquals(5, unlocked.getInt("user_hcoin"));
		// 6 is one more than the 5 left, so item 143 stays locked.
		assertEquals(1, player.call("unlockitem", price("buy_hcoin", 6, 143)).getInt("code"));

		JSONObject user = player.user();
		assertEquals(7000, user.getInt("user_mcoin"));
		assertEquals(5, user.getInt("user_hcoin"));
		// The bag keeps insertion order: the two starting items, the bought 5 and 7, then the
		// unlocked 142. The refused 6, 8 and 143 never appear.
		assertEquals("[141, 145, 5, 7, 142]", equips(player).toString());
	}

	@Test
	public void fightoverOfALevelRaisesProgressTasksAndLevel() throws Exception {
		Player player = Player.registered();
		// the first section of map 2 opens when map 1 is done
		JSONObject first = player.call("fightover", level(210, 2, 30, 50, 40));
		assertEquals(1, first.getInt("user_max_task"));
		assertEquals(1, first.getInt("level"));
		assertEquals(60, first.getInt("need_exp"));
		assertEquals(1, first.getInt("fighttype"));

		// a section played again keeps the progress; 110 exp reach level 2, which ends at 300
		JSONObject second = player.call("fightover", level(120, 1, 5, 0, 70));
		// 120 is below the stored 210, so user_max_task is not sent again. 40 + 70 = 110 exp
		// passes the level-1 mark of 100.
		assertFalse(second.has("user_max_task"));
		assertEquals(2, second.getInt("level"));
		assertEquals(190, second.getInt("need_exp"));

		// The totals add both fights: coins 10000 + 50 + 0 = 10050, energy 30 + 5 = 35, and books
		// 2 + 1 = 3. The day's points equal the same 35.
		JSONObject user = player.user();
		assertEquals(210, user.getInt("user_progress"));
		assertEquals(1, user.getInt("user_max_task"));
		assertEquals(110, user.getInt("user_exp"));
		assertEquals(2, user.getInt("user_level"));
		assertEquals(10050, user.getInt("user_mcoin"));
		assertEquals(35, user.getInt("user_energy"));
		JSONObject task = player.call("getTaskInfo", null);
		assertEquals(3, task.getInt("book_number"));
		assertEquals(35, task.getInt("day_integral"));

		// the last section reached, then won again: all maps are done
		assertFalse(player.call("fightover", level(680, 0, 0, 0, 0)).has("user_max_task"));
		assertEquals(6, player.call("fightover", level(680, 0, 0, 0, 0)).getInt("user_max_task"));
		assertEquals(6, player.user().getInt("user_max_task"));
	}

	@Test
	public void fightoverOfAPkCountsWinsAndLossesAndRanksByEnergy() throws Exception {
		Player player = Player.registered();
		// Type 2 marks a PK fight; the level fights built by level() use type 1.
		JSONObject pk = new JSONObject().put("fighttype", 2).put("user_win", true).put("obtainIntegral", 900000)
				.put("obtainGold", 100);
		JSONObject won = player.call("fightover", pk);
		assertTrue(won.getBoolean("user_win"));
		assertEquals(2, won.getInt("fighttype"));
		// put changes pk in place and returns it, so the second request is the same object with
		// user_win set to false.
		assertFalse(player.call("fightover", pk.put("user_win", false)).getBoolean("user_win"));

		JSONObject user = player.user();
		assertEquals(1, user.getInt("user_win"));
		assertEquals(1, user.getInt("user_lose"));
		// Both requests carry 100 gold and 900000 points, yet the expected totals count them once
		// each: 10000 + 100 coins and 900000 points.
		assertEquals(10100, user.getInt("user_mcoin"));
		assertEquals(900000, player.call("getTaskInfo", null).getInt("day_integral"));

		// the highest energy comes first
		JSONObject first = player.list("ranklist", null).getJSONObject(0);
		assertEquals(player.name, first.getString("user_nickname"));
		assertEquals(900000, first.getInt("user_energy"));
		assertEquals(1, first.getInt("user_win"));
		assertEquals(1, first.getInt("user_lose"));
	}

	@Test
	public void noticeListsTheNotices() throws Exception {
		JSONObject notice = Player.registered().list("notice", null).getJSONObject(0);
		assertEquals("欢迎来到游戏！", notice.getString("notice_context"));
		assertTrue(notice.getString("notice_times").length() > 0);
	}

	@Test
	public void modifyPwdSetsTheNewPasswordAndHomeSavesIt() throws Exception {
		Player player = Player.registered();
		// The ModifyPwd reply is handled by the game's HomeScreen. That handler reads the user
		// from Singleton and the new password from ModifyDialog.templatestPwd, so both must be set
		// before the call.
		game();
		// as home's updateHome and ModifyDialog leave them
		Singleton.getIntance().setUserInfo((UserInfo) Tools.getObjectByMap(player.user(), UserInfo.class));
		ModifyDialog.templatestPwd = "changed";
		player.client.addReceiver(new HomeScreen());
		JSONObject pwd = new JSONObject().put("forePwd", "changed").put("latestPwd", "changed");
		assertTrue(player.call("ModifyPwd", pwd).getBoolean("success"));
		// The bridge must have saved the login name with the new password within 10 seconds.
		assertEquals(Arrays.asList(player.name, "changed"), saved.poll(10, TimeUnit.SECONDS));

		// A fresh connection logs in with the new password and gets the same user id. The count
		// below then shows that no row still holds the old password.
		JSONObject login = new Player().call("login", new JSONObject().put("user_loginname", player.name)
				.put("user_password", "changed"));
		assertEquals(player.userId, login.getJSONObject("data").getInt("user_id"));
		assertEquals(0, count("select count(*) from user where user_id=? and user_password=?", player.userId, player.password));
	}

	/**
	 * money names the currency field and its amount, and equip names the item number.
	 */
	private static JSONObject price(String money, int amount, int equip) throws Exception {
		return new JSONObject().put(money, amount).put("equip", equip);
	}

	private static JSONObject level(int tempProgress, int usedBook, int obtainIntegral, int obtainGold, int obtainExp)
			throws Exception {
		// Fight type 1 marks a level fight; the five numbers fill the fields the fight tests
		// trace.
		return new JSONObject().put("fighttype", 1).put("tempProgress", tempProgress).put("usedBook", usedBook)
				.put("obtainIntegral", obtainIntegral).put("obtainGold", obtainGold).put("obtainExp", obtainExp);
	}

	/** The bag as the game posts for it, in the server's order. */
	private static StringBuilder equips(Player player) throws Exception {
		JSONArray bag = (JSONArray) player.client.post("bag");
		// Builds the same "[a, b]" text that List.toString gives, so the tests can compare the
		// whole bag in one string.
		StringBuilder equips = new StringBuilder("[");
		for (int i = 0; i < bag.length(); i++)
			equips.append(i == 0 ? "" : ", ").append(bag.getJSONObject(i).getInt("equip"));
		return equips.append("]");
	}
}
