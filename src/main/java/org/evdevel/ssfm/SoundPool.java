/*
 * Caches sounds by file name on top of an AssetManager. load queues each new name once. After the
 * manager has finished loading, build moves the loaded Sound objects into a map. playEx plays from
 * that map at the pool's volume, while play hands the name to the game's listener and ignores the
 * map. unload releases every name and clears both collections.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPool {
	private float volume = 1f;
	private AssetManager assetManager;
	
	private Map<String, Sound> soundMap = new HashMap<String, Sound>();
	private List<String> soundNames = new ArrayList<String>();
	public SoundPool(AssetManager assetManager) {
		this.assetManager=assetManager;
	}

	public void load(String... names) {
		for (String name : names) {
			try {
				// Duplicate names are skipped, so each file is queued once.
				if(!soundNames.contains(name)){
					assetManager.load(name, Sound.class);
					soundNames.add(name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void build() {
		for (String name : soundNames) {
			try {
				// AssetManager.get throws if the file is not loaded yet. That error is printed,
				// and the name stays out of the map.
				Sound sound =assetManager.get(name, Sound.class);
				soundMap.put(name, sound);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void play(String name) {
		BaseGame.getIntance().getListener().playSound(name);
	}
	public Sound playEx(String name) {
		// A name that build did not add returns null and plays nothing.
		Sound sound = soundMap.get(name);
		if (sound != null) {
			sound.play(volume);
		}
		return sound;
	}

	public void setVolume(float volume) {
		// The volume is clamped to the range 0 to 1. For example, 1.5 becomes 1 and -0.2 becomes
		// 0.
		if (volume < 0) {
			volume = 0;
		} else if (volume > 1f) {
			volume = 1f;
		}
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public void unload() {
		// Errors are ignored; the names and built sounds are forgotten, so load queues them again.
		for (String name : soundNames) {
			try {
				assetManager.unload(name);
			} catch (Exception e) {
			}
		}
		soundNames.clear();
		soundMap.clear();
	}
}
