/*
 * A scene2d timed action that counts a Label's text from begin to end over the duration while
 * tweening its font scale from the actor's scale at start toward endX and endY; update casts the
 * actor to Label, so any other actor throws.
 */
package org.evdevel.ssfm.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** 数字跳动算法
 * 
 */
class Count extends TemporalAction {
	private int begin, end, current;
	private float startX,startY,endX,endY;
	/**
	 * @param begin : 起始值
	 * @param end   ：结束值
	 * @param duration ：持续时间
	 */
	public Count(int begin,int end,float duration){
		super(duration);
		this.begin = begin;
		this.end = end;
		this.current = begin;
		if(begin == end){
			endX = 1;
			endY = 1;
		}else if(begin<end){
			//增加
			endX = 1F;
			endY = 1F;
		}else{
			//减少
			endX = 1F;
			endY = 1F;
		}
	}


	@Override
	protected void update(float percent) {
		// The cast truncates, so begin 0, end 10 at percent 0.55 shows 5.
		current = begin+(int)((end-begin)*percent);
		((Label) actor).setText(""+current);
		((Label) actor).setFontScale(startX+(endX-startX)*percent, startY+(endY-startY)*percent);
	}

	@Override
	protected void begin() {
		startX = actor.getScaleX();
		startY = actor.getScaleY();
	}

	
}
