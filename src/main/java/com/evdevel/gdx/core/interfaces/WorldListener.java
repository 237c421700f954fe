/*
 * The combat contract: actors ask the world for targets, with null meaning none, and report kills,
 * deaths, energy gains, new bullets and the hero's health share back to it. The world also exposes
 * its stage, its size and its monster count so actors can place themselves.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.role.RoleAction;

/**
 * 战斗世界：角色、怪物和子弹通过它与战场交互。
 */
public interface WorldListener {
	/** 主角近战范围内的怪物，没有则为null */
	MonsterAction meleeTarget();

	/** 把怪物从战场移除 */
	void recycleMonster(MonsterAction monsterAction);

	/** 增加怒气值 */
	void addEnergy();

	/** 蓄力攻击结束 */
	void savingAttackEnd();

	void killedMonster(MonsterAction monsterAction);

	/** 怪物攻击的目标，没有则为null */
	RoleAction findTarget();

	void addBulletToWorld(Bullet bullet);

	void roleDied();

	int getStated();

	/** {宽, 高} */
	float[] getStageSize();

	Stage getStage();

	/** percent: 当前血量/最大血量 */
	void updateRoleInfo(float percent);

	int monsterActionsCount();
}
