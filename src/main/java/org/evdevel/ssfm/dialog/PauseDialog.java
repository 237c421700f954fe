/*
 * Pause overlay for the fight. Showing it pauses FightScreen and the Singleton game state and
 * mutes music and effects; hiding it unpauses FightScreen and restores the audio levels saved by
 * show. Whether the Singleton stays paused after hiding depends on the pause state saved at show
 * and on FightScreen's core pause.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.screen.FightScreen;
import org.evdevel.ssfm.utils.Singleton;

public class PauseDialog extends BaseDialog{
	/**
	 * These values are captured by show and used by hide; before any show they are false and 0, so
	 * a hide on its own would set both volumes to 0.
	 */
	private boolean wasPaused;
	private float volume;
	private float effect;
	public boolean isShow;

	@Override
	public void build() {
		super.build();
		Image pause = new Image(Assets.pause);
		add(pause);
		Image back = new Image(Assets.back);
		back.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}

		});
		back.setPosition(700, 10);
		addActor(back);
	}

	@Override
	public void setBackground(Drawable background) {
		// The argument is ignored, and every call installs the transition nine-patch.
		super.setBackground(new NinePatchDrawable(new NinePatch(Assets.transition)));
	}

	@Override
	public Dialog show(Stage stage) {
		isShow = true;
		if (FightScreen.getInstance()!=null&&!FightScreen.getInstance().isPause()) {
			FightScreen.getInstance().setPause(true);
		}
		wasPaused = Singleton.getIntance().isPause();
		volume = BaseGame.getIntance().getVolume();
		effect = BaseGame.getIntance().getEffect();
		BaseGame.getIntance().setVolume(0);
		BaseGame.getIntance().setEffect(0);
		if (!wasPaused) 
			Singleton.getIntance().setPause(true);
		
		return super.show(stage);
	}

	@Override
	public void hide() {
		super.hide();
		isShow = false;
		if (FightScreen.getInstance()!=null) {
			FightScreen.getInstance().setPause(false);
		}
		// The Singleton stays paused only when it was already paused at show and FightScreen
		// reports a core pause; otherwise it is unpaused. Audio is restored in both branches.
		if (wasPaused&&FightScreen.getInstance()!=null&&FightScreen.getInstance().isCorePause()) {
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			Singleton.getIntance().setPause(true);
		}else{
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			Singleton.getIntance().setPause(false);
		}
		
	}

	/**
	 * @return the isShow
	 */
	public boolean isShow() {
		return isShow;
	}


}
