package com.evdevel.gdx.gui.interfaces;

/**
 * 平台键盘接口：the platform start (Android activity or desktop launcher) hands its implementation
 * to BaseGame, which passes it on to every EditView. No method of it is called yet.
 */
public interface KeyBoardInterface {
}
