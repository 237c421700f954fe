package org.evdevel.ssfm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import atg.taglib.json.util.JSONObject;

import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Equipments;
import org.evdevel.ssfm.vo.RoleInfo;
import org.evdevel.ssfm.vo.Roles;
import org.evdevel.ssfm.vo.Weapon;
import org.junit.Test;

/**
 * The "updateHome" reply mapped as HomeScreen maps it: userInfo onto UserInfo, hero onto Hero,
 * then Hero.init() adds the equipment to the role table's stats.
 */
public class ToolsMappingTest {

	private static JSONObject userInfoReply() throws Exception {
		// the columns of the server's Tools.userSql, plus the envelope keys
		return new JSONObject("{messagetype:'updateHome',from:'server',user_id:7,user_loginname:'hero7',"
				+ "user_nickname:'小侠',user_win:2,user_lose:1,user_max_task:1,user_progress:230,"
				+ "user_mcoin:9000,user_hcoin:30,user_isteach:1,user_energy:44,user_level:3,"
				+ "user_exp:350,user_vip:'',user_profession:2}");
	}

	@Test
	public void userInfoTakesEveryColumnOfTheReply() throws Exception {
		UserInfo info = (UserInfo) Tools.getObjectByMap(userInfoReply(), UserInfo.class);
		assertEquals(7, info.getUser_id());
		assertEquals("hero7", info.getUser_loginname());
		assertEquals("小侠", info.getUser_nickname());
		assertEquals(230, info.getUser_progress());
		assertEquals(9000, info.getUser_mcoin());
		assertEquals(3, info.getUser_level());
		assertEquals(2, info.getUser_profession());
		// a blank number reads as 0
		assertEquals(0, info.getUser_vip());

		// a key the class lacks ends the mapping, but the object still comes back
		UserInfo partial = (UserInfo) Tools.getObjectByMap(new JSONObject("{password:'x'}"), UserInfo.class);
		assertNotNull(partial);
		assertNull(partial.getUser_nickname());
	}

	/** A mail row as the friends screen maps it: a null time leaves the field unset, and the rest applies. */
	@Test
	public void aNullTimeIsLeftUnsetAndTheOtherKeysStillApply() throws Exception {
		Hero mail = (Hero) Tools.getObjectByMap(new JSONObject(
				"{id:3,user_id:7,user_nickname:'小侠',message:'你好',time:null,weapon:51,armor:121}"), Hero.class);
		assertNull(mail.getTime());
		assertEquals(3, mail.getId());
		assertEquals(7, mail.getUser_id());
		assertEquals("小侠", mail.getUser_nickname());
		assertEquals("你好", mail.getMessage());
		assertEquals(51, mail.getWeapon());
		assertEquals(121, mail.getArmor());
	}

	@Test
	public void heroTakesItsEquipmentAndInitAddsItToTheRoleStats() throws Exception {
		Equipments<Equipment> equipments = new Equipments<Equipment>();
		Weapon staff = new Weapon();
		staff.id = 51;
		staff.type = 3;
		staff.attack = 10;
		equipments.add(staff);
		Weapon dress = new Weapon();
		dress.id = 121;
		dress.type = 6;
		dress.defense = 5;
		equipments.add(dress);
		Roles<RoleInfo> roles = new Roles<RoleInfo>();
		RoleInfo role = new RoleInfo();
		role.id = 2 * 50 + 3;
		role.type = 15;
		role.attack = 26;
		role.def = 18;
		role.hp = 680;
		roles.add(role);
		PubAssets.equipments = equipments;
		PubAssets.roles = roles;

		UserInfo info = (UserInfo) Tools.getObjectByMap(userInfoReply(), UserInfo.class);
		// the hero row as the server selects it: select * from hero
		Hero hero = (Hero) Tools.getObjectByMap(new JSONObject(
				"{user_id:7,armor:121,weapon:51,ji1:141,ji2:145,ji3:0}"), Hero.class);
		assertEquals(7, hero.getUser_id());
		assertEquals(145, hero.getJi2());
		hero.setUser_level(info.getUser_level());
		hero.setUser_profession(info.getUser_profession());
		hero.init();

		assertEquals(26 + 10, hero.getAttack());
		assertEquals(18 + 5, hero.getDefense());
		assertEquals(680, hero.hp);
		assertSame(staff, hero.weaponEquipment);
		assertNull(hero.ji3Equipment);
	}
}
