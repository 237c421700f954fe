/*
 * Drives a boss that enters from beyond the right edge and stays invincible until it reaches
 * x=660. It then loops through sixteen waypoints. onUpdate starts a 100 px/s walk to each waypoint
 * and sets the attack state from a 2-second timer. Each frame change of animation 1 either fires
 * aimed or fanned bullets, or, once arrived, advances to the next waypoint. On DASH or THROUGHOUT
 * waypoints it first launches one LightBullet and waits for that bullet's finish callback.
 * Animation 2 plays the death sound and recycles the boss at its last frame.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.action.LightBullet;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.assets.PubAssets;

/**
 * bosss
 */
public class BossMonster extends MonsterAction{

	private Bullet.BulletType type;
	/**
	 * Waypoint cursor. The entry action raises it to 1, so the first walk targets paths[1]; the
	 * boss already stands at the paths[0] point at that moment.
	 */
	private int index;
	private int[][] paths;
	private Action moveTo;
	private long attackInterval;
	/**
	 * Set by walkTo's completion runnable and cleared only when the waypoint's action has been
	 * handled.
	 */
	private boolean arrive; 
	
	private static final int NORMAL = 0;
	private static final int DASH = 1;
	private static final int THROUGHOUT = 2;
	
	public int walkState;
	public int attackState;
	public boolean invincible;
	
	public BossMonster(String code) {
		super(code);
		
		// Resolves the bullet type from "b" plus the code, the same way AloneMonster does.
		type = Bullet.BulletType.valueOf("b"+code);
		//每个路径点: {到达后的动作, x, y}
		paths = new int[][]{
				{NORMAL,660,(int) ((540-getHeight())*0.5f)},
				{NORMAL,810,(int) (540-getHeight())},
				{NORMAL,(int) (960-getWidth()/2),(int) ((540-getHeight())*0.5f)},
				{NORMAL,810,0},
				{NORMAL,660,(int) ((540-getHeight())*0.5f)},
				{DASH,810,(int) (540-getHeight())},
				{NORMAL,(int) (960-getWidth()/2),(int) ((540-getHeight())*0.5f)},
				{DASH,810,0},
				{NORMAL,660,(int) ((540-getHeight())*0.5f)},
				{NORMAL,810,(int) (540-getHeight())},
				{NORMAL,(int) (960-getWidth()/2),(int) ((540-getHeight())*0.5f)},
				{NORMAL,810,0},
				{THROUGHOUT,660,(int) ((540-getHeight())*0.5f)},
				{NORMAL,810,(int) (540-getHeight())},
				{THROUGHOUT,(int) (960-getWidth()/2),(int) ((540-getHeight())*0.5f)},
				{NORMAL,810,0}
		};
		
		// Starting the timer at construction keeps any timed attack at least 2 s away.
		attackInterval = System.currentTimeMillis();
		invincible  =  true;
		// Starts one width past x=960 and centered in the 540-high field. The 2 s entry move to
		// x=660 ends by lifting invincibility and advancing index.
		setPosition(960 + getWidth(), (540-getHeight())*0.5f);
		addAction(Actions.sequence(Actions.moveTo(660,getY(), 2), Actions.run(new Runnable() {
			@Override
			public void run() {
				invincible = false;
				index ++;
			}
		})));
	}
	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize,boolean changed) {
		// True only on the last frame of the current animation.
		boolean isEnd = (framsize-1 == framindex?true:false);
		if(!isDead){
			if(!invincible){
				if(!arrive){
					// One move per waypoint, at 100 px/s; its end sets arrive and clears moveTo for the
					// next one.
					if(moveTo == null)
						walkTo(paths[index][1], paths[index][2], new Runnable() {
							public void run() {
								arrive = true;
								moveTo = null;
							}
						});
					long now = System.currentTimeMillis();
					// Timer example: last reset at 10,000 ms and now 12,001 gives attackState 1
					// and resets the timer. At 11,500 it gives 0.
					if(now - attackInterval >2000){
						attackState = 1;
						walkState = NORMAL;
						attackInterval = now;
					}else{
						attackState = 0;
						walkState = NORMAL;
					}
				}else{
					// After arrival the attack state stays 1, so animation 1 keeps producing frame
					// changes until the waypoint is handled.
					attackState = 1;
					walkState = NORMAL;
				}
				// walkState is always NORMAL (0) at this point, so the switch depends on
				// attackState alone.
				switch (attackState | walkState) {
				case 0:
					// Keeps state 1 until its last frame so a started attack animation plays out
					// before returning to 0.
					if(stated == 1){
						if(isEnd){
							setStated(0);
						}
					}else{
						setStated(0);
					}
					break;
				case 1:
					setStated(1);
					break;
				}
			}
		}
		if(changed){
			switch (animindex) {
			case 1:
				if(arrive){
					switch (paths[index][0]) {
					case NORMAL:
						// Wraps from the sixteenth waypoint (index 15) back to 0.
						index++;
						if(index > paths.length-1)
							index=0;
						arrive = false;
						break;
					case DASH:
					case THROUGHOUT:
						// end allows one beam per waypoint. Until the beam's finish callback runs,
						// index and arrive stay unchanged, so the boss waits at the waypoint.
						if(end){
							end = false;
							LightBullet bullet = new LightBullet();
							bullet.setDead(false);
							// The beam sits 510 px left of the boss, raised by half its height
							// plus 100.
							bullet.setPosition(getX() - 510, getY() + bullet.getHeight()/2f + 100);
							bullet.setHurt(monster.getAttack());
							bullet.setLightListener2(new LightBullet.LightListener2() {
								@Override
								public void finish() {
									index++;
									if(index >paths.length-1){
										index = 0;
									}
									arrive = false;
									end = true;
								}
							});
							worldListener.addBulletToWorld(bullet);
						}
						break;
					}
					
				}else{
					if(findTarget() != null){
						float x = findTarget().getX() - getX();
						float y = findTarget().getY() - getY();
						float d = (float) Math.sqrt(x*x + y*y);
						Vector2 vector2 = new Vector2(x/d, y/d);

						switch (framindex) {
						// Frame 1 fires one aimed bullet. Frame 3 fires five bullets rotated 60,
						// 30, 0, -30 and -60 degrees from the aim direction.
						case 1:
							fireBullets(type, vector2, getX() - 60, getY() + 70);
							break;
						case 3:
							int angle = 60;
							for(int i=0; i<5; i++){
								Vector2 v = new Vector2(vector2.x,vector2.y);
								v.nor();
								v.rotate(angle);
								fireBullets(type, v, getX() - 60, getY() + 70);
								angle-=30;
							}
							break;
						}
					}
				}
				break;
			case 2:
				// Plays on each frame change of the death animation.
				PubAssets.soundPool.play(PubAssets.sound_bossdead);
				if(isEnd)
					worldListener.recycleMonster(this);
				break;
			}
		}
	}
	boolean end = true;   //大招释放完毕的标志
	
	/**
	 * Spawns one bullet at (x, y) with damage equal to the monster's attack, using Bullet's
	 * four-argument constructor.
	 */
	public  void fireBullets(Bullet.BulletType typeb,Vector2 vector2,float x,float y){
		Bullet bullet = new Bullet(typeb,false, vector2, false);
		bullet.setDead(false);
		bullet.setHurt(monster.getAttack());
		bullet.setPosition(x, y);
		worldListener.addBulletToWorld(bullet);
	}
	
	/**
	 * 行走
	 */
	public void walkTo(float x,float y ,Runnable run) {
		// Removing the old action keeps at most one walk running.
		if(moveTo != null)
			removeAction(moveTo);
		float dx = x - getX();
		float dy = y - getY();
		// Duration is distance over 100. From (660,200) to (810,350) the distance is about 212.1,
		// giving about 2.12 s.
		float duration = (float) (Math.sqrt(dx*dx+dy*dy)/100);	// 速度是100
		
		RunnableAction runAction = new RunnableAction();
		if(run != null)
			runAction.setRunnable(run);
		moveTo = Actions.sequence(Actions.moveTo(x, y,duration ),runAction);
		addAction(moveTo);
	}
}
