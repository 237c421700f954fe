/*
 * A bullet monster that fires the bullet type named "b" plus its code. For example, code "z3"
 * resolves to BulletType.bz3, and valueOf throws if no such constant exists.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.actor.Bullet;

/**
 * 子弹发射怪 
 *
 */
public class AloneMonster extends BulletMonster {
	private Bullet.BulletType type;
	
	public AloneMonster(String code) {
		super(code);
		type = Bullet.BulletType.valueOf("b"+code);
	}
	@Override
	public void fire(Vector2 dir,float x,float y) {
		super.fireBullets(type, dir, x, y);
	}
	

}
