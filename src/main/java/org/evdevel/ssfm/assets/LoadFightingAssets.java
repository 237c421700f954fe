/*
 * Loads the battle screen's three texture atlases: a map atlas chosen by the current map index
 * from Singleton, plus the fixed core and gw packs. loadAssets only queues them on the shared
 * AssetManager. Once loading has finished, getTextures fetches the atlases and sets linear
 * filtering, and loadTextures then takes the button, map-name and digit regions from the core
 * atlas. The results are published through static fields, so each call replaces the values that
 * every reader sees.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.evdevel.ssfm.utils.Singleton;

public class LoadFightingAssets extends LoadObjectAssets {
	

	public static TextureAtlas atlas_map;
	public static TextureAtlas atlas_core;
	public static TextureAtlas atlas_gw;
	
	public static TextureAtlas.AtlasRegion unUseButton;
	public static TextureAtlas.AtlasRegion canUseButton;
	// 地图名
	public static TextureAtlas.AtlasRegion[] mapName;
	// 数字图片
	public static TextureAtlas.AtlasRegion[] numberImage;
	
	public LoadFightingAssets(AssetManager assetManager) {
		super(assetManager);
	}

	/**
	 * Captured in loadAssets and reused by unloadAssets and getTextures, so all three address the
	 * same file. For example, index 3 gives "map/map3.pack".
	 */
	public int mapIndex;
	@Override
	public void loadAssets() {
		mapIndex = Singleton.getIntance().getCurMapIndex();
		System.out.println("getCurMapIndex:"+mapIndex);

		// AssetManager.load only queues the file; the atlas can be fetched once the manager has
		// finished loading.
		assetManager.load("map/map" + mapIndex + ".pack", TextureAtlas.class);
		assetManager.load("img/core.pack", TextureAtlas.class);
		assetManager.load("rw/gw.pack", TextureAtlas.class);
	}

	@Override
	public void unloadAssets() {
		// Each unload is guarded by isLoaded, so calling this before loading, or twice, does
		// nothing for files that are absent.
		if (assetManager.isLoaded("map/map" + mapIndex + ".pack", TextureAtlas.class)) {
			assetManager.unload("map/map" + mapIndex + ".pack");
		}
		if(assetManager.isLoaded("img/core.pack", TextureAtlas.class)){
			assetManager.unload("img/core.pack");
		}
		if(assetManager.isLoaded("rw/gw.pack", TextureAtlas.class)){
			assetManager.unload("rw/gw.pack");
		}
		
	}
	@Override
	protected void getTextures() {
		// 地图
				atlas_map = assetManager
						.get("map/map" + mapIndex + ".pack");
				for (Texture tex : atlas_map.getTextures()) {
					// Linear min and mag filtering smooths the textures when they are drawn
					// scaled.
					tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
				// 核心界面
				atlas_core = assetManager.get("img/core.pack", TextureAtlas.class);
				for (Texture tex : atlas_core.getTextures()) {
					tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
				atlas_gw = assetManager.get("rw/gw.pack", TextureAtlas.class);
				for (Texture tex : atlas_gw.getTextures()) {
					tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
	}
	@Override
	protected void loadTextures() {
		// Needs atlas_core, so getTextures must have run first. findRegion returns null for a name
		// the atlas lacks.
		canUseButton = atlas_core.findRegion("119");
		unUseButton = atlas_core.findRegion("118");
		// Six regions, read by position 0 to 5 in the listed order, which is not numeric order.
		mapName = new TextureAtlas.AtlasRegion[]{
				atlas_core.findRegion("105"),
				atlas_core.findRegion("101"),
				atlas_core.findRegion("103"),
				atlas_core.findRegion("104"),
				atlas_core.findRegion("100"),
				atlas_core.findRegion("102")
		};
		// Eight regions at positions 0 to 7; the last entry does not continue the run of the
		// others.
		numberImage = new TextureAtlas.AtlasRegion[]{
				atlas_core.findRegion("169"),
				atlas_core.findRegion("170"),
				atlas_core.findRegion("171"),
				atlas_core.findRegion("172"),
				
				atlas_core.findRegion("173"),
				atlas_core.findRegion("174"),
				atlas_core.findRegion("175"),
				atlas_core.findRegion("179")
		};
	}
}
