/*
 * Implements the game's platform calls for a desktop JVM. initDatabase and getObject each open
 * their own SQLite connection through connection() and close it in finally. Errors are printed and
 * swallowed, so callers get an empty list or null rather than an exception. setInfo and getInfo
 * keep the account as two properties in one file. Toasts are posted to the render thread, while
 * progress and exit are handed to BaseGame and Gdx.app.
 */
package org.evdevel.ssfm.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.Constant;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.utils.Tools;

/**
 * 桌面平台接口: 账号存在工作目录的 account.properties, 游戏数据从 data/gamedata.sql 装进本地 SQLite
 * (BaseGame.getSqliteDriver/getSqliteUrl), 提示显示在当前场景上, 音效用 PubAssets 装好的.
 * 桌面没有计费平台: pay 总是回答未支付.
 */
public class DesktopBridge implements BridgeListener, KeyBoardInterface {

	private final File accountFile = new File("account.properties");

	/**
	 * Loads the driver class that BaseGame names and opens a new connection to its URL on every
	 * call; the caller owns it and must close it.
	 */
	private Connection connection() throws Exception {
		BaseGame game = BaseGame.getIntance();
		Class.forName(game.getSqliteDriver());
		return DriverManager.getConnection(game.getSqliteUrl());
	}

	@Override
	public void initDatabase() {
		Connection conn = null;
		try {
			List<String> statements = Tools.readGameData();
			conn = connection();
			// Auto-commit is off so the whole data file lands in one transaction; if any statement
			// throws, commit is skipped.
			conn.setAutoCommit(false);
			Statement stat = conn.createStatement();
			for (String statement : statements)
				stat.execute(statement);
			conn.commit();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(conn);
		}
	}

	@Override
	public Object getObject(String name, FoundType type) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Connection conn = null;
		try {
			conn = connection();
			Statement stat = conn.createStatement();
			// The table is the enum constant in lower case, for example FoundType.ROUTE reads
			// table route.
			ResultSet rs = stat.executeQuery("select * from " + type.name().toLowerCase());
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				// Keeps column order, keyed by column label; JDBC columns count from 1, hence the
				// loop bounds.
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= meta.getColumnCount(); i++)
					row.put(meta.getColumnLabel(i), rs.getObject(i));
				rows.add(row);
			}
			rs.close();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(conn);
		}
		return rows;
	}

	/**
	 * conn is null when connection() failed before assignment, so it is checked first.
	 */
	private static void close(Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setInfo(String key, String value) {
		// A fresh Properties each call, so the file keeps only the last pair written.
		Properties account = new Properties();
		account.setProperty("loginname", key);
		account.setProperty("password", value);
		try {
			OutputStream out = new FileOutputStream(accountFile);
			account.store(out, null);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getInfo() {
		// No file means no saved account; a read error also yields null.
		if (!accountFile.exists())
			return null;
		Properties account = new Properties();
		try {
			InputStream in = new FileInputStream(accountFile);
			account.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Login name then password; a key missing from the file leaves null in its slot.
		return new String[] { account.getProperty("loginname"), account.getProperty("password") };
	}

	@Override
	public void pay(String cpparam) {
		// Nothing is charged and the game gets no billing callback, only this toast.
		showToast("支付未完成");
	}

	@Override
	public void showToast(final String text) {
		System.out.println("toast: " + text);
		// Actors may only be touched on the render thread, so showToast can be called from any
		// thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				BaseGame game = BaseGame.getIntance();
				// Before a screen and skin exist the toast is dropped, leaving only the console
				// line.
				if (game.getBaseScreen() == null || Assets.skin == null)
					return;
				Label label = new Label(text, Assets.skin);
				// Centred horizontally: with a width of 960 and a label 200 wide, x is 380.
				label.setPosition((Constant.SCREEN_WIDTH - label.getPrefWidth()) / 2, 80);
				// The label stays 2 s, fades over 0.5 s, then removes itself so toasts do not pile
				// up.
				label.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.5f),
						Actions.removeActor()));
				game.getBaseScreen().getGameStage().addActor(label);
			}
		});
	}

	@Override
	public void showProgress() {
		BaseGame.getIntance().showProgress();
	}

	@Override
	public void showPause() {
	}

	@Override
	public void hiddenProgress() {
		BaseGame.getIntance().hiddenProgress();
	}

	@Override
	public void playSound(String name) {
		PubAssets.soundPool.playEx(PubAssets.soundFile(name));
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}
}
