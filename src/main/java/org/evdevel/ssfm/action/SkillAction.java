/*
 * Shows a skill animation picked by type, with path and region both keyed "sk" plus the type, and
 * hides it when the skill ends. init starts it and makes it visible. onUpdate then ends types 1
 * and 3 once the skill's invincible time has passed and a loop has finished, and ends type 2 after
 * its first loop. On ending it calls the matching SkillEndListener method. setPause moves the
 * start time forward by the paused span, so paused time is not counted.
 */
package org.evdevel.ssfm.action;

import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.vo.Skill;

/**
 * 技能动画
 * 
 */
public class SkillAction extends ArcticAction {
	private boolean start;
	private long lastTime;
	private long lastPauseTime;
	private SkillEndListener listener;
	private int type;// 1：无敌.2：加血 3：加攻

	private long invincible;

	public void setListener(SkillEndListener listener) {
		this.listener = listener;
	}

	public SkillAction(int type,Skill skill) {
		super(PubAssets.pathMap.get("sk" + type), LoadFightingAssets.atlas_gw.findRegion("sk" + type));
		this.type = type;
		// The skill gives seconds and this stores milliseconds, so 3 becomes 3000; types 1 and 3
		// use it as their run time.
		invincible = skill.getInvincible() * 1000;
		setVisible(false);
	}

	@Override
	protected void onUpdate(float delta, int animindex, int framindex, int framsize, boolean changed) {
		if (start) {
			boolean isEnd;
			// The end is checked only on the last frame, so a timed skill runs on past invincible
			// until its current loop completes.
			if(framsize-1 == framindex){//一个循环结束
				isEnd = true;
			}
			else{
				isEnd = false;
			}
			switch (type) {
			case 1://无敌
			case 3://加攻
				long now = System.currentTimeMillis();
				if(now - lastTime > invincible && isEnd){
					setVisible(false);
					start = false;
					if (listener != null) {
						if (type == 1) {
							listener.wudiend();
						}else{ 
							listener.jiagongend();
						}
					}
				}
				break;
			case 2://加血，播放一次就结束
				if (isEnd) {
					setVisible(false);
					start = false;
					if (listener != null) {
						listener.jiaxueend();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only types 1 and 3 are timed, so only they reset lastTime; type 2 plays its sound once here.
	 */
	public void init() {
		start = true;
		switch (type) {
		case 1://无敌
		case 3://加攻
			this.lastTime = System.currentTimeMillis();
			break;
		case 2://加血
			PubAssets.soundPool.play(PubAssets.sound_jiaxue);
			break;
		default:
			break;
		}
		setVisible(true);
		this.playAction(0);
	}
	
	
	public void setPause(boolean isPause) {
		if(isPause){
			lastPauseTime = System.currentTimeMillis();
		}else {
			lastTime += System.currentTimeMillis()-lastPauseTime;
		}
	}

	public interface SkillEndListener {
		void wudiend();

		void jiaxueend();
		
		void jiagongend();
	}

}
