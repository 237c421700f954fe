/*
 * An opponent built from a Hero. It slides in from the right while invincible, then loops over a
 * fixed 16-point patrol, shooting the bullet type of the hero's profession at the target. onUpdate
 * issues one walkTo per point. Its end runnable sets arrive, and the next frame change of the
 * ATTACK animation advances index, wrapping to 0, and clears arrive. While moving it starts an
 * attack at most every 2000 ms. Attack frame 1 fires one aimed bullet and frame 3 fires a
 * five-bullet fan. Once dead it drifts down-right each update and is recycled below y -100.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.role.RoleAction;

public class RivalMonster extends MonsterAction {

	boolean end = true;
	public int walkFlag;

	public int attackFlag;

	private long attackInterval;
	private static final int NORMAL = 0;
	/**
	 * Rows are {kind, x, y}, and only NORMAL is handled. The same four points (left at x 660
	 * centered, top at 810, right edge, bottom at 810) are written out four times.
	 */
	private int[][] paths;
	private Action moveTo;

	private boolean arrive;
	private int index;

	private Bullet.BulletType type;
	
	public RivalMonster(Hero role) {
		super(role);
		// Profession 0 gives "brw13". valueOf throws IllegalArgumentException if no such constant
		// exists.
		type = Bullet.BulletType.valueOf("brw"+(role.getUser_profession()+1)+"3");
		paths = new int[][] {
				{ NORMAL, 660, (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, (int) (540 - getHeight()) },
				{ NORMAL, (int) (960 - getWidth() / 2), (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, 0 },
				{ NORMAL, 660, (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, (int) (540 - getHeight()) },
				{ NORMAL, (int) (960 - getWidth() / 2), (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, 0 },
				{ NORMAL, 660, (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, (int) (540 - getHeight()) },
				{ NORMAL, (int) (960 - getWidth() / 2), (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, 0 },
				{ NORMAL, 660, (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, (int) (540 - getHeight()) },
				{ NORMAL, (int) (960 - getWidth() / 2), (int) ((540 - getHeight()) / 2) },
				{ NORMAL, 810, 0 } };
		attackInterval= System.currentTimeMillis();
		invincible = true;
		// Starts one width past x 960. The 2 s slide ends exactly on point 0, so the runnable sets
		// index to 1 as well as clearing invincible.
		setPosition(960+getWidth(), (540 - getHeight()) / 2);
		addAction(Actions.sequence(Actions.moveTo(660, getY(), 2),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				invincible = false;
				index++;
			}
		})));
	}
	public boolean invincible;
	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize, boolean changed) {
		boolean isEnd = false;
		if (framsize - 1 == framindex)
			isEnd = true;
		if (isDead) {
			// dead only sets isDead, so the death animation state is chosen here and re-requested
			// each update, which setStated ignores once it is current.
			setStated(3);
			setPosition(getX()+1, getY()-5);
			System.out.println(getX()+","+getY());
			if(getY()<-100)
				worldListener.recycleMonster(this);
		} else if (!invincible) {
				if (!arrive) {
					// Issued once a point; duration comes from the distance, so speed stays 100 per
					// second, and its end clears moveTo for the next point.
					if (moveTo == null)
						walkTo(paths[index][1], paths[index][2], new Runnable() {
							@Override
							public void run() {
								arrive = true;
								moveTo = null;
							}
						});
					// The attack timer only counts while travelling between points.
					long now = System.currentTimeMillis();
					if ((now - attackInterval) > 2000) {
						attackFlag = 1;
						walkFlag = 0;
						attackInterval = now;
					} else {
						walkFlag = 0;
						attackFlag = 0;
					}
				} else {
					// At a point, ATTACK is forced so that its next frame change in the branch
					// below moves on to the next point.
					attackFlag = 1;
					walkFlag = 0;
				}
				switch (attackFlag | walkFlag) {
				case 0:
					if (stated == ATTACK) {
						if (isEnd)
							setStated(WALK);
					} else {
						setStated(WALK);

					}
					break;
				case 1:
					setStated(ATTACK);
					break;
				default:
					break;
				}
			
		}
		if (changed) {
			switch (animindex) {
			case WALK:

				break;
			case ATTACK:
				// After arriving, attack frame changes only advance the path and fire nothing.
				// Since arrive is cleared on the first one, a single step is taken per arrival.
				if(arrive){
	            	switch (paths[index][0]) {
					case NORMAL:
						// Wraps after the last row: index 15 becomes 16 and then 0.
						index++;
						 if(index>paths.length-1){
								index=0;
						}
	                	arrive = false;
						break;

					default:
						break;
					}
				}else {
					RoleAction role = findTarget();
					if(role!=null){
						float dX = role.getX()-getX();
						float dY = role.getY()-getY();
						float d = (float)Math.sqrt(dX*dX+dY*dY);
						// Unit direction from this actor to the target, used for every bullet in
						// this frame.
						Vector2 vector2 = new Vector2(dX/d,dY/d);
						switch (framindex) {
						case 1:
							fireBullets(type,vector2,getX()-60,getY()+70);
							break;
						case 3:
							// Rotations of 60, 30, 0, -30 and -60 degrees spread five bullets
							// symmetrically around the aim.
							int angle = 60;
							for (int i = 0; i < 5; i++) {
								Vector2 v = new Vector2(vector2.x,vector2.y);
								v.nor();
								v.rotate(angle);
								fireBullets(type,v,getX()-60,getY()+70);
								angle -= 30;
							}
							break;
						}
					}
				}
				break;
			default:
				break;
			}

		}
	}

	public void fireBullets(Bullet.BulletType type,Vector2 vector2,float x,float y) {
		Bullet b = new Bullet(type, false, vector2);
		b.setDead(false);
		// Bullets deal this actor's attack, copied from the hero.
		b.setHurt(attack);
		
		b.setPosition(x, y);
		worldListener.addBulletToWorld(b);
	}

	public void walkTo(float x, float y, Runnable runnable) {
		
		if(moveTo!=null)
			removeAction(moveTo);
		float dx = x - getX();
		float dy = y - getY();
		float duration = (float) (Math.sqrt(dx * dx + dy * dy) / 100.0);
		// With a null runnable the sequence still ends with an empty step, so moveTo keeps one
		// shape.
		RunnableAction run = new RunnableAction();
		if(runnable !=null)
			run.setRunnable(runnable);
		
		moveTo = Actions.sequence(Actions.moveTo(x, y, duration),run);
		addAction(moveTo);
	}
	@Override
	public void injured(int att) {
		// The Hero constructor never sets monster, so the damage formula uses the copied defense.
		// Unlike the parent's injured, it grants no energy.
		curHp -= att*att/(defense+att);
		if(curHp<=0){
			curHp = 0;
			dead();
		}
	}
	@Override
	public void dead() {
		isDead = true;
	}

}
