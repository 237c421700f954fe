package org.evdevel.ssfm.vo;

/**
 * 角色基础属性. id = 职业*50+等级, type = 13+职业.
 */
public class RoleInfo {
	public int id;
	public int type;
	public int attack;	//攻击
	public int def;		//防御
	public int hp;		//血

	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public int getAttack() {
		return attack;
	}
	public int getDef() {
		return def;
	}
	public int getHp() {
		return hp;
	}
}
