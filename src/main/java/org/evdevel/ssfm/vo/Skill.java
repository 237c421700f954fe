/*
 * Extends Equipment with four public int stats; because they are public, the getField lookup in
 * Equipments.parse can find them next to their getters, so they can be used in conditions.
 */
package org.evdevel.ssfm.vo;

public class Skill extends Equipment{
	public int addattack;
	public int cd;
	public int invincible;
	public int restore;
	public int getRestore() {
		return restore;
	}
	public void setRestore(int restore) {
		this.restore = restore;
	}
	
	public int getAddattack() {
		return addattack;
	}
	public void setAddattack(int addattack) {
		this.addattack = addattack;
	}
	public int getInvincible() {
		return invincible;
	}
	public void setInvincible(int invincible) {
		this.invincible = invincible;
	}
	public int getCd() {
		return cd;
	}
	public void setCd(int cd) {
		this.cd = cd;
	}
	
}
