/*
 * Loads the menu screen's single atlas through the shared AssetManager and publishes it and its
 * regions as static fields. loadAssets queues the pack; after loading, getTextures fetches it and
 * sets linear filtering; loadTextures then looks up the button, input-frame and label regions from
 * it. unloadAssets releases the pack only if it is loaded.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadMenuAssets extends LoadObjectAssets {

	/**
	 * Set only by getTextures; every region below is read from it, so it must be loaded first.
	 */
	public static TextureAtlas atlas_menu;
	
	// 主页二级页面的背景按钮
	public static TextureAtlas.AtlasRegion[] twoLevelButton;
	// 主页一级页面的背景按钮
	public static TextureAtlas.AtlasRegion[] oneLevelButton;
	// 下一步按钮，小型的
	public static TextureAtlas.AtlasRegion nextButton_small;
	// 下一步按钮,大型的
	public static TextureAtlas.AtlasRegion nextButton_Big;
	// 返回主页按钮，大型的。
	public static TextureAtlas.AtlasRegion menuButton_Big;
	// 返回主页按钮，小型的。
	public static TextureAtlas.AtlasRegion menuButton_Small;
	// 输入框
	public static TextureAtlas.AtlasRegion inputFrame;
	// 注册字符
	public static TextureAtlas.AtlasRegion registFont;
	// 登陆字符
	public static TextureAtlas.AtlasRegion loginFont;
	// 取消按钮上的字符
	public static TextureAtlas.AtlasRegion cancelFont;
	
	public LoadMenuAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void loadAssets() {
		assetManager.load("img/menu.pack", TextureAtlas.class);
	}

	@Override
	public void unloadAssets() {
		// The isLoaded check makes repeated or early unloads do nothing.
		if (assetManager.isLoaded("img/menu.pack", TextureAtlas.class)) {
			assetManager.unload("img/menu.pack");
		}
	}
	@Override
	protected void getTextures() {
		
		atlas_menu = assetManager.get("img/menu.pack", TextureAtlas.class);
		for (Texture tex : atlas_menu.getTextures()) {
			// Linear min and mag filtering smooths the textures when they are scaled.
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

	}

	@Override
	protected void loadTextures() {
		// Five entries; the trailing comma adds no sixth, so valid indexes are 0 to 4 in the
		// listed order.
		oneLevelButton = new TextureAtlas.AtlasRegion[] {
				atlas_menu.findRegion("130"),atlas_menu.findRegion("135"),
				atlas_menu.findRegion("133"),atlas_menu.findRegion("134"),
				atlas_menu.findRegion("136"),
		};
		// Five entries, "111" to "115", at indexes 0 to 4.
		twoLevelButton = new TextureAtlas.AtlasRegion[] {
				atlas_menu.findRegion("111"),
				atlas_menu.findRegion("112"),
				atlas_menu.findRegion("113"),
				atlas_menu.findRegion("114"),
				atlas_menu.findRegion("115")
		};
		nextButton_small = atlas_menu.findRegion("124");
		nextButton_Big = atlas_menu.findRegion("107");
		menuButton_Big = atlas_menu.findRegion("108");
		menuButton_Small = atlas_menu.findRegion("110");
		inputFrame = atlas_menu.findRegion("128");
		registFont = atlas_menu.findRegion("117");
		loginFont = atlas_menu.findRegion("116");
		// Uses region "115", the same region as twoLevelButton[4], so both fields refer to one
		// image.
		cancelFont = atlas_menu.findRegion("115");
	}

	
}
