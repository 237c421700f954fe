/*
 * A BulletMonster whose fire sends five bullets fanned from 60 to -60 degrees around the given
 * direction.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.actor.Bullet;

public class SectorMonster extends BulletMonster {
	private Bullet.BulletType type;
	public SectorMonster(String code) {
		super(code);
		// The bullet type is "b" plus the monster code.
		type = Bullet.BulletType.valueOf("b"+code);
	}
	@Override
	public void fire(Vector2 vector2, float x, float y) {
		int angle = 60;
		for (int i = 0; i < 5; i++) {
			Vector2 v = new Vector2(vector2.x, vector2.y);
			v.nor();
			v.rotate(angle);
			super.fireBullets(type, v, x, y);
			angle -= 30;
		}
	}
}
