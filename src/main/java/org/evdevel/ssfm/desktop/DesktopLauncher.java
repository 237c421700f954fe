/*
 * Opens the game in a 960x540 LWJGL window, passing one DesktopBridge both to the GameManager
 * constructor and as its listener, so platform calls reach it.
 */
package org.evdevel.ssfm.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import org.evdevel.ssfm.GameManager;

/**
 * 桌面启动: 在 assets 目录里运行 (Gdx.files.internal 的路径相对于它), 960x540 窗口.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "jxss";
		config.width = 960;
		config.height = 540;
		config.useGL20 = false;
		DesktopBridge bridge = new DesktopBridge();
		GameManager game = new GameManager(bridge);
		game.setListener(bridge);
		new LwjglApplication(game, config);
	}
}
