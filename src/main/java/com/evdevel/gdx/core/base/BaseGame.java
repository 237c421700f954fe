/*
 * Base libGDX application class that owns the current screen, a stack of paused screens and a
 * foreground stage holding the transition image and loading indicator. create() loads shared
 * assets and calls initFirstScreen() only once they finish. changeScreen() turns input off,
 * disposes or hides the current screen, and fades out. It then loads assets according to the
 * LoadType and swaps in the new screen when loading is done. render() draws the screen, a centred
 * "loading" text while isLoadingShow is set, then the foreground stage, and polls both asset sets
 * each frame.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.transition.BaseTransition;
import com.evdevel.gdx.core.transition.FadeTransition;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.ssfm.network.ClientNetService;

import java.io.InputStream;
import java.util.Stack;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.LoadingDialog;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.Constant;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.PauseDialog;
import org.evdevel.ssfm.drawable.Loading;
import org.evdevel.ssfm.enums.ChangeType;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.graphics.FPS;
import org.evdevel.ssfm.screen.MenuScreen;
import org.evdevel.ssfm.utils.Singleton;

/**
 * Subclasses supply setMusic and initFirstScreen; as a ClientListener it also reacts to network
 * connect and close events.
 */
public abstract class BaseGame implements ApplicationListener, ClientListener{

	/**
	 * Set by the constructor, so getIntance() returns the most recently constructed game, or null
	 * before any exists.
	 */
	private static BaseGame intance;
	public BaseAssets assets;
	/**
	 * Null until the first screen change completes; most screen operations check for this.
	 */
	protected BaseScreen baseScreen;

	protected SpriteBatch batch;
	private BridgeListener bridgeListener;// 接口
	public LoadingDialog loadingDialog;
	public ClientNetService controller;
	/** 数据库表默认数据的加载 */
	public boolean isFirstLoading;
	/** 过场图 **/
	protected Stage foregroundStage;
	/** 每个scene的渐变图片 */
	private BaseTransition fadeTransition;
	/** 当前的音乐 */
	protected Music curMusic;
	/** 音量 */
	private float volume = 1;
	/** 音效 */
	private float effect = Singleton.getIntance().getEffect();
	protected PubAssets publicAssets;// 公共

	private Loading loading;
	private FPS fps;
	BitmapFont bitmapFont;
	/**
	 * Used to centre the text: x = (SCREEN_WIDTH - loadingTextWidth) / 2.
	 */
	private float loadingTextWidth;

	/**
	 * Given to fadeTransition.show so touch input is reattached after a fade-in.
	 */
	Runnable setTouchRunnable = new Runnable() {
		@Override
		public void run() {
			setInputProcessor();
		}
	};

	public KeyBoardInterface keyBoardInterface;
	/**
	 * Holds screens hidden by push; pop restores the top one.
	 */
	protected Stack<BaseScreen> baseScreenStack;
	/**
	 * Starts true, so the "loading" text is drawn from the first frame until the first screen
	 * change finishes.
	 */
	public boolean isLoadingShow;
	public PauseDialog pauseDialog;

	public BaseGame(KeyBoardInterface keyBoardInterface) {
		this.keyBoardInterface = keyBoardInterface;
		baseScreenStack = new Stack<BaseScreen>();
		intance = this;
		isLoadingShow = true;
	}

	@Override
	public void create() {
		isFirstLoading = true;
		bitmapFont = new BitmapFont();
		bitmapFont.setScale(1.5f);
		bitmapFont.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Measured after setScale(1.5f), so the centring uses the scaled width.
		loadingTextWidth = bitmapFont.getBounds("loading").width;

		assets = new Assets();

		fadeTransition = new FadeTransition(0.5f);
		// Drawn after the screen in render(), so its actors cover the game.
		foregroundStage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, false);
		Assets.transition = new Texture(Gdx.files.internal("transition.png"));
		Assets.pause = new Texture(Gdx.files.internal("pause.png"));
		Assets.back = new Texture(Gdx.files.internal("back.png"));
		Assets.wait = new Texture(Gdx.files.internal("wait.png"));
		Image img = new Image(Assets.transition);
		img.setSize(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_HEIGHT);
		img.setName("transition");
		// Hidden at first; getTransitionImage() finds it by the name "transition".
		img.setVisible(false);
		foregroundStage.addActor(img);

		batch = new SpriteBatch();
		// setListener() must have been called before create(), or this dereferences a null
		// listener.
		bridgeListener.initDatabase();

		// 加载公共
		publicAssets = new PubAssets();

		// loading, loadingDialog and fps exist only after this callback. changeScreen and
		// showProgress use them, which is why the first screen is opened from here.
		publicAssets
				.setLoadEventListener(new BaseAssets.LoadEventListener() {
					@Override
					public void loadFinish() {
						loading = new Loading();
						loading.setVisible(false);
						foregroundStage.addActor(loading);
						loadingDialog = new LoadingDialog();
						fps = new FPS();
						initFirstScreen();
					}
				});
	}

	public abstract void setMusic(BaseScreen baseScreen, boolean ischange);

	public abstract void initFirstScreen();

	// 程序退出的方法
	@Override
	public void dispose() {
		if (baseScreen != null) {
			baseScreen.dispose();
		}
		if (assets != null)
			assets.unloadAssets();
		if (publicAssets != null)
			publicAssets.unloadAssets();
	}

	@Override
	public void pause() {
		if (baseScreen != null)
			baseScreen.pause();
	}

	@Override
	public void resume() {
		if (baseScreen != null) {
			// Every resume builds a new pause dialog on the current game stage before resuming the
			// screen.
			pauseDialog = new PauseDialog();
			pauseDialog.show(baseScreen.getGameStage());
			baseScreen.resume();
		}

	}

	@Override
	public void render() {
		// 清屏
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (baseScreen != null) {
			baseScreen.render(Gdx.graphics.getDeltaTime());
		}

		// Also requires batch, which exists only after create().
		if (isLoadingShow && batch != null) {
			batch.begin();

			bitmapFont.draw(batch,
					"loading",
					(Constant.SCREEN_WIDTH - loadingTextWidth) / 2, 100);
			batch.end();
		}

		// 画层
		foregroundStage.draw();
		foregroundStage.act(Gdx.graphics.getDeltaTime());
		// Both asset sets are polled once per frame, after drawing.
		if (assets != null)
			assets.loading();
		if (publicAssets != null) {
			publicAssets.loading();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (baseScreen != null)
			baseScreen.resize(width, height);
	}

	/***
	 * 
	 * @param baseScreen
	 *            场景
	 * @param type
	 *            加载方式
	 * @param stated
	 *            加载的关卡
	 */
	public void changeScreen(final BaseScreen baseScreen, final LoadType type,
			final int stated, final ChangeType changeType,
			final boolean ischange) {
		// Input stays off for the whole transition; it is restored after loadDone.
		setInputDisable();
		// CHANGE and POP dispose the outgoing screen. PUSH only hides it, because it is kept on
		// the stack and shown again later.
		switch (changeType) {
		case CHANGE:
			if (this.baseScreen != null) {
				this.baseScreen.dispose();
				isFirstLoading = false;
			}
			break;
		case PUSH:
			if (this.baseScreen != null)
				this.baseScreen.hide();
			break;
		case POP:
			if (this.baseScreen != null)
				this.baseScreen.dispose();
			break;
		}
		// The outgoing screen stops receiving network messages; the incoming one is added in
		// loadDone.
		controller.removeReceiver(this.baseScreen);
		// Everything after this runs in the callback handed to fadeTransition.hidden.
		fadeTransition.hidden(new Runnable() {
			@Override
			public void run() {
				// The listener is installed before loadByType() starts loading, because NODISS_NOLOAD
				// calls loadFinish synchronously and that may invoke loadDone at once.
				loading.setLoadingListener(new Loading.LoadingListener() {
					@Override
					public void loadDone() {

						// For CHANGE the new screen is created and sized to the window. Input is
						// set at once and again after the fade-in.
						switch (changeType) {
						case CHANGE:
							BaseGame.this.baseScreen = baseScreen;
							setMusic(baseScreen, ischange);
							if (BaseGame.this.baseScreen != null) {
								BaseGame.this.baseScreen.create();
								BaseGame.this.baseScreen.resize(
										Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
							}
							setInputProcessor();// j计算点击
							fadeTransition.show(setTouchRunnable);

							break;
						// The previous screen, possibly null, is saved so a later pop can return
						// to it.
						case PUSH:
							BaseGame.this.baseScreenStack
									.push(BaseGame.this.baseScreen);
							BaseGame.this.baseScreen = baseScreen;
							setMusic(baseScreen, ischange);
							if (BaseGame.this.baseScreen != null) {
								BaseGame.this.baseScreen.create();
								BaseGame.this.baseScreen.resize(
										Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
								fadeTransition.show(setTouchRunnable);
							}
							break;
						// The popped screen was only hidden, so it gets show() instead of
						// create(). Popping an empty java.util.Stack throws EmptyStackException,
						// so every pop needs an earlier push.
						case POP:
							BaseGame.this.baseScreen = BaseGame.this.baseScreenStack
									.pop();
							setMusic(BaseGame.this.baseScreen, ischange);
							if (BaseGame.this.baseScreen != null) {
								BaseGame.this.baseScreen.show();
								BaseGame.this.baseScreen.resize(
										Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
								fadeTransition.show(setTouchRunnable);
							}
							break;
						}
						controller.addReceiver(BaseGame.this.baseScreen);
						// The first completed change hides the indicator and the "loading" text.
						if (isLoadingShow) {
							loading.setVisible(false);
							isLoadingShow = false;
						}
					}
				});

				loadByType(type, stated, new BaseAssets.LoadEventListener() {
					@Override
					public void loadFinish() {
						// With the indicator visible, completion goes through loading.assetsEnd();
						// otherwise loadDone runs directly. For example, NODISS_NOLOAD after
						// startup calls loadDone inside this same call.
						if (isLoadingShow) {
							loading.assetsEnd();
						} else {
							if (loading.getLoadingListener() != null)
								loading.getLoadingListener().loadDone();
						}
					}
				});
			}
		});
	}

	/*************** 提供给外界接口 ****************/
	public void change(BaseScreen baseScreen, LoadType type, int stated,
			boolean ischange) {
		changeScreen(baseScreen, type, stated, ChangeType.CHANGE, ischange);

	}

	/**
	 * Shorthand with no asset work: NODISS_NOLOAD and stated -1.
	 */
	public void change(BaseScreen baseScreen, boolean ischange) {
		change(baseScreen, LoadType.NODISS_NOLOAD, -1, ischange);
	}

	public void push(BaseScreen baseScreen, LoadType type, int stated,
			boolean ischange) {
		changeScreen(baseScreen, type, stated, ChangeType.PUSH, ischange);
	}

	public void push(BaseScreen baseScreen, boolean ischange) {
		push(baseScreen, LoadType.NODISS_NOLOAD, -1, ischange);
	}

	public void pop(LoadType type, int stated, boolean ischange) {
		// No screen is passed; the replacement comes from the stack.
		changeScreen(null, type, stated, ChangeType.POP, ischange);
	}

	public void pop(boolean ischange) {
		pop(LoadType.NODISS_NOLOAD, -1, ischange);
	}

	// 设置输入处理
	public void setInputProcessor() {
		if (baseScreen != null) {
			// The game stage is added first, so it sees events before the back stage.
			InputMultiplexer multiplexer = new InputMultiplexer();
			multiplexer.addProcessor(baseScreen.getGameStage());
			multiplexer.addProcessor(baseScreen.getBackStage());
			Gdx.input.setInputProcessor(multiplexer);
		}
	}

	/**
	 * Only clears input when a screen exists, so the very first change leaves input unchanged.
	 */
	public void setInputDisable() {
		if (baseScreen != null) {
			// 输入所有事件都关闭
			Gdx.input.setInputProcessor(null);
		}
	}

	// 获取当前屏幕
	public BaseScreen getBaseScreen() {
		return baseScreen;
	}

	public Actor getTransitionImage() {
		return foregroundStage.getRoot().findActor("transition");
	}

	/**
	 * 运行线程
	 * 
	 * @param runnable
	 */
	public void startThread(Runnable runnable) {
		if (runnable != null) {
			// Each call starts a new thread.
			new Thread(runnable).start();
		}
	}

	public float getVolume() {
		return volume;
	}

	/**
	 * Takes effect on the playing music immediately.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
		if (curMusic != null) {
			curMusic.setVolume(volume);
		}

	}

	public float getEffect() {
		return effect;
	}

	/**
	 * Stored in Singleton and applied to the shared sound pool.
	 */
	public void setEffect(float effect) {
		this.effect = effect;
		Singleton.getIntance().setEffect(effect);
		PubAssets.soundPool.setVolume(effect);
	}

	/**
	 * 根据类型，选择不同的处理方式
	 * 
	 * @param type
	 * @param stated
	 * @param listener
	 */
	public void loadByType(LoadType type, int stated,
			BaseAssets.LoadEventListener listener) {
		// DISS variants unload the current assets first. LOAD variants pass the level to setStated
		// with the listener. NOLOAD variants report completion at once. Every type except
		// NODISS_NOLOAD shows the loading indicator.
		switch (type) {
		case DISS_LOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.unloadAssets();
			assets.setStated(stated, listener);
			break;
		case DISS_NOLOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.unloadAssets();
			// Completion is reported before restoreState runs.
			listener.loadFinish();
			assets.restoreState();
			break;
		case NODISS_LOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.setStated(stated, listener);
			break;
		case NODISS_NOLOAD:
			listener.loadFinish();
			break;

		}
	}

	public void setListener(BridgeListener bridgeListener) {
		this.bridgeListener = bridgeListener;
	}

	public BridgeListener getListener() {
		return bridgeListener;
	}

	public static BaseGame getIntance() {
		return intance;
	}

	public void showProgress() {
		// Needs a current screen, because the dialog is shown on its game stage.
		if (loadingDialog != null)
			loadingDialog.show(baseScreen.getGameStage());
	}

	public void showProgress(long timeout) {
		showProgress(timeout, null);
	}

	public void showProgress(long timeout, TimerInterface timer) {
		if (loadingDialog != null)
			loadingDialog.show(baseScreen.getGameStage(), timeout, timer);
	}

	public void cancelProgress() {
		if (loadingDialog != null)
			loadingDialog.cancel();
	}

	public void hiddenProgress() {
		if (loadingDialog != null)
			loadingDialog.hide();
	}

	// ///////////////////////////内部接口////////////////////////////////
	@Override
	public void showConnect() {
		// The connection is attempted off the render thread. On failure a dialog is posted back:
		// the left button retries through this same method, and the right one exits the app.
		startThread(new Runnable() {
			@Override
			public void run() {
				if (!controller.connect("")) {
					// The dialog joins the stage on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// 连接服务器失败请重试!
							MessageDialog dialog = MessageDialog
									.make("重新连接", "退出游戏", "连接服务器失败请重试!");
							dialog.setLeftClickListener(new OnClickListener() {
								@Override
								public void onClick(Actor actor) {
									showConnect();
								}
							});
							dialog.show(getBaseScreen().getGameStage());
							System.out.println("链接失败");
							dialog.setRightClickListener(new OnClickListener() {
								@Override
								public void onClick(Actor actor) {
									Gdx.app.exit();
								}
							});
						}
					});
				}
			}
		});
	}

	@Override
	public void onConnectFail() {
		System.out.println("onConnectFail");
	}

	@Override
	public void showClose() {
		// Returns to the menu, loading the menu level with the indicator shown, then shows a toast
		// about the lost connection.
		BaseGame.getIntance()
				.change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
		GameManager.getIntance().getListener()
				.showToast("网络断开，请重新登录");
		System.out.println("showClose");
	}

	public PauseDialog getPauseDialog() {
		return pauseDialog;
	}

	public void setPauseDialog(PauseDialog pauseDialog) {
		this.pauseDialog = pauseDialog;
	}

	/**
	 * 返回Sqlite Driver
	 * 
	 * @return
	 */
	public String getSqliteDriver() {
		// JDBC driver class name for SQLite.
		return "org.sqlite.JDBC";
	}

	public String getSqliteUrl() {
		// Relative path, so the database file lives in the process working directory.
		return "jdbc:sqlite:zieckey2.db";
	}

	public InputStream getAssetsResourceAsStream(String file) {
		// Uses the thread context class loader; ClassLoader returns null when the resource is not
		// found.
		return Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(file);
	}
}
