package com.evdevel.gdx.core.transition;

/**
 * 场景切换的过渡效果。hidden covers the screen and show uncovers it; each runs its runnable when
 * it has finished.
 */
public abstract class BaseTransition {
	protected float duration;

	public BaseTransition(float duration) {
		this.duration = duration;
	}

	public abstract void hidden(Runnable runnable);

	public abstract void show(Runnable runnable);
}
