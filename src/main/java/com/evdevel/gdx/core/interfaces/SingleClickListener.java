package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Reports only the first click of a quick series: a second tap inside the tap interval (0.4 s by
 * default) is a repeat, not a new click, so a button such as pay is not triggered twice.
 */
public abstract class SingleClickListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		if (getTapCount() == 1) {
			onClicked(event, x, y);
		}
	}

	public abstract void onClicked(InputEvent event, float x, float y);
}
