/*
 * fire ignores the given direction and origin and places a LightBullet 510 px left of the monster,
 * raised by half its height plus 50.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.action.LightBullet;

/**
 * 释放激光怪  
 *
 */
public class LaserLightMonster extends BulletMonster {

	public LaserLightMonster(String code) {
		super(code);
	}
	@Override
	public void fire(Vector2 dir,float x,float y) {
		LightBullet bullet = new LightBullet();
		bullet.setDead(false);
		bullet.setPosition(getX() - 510, getY() + bullet.getHeight() /2f + 50);
		bullet.setHurt(monster.getAttack());
		worldListener.addBulletToWorld(bullet);
	}
}
