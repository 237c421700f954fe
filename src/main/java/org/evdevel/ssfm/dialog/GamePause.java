/*
 * Pause menu with four buttons: a music toggle, a sound-effect toggle, and two buttons that share
 * a listener supplied from outside. build creates the buttons and labels the toggles from
 * GameManager's current volume and effect levels. setClickListener walks the buttons list, so it
 * must run after build. Showing the dialog sets the shared pause flag and hiding it clears the
 * flag.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.utils.Singleton;

public class GamePause extends BaseDialog {
	private List<TextButton> buttons;
	private String[] buttonLabels;
	public OnClickListener clickListener;

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;

		// Indexes 0 and 1 keep the internal toggles. Every later button, here resume and leave
		// battle, gets the caller's listener, which can tell them apart by the name set in build.
		for (int i = 0; i < buttons.size(); i++) {
			TextButton tb = buttons.get(i);
			if (i == 0) {
				tb.setOnClickListener(musicListener);
			} else if (i == 1) {
				tb.setOnClickListener(soundListener);
			} else {
				tb.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * Turning music off saves the current volume in Singleton. Turning it on restores that volume,
	 * or 1 when the saved value is 0, so music never comes back silent.
	 */
	OnClickListener musicListener = new OnClickListener() {
		@Override
		public void onClick(Actor actor) {
			float music = GameManager.getIntance().getVolume();
			if (music == 0) {
				GameManager.getIntance().setVolume(
						Singleton.getIntance().getLastMusic() == 0 ? 1
								: Singleton.getIntance().getLastMusic());
				buttons.get(0).setText("声音开");
			} else {
				Singleton.getIntance().setLastMusic(
						GameManager.getIntance().getVolume());
				GameManager.getIntance().setVolume(0);
				buttons.get(0).setText("声音关");
			}

		}
	};
	/**
	 * Same scheme for sound effects, using their own saved value.
	 */
	OnClickListener soundListener = new OnClickListener() {
		@Override
		public void onClick(Actor actor) {
			float effect = GameManager.getIntance().getEffect();
			if (effect == 0) {
				GameManager.getIntance().setEffect(
						Singleton.getIntance().getLastSound() == 0 ? 1
								: Singleton.getIntance().getLastSound());
				buttons.get(1).setText("音效开");
			} else {
				Singleton.getIntance().setLastSound(
						GameManager.getIntance().getEffect());
				GameManager.getIntance().setEffect(0);
				buttons.get(1).setText("音效关");
			}
		}
	};

	@Override
	public void build() {
		buttonLabels = new String[] { "声音", "音效", "回到游戏", "退出战斗" };
		buttons = new ArrayList<TextButton>();
		for (int i = 0; i < buttonLabels.length; i++) {
			TextButton button = TextButton.make(buttonLabels[i],
					PubAssets.atlas_public.findRegion("11"));
			// The name is the button index as text, e.g. "3" for leave battle.
			button.setName(String.valueOf(i));
			buttons.add(button);
			add(button);
			row().padTop(20);
		}

		if (GameManager.getIntance().getVolume() == 0) {
			buttons.get(0).setText("声音关");
		} else {
			buttons.get(0).setText("声音开");
		}
		if (GameManager.getIntance().getEffect() == 0) {
			buttons.get(1).setText("音效关");
		} else {
			buttons.get(1).setText("音效开");
		}
	}

	@Override
	public Dialog show(Stage stage) {
		Singleton.getIntance().setPause(true);
		return super.show(stage);
	}

	@Override
	public void hide() {
		super.hide();
		Singleton.getIntance().setPause(false);
	}

}
