/*
 * Keeps monsters in a map keyed by their code; add ignores null or non-Monster values, and a
 * repeated code replaces the earlier entry.
 */
package org.evdevel.ssfm.vo;

import java.util.HashMap;
import java.util.Map;

public class Monsters<T> {
	private Map<String, Monster> monsterMap = new HashMap<String, Monster>();

	public void add(T t) {
		if (t != null && t instanceof Monster) {
			Monster monster = (Monster) t;
			monsterMap.put(monster.getCode(), monster);
		}
	}

	public Map<String, Monster> getMonsterMap() {
		return monsterMap;
	}
}
