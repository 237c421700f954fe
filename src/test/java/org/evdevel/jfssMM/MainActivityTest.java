/*
 * Builds the Android activity under Robolectric and calls each platform member as the game would:
 * startup wiring, the saved account across recreation, loading the local data, toasts, the pause
 * dialog, sound, exit and both billing outcomes. start() builds a new activity before each test.
 * idle() drains the main looper so that dialogs and toasts the activity posts are showing before
 * the asserts. The last test also uses the server from ServerTestBase and installs Paid, which
 * finally always uninstalls so later tests see the unpaid default.
 */
package org.evdevel.jfssMM;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.ssfm.network.ClientNetService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mm.purchasesdk.Paid;

import org.evdevel.jxss.ServerTestBase;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.utils.Singleton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android start under Robolectric, which renders no GL surface: the game's create() does not
 * run, so each bridge member is called as the game calls it. The server runs for the recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// A JVM cannot load libgdx's Android natives.
		GdxNativesLoader.disableNativesLoading = true;
		// setup() runs create, start and resume, so the activity has started the game before any
		// test reads it.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		// Without this, toasts and dialogs the activity posted to the main thread have not
		// appeared yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsTheGameToTheLoopWithTheActivityAsItsBridge() {
		// One GameManager is wired in: the activity serves as Gdx.app, as the game's listener and
		// as its keyboard interface.
		GameManager game = GameManager.getIntance();
		assertSame(game, activity.getApplicationListener());
		assertSame(activity, Gdx.app);
		assertSame(activity, game.getListener());
		assertSame(activity, game.keyBoardInterface);
	}

	@Test
	public void theSavedAccountOutlivesTheActivity() {
		assertNull(activity.getInfo());
		activity.setInfo("alice1", "pw1");
		// recreate() destroys and rebuilds the activity, so the account must come back from
		// storage, not from a field.
		MainActivity recreated = controller.recreate().get();
		assertArrayEquals(new String[] { "alice1", "pw1" }, (String[]) recreated.getInfo());
	}

	/** initDatabase runs at every start, so the data file loads again over the last one. */
	@Test
	public void theGameDataComesFromTheDataFileAtEveryStart() {
		// Loading twice checks that a second load over existing data still leaves every table
		// non-empty.
		activity.initDatabase();
		activity.initDatabase();
		for (FoundType type : FoundType.values())
			assertFalse(type.name(), ((List<?>) activity.getObject(type.name().toLowerCase(), type)).isEmpty());
		List<?> equipment = (List<?>) activity.getObject("equipment", FoundType.EQUIPMENT);
		Map<?, ?> sword = (Map<?, ?>) equipment.get(0);
		assertEquals("铁剑", sword.get("name"));
		// Values are compared as strings, "1000" and not 1000, so the Android bridge returns
		// columns as text.
		assertEquals("1000", sword.get("buy_mcoin"));
		assertEquals("-1", sword.get("buy_hcoin"));
		Map<?, ?> path = (Map<?, ?>) ((List<?>) activity.getObject("path", FoundType.PATH)).get(0);
		// One or more comma-separated number triples joined by |, for example "1,2,3|4,5,6".
		assertTrue(path.get("layout").toString().matches("\\d+,\\d+,\\d+(\\|\\d+,\\d+,\\d+)*"));
	}

	@Test
	public void showToastShowsItsText() {
		activity.showToast("网络断开，请重新登录");
		idle();
		assertEquals("网络断开，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showPauseHoldsTheGameUntilThePauseDialogsButton() {
		// PubAssets makes the effect sounds in create()
		PubAssets.soundPool = new org.evdevel.ssfm.SoundPool(null);
		// Pausing must set the shared pause flag and mute the game to volume 0; the dialog's
		// button reverses both.
		activity.showPause();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PauserDialog);
		assertTrue(dialog.isShowing());
		assertTrue(Singleton.getIntance().isPause());
		assertEquals(0, GameManager.getIntance().getVolume(), 0);

		// The next button dismisses the dialog, clears the pause flag and restores volume 1.
		dialog.findViewById(R.id.next_imgbtn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(Singleton.getIntance().isPause());
		assertEquals(1, GameManager.getIntance().getVolume(), 0);
	}

	@Test
	public void playSoundPlaysTheRawSoundOfThatName() {
		activity.playSound("win");
		// Checking that shoot was not played shows the name chooses the sound, not just that some
		// sound played.
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.win));
		assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.shoot));
	}

	@Test
	public void exitGameFinishesTheActivity() {
		activity.exitGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rechargeEndsUnpaidWithTheReasonShown() {
		// With the default billing class the order fails; the toast carries code 401 and the
		// progress dialog is already dismissed.
		activity.pay("YOUR_PAY_APP_ID03");
		idle();
		assertEquals("订购结果：未支付 (401)", ShadowToast.getTextOfLatestToast());
		assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPaidOrderCreditsTheYuanbaoOfItsPack() throws Exception {
		Paid.install();
		try {
			// Rebuilt after install, so this activity's setup runs with the paid billing in place.
			activity = controller.recreate().get();
			// No frame is drawn here, so replies are handed on as they come, not at the next frame.
			Gdx.app = null;
			ClientNetService connection = GameManager.getIntance().controller;
			clients.add(connection);
			assertTrue(connection.connect(""));
			Replies replies = new Replies();
			connection.addReceiver(replies);
			connection.send("regist", new JSONObject().put("isquickRegist", true));
			// Quick registration starts at 30 yuanbao; the 10-yuanbao pack then gives 30 + 10 =
			// 40.
			assertEquals(30, replies.regist.poll(10, SECONDS).getJSONObject("data").getInt("user_hcoin"));

			// HcoinAdapter's code for the third pack, 10 yuanbao
			activity.pay("YOUR_PAY_APP_ID03");
			idle();
			JSONObject paid = replies.paid.poll(10, SECONDS);
			assertEquals(0, paid.getInt("code"));
			assertEquals(40, paid.getInt("user_hcoin"));
		} finally {
			Paid.uninstall();
		}
	}

	/** The replies that the game's connection hands on. */
	public static class Replies {
		/**
		 * Filled by the connection's threads and polled with a 10 s timeout, so a missing reply
		 * makes poll return null and the test fails instead of hanging.
		 */
		final BlockingQueue<JSONObject> regist = new LinkedBlockingQueue<JSONObject>();
		final BlockingQueue<JSONObject> paid = new LinkedBlockingQueue<JSONObject>();

		/**
		 * Takes the registration reply; paid below takes the chongzhi_sucess push.
		 */
		@Request("regist")
		public void regist(@SrcParam JSONObject data) {
			regist.add(data);
		}

		@Request("chongzhi_sucess")
		public void paid(@SrcParam JSONObject data) {
			paid.add(data);
		}
	}
}
