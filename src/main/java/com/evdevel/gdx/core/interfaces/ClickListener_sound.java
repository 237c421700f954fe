package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.ssfm.assets.PubAssets;

/**
 * 带点击音效的ClickListener。Subclasses that override clicked must call super.clicked, or the
 * click stays silent.
 */
public class ClickListener_sound extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// "click" is the R.raw name; the pool hands it to the platform bridge.
		PubAssets.soundPool.play("click");
	}
}
