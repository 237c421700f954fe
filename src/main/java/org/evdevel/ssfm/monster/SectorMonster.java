package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;

import org.evdevel.ssfm.actor.Bullet;

public class SectorMonster extends BulletMonster {
	private Bullet.BulletType type;
	public SectorMonster(String code) {
		super(code);
		type = Bullet.BulletType.valueOf("b"+code);
	}
	@Override
	public void fire(Vector2 vector2, float x, float y) {
		int temp = 60;
		for (int i = 0; i < 5; i++) {
			Vector2 vector22 = new Vector2(vector2.x, vector2.y);
			vector22.nor();
			vector22.rotate(temp);
			super.fireBullets(type, vector22, x, y);
			temp -= 30;
		}
	}
}
