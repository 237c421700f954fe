/*
 * Checks when game sounds are queued and played: SoundPool against an AssetManager that records
 * loads and returns one do-nothing Sound, and a heal SkillAction against a pool that records
 * played names. The second test overwrites shared statics in PubAssets and LoadFightingAssets.
 */
package org.evdevel.ssfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.evdevel.ssfm.action.SkillAction;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.vo.Skill;
import org.junit.Test;

/**
 * When the game's sounds are queued, built and played.
 */
public class SoundsTest {

	@Test
	public void unloadedSoundsAreForgottenAndQueuedAgainByLoad() {
		final List<String> queued = new ArrayList<String>();
		final Sound click = NoNatives.nothing(Sound.class);
		// get returns the same click for any name and unload does nothing, so only the pool's own
		// bookkeeping decides what playEx finds.
		SoundPool pool = new SoundPool(new AssetManager() {
			@Override
			public synchronized <T> void load(String fileName, Class<T> type) {
				queued.add(fileName);
			}

			@Override
			public synchronized <T> T get(String fileName, Class<T> type) {
				return type.cast(click);
			}

			@Override
			public synchronized void unload(String fileName) {
			}
		});
		pool.load("sound/click.ogg");
		pool.build();
		assertSame(click, pool.playEx("sound/click.ogg"));

		pool.unload();
		assertNull(pool.playEx("sound/click.ogg"));
		pool.load("sound/click.ogg");
		// One queued name from each load: unload cleared the pool's entry, so the same name is
		// queued again.
		assertEquals(2, queued.size());
	}

	/** A heal's animation plays once, over many updates, with one heal sound. */
	@Test
	public void aHealPlaysItsSoundOnce() {
		final List<String> played = new ArrayList<String>();
		PubAssets.soundPool = new SoundPool(null) {
			@Override
			public void play(String name) {
				played.add(name);
			}
		};
		PubAssets.pathMap = new HashMap<String, int[][]>();
		PubAssets.pathMap.put("sk2", new int[][] { { 4, 16, 16 } });
		LoadFightingAssets.atlas_gw = new TextureAtlas();
		LoadFightingAssets.atlas_gw.addRegion("sk2", NoNatives.texture(64, 16), 0, 0, 64, 16);
		SkillAction heal = new SkillAction(2, new Skill());

		// Twenty updates of 0.05 s make one second; a sound played on each update would leave more
		// than one entry in played.
		heal.init();
		for (int update = 0; update < 20; update++)
			heal.act(0.05f);
		assertFalse(heal.isVisible());
		assertEquals(Arrays.asList(PubAssets.sound_jiaxue), played);
	}
}
