package org.evdevel.ssfm.assets;

/**
 * 游戏常量
 */
public class Constant {
	/** 舞台宽度, 与 BaseGame 的 Stage(960, 540) 一致 */
	public static final float SCREEN_WIDTH = 960f;
}
