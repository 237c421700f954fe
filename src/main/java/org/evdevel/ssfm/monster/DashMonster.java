package org.evdevel.ssfm.monster;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * 赶路的小怪_横着飞  
 *
 */
public class DashMonster extends LittleMonster {
	private boolean attack;
	private Action moveTo;
	
	public DashMonster(String code) {
		super(code);
	}

	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize,boolean changed) {
		boolean isEnd = (framsize-1 == framindex?true:false);
		
		// The first update after arrival starts the dash, timed (x+width)/500 from that x with
		// pow2Out easing, e.g. x=900, width=100 gives 2 s; it runs to its end and attackEnd().
		if(!isDead && attack){
			if(moveTo == null){
				moveTo = Actions.sequence(Actions.moveTo(-getWidth(), getY(),(getX()+getWidth())/500,Interpolation.pow2Out),attackEnd());
				addAction(moveTo);
			}
		}else{
			// When the monster is dead or not yet attacking, any running dash is cancelled.
			if(moveTo != null){
				removeAction(moveTo);
			}
		}
		if(changed){
			if(animindex == 2){
				if(isEnd){
					worldListener.recycleMonster(this);
					worldListener.killedMonster(this);
				}
			}
		}
	}
	public RunnableAction attackEnd(){
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				isDead = true;
				worldListener.recycleMonster(DashMonster.this);
			}
		});
	}
	
	
	@Override
	public RunnableAction reachTarget() {
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				// Arrival at the wait point starts the dash on the next update.
				attack = true;
			}
		});
	}
}
