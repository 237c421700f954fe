/*
 * Tests of registration, login, takeover of a logged-in account, going offline, and how the game's
 * client delivers replies. Most tests use Player connections from ServerTestBase against the
 * running server. Two of them install the game's own screens as receivers and, through game(),
 * check what those screens save. One test replaces Gdx.app to control when a reply is handed to
 * the screens.
 */
package org.evdevel.jxss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.ssfm.network.ClientNetService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.ssfm.dialog.LoginDialog;
import org.evdevel.ssfm.screen.MenuScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.junit.Test;

/**
 * Registration and login.
 */
public class ServerTest extends ServerTestBase {

	@Test
	public void quickRegistGivesEachPlayerANewNameThatLogsIn() throws Exception {
		Player first = new Player();
		Player second = new Player();
		// The same quick-register request is sent on both connections, so any difference in the
		// replies comes from the server.
		JSONObject quick = new JSONObject().put("isquickRegist", true);
		JSONObject one = first.call("regist", quick);
		JSONObject two = second.call("regist", quick);
		assertEquals(0, one.getInt("code"));
		assertEquals(0, two.getInt("code"));
		assertTrue(one.getBoolean("isquickRegist"));
		assertNotEquals(one.getString("user_loginname"), two.getString("user_loginname"));
		// A quick-registered player's nickname is the generated login name.
		assertEquals(two.getString("user_loginname"), two.getJSONObject("data").getString("user_nickname"));
		assertNotEquals(one.getString("user_password"), two.getString("user_password"));

		// A third connection logs in with the second player's generated name and password and must
		// reach the same user id.
		JSONObject login = new Player().call("login", new JSONObject()
				.put("user_loginname", two.getString("user_loginname")).put("user_password", two.getString("user_password")));
		assertEquals(0, login.getInt("code"));
		assertEquals(two.getJSONObject("data").getInt("user_id"), login.getJSONObject("data").getInt("user_id"));
	}

	@Test
	public void registWithChosenNameAndProfessionEquipsTheHero() throws Exception {
		Player player = new Player();
		// account() always sets the password "secret"; the takeover test below logs in with it.
		JSONObject regist = player.call("regist", account("mage", "mage", 2));
		assertEquals(0, regist.getInt("code"));
		assertFalse(regist.getBoolean("isquickRegist"));
		JSONObject user = regist.getJSONObject("data");
		assertEquals("mage", user.getString("user_nickname"));
		assertEquals(2, user.getInt("user_profession"));
		assertEquals(10000, user.getInt("user_mcoin"));
		// the reply's keys in the order the game's UserInfo reads them
		assertEquals("user_id", user.keys().next());

		JSONObject hero = player.call("updateHome", null).getJSONObject("hero");
		// Profession 2 starts with weapon 51 and armor 121. The bag holds 141 and 145 in that
		// order, like any new player.
		assertEquals(51, hero.getInt("weapon"));
		assertEquals(121, hero.getInt("armor"));
		JSONArray bag = (JSONArray) player.client.post("bag");
		assertEquals(2, bag.length());
		assertEquals(141, bag.getJSONObject(0).getInt("equip"));
		assertEquals(145, bag.getJSONObject(1).getInt("equip"));
	}

	@Test
	public void loginTakesOverTheAccountAndClosingGoesOffline() throws Exception {
		Player old = new Player();
		int userId = old.call("regist", account("knight", "knight", 0)).getJSONObject("data").getInt("user_id");

		Player player = new Player();
		JSONObject login = player.call("login", new JSONObject()
				.put("user_loginname", "knight").put("user_password", "secret"));
		assertEquals(0, login.getInt("code"));
		assertEquals(userId, login.getJSONObject("data").getInt("user_id"));
		// Logging in on a second connection sends the first one an offline message.
		assertNotNull("the old connection is told to go offline", old.reply("offline"));

		player.client.close();
		// Waits up to 50 × 100 ms, about 5 s, for the server to drop the user after the connection
		// closes.
		for (int i = 0; i < 50 && BaseService.idHRequestMapping.containsKey(userId); i++)
			Thread.sleep(100);
		assertFalse(BaseService.idHRequestMapping.containsKey(userId));
	}

	@Test
	public void takenLoginNameOrNicknameIsRefused() throws Exception {
		Player player = new Player();
		assertEquals(0, player.call("regist", account("archer", "archer", 1)).getInt("code"));

		// The login name is already taken, even though the nickname is new.
		JSONObject sameName = player.call("regist", account("archer", "other", 1));
		assertEquals(1, sameName.getInt("code"));
		assertEquals("用户名已经存在!", sameName.getString("info"));

		// The nickname is already taken, even though the login name is new.
		JSONObject sameNickname = player.call("regist", account("other", "archer", 1));
		assertEquals(1, sameNickname.getInt("code"));
		assertEquals("昵称已经存在!", sameNickname.getString("info"));

		// a wrong password makes login quick-register the name, which is taken
		Player stranger = new Player();
		// The stranger only sends. The answer arrives under regist, and the one-second poll below
		// shows that no login reply follows.
		stranger.client.send("login", new JSONObject().put("user_loginname", "archer").put("user_password", "wrong"));
		assertEquals(1, stranger.reply("regist").getInt("code"));
		assertNull(stranger.poll("login"));
	}

	@Test
	public void loginWithANewNameRegistersItAndTheGameSavesTheTypedPassword() throws Exception {
		// game() clears saved and installs the recording bridge. MenuScreen is the receiver that
		// reacts to the regist reply here.
		game();
		Player player = new Player();
		player.client.addReceiver(new MenuScreen());
		// as LoginDialog keeps what was typed before it sends the login
		LoginDialog.tempLoginName = "rogue";
		LoginDialog.temppassword = "typed";
		player.client.send("login", new JSONObject().put("user_loginname", "rogue").put("user_password", "typed"));
		assertEquals(0, player.reply("regist").getInt("code"));
		assertEquals(Arrays.asList("rogue", "typed"), saved.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void quickCreateSavesAndShowsTheGeneratedPasswordAndKeepsTheUser() throws Exception {
		game();
		// Clearing the stored user means the last assertion can pass only if the regist handler
		// stored the new user.
		Singleton.getIntance().setUserInfo(null);
		Player player = new Player();
		player.client.addReceiver(new MenuScreen());
		JSONObject regist = player.call("regist", new JSONObject().put("isquickRegist", true));
		assertEquals(Arrays.asList(regist.getString("user_loginname"), regist.getString("user_password")),
				saved.poll(10, TimeUnit.SECONDS));
		assertEquals(regist.getJSONObject("data").getInt("user_id"), Singleton.getIntance().getUserInfo().getUser_id());
	}

	/**
	 * A screen sends its first requests from create(), before BaseGame registers it; the reply is
	 * handed on at the next frame, to the screens registered then.
	 */
	@Test
	public void aReplyReachesTheScreenRegisteredBeforeTheNextFrame() throws Exception {
		// Collects the runnables the client posts, so the test decides when that frame runs.
		final BlockingQueue<Runnable> frame = new LinkedBlockingQueue<Runnable>();
		// Only postRunnable is recorded; every other Application call does nothing and returns
		// null.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("postRunnable"))
							frame.add((Runnable) args[0]);
						return null;
					}
				});
		try {
			Player player = new Player();
			// Taking the player off the receivers means nobody is registered when the reply
			// arrives, so it stays inside the posted runnable.
			player.client.removeReceiver(player);
			player.client.send("regist", new JSONObject().put("isquickRegist", true));
			Runnable handOn = frame.poll(10, TimeUnit.SECONDS);
			// The player registers after the reply came but before the frame runs, and must still
			// receive it.
			player.client.addReceiver(player);
			handOn.run();
			assertEquals(0, player.reply("regist").getInt("code"));
		} finally {
			// Puts Gdx.app back to null so the proxy does not reach other tests.
			Gdx.app = null;
		}
	}

	@Test
	public void connectToNoServerFails() throws Exception {
		// A one-element array lets the anonymous listener record the failure.
		final boolean[] failed = new boolean[1];
		ClientNetService client = new ClientNetService(new ClientListener() {
			public void showConnect() {
			}

			public void onConnectFail() {
				failed[0] = true;
			}

			public void showClose() {
			}
		});
		// Listed so that stopServer closes it too.
		clients.add(client);
		// freePort closes its socket before returning, so nothing listens on that port and connect
		// returns false.
		assertFalse(client.connect("127.0.0.1:" + freePort()));
		assertTrue(failed[0]);
	}
}
