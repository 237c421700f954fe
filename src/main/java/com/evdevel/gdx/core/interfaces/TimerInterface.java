/*
 * A plain pair of callbacks with no defaults, so implementers must supply both.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * 等待框的回调：onCancel 在框被关闭时，onTimeout 在等待超时时。
 */
public interface TimerInterface {
	void onCancel();

	void onTimeout();
}
