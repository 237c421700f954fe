package com.evdevel.gdx.core.base;

/**
 * 屏幕尺寸：stages use a 960x540 virtual size, which is also the full-screen size of dialogs.
 */
public class BaseConstant {
	public static final float BASE_WIDTH = 960f;
	public static final float BASE_HEIGHT = 540f;
	public static final float SCREEN_WIDTH = 960f;
	public static final float SCREEN_HEIGHT = 540f;
}
