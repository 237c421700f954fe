package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * 一个加载状态的资源 (Assets 按状态调用): loadAssets 排队, 加载完后 getTextures 取出图集, loadTextures 取出图片.
 * 所有状态共用 Assets 的 AssetManager.
 */
public abstract class LoadObjectAssets {

	protected AssetManager assetManager;

	public LoadObjectAssets(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	/** 排队加载本状态的资源 */
	public abstract void loadAssets();

	/** 释放本状态的资源 */
	public abstract void unloadAssets();

	/** 加载完毕后取出图集 */
	protected abstract void getTextures();

	/** 从图集取出各图片 */
	protected abstract void loadTextures();
}
