/*
 * Holds game-wide state shared across screens through one instance created when the class loads:
 * pause and audio levels, effect level, map and section position, a random index, and the current
 * user, hero, title and day task data. Fields start at Java defaults except effect, which starts
 * at 1.
 */
package org.evdevel.ssfm.utils;

import java.util.Random;

import org.evdevel.ssfm.entity.DayTaskInfo;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;

public class Singleton {

	private boolean pause; // 是否暂停
	// 音效和音乐大小
	private float lastSound, lastMusic;
	
	/**
	 * Public and written by both pickRandomIndex and setCurMapIndex, so it holds whichever of them
	 * ran last.
	 */
	public int randomIndex;
	
	private float effect = 1;	//特效
	/**
	 * 用于标记从主页面还是从选关地图跳动商店
	 */
	private boolean isMenuToShop;
	/**
	 * 记录当前关的位置
	 */
	private int curSectionIndex;
	
	/**
	 * Null until setUserInfo runs; TaskScreen reads it while building, so it must be set first.
	 */
	private UserInfo userInfo;
	
	private Hero hero;
	
	public String chenghao;
	
	/**
	 * Created when the class initializes, so getIntance returns this same object on every call.
	 */
	private static final Singleton singleton = new Singleton();
	/**
	 * 记录每日任务数值
	 */
	public DayTaskInfo dayTaskInfo;
	/**
	 * Private so that getIntance is the way to obtain the instance.
	 */
	private Singleton(){
		
	}		

	public boolean isMenuToShop() {
		return isMenuToShop;
	}

	public void setMenuToShop(boolean isMenuToShop) {
		this.isMenuToShop = isMenuToShop;
	}

	public float getEffect() {
		return effect;
	}

	public void setEffect(float effect) {
		this.effect = effect;
	}
	
	public DayTaskInfo getDayTaskInfo() {
		return dayTaskInfo;
	}
	
	public void setDayTaskInfo(DayTaskInfo dayTaskInfo) {
		this.dayTaskInfo = dayTaskInfo;
	}

	public static Singleton getIntance(){
		return (singleton==null)?new Singleton():singleton;
	}
	
	public float getLastMusic() {
		return lastMusic;
	}

	public void setLastMusic(float lastMusic) {
		this.lastMusic = lastMusic;
	}

	public float getLastSound() {
		return lastSound;
	}
	
	public int getCurSectionIndex() {
		return curSectionIndex;
	}

	public void setCurSectionIndex(int curSectionIndex) {
		this.curSectionIndex = curSectionIndex;
	}

	public void setLastSound(float lastSound) {
		this.lastSound = lastSound;
	}

	public void setPause(boolean pause) {
	        this.pause = pause;
	    }

	public boolean isPause() {
        return pause;
    }
    
	/**
	 * Set through setCurMapIndex, which also copies the value into randomIndex.
	 */
	private int curMapIndex;				//当前地图
	public int getCurMapIndex() {
        return curMapIndex;
    }
	
	
	/**
	 * Stores a value from 0 to 5 in randomIndex.
	 */
	public void pickRandomIndex(){
		randomIndex = new Random().nextInt(6);
	}
	
    public void setCurMapIndex(int curMapIndex) {
        this.curMapIndex = curMapIndex;
        // Overwrites randomIndex, so it equals the map index until pickRandomIndex runs again.
        randomIndex = curMapIndex;
        
    }
    /**
     * 获取用户信息
     */
	public UserInfo getUserInfo() {					
		return userInfo;
	}
	/**
	 * 设置用户信息
	 */
	public void setUserInfo(UserInfo userInfo) {		
		this.userInfo = userInfo;
	}
	
	/**
	 * 获取主角信息
	 */
	public Hero getHero(){				
		return hero;
	}
	/**
	 * 设置主角信息
	 */
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	/**
	 * 获取玩家称号
	 */
	public String getChenghao() {							
		return chenghao;
	}

	/**
	 * 设置称号信息
	 */
	public void setChenghao(String chenghao) {
		this.chenghao = chenghao;
	}
	
	
	
}
