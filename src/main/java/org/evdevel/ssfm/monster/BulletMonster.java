/*
 * Base for little monsters that fly in and then stay for cd seconds, attacking about every 3 s.
 * When that time is up they run off the left edge and are recycled. Subclasses supply fire, which
 * onUpdate calls on frame 1 of animation 1 with a unit vector toward the target. The last frame of
 * animation 2 reports the kill and recycles the monster.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.actor.Bullet;

/**
 * 发射子弹怪
 * z3 z4 z5 z6 z7 z9 z10 
 */
public abstract class BulletMonster extends LittleMonster {
	private long attackInterval;
	private int attackState;
	private int distance;
	private boolean attack;
	private long stayTime;
	/**
	 * Stay time in seconds per code. Codes not listed leave 0, so such a monster leaves on the
	 * first update more than a millisecond after arriving.
	 */
	private int cd ;
	public BulletMonster(String code) {
		super(code);
		// Starting the timer at construction keeps the first attack at least 3 s away.
		attackInterval = System.currentTimeMillis();
		if(code.equals("z3")||code.equals("z4"))
			cd = 3;
		else if(code.equals("z5")){
			cd = 4;
		}else if(code.equals("z6")){
			cd = 5;
		}else if(code.equals("z7")){
			cd = 12;
		}else if(code.equals("z9")){
			cd = 10;
		}else if(code.equals("z10")){
			cd = 12;
		}
	}
	
	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize,boolean changed) {
		boolean isEnd = (framsize-1 == framindex?true:false);
		
		if(!isDead){
			if(attack){
				long now = System.currentTimeMillis();
				// For example, z5 with cd 4 leaves once more than 4000 ms have passed since
				// reachTarget ran.
				if(now - stayTime > cd*1000){
					attackState = 0;
					attack = false;
					addAction(runAwayAction());
				}else{
					// attackState is 1 only on the update where the 3 s timer fires; the next
					// update resets it to 0.
					if(now - attackInterval > 3000){
						attackState = 1;
						attackInterval = now;
					}else{
						attackState = 0;
					}
				}
			}
			switch (attackState) {
			case 1:
				setStated(1);
				break;
			default:
				// Outside an attack, the state drops to 0 only on the animation's last frame, so
				// an attack animation finishes first.
				if(isEnd)
					setStated(0);
				break;	
			}
		}
		if(changed){
			switch (animindex) {
			case 1:
				// One shot per pass of the attack animation, on its frame 1.
				if(framindex == 1){
					if(findTarget() != null){
						float x = findTarget().getX() - getX();
						float y = findTarget().getY() - getY();
						float d = (float) Math.sqrt(x*x + y*y);
						Vector2 vector2 = new Vector2(x/d, y/d);
						fire(vector2, getX() , getY());
					}
				}
				break;
			case 2:
				if(isEnd){
					worldListener.killedMonster(this);
					worldListener.recycleMonster(this);
				}
				break;
			}
		}
	}
	
	@Override
	public RunnableAction reachTarget() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				stayTime = System.currentTimeMillis();
				attack = true;
			}
		});
	}
	
	public Action runAwayAction(){
		// Moves at 50 px/s to fully off-screen. For example, x=700 and width 100 take 16 s.
		// Setting isDead then stops further state changes.
		return Actions.sequence(Actions.moveTo(-getWidth(), getY(),(getX()+getWidth())/50),Actions.run(new Runnable() {
			@Override
			public void run() {
				isDead = true;
				worldListener.recycleMonster(BulletMonster.this);
			}
		}));
	}
	
	/**引用自ALoneMonster**/
	public  void fireBullets(Bullet.BulletType typeb,Vector2 vector2,float x,float y){
		Bullet bullet = new Bullet(typeb,false, vector2);
		bullet.setDead(false);
		bullet.setPosition(x, y);
		// Damage is the monster's attack value.
		bullet.setHurt(monster.getAttack());
		worldListener.addBulletToWorld(bullet);
	}
	
	public abstract void fire(Vector2 dir, float x ,float y);
}
