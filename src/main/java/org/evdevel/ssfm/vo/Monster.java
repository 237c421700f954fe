package org.evdevel.ssfm.vo;

/**
 * 怪物属性. code = 首字母 (z 小怪, b 首领) + 地图序号(1-6) + 关卡序号(1-8), 例如 z11.
 */
public class Monster {
	public String code;
	public int hp;				//血
	public int attack;			//攻击
	public int defense;			//防御
	public int dropmcoin;		//掉落铜钱
	public int experience;		//经验

	public String getCode() {
		return code;
	}
	public int getHp() {
		return hp;
	}
	public int getAttack() {
		return attack;
	}
	public int getDefense() {
		return defense;
	}
	public int getDropmcoin() {
		return dropmcoin;
	}
	public int getExperience() {
		return experience;
	}
}
