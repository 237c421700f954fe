package org.evdevel.ssfm.monster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Random;

/**
 * 小怪
 *
 */
public abstract class LittleMonster extends MonsterAction {
	protected Random random = new Random();
	protected float waitX,waitY;




	public LittleMonster(String code) {
		super(code);
		
		float duration = 0F;
		// The monster spawns at the top, right or bottom edge at random, flies at 50 px/s to a
		// wait point in the right part of the field (x from 420), then runs reachTarget().
		switch (random.nextInt(3)) {
		case 0:  // 上  0
				float startx = random.nextFloat()*(540 - (int)getHeight()) + 420 + getHeight(); 
				float starty = 540;
				
				setPosition(startx, starty);
				
				float top = Math.max(540 - (getX() - 420), 0);//重叠区 (top)
				waitY  =  random.nextFloat() * (540 - getHeight() - top) + top;
				// waitX - waitY equals startx - starty, so the path runs on a 45-degree diagonal
				// down and to the left.
				waitX = waitY - (starty - startx);
			break;
		case 1: // 右   1
			float startx_r = 960 + getWidth();
			float starty_r = random.nextInt(540);
			if(starty_r > 540 - getHeight())
				starty_r = 540 - getHeight();
			setPosition(startx_r,starty_r);
			
			// waitX falls in 420..959 and is clamped so the monster stays inside the right edge; y
			// is kept unchanged.
			waitX = random.nextInt(540)+420;
			if(waitX > 960 - getWidth())
				waitX = 960 - getWidth();
			waitY = getY();
			
			break;
		case 2:  //下  2
				float startx_d = random.nextFloat() * (540 - getHeight()) + 420 + getHeight();
				float starty_d = -getHeight();
				
				setPosition(startx_d, starty_d);
				
				float bottom = Math.min(getX() - 420 - getHeight(), (540 - getHeight()));//重叠区 (bottom)
				waitY  =   random.nextFloat() * bottom;
				// waitX + waitY equals startx + starty, giving a 45-degree diagonal up and to the
				// left.
				waitX = startx_d + starty_d - waitY ;
			break;
		}
		// Duration is distance/50, e.g. 250 px takes 5 s.
		duration = (float) (Math.sqrt((getX() - waitX)*(getX() - waitX) + (getY() - waitY)*(getY() - waitY))/50); //50是小怪的速度
		addAction(Actions.sequence(Actions.moveTo(waitX,waitY, duration),reachTarget()));
	}
	
	/**
	 * 播放完移动动作后执行此动作
	 */
	public abstract RunnableAction reachTarget();
}
