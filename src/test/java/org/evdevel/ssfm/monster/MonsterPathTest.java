package org.evdevel.ssfm.monster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.interfaces.WorldListener;

import org.evdevel.ssfm.NoNatives;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Monster;
import org.evdevel.ssfm.vo.Monsters;
import org.junit.Before;
import org.junit.Test;

/**
 * Monsters that move along paths of their own. As in the fight stage, each act runs the actions
 * and then onUpdate; here 20 acts make a second, with no GL.
 */
public class MonsterPathTest {

	private final List<MonsterAction> recycled = new ArrayList<MonsterAction>();
	/** Finds no target, so nothing shoots; keeps the monsters it is asked to recycle. */
	private final WorldListener world = (WorldListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { WorldListener.class }, (proxy, method, args) -> {
				if (method.getName().equals("recycleMonster"))
					recycled.add((MonsterAction) args[0]);
				return null;
			});

	@Before
	public void fightAssets() {
		Texture sheet = NoNatives.texture(512, 512);
		LoadFightingAssets.atlas_gw = new TextureAtlas();
		LoadFightingAssets.atlas_gw.addRegion("z8", sheet, 0, 0, 320, 180);
		LoadFightingAssets.atlas_gw.addRegion("b1", sheet, 0, 0, 320, 320);
		LoadFightingAssets.atlas_core = new TextureAtlas();
		LoadFightingAssets.atlas_core.addRegion("13", sheet, 0, 0, 100, 10);
		LoadFightingAssets.atlas_core.addRegion("14", sheet, 0, 0, 100, 10);
		PubAssets.atlas_rw = new TextureAtlas();
		PubAssets.atlas_rw.addRegion("rw1", sheet, 0, 0, 320, 320);
		PubAssets.pathMap = new HashMap<String, int[][]>();
		PubAssets.pathMap.put("z8", new int[][] { { 4, 80, 60 }, { 4, 80, 60 }, { 4, 80, 60 } });
		PubAssets.pathMap.put("rw1", new int[][] { { 4, 80, 80 }, { 4, 80, 80 }, { 4, 80, 80 }, { 4, 80, 80 } });
		PubAssets.pathMap.put("b1", PubAssets.pathMap.get("rw1"));
		PubAssets.monsters = new Monsters<Monster>();
		for (String code : new String[] { "z13", "b13" }) {
			Monster monster = new Monster();
			monster.code = code;
			monster.hp = 100;
			PubAssets.monsters.add(monster);
		}
		Singleton.getIntance().setCurMapIndex(0);
		Singleton.getIntance().setCurSectionIndex(2);
		Singleton.getIntance().setPause(false);
	}

	@Test
	public void aDashingMonsterFliesOffTheLeftEdgeAndIsRecycled() {
		DashMonster dash = new DashMonster("z8");
		dash.setWorldListener(world);
		// at most 16 s to its wait point at 50 px/s, then at most 2 s of dash
		for (int act = 0; act < 20 * 20 && recycled.isEmpty(); act++)
			dash.act(0.05f);

		assertEquals(1, recycled.size());
		assertTrue(dash.isDead());
		assertEquals(-dash.getWidth(), dash.getX(), 0.01f);
	}

	@Test
	public void theBossAndAPkRivalWalkFromPointToPoint() {
		Hero hero = new Hero();
		hero.hp = 100;
		assertWalksOnFromPointToPoint(new BossMonster("b1"));
		assertWalksOnFromPointToPoint(new RivalMonster(hero));
	}

	private void assertWalksOnFromPointToPoint(MonsterAction walker) {
		walker.setWorldListener(world);
		float middle = (540 - walker.getHeight()) / 2, top = 540 - walker.getHeight();
		// It slides in to (660, middle) in 2 s, then walks at 100 px/s to (810, top), 2.7 s away,
		// and on to (920, middle), 2.6 s further.
		float[][] points = { { 810, top }, { 960 - walker.getWidth() / 2, middle } };
		int reached = 0;
		for (int act = 0; act < 20 * 12 && reached < points.length; act++) {
			walker.act(0.05f);
			if (Math.abs(walker.getX() - points[reached][0]) < 0.01f && Math.abs(walker.getY() - points[reached][1]) < 0.01f)
				reached++;
		}

		assertEquals(walker.getClass().getSimpleName(), points.length, reached);
	}
}
