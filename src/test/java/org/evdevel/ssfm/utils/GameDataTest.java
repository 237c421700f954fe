package org.evdevel.ssfm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.desktop.DesktopBridge;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.monster.MonsterAction;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CheckpointsData's waves and the game data file (data/gamedata.sql, loaded through the desktop
 * bridge into SQLite) against the rules the fight,
 * the bag, the shop and the server's registration rely on.
 */
public class GameDataTest {

	/** table -> first column -> the row's values (strings without quotes) */
	private static final Map<String, Map<String, List<String>>> tables = new HashMap<String, Map<String, List<String>>>();

	/** Loads the data file the way the desktop start does: DesktopBridge.initDatabase, then getObject. */
	@BeforeClass
	public static void readDataFile() throws Exception {
		DesktopBridge bridge = new DesktopBridge();
		new GameManager(bridge).setListener(bridge);
		bridge.initDatabase();
		for (FoundType type : FoundType.values()) {
			Map<String, List<String>> rows = new HashMap<String, List<String>>();
			for (Object row : (List<?>) bridge.getObject(type.name().toLowerCase(), type)) {
				List<String> values = new ArrayList<String>();
				for (Object value : ((Map<?, ?>) row).values())
					values.add(String.valueOf(value));
				rows.put(values.get(0), values);
			}
			tables.put(type.name().toLowerCase(), rows);
		}
		new File("zieckey2.db").delete();
	}

	private static List<String> row(String table, Object key) {
		return tables.get(table).get(String.valueOf(key));
	}

	/** equipment columns: id type level name desc buy_hcoin buy_mcoin up_hcoin up_mcoin ... */
	private static int equip(int id, int column) {
		List<String> row = row("equipment", id);
		assertNotNull("equipment " + id, row);
		return Integer.parseInt(row.get(column));
	}

	@Test
	public void everyWaveComesInTimeOrderWithMonstersTheFightCanBuild() throws Exception {
		assertEquals(8, CheckpointsData.times.length);	// eight sections a map
		assertEquals(CheckpointsData.times.length, CheckpointsData.data.length);
		for (int section = 0; section < CheckpointsData.times.length; section++) {
			int[] times = CheckpointsData.times[section];
			assertEquals(times.length, CheckpointsData.data[section].length);
			for (int wave = 0; wave < times.length; wave++) {
				assertTrue(times[wave] > (wave == 0 ? 0 : times[wave - 1]));
				for (String part : CheckpointsData.data[section][wave][0].split("_")) {
					String[] codeCount = part.split(",");
					assertTrue(part, Integer.parseInt(codeCount[1]) > 0);
					for (int map = 0; map < 6; map++) {
						String code = codeCount[0].equals("b1") ? "b" + (map + 1) : codeCount[0];
						String routed = row("route", code).get(1);
						Class<?> clazz = Class.forName(routed, false, getClass().getClassLoader());
						assertTrue(MonsterAction.class.isAssignableFrom(clazz));
						clazz.getConstructor(String.class);
						assertNotNull(code, row("path", code));
						// MonsterAction looks its stats up by kind, map and section
						assertNotNull(code, row("monster", code.charAt(0) + "" + (map + 1) + (section + 1)));
						// bullet monsters and bosses fire the bullet named "b" + code
						if (!routed.endsWith("MeleeMonster") && !routed.endsWith("DashMonster")
								&& !routed.endsWith("LaserLightMonster"))
							Bullet.BulletType.valueOf("b" + code);
					}
				}
			}
		}
		// the last section of every map ends with its boss
		String[][] last = CheckpointsData.data[7];
		assertEquals("b1,1", last[last.length - 1][0]);
	}

	@Test
	public void equipmentAgreesWithRegistrationUpgradesShopAndRecharge() {
		// registration: weapon per profession, armour 101 (professions 0-1) or 121 (2-3), skills 141 and 145
		int[] weapons = { 1, 26, 51, 76 };
		for (int profession = 0; profession < 4; profession++)
			assertEquals(profession + 1, equip(weapons[profession], 1));
		assertEquals(5, equip(101, 1));
		assertEquals(6, equip(121, 1));
		assertEquals(7, equip(141, 1));
		assertEquals(8, equip(145, 1));
		// ids 1-140: an upgrade is id + 1, same type, one star more, up to five stars
		for (int id = 1; id <= 140; id++) {
			int level = equip(id, 2);
			if (level < 5) {
				assertEquals(equip(id, 1), equip(id + 1, 1));
				assertEquals(level + 1, equip(id + 1, 2));
				assertTrue(equip(id, 7) > 0 && equip(id, 8) > 0);
			}
			// prices: -1 or positive
			assertTrue(equip(id, 5) == -1 || equip(id, 5) > 0);
			assertTrue(equip(id, 6) == -1 || equip(id, 6) > 0);
		}
		// the skill tab shows 141-152, types 7, 8, 9 in blocks of four
		for (int id = 141; id <= 152; id++)
			assertEquals(7 + (id - 141) / 4, equip(id, 1));
		// twelve recharge packs, priced in cents that the list shows as whole yuan, 0.1 or 0.01
		int packs = 0;
		for (List<String> row : tables.get("equipment").values()) {
			if (row.get(1).equals("17")) {
				int price = Integer.parseInt(row.get(5));
				assertTrue(price == 1 || price == 10 || price % 100 == 0);
				packs++;
			}
		}
		assertEquals(12, packs);
	}

	@Test
	public void rolesCoverEveryLevelTheServerGrantsAndTasksTheirScreens() {
		for (int profession = 0; profession < 4; profession++) {
			for (int level = 1; level <= org.evdevel.jxss.util.Tools.MAX_LEVEL; level++) {
				List<String> role = row("role", profession * 50 + level);
				assertNotNull(profession + "/" + level, role);
				assertEquals(13 + profession, Integer.parseInt(role.get(1)));
			}
		}
		// daily tasks 1-6 with rising point targets, main-line tasks 10-15, nothing else listed
		for (int id = 1; id <= 6; id++)
			assertTrue(Integer.parseInt(row("task", id).get(4)) > (id == 1 ? 0 : Integer.parseInt(row("task", id - 1).get(4))));
		for (int id = 10; id <= 15; id++)
			Integer.parseInt(row("task", id).get(4));
		assertEquals(12, tables.get("task").size());
	}
}
