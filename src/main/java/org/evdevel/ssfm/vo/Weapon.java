package org.evdevel.ssfm.vo;

/**
 * 武器和防具 (类型 1-6): 武器加攻击, 防具加防御.
 */
public class Weapon extends Equipment {
	public int attack;		//攻击
	public int defense;		//防御

	public int getAttack() {
		return attack;
	}
	public int getDefense() {
		return defense;
	}
}
