/*
 * Drives a melee enemy from onUpdate, which does nothing until the runnable from reachTarget sets
 * attack. After that, each update picks ATTACK or WALK against the target from findTarget,
 * starting at most one attack per 2000 ms. Damage lands when the attack animation changes to frame
 * 1. On the last death frame the monster leaves the target's pointMap and is passed to the world
 * listener to be counted and recycled.
 */
package org.evdevel.ssfm.monster;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import org.evdevel.ssfm.role.RoleAction;

public class MeleeMonster extends LittleMonster {

	private Action moveTo;
	/**
	 * Starting at the construction time means the first attack can begin no sooner than 2000 ms
	 * later.
	 */
	private long attackInterval = System.currentTimeMillis();
	private int walkFlag;
	private int attackFlag;
	/**
	 * While false, onUpdate returns before both the AI and the frame handling below, so no damage
	 * or death cleanup happens either.
	 */
	private boolean attack;
	public MeleeMonster(String code) {
		super(code);
	}
	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize, boolean changed) {
		boolean isEnd  = false;
		if(framsize - 1 == framindex)
			isEnd = true;
		if(!isDead){
			if(!attack){
				return;
			}
			RoleAction role = findTarget();
			if(role == null) {
				setStated(WALK);
				return;
			}
			// Offset from the target's position to the spot this monster should stand on to
			// strike.
			float attackPoint[] = role.getAttackPoint(this);
			// For a moving target the check is a band, not a point. Example: role at x 200 with
			// offset 150 accepts a monster x strictly between 200 and 350, with a vertical gap
			// under 100.
			if(role.ismove){
				long now = System.currentTimeMillis();
				if ((now - attackInterval) > 2000 && getX() > role.getX()
						&& getX() < (role.getX() + attackPoint[0])
						&& Math.abs(getY() - role.getY()) < 100) {
					attackFlag = 1;
					walkFlag = 0;
					attackInterval = now;
				} else {
					walkFlag = 0;
					attackFlag = 0;
				}
			}else {
				long now = System.currentTimeMillis();
				// A standing target needs this monster within 1 unit of the exact attack point
				// (see inRange).
				if ((now -attackInterval) > 2000 && inRange(attackPoint, role)) {
					attackFlag = 1;
					walkFlag = 0;
					attackInterval = now;
				} else {
					walkFlag = 0;
					attackFlag = 0;
				}
			}
			// walkFlag is always 0 here, so only attackFlag picks the case.
			switch (attackFlag | walkFlag) {
			case 0:
				// A running attack plays to its last frame before returning to WALK. Otherwise
				// walkTo is issued again on every update, so the path follows the target as it
				// moves.
				if (stated == ATTACK) {
					if (isEnd)
						setStated(WALK);
				} else {
					setStated(WALK);
					walkTo(role.getX() + attackPoint[0], role.getY() + attackPoint[1]);
				}
				break;
			case 1:
				setStated(ATTACK);
				break;
			default:
				break;
			}
		}
		if(changed){
			switch (animindex) {
			case WALK:

				break;
			case ATTACK:
				// Hits once per attack cycle, with the monster table's attack value.
				if(framindex == 1){
					RoleAction role = findTarget();
					if(role!=null){
						role.injured(monster.getAttack());
					}
				}
				break;
			case DEAD:
				if(isEnd){
					RoleAction role = findTarget();
					if(role!=null){
						role.pointMap.remove(this);
					}
					worldListener.killedMonster(this);
					worldListener.recycleMonster(this);
				}
				break;
			default:
				break;
			}

		}
	}
	private boolean inRange(float[] point, RoleAction role) {
		float dx = role.getX() + point[0] - getX();
		float dy = role.getY() + point[1] - getY();
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		return distance < 1;
	}
	@Override
	public RunnableAction reachTarget() {
		return Actions.run(new Runnable() {
			
			@Override
			public void run() {
				attack = true;				
			}
		});
		
	}
	public void walkTo(float x, float y) {
		if(moveTo!=null)
			removeAction(moveTo);
		float dx = x - getX();
		float dy = y - getY();
		// Speed is fixed at 100 units per second: a point 300 units away takes 3 s.
		float duration = (float) (Math.sqrt(dx * dx + dy * dy) / 100.0);
		moveTo = Actions.moveTo(x, y, duration);
		addAction(moveTo);
	}
	
}
