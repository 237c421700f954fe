/*
 * Hosts the libgdx game on Android and serves its bridge calls with Android services. The account
 * lives in private "account" preferences. Game tables go into a local SQLite file filled from
 * Tools.readGameData. Every R.raw sound is loaded into a SoundPool, and payment runs through
 * Purchase.order. Calls that touch views are posted with runOnUiThread, and progressDialog is only
 * read and written inside those posted runnables.
 */
package org.evdevel.jfssMM;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.Toast;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mm.purchasesdk.Purchase;

import MM.IAPHandler;
import MM.IAPListener;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.utils.Tools;

/**
 * Android 启动: 游戏 (GameManager) 交给 libgdx 的游戏循环, 本类是它的平台接口. 账号存在
 * SharedPreferences, 游戏数据从 data/gamedata.sql 装进 Android 的 SQLite, 音效是 res/raw 里的同名声音,
 * 充值通过计费 SDK (mm.purchasesdk) 订购, 付款成功后 IAPListener 调 buyitem.
 */
public class MainActivity extends AndroidApplication implements BridgeListener, KeyBoardInterface {

	/** 计费的应用编号和密钥, 和 HcoinAdapter 的计费代码一样是占位符 */
	private static final String APPID = "YOUR_PAY_APP_ID";
	private static final String APPKEY = "YOUR_PAY_APP_KEY";

	private Purchase purchase;
	private IAPListener iapListener;
	private ProgressDialog progressDialog;
	SoundPool soundPool;
	/** 声音名 (R.raw 的名字) -> SoundPool 里的编号 */
	private final Map<String, Integer> sounds = new HashMap<String, Integer>();
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameManager game = new GameManager(this);
		// BaseGame.create() asks the bridge for the game data first.
		game.setListener(this);
		initialize(game, new AndroidApplicationConfiguration());

		// Up to 4 streams play at once on the music stream; srcQuality 0 is the usual default.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		try {
			// Each R.raw field is loaded and keyed by its resource name, so playSound("click")
			// needs a raw file named click. SoundPool loads asynchronously, so a sound played
			// before loading finishes is silent.
			for (Field field : R.raw.class.getFields())
				sounds.put(field.getName(), soundPool.load(this, field.getInt(null), 1));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// The same iapListener is passed to init here and to order in pay, so both report to one
		// IAPHandler.
		iapListener = new IAPListener(this, new IAPHandler(this));
		purchase = Purchase.getInstance();
		purchase.setAppInfo(APPID, APPKEY);
		purchase.init(this, iapListener);
	}

	/**
	 * 付款成功: 服务器按商品编号加元宝, 回复 chongzhi_sucess.
	 */
	public static void buyitem(String productId) {
		try {
			// put returns the object, so the payload {"pid": productId} is built inline; a
			// JSONException is only printed and nothing is sent.
			GameManager.getIntance().controller.send("chongzhi", new JSONObject().put("pid", productId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check lets dismiss be asked for when no dialog is up. Clearing the
				// field lets showProgress create a fresh dialog next time.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	@Override
	public void setInfo(String key, String value) {
		// key and value are saved as loginname and password; commit writes synchronously, so this
		// returns only after saving.
		getSharedPreferences("account", MODE_PRIVATE).edit().putString("loginname", key)
				.putString("password", value).commit();
	}

	@Override
	public Object getInfo() {
		SharedPreferences account = getSharedPreferences("account", MODE_PRIVATE);
		String loginname = account.getString("loginname", null);
		// No saved login name means no account, and the result is null rather than an array of
		// nulls.
		if (loginname == null)
			return null;
		return new String[] { loginname, account.getString("password", null) };
	}

	@Override
	public void initDatabase() {
		// Each call runs every statement again inside one transaction. If one fails, the exception
		// is printed, and endTransaction without setTransactionSuccessful rolls them all back.
		database = openOrCreateDatabase("zieckey2.db", MODE_PRIVATE, null);
		database.beginTransaction();
		try {
			for (String statement : Tools.readGameData())
				database.execSQL(statement);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 表的每一行是 列名 -> 值 (文字; PubAssets 把数字列读成数).
	 */
	@Override
	public Object getObject(String name, FoundType type) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The table read is the FoundType constant's name in lower case.
		Cursor cursor = database.rawQuery("select * from " + type.name().toLowerCase(), null);
		while (cursor.moveToNext()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				row.put(cursor.getColumnName(i), cursor.getString(i));
			rows.add(row);
		}
		cursor.close();
		// An empty table gives an empty list, not null.
		return rows;
	}

	@Override
	public void pay(final String cpparam) {
		// The spinner and the order are queued on the UI thread in that order; the spinner stays
		// until hiddenProgress or dismissProgressDialog removes it.
		showProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				purchase.order(MainActivity.this, cpparam, iapListener);
			}
		});
	}

	@Override
	public void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only one dialog at a time: a request while one is showing does nothing.
				if (progressDialog == null)
					progressDialog = ProgressDialog.show(MainActivity.this, null, "请稍候...");
			}
		});
	}

	@Override
	public void showPause() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new PauserDialog(MainActivity.this).show();
			}
		});
	}

	@Override
	public void hiddenProgress() {
		dismissProgressDialog();
	}

	@Override
	public void playSound(String name) {
		Integer sound = sounds.get(name);
		// An unknown name plays nothing.
		if (sound != null) {
			float effect = BaseGame.getIntance().getEffect();
			// The game's effect volume is used for both channels, with priority 1, no loop and
			// normal rate.
			soundPool.play(sound, effect, effect, 1, 0, 1f);
		}
	}

	@Override
	public void exitGame() {
		finish();
	}
}
