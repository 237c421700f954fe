/*
 * Game entry point. It opens the title menu first and starts the server connection once the menu's
 * stage exists. It plays one looping music track for each kind of screen. The static instance is
 * set in the constructor, so getIntance returns null until the game is constructed.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.ssfm.network.ClientNetService;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.screen.CoreScreen;
import org.evdevel.ssfm.screen.MenuScreen;

/**
 * 游戏入口: 第一个场景是标题菜单, 每个场景配一首背景音乐, 标题菜单建好后连接服务器.
 */
public class GameManager extends BaseGame {

	private static GameManager intance;

	/** 当前音乐名 (menu, home, fight) */
	private String musicName;
	/** 是否已开始连接: 连接失败的对话框要显示在场景的舞台上, 所以等标题菜单建好再连 */
	private boolean connecting;

	public GameManager(KeyBoardInterface keyBoardInterface) {
		super(keyBoardInterface);
		intance = this;
		controller = new ClientNetService(this);
	}

	public static GameManager getIntance() {
		return intance;
	}

	@Override
	public void initFirstScreen() {
		change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
	}

	@Override
	public void render() {
		super.render();
		// Checked every frame; the connecting flag makes showConnect run once per menu visit,
		// after the menu's stage exists.
		if (!connecting && baseScreen instanceof MenuScreen && baseScreen.getGameStage() != null) {
			connecting = true;
			showConnect();
		}
	}

	/**
	 * 断线后回到标题菜单, 菜单建好后重新连接.
	 */
	@Override
	public void showClose() {
		super.showClose();
		// Clearing the flag after the base class returns to the menu lets render connect again
		// once the new menu stage is ready.
		connecting = false;
	}

	/**
	 * 标题菜单放 menu, 战斗 (FightScreen, PKScreen) 放 fight, 其他放 home; 同一首不重新开始.
	 * 出栈时 baseScreen 为 null, 用已经出栈的当前场景.
	 */
	@Override
	public void setMusic(BaseScreen baseScreen, boolean ischange) {
		if (baseScreen == null)
			baseScreen = getBaseScreen();
		// Without an audio device nothing plays, and musicName stays unchanged.
		if (baseScreen == null || Gdx.audio == null)
			return;
		// Any CoreScreen maps to fight, which loads music/fight.wav, and any screen that is
		// neither kind maps to home.
		String name = baseScreen instanceof MenuScreen ? "menu"
				: baseScreen instanceof CoreScreen ? "fight" : "home";
		// Returning to a screen of the same kind leaves the current track playing from where it
		// is.
		if (name.equals(musicName))
			return;
		// The old track is stopped and disposed before the next is created, so only one track is
		// held at a time.
		if (curMusic != null) {
			curMusic.stop();
			curMusic.dispose();
		}
		musicName = name;
		curMusic = Gdx.audio.newMusic(Gdx.files.internal("music/" + name + ".wav"));
		curMusic.setLooping(true);
		curMusic.setVolume(getVolume());
		curMusic.play();
	}
}
