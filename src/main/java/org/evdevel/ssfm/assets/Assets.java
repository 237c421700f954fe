/*
 * Acts as a registry that sends load, unload and region lookup to one of three per-screen loaders.
 * The loader is chosen by the inherited stated value. The constructor registers all three loaders
 * once under the menu, fight and home keys, and they share the base class's assetManager, so they
 * queue into the same manager.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.base.BaseAssets;

import java.util.HashMap;
import java.util.Map;

public class Assets extends BaseAssets{

	public static final int STATED_MENU = 1;
	public static final int STATED_FIGHT = 2;
	public static final int STATED_HOME = 3;
	
	/**
	 * Keyed by the STATED_ constants. stated must match one of them before loadAssets, getTextures
	 * or loadTextures is called.
	 */
	public Map<Integer, LoadObjectAssets> statedAssets = new HashMap<Integer, LoadObjectAssets>();
	
	public static Texture back;
	public static BitmapFont font;
	public static Texture transition;
	public static Texture wait;
	public static Texture pause;
	
	public static Skin skin;

	public Assets() {
		statedAssets.put(STATED_MENU, new LoadMenuAssets(assetManager));
		statedAssets.put(STATED_FIGHT, new LoadFightingAssets(assetManager));
		statedAssets.put(STATED_HOME, new LoadHomeAssets(assetManager));
	}

	@Override
	public void loadAssets() {
		statedAssets.get(stated).loadAssets();
	}

	@Override
	public void unloadAssets() {
		// Skips without action when stated has no registered loader.
		if(statedAssets.get(stated)!=null){
			statedAssets.get(stated).unloadAssets();
		}
	}

	@Override
	protected void getTextures() {
		statedAssets.get(stated).getTextures();
	}

	@Override
	protected void loadTextures() {
		statedAssets.get(stated).loadTextures();
	}
}
