/*
 * Declares the services the game core calls on its host platform, covering object lookup, stored
 * key-value info, database setup, payment, on-screen feedback, sound and leaving the game.
 */
package com.evdevel.gdx.core;

import org.evdevel.ssfm.enums.FoundType;

public interface BridgeListener {
	public Object getObject(String name,FoundType type);
	public void setInfo(String key,String value);
	public Object getInfo();
	public void initDatabase();
	public void pay(String cpparam);
	public void showToast(String text);
	public void showProgress();				//显示等待框
	public void showPause();			//暂停按钮
	public void hiddenProgress();
	
	public void playSound(String name);
	public void exitGame();
}
