package org.evdevel.ssfm.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The filters the shop and the recharge dialog use: "field+op:value" keys, all keys of one
 * condition must hold, conditions are alternatives.
 */
public class ContainersFilterTest {

	private static Weapon weapon(int id, int type, int buy_hcoin, int buy_mcoin) {
		Weapon w = new Weapon();
		w.id = id;
		w.type = type;
		w.buy_hcoin = buy_hcoin;
		w.buy_mcoin = buy_mcoin;
		return w;
	}

	private static Equipments<Equipment> shop() {
		Equipments<Equipment> equipments = new Equipments<Equipment>();
		equipments.add(weapon(1, 1, -1, 1000));	// sword for coin
		equipments.add(weapon(11, 1, 50, 20000));	// sword for both
		equipments.add(weapon(16, 4, 120, -1));	// flute for yuanbao
		equipments.add(weapon(101, 5, -1, 800));	// armour for coin
		equipments.add(weapon(106, 6, 40, -1));	// armour for yuanbao
		Skill skill = new Skill();
		skill.id = 141;
		skill.type = 7;
		skill.name = "回春术";
		equipments.add(skill);
		Equipment gift = new Equipment();
		gift.id = 153;
		gift.type = 17;
		gift.buy_hcoin = 10;
		equipments.add(gift);
		return equipments;
	}

	private static List<Integer> ids(List<Equipment> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Equipment e : list)
			ids.add(e.getId());
		return ids;
	}

	@Test
	public void shopTabsSplitWeaponsFromArmourByPriceKind() {
		Equipments<Equipment> equipments = shop();
		assertEquals("[11, 16]", ids(equipments.getWeapons("type<:5,buy_hcoin!:-1")).toString());
		assertEquals("[1, 11]", ids(equipments.getWeapons("type<:5,buy_mcoin!:-1")).toString());
		assertEquals("[106]", ids(equipments.getWeapons("type>:4,buy_hcoin!:-1")).toString());
		assertEquals("[101]", ids(equipments.getWeapons("type>:4,buy_mcoin!:-1")).toString());
		assertEquals("[153]", ids(equipments.getGifts("type~:17")).toString());
		// every item lands in the id map, skills in their own group
		assertEquals(7, equipments.getEquipMap().size());
		assertEquals("[141]", ids(equipments.getSkills()).toString());
	}

	@Test
	public void operatorsConditionsAndTheirEdgeCases() {
		Equipments<Equipment> equipments = shop();
		// conditions are alternatives
		assertEquals("[1, 101]", ids(equipments.getWeapons("id~:1", "id~:101")).toString());
		// '%' contains, on a string field
		assertEquals("[141]", ids(equipments.getSkills("name%:回春")).toString());
		// numbers compare as numbers: 16 > 4 although "16" < "4" as text
		assertEquals("[11, 16, 101, 106]", ids(equipments.getWeapons("id>:4")).toString());
		// an unknown operator or a key naming no field rejects the condition
		assertTrue(equipments.getWeapons("type^:1").isEmpty());
		assertTrue(equipments.getWeapons("colour~:red").isEmpty());
		// no condition at all, like a null array, gives the whole group
		assertEquals("[153]", ids(equipments.getGifts()).toString());
		assertEquals(7, equipments.getAllLists().size());
		assertSame(equipments.getWeapons(), equipments.getWeapons((String[]) null));
	}

	@Test
	public void rolesAreKeyedByIdAndGroupedByProfessionType() {
		Roles<RoleInfo> roles = new Roles<RoleInfo>();
		for (int profession = 0; profession < 4; profession++) {
			for (int level = 1; level <= 2; level++) {
				RoleInfo role = new RoleInfo();
				role.id = profession * 50 + level;
				role.type = 13 + profession;
				role.attack = 10 * level;
				roles.add(role);
			}
		}
		assertEquals(8, roles.getRolesMap().size());
		assertEquals(14, roles.getRolesMap().get(52).getType());
		assertEquals(2, roles.getXiantong().size());
		assertEquals(1, roles.getNvwu("attack>:10").size());
		assertEquals(152, roles.getNvwu("attack>:10").get(0).getId());
	}
}
