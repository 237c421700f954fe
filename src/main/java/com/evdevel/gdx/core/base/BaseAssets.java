/*
 * Drives asynchronous asset loading for a numbered load state through one AssetManager. setStated
 * or setLoadEventListener queues assets through loadAssets and clears isLoaded. loading must then
 * be called repeatedly until the manager finishes, and at that point build fetches textures and
 * sounds and the listener is notified once. restoreState steps back one state.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

public abstract class BaseAssets {
	/** 资源状态ID */
	public int stated = -1;
	/** 上次加载的状态ID */
	public int oldstated = -1;

	public AssetManager assetManager;

	/** 加载事件监听接口  */
	protected LoadEventListener listener;

	/** 判断是否加载完毕 */
	protected boolean isLoaded = true;

	protected BaseAssets() {
		assetManager = new AssetManager();
	}

	/** 加载各种资源 */
	public  void loading() {
		// 是否加载完毕
		if (!isLoaded) {
			// Each call advances the queued loading, and it returns true only once everything
			// queued is done.
			if (assetManager.update()) {
				// 加载完毕，则执行以下方法
				build();
				// Set after build, so later loading calls do nothing until a new state is
				// requested.
				isLoaded = true;
				if (listener != null) {
					listener.loadFinish();
				}
			}
		}
	}

	protected void build() {
		getTextures();
		loadTextures();
		loadSound();
	}

	protected void loadSound() {

	}

	/**
	 * 构造音乐,并设置循环和音量
	 *
	 * @param music        设置的音频文件
	 * @param isLooping    是否循环
	 * @param volume       音量，取值0~1
	 * @return             音频文件
	 */
	protected Music setMusic(Music music, boolean isLooping, float volume) {
		music.setLooping(isLooping);
		music.setVolume(volume);
		return music;
	}

	/** 加载当前状态所对应的资源 */
	public abstract void loadAssets();

	public void setStated(int state,LoadEventListener listener) {
		// Example: with stated 2, setStated(5) gives oldstated 2 and stated 5; restoreState then
		// gives stated 2 and oldstated -1, so only one level is kept.
		this.oldstated = this.stated;
		this.stated = state;
		isLoaded = false;
		loadAssets();
		this.listener=listener;
	}

	/** 释放当前状态所对应的资源 */
	public abstract void unloadAssets();

	public void restoreState() {
		this.stated = this.oldstated;
		this.oldstated = -1;
	}

	/** 要获取的资源文件名 */
	protected abstract void getTextures();

	/** 加载要获取的资源文件 */
	protected abstract void loadTextures();


	public void setLoadEventListener(LoadEventListener listener) {
		// Same as setStated but leaves both state ids unchanged.
		isLoaded = false;
		loadAssets();
		this.listener = listener;
	}


	/** 加载事件监听接口 */
	public static interface LoadEventListener {
		/** 加载完毕 */
		public void loadFinish();
	}



}
