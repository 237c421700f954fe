/*
 * Hero adds battle stats to the user record. init turns the stored equipment ids into Equipment
 * objects, then rebuilds attack, defense and hp from a role-table entry plus weapon and armor
 * bonuses. It reads the shared PubAssets equipment and role maps, so those maps and
 * user_profession, user_level, weapon and armor must be set before it is called. Each call
 * overwrites the derived fields.
 */
package org.evdevel.ssfm.entity;

import java.sql.Timestamp;

import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

public class Hero extends UserInfo{
	
	public int id;	//编号
	public int isFriend;	//是否是好友
	public int defense;	//防御
	public int attack;		//攻击
	public int ji1;		//羁绊1
	public int ji2;		//羁绊2
	public int ji3;		//羁绊3
	public int weapon;		//武器
	public int armor;		//装备
	
	/**
	 * These five fields are filled by init from the int ids above and stay null until init runs.
	 */
	public Equipment weaponEquipment;		//武器
	public Equipment armorEquipment;		//装备
	public Equipment ji1Equipment;		//羁绊1
	public Equipment ji2Equipment;		//羁绊2
	public Equipment ji3Equipment;		//羁绊3
	
	public int hp;			//血
	public String message;
	public Timestamp time;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public Timestamp getTime() {
		return time;
	}
	public void setTime(Timestamp time) {
		this.time = time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
	public int getDefense() {
		return defense;
	}
	public void setDefense(int defense) {
		this.defense = defense;
	}
	public int getAttack() {
		return attack;
	}
	public void setAttack(int attack) {
		this.attack = attack;
	}
	public int getJi1() {
		return ji1;
	}
	public void setJi1(int ji1) {
		this.ji1 = ji1;
	}
	public int getJi2() {
		return ji2;
	}
	public void setJi2(int ji2) {
		this.ji2 = ji2;
	}
	public int getJi3() {
		return ji3;
	}
	public void setJi3(int ji3) {
		this.ji3 = ji3;
	}
	public int getWeapon() {
		return weapon;
	}
	public void setWeapon(int weapon) {
		this.weapon = weapon;
	}
	public int getArmor() {
		return armor;
	}
	public void setArmor(int armor) {
		this.armor = armor;
	}
	//计算用户实际攻防血 
	public void init(){
		// An id missing from the equipment map leaves the matching Equipment field null.
		this.weaponEquipment = PubAssets.equipments.getEquipMap().get(this.weapon);
		this.armorEquipment = PubAssets.equipments.getEquipMap().get(this.armor);
		this.ji1Equipment = PubAssets.equipments.getEquipMap().get(this.ji1);
		this.ji2Equipment = PubAssets.equipments.getEquipMap().get(this.ji2);
		this.ji3Equipment = PubAssets.equipments.getEquipMap().get(this.ji3);
		//键值为用户profession*50+用户等级
		this.attack = 0;
		// The role key example: profession 2 at level 7 gives 2*50+7 = 107. The same key is looked
		// up for attack, defense and hp.
		this.attack += PubAssets.roles.getRolesMap().get(this.getUser_profession()*50+this.getUser_level()).getAttack();
		// Both the weapon and armor entries are cast to Weapon, so each map entry must be a Weapon
		// instance for the casts to succeed.
		this.attack += ((Weapon)weaponEquipment).getAttack();
		
		this.defense = 0;
		this.defense += PubAssets.roles.getRolesMap().get(this.getUser_profession()*50+this.getUser_level()).getDef();
		this.defense += ((Weapon)armorEquipment).getDefense();
		
		// hp comes from the role entry alone, with no equipment term.
		this.hp = PubAssets.roles.getRolesMap().get(this.getUser_profession()*50+this.getUser_level()).getHp();
	}
}
