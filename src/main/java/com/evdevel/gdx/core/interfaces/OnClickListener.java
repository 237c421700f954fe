/*
 * A one-method callback; implementations get the tapped actor, not the input event.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 点击回调；actor 是被点击的控件本身。
 */
public interface OnClickListener {
	void onClick(Actor actor);
}
