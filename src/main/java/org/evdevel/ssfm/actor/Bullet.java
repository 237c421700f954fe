/*
 * A straight-flying projectile actor. Each act call, while it is not dead, moves it by its type's
 * speed times the direction vector, not scaled by delta. It marks itself dead once it is more than
 * 20 pixels past either horizontal stage edge, and draw skips it when dead. The two direction
 * constructors differ only in the way they mirror the sprite. Both map brw13, brw23, brw33 and
 * brw43 onto the brw11, brw21, brw31 and brw41 regions. good and hurt are only stored and returned
 * here.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.ssfm.assets.LoadFightingAssets;

public class Bullet extends Actor {
	private BulletType type;
	private boolean good; //true: 好的 false 坏的
	private Vector2 vector2;
	protected boolean dead;
	private TextureRegion region;
	protected int hurt;

	public enum BulletType{
		/**
		 * Speed is in pixels per act call: the first four types move 50 and the rest 3, so
		 * direction (1,0) at speed 3 moves 3 pixels a frame.
		 */
		brw11(50),brw21(50),brw31(50),brw41(50),brw12(3),brw22(3),brw32(3),brw42(3),bz3(3),bz4(3),bz5(3),bz6(3),bz9(3),bz10(3),bb1(3),bb2(3),bb3(3),bb4(3),bb5(3),bb6(3),brw13(3),brw23(3),brw33(3),brw43(3)
		;
		
		private int speed;
		private BulletType(int speed){
			setSpeed(speed);
		}
		private void setSpeed(int speed) {
			this.speed = speed;
		}
		
		public static int getSpeed(BulletType type){
			return type.speed;
		}
	}
	
	public Bullet(BulletType type, boolean good, Vector2 vector2) {
		this.good = good;
		this.type = type;
		this.vector2 = vector2;
		// A negative x mirrors the sprite, and draw flips it about its centre.
		setScaleX(vector2.x < 0 ? -1 : 1);
		String name = null;
		if(type == BulletType.brw13)
			name = "brw11";
		else if (type == BulletType.brw23)
			name = "brw21";
		else if (type == BulletType.brw33)
			name = "brw31";
		else if (type == BulletType.brw43)
			name = "brw41";
		else  
			name = type.name();
		
	region = LoadFightingAssets.atlas_core.findRegion(name);
		
		
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	//水平朝向与上一个构造方法相反
	public Bullet(BulletType type, boolean good, Vector2 vector2,boolean flag) {
		this.good = good;
		this.type = type;
		this.vector2 = vector2;
		setScaleX(vector2.x < 0 ? 1 : -1);
		String name = null;
		if(type == BulletType.brw13)
			name = "brw11";
		else if (type == BulletType.brw23)
			name = "brw21";
		else if (type == BulletType.brw33)
			name = "brw31";
		else if (type == BulletType.brw43)
			name = "brw41";
		else  
			name = type.name();
		
	region = LoadFightingAssets.atlas_core.findRegion(name);
		
		
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}
	/**
	 * This leaves type, vector2 and region unset. A subclass using it must override draw and act,
	 * which read them.
	 */
	public Bullet() {
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(!dead)
			batch.draw(region, getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!dead){
			setPosition(getX()+BulletType.getSpeed(type) * vector2.x, getY()+ BulletType.getSpeed(type) * vector2.y);
		// Only x is tested, so a bullet leaving through the top or bottom stays alive; getStage
		// must be non-null here.
		if(getX() > getStage().getWidth()+20 || getX() < 0 - getWidth()-20)
			dead = true;
		}
	}
	
	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public void setHurt(int hurt) {
		this.hurt = hurt;
	}
	
	public int getHurt() {
		return hurt;
	}

	public boolean isGood() {
		return good;
	}
	public void setGood(boolean good) {
		this.good = good;
	}

}
