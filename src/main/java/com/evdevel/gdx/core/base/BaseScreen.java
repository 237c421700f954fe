package com.evdevel.gdx.core.base;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 场景。BaseGame creates a screen with create() when it becomes current (show() is only used when
 * a pushed screen comes back), and feeds input to its game stage first, then its back stage.
 */
public interface BaseScreen extends Screen {
	void create();

	Stage getGameStage();

	Stage getBackStage();

	void setTag(String tag);

	String getTag();
}
