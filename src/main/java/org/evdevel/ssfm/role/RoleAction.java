/*
 * Player character actor that turns virtual-keyboard input into movement, animation states,
 * sounds, bullets and melee hits, reaching the game world only through worldListener, which must
 * be set before any update or move. The keyboard callbacks set attackState and ismove, and each
 * animation update in onUpdate maps attackState to a state via setStated. A charged attack starts
 * in savingSkill, is held on frame 3 of the ranged animation, and is then fired in waves by act.
 * Skills are equipped into skillMap and released by key, toggling wudi, jiagong or healing curHp,
 * while injured lowers curHp and flags death.
 */
package org.evdevel.ssfm.role;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.evdevel.ssfm.action.SkillAction;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.VirtualKeyboard;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.screen.CoreScreen;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Skill;

/**
 * 主角
 *
 */
public class RoleAction extends ArcticAction implements VirtualKeyboard.TheKeysListener {

	/**
	 * Either 0 or SAVING_ATTACK; set by savingSkill and cleared after the twelfth volley wave.
	 */
	private int savingState;// 蓄力状态

	public final static int WALK = 0;// 移动
	public final static int MELEE_ATTACK = 1;// 近战攻击
	public final static int REMOTE_ATTACK = 2;// 远程攻击
	public final static int DEAD = 3;// 死亡
	public final static int SAVING_ATTACK = 4;// 蓄力攻击

	private WorldListener worldListener;

	public int stated;// 角色状态
	public boolean ismove;// 是否移动
	private float moveSpeed = 300f;// 移动速度

	public long baseSpeed = 50;// 基础攻击速度
	public long baseDelay = 100;// 默认攻速
	private int attackState;// 攻击状态
	private int deathState;// 死亡状态标识

	/**
	 * Time in ms of the last volley wave; starting at 0 makes the first wave fire at once.
	 */
	private long lastTime;
	private int wavesFired;// 蓄力攻击已发射的波数
	public boolean wudi;// 无敌

	public Hero hero; // 角色属性

	private int curHp; // 当前血量
	private int hp;// 基础血量

	/**
	 * Fractional attack bonus, e.g. addattack 20 gives 0.2, so bullets hurt attack*1.2; reset to 0
	 * when the skill ends.
	 */
	private float jiagong;// 攻击加成

	/**
	 * Spread for getAttackPoint: angles fall in [-MAX_ROANGLE/2, MAX_ROANGLE/2), i.e. -60 to 60
	 * degrees.
	 */
	float MAX_ROANGLE = 120; // 飞刀散射角度
	float MIN_ROANGLE = 0;

	Random random;

	/**
	 * Grows by one frame per update while attack is held and is cleared past 30 entries to stay
	 * bounded.
	 */
	private List<Integer> frameIndexs; // 攻击时记录的帧下标，用于播放射击音效

	private List<Integer> jinzhanIndexs;

	/**
	 * Frame after which the ranged animation wrapping back to 0 plays the shoot sound.
	 */
	private int shootSoundFrame;

	/**
	 * Assets are keyed "rw" plus profession+1, e.g. profession 0 loads "rw1".
	 */
	public RoleAction(Hero hero) {
		super(PubAssets.pathMap.get("rw" + (hero.getUser_profession() + 1)),
				PubAssets.atlas_rw.findRegion("rw"
						+ (hero.getUser_profession() + 1)));
		this.hero = hero;
		this.hp = hero.hp;
		this.curHp = hp;
		if(hero.getUser_profession()==3)
			this.setScale(0.75f);
		 random = new Random();
		frameIndexs = new ArrayList<Integer>();
		jinzhanIndexs = new ArrayList<Integer>();
		Singleton.getIntance().getHero();
		// Taken from the Singleton user's profession, not the hero argument; any other value
		// leaves shootSoundFrame at 0.
		switch (Singleton.getIntance().getUserInfo().getUser_profession()) {
		case 0:
		case 3:
			shootSoundFrame = 5;
			break;
		case 1:
			shootSoundFrame = 6;
			break;
		case 2:
			shootSoundFrame = 7;
			break;
		}

		pointMap = new HashMap<MonsterAction, float[]>();
		skillMap = new HashMap<Integer, SkillAction>();

		setStated(WALK); // 人物初始状态为行走
	}

	/**
	 * 设置角色姿态与攻速
	 *
	 * @param stated
	 * @param speed
	 *            攻速倍率（如果speed<=0则使用默认攻速）
	 */

	public void setStated(int stated) {
		setStated(stated, 0f);
	}

	/**
	 * Speed and animation change only when the state actually changes. A positive multiplier gives
	 * baseSpeed*speed, e.g. 1f gives 50. Zero or less gives baseDelay (100).
	 */
	public void setStated(int stated, float speed) {

		if (this.stated != stated) {
			this.stated = stated;
			if (speed > 0) {
				setSpeed((long) (baseSpeed * speed));
			} else {
				setSpeed(baseDelay);
			}
			playAction(stated);
		}
	}

	/**
	 * Set on frame 3 of a charged ranged attack; while true act fires waves instead of the
	 * animation.
	 */
	boolean volleyFiring;

	@Override
	protected void onUpdate(float delta, int animindex, int framindex,
			int framsize, boolean changed) {
		// e.g. framsize 8 makes frame 7 the end.
		boolean isEnd = (framsize - 1) == framindex;
		// Because the current frame is only appended further down, the last entry is the previous
		// update's frame; e.g. profession 1 with previous 6 and current 0 means the ranged
		// animation just wrapped, so the sound plays once per cycle.
		if (frameIndexs.size() > 0 && VirtualKeyboard.isAttack()
				&& VirtualKeyboard.attackTouches != 0) {
			if (animindex == 2
					&& frameIndexs.get(frameIndexs.size() - 1) == shootSoundFrame
					&& framindex == 0) {
				PubAssets.soundPool.play(PubAssets.sound_shoot);
			}
			if (frameIndexs.size() > 30)
				frameIndexs.clear();
		}
		// Same wrap test for the melee animation, keyed to frame 3.
		if (frameIndexs.size() > 0 && VirtualKeyboard.isAttack()
				&& VirtualKeyboard.attackTouches != 0) {
				if (animindex == MELEE_ATTACK
						&& frameIndexs.get(frameIndexs.size() - 1) == 3
						&& framindex == 0) {
					PubAssets.soundPool.play(PubAssets.sound_shoot);
				}
				if (frameIndexs.size() > 30)
					frameIndexs.clear();
			}

		if (VirtualKeyboard.isAttack()) {
			frameIndexs.add(framindex);
		}

		// A dead role drifts right 2 and down 10 per update. roleDied is called once it is more
		// than 50 below its own height under the origin.
		if (deathState == DEAD) {
			CoreScreen.setWin(false);
			this.setStated(DEAD);
			this.setPosition(this.getX()+2, this.getY()-10);
			if (this.getY() < -this.getHeight()-50) {
				worldListener.roleDied();
			}
		} else {
			// While attacking, a melee target switches to MELEE_ATTACK, otherwise ranged at
			// multiplier 1 (speed 50); without an attack the role returns to WALK only on the last
			// frame so an animation is not cut short.
			switch (attackState) {
			
			case REMOTE_ATTACK:
				if (worldListener.meleeTarget() != null) {
					jinzhanIndexs.add(framindex);
					if (jinzhanIndexs.size() > 30)
						jinzhanIndexs.clear();
					setStated
							(MELEE_ATTACK);
					
				} else {
					setStated(REMOTE_ATTACK, 1f);
				}
				break;
			default:
				if (isEnd) {
					setStated(WALK);

				}
				break;
			}
		}

		if (changed) {
			switch (animindex) {
			case MELEE_ATTACK:
				if (worldListener != null) {
					if (worldListener.meleeTarget() != null) {
							// Melee damage uses plain attack; jiagong only affects bullets.
							worldListener.meleeTarget().injured(hero.getAttack());
					}

				}
				break;
			case REMOTE_ATTACK:
				// On frame 3 of the ranged animation, a pending charge (savingState SAVING_ATTACK)
				// stops the animation and hands firing to act(). Otherwise a single bullet is fired
				// at offset (80, 40).
				if (frameIndex == 3) {
					if (savingState == SAVING_ATTACK) {
						setSpeed(-1);
						volleyFiring = true;
					} else {
						// Type name is "brw" + (profession+1) + "1", e.g. profession 2 gives
						// "brw31"; Enum.valueOf throws if no such constant exists.
						normalFire(Bullet.BulletType.valueOf("brw"
								+ (hero.getUser_profession() + 1) + "1"), 80,
								40);
					}
				}
				break;
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Waves are paced by wall-clock time, 500 ms apart, independent of delta.
		if (volleyFiring&&deathState!=DEAD) {
			long now = System.currentTimeMillis();
			if (now - lastTime > 500) {
				PubAssets.soundPool.play(PubAssets.sound_xuligongji);
				// Six bullets per wave at y offsets 160, 110, 60, 10, -40 and -90.
				int count = 6;
				int spacing = 50;
				float y = 160;
				// 每波纵向发射多发飞弹
				for (int i = 0; i < count; i++) {
					normalFire(Bullet.BulletType.valueOf("brw"
							+ (hero.getUser_profession() + 1) + "1"), 80, y);
					y -= spacing;
		
				}
				wavesFired += 1;
				// After 12 waves (about 6 seconds) every charge flag resets and the world is told
				// the charge ended.
				if (wavesFired == 12) {
					volleyFiring = false;
					wavesFired=0;
					savingState=0;
					attackState=WALK;
					setSpeed(baseDelay);
					worldListener.savingAttackEnd();
				}
				lastTime = now;
		 	}
		} else if(volleyFiring&&deathState==DEAD){
			setStated(DEAD);
		}

	}

	/**
	 * 常规射击
	 */
	public void normalFire(Bullet.BulletType type, float initX, float initY) {
		// Bullets travel right; hurt is attack*(jiagong+1), e.g. 100 with jiagong 0.5 gives 150.
		Bullet bullet = new Bullet(type, true,
				new Vector2(1, 0)); // 右
		bullet.setDead(false);
		bullet.setHurt((int) (hero.getAttack()*(jiagong+1)));
		switch (hero.getUser_profession()) {
		case 3:
			initY += 45;
			break;
		}
		bullet.setPosition(getX() + initX, getY() + initY);
		worldListener.addBulletToWorld(bullet);

	}

	/*****
	 * 蓄力技能
	 */

	public void savingSkill() {
		// Only flags state; firing begins when onUpdate reaches ranged frame 3.
		attackState = REMOTE_ATTACK;
		savingState = SAVING_ATTACK;
	}

	@Override
	public void keyboardMove(Vector2 vector2) {
		if(deathState!=DEAD){
		// Per-profession margins keep the sprite inside the stage; an unlisted profession gets
		// zero margins.
		float offl = 0, offt = 0;
		float offr = 0, offb = 0;
		switch(hero.getUser_profession()){
		case 0:
			offl = 60;
			offr = 90;
			offt = 20;
			offb = 120;
			break;
		case 1:
			offl = 60;
			offr = 90;
			offt = 20;
			offb = 90;
			break;
		case 2:
			offl = 90;
			offr = 140;
			offt = 10;
			offb = 160;
			break;
		case 3:
			offl = 110;
			offr = 120;
			offt = 10;
			offb = 150;
			break;
		}
		// Uses the graphics frame delta so speed is 300 units per second at any frame rate.
		float sx = vector2.x * moveSpeed * Gdx.graphics.getDeltaTime();
		float sy = vector2.y * moveSpeed * Gdx.graphics.getDeltaTime();

		float px, py;
		float curX = getX();
		float curY = getY();
		// The step is clamped to the margin, e.g. moving left with curX 70, offl 60 and sx -15
		// gives px = max(-10, -15) = -10, stopping at x 60.
		if (vector2.x < 0) {
			px = Math.max(offl - curX, sx);
		} else {
			px = Math.min(worldListener.getStageSize()[0] - offr - curX, sx);
		}
		if (vector2.y < 0) {
			py = Math.max(offt - curY, sy);
		} else {
			py = Math.min(worldListener.getStageSize()[1] - offb - curY, sy);
		}

		this.setPosition(getX() + px, getY() + py);
		ismove = true;
		}else{
			ismove = false;
		}
	}

	@Override
	public void keyboardStop() {
		ismove = false;
	}

	@Override
	public void attack() {
		attackState = REMOTE_ATTACK;
	}

	@Override
	public void attackEnd() {
		attackState = WALK;
	}

	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}

	@Override
	public void releaseSkill(int type, Skill skill) { // 使用技能
		// Unequipped skill types are ignored; init restarts the skill's effect.
		if (skillMap.containsKey(type)) {
			skillMap.get(type).init();
			switch (type) {
			case 1: // 无敌
				wudi = true;
				break;
			case 2: // 瞬间治疗
				// e.g. hp 1000, restore 30, curHp 500 gives 800, capped at hp.
				curHp = (int) (curHp + (hp * skill.getRestore() * 1.0f) / 100);
				if (curHp > hp) { // 超过最大血量时候
					curHp = hp;
				}
				worldListener.updateRoleInfo(curHp * 1.0f / hp);
				break;
			case 3: // 提高攻击
				// Replaces any earlier bonus rather than adding to it.
				jiagong = (skill.getAddattack() * 1.0f) / 100;

				break;

			}
		}
	}

	@Override
	public void equipSkill(final int key, SkillAction skillAction) {
		// A key already present is ignored, so the first equipped action stays.
		synchronized (skillMap) {
			if (!skillMap.containsKey(key)) {
				skillMap.put(key, skillAction);
				// Ending callbacks undo the invincibility and attack bonus; healing has nothing to
				// undo.
				skillAction.setListener(new SkillAction.SkillEndListener() {

					@Override
					public void wudiend() {
						wudi = false;
					}

					@Override
					public void jiaxueend() {
					}

					@Override
					public void jiagongend() {
						jiagong = 0f;
					}
				});
				switch (key) {
				case 1:
					if(hero.getUser_profession()==3){
						skillAction.setPosition(
								(this.getWidth() - skillAction.getWidth()) / 2 - 40,
								(this.getHeight() - skillAction.getHeight()) / 2+80);
						skillAction.setScale(1.3f);
					}
					else if(hero.getUser_profession()==2)
						skillAction.setPosition(
								(this.getWidth() - skillAction.getWidth()) / 2 - 20,
								(this.getHeight() - skillAction.getHeight()) / 2+60);
					else
						skillAction.setPosition(
								(this.getWidth() - skillAction.getWidth()) / 2 - 10,
								(this.getHeight() - skillAction.getHeight()) / 2+30);
					break;
				case 2:
					skillAction.setPosition(
							(this.getWidth() - skillAction.getWidth()) / 2 - 10,
							(this.getHeight() - skillAction.getHeight()) / 2);
					break;
				case 3:
					skillAction.setPosition(
							(this.getWidth() - skillAction.getWidth()) / 2 - 10,
							(this.getHeight() - skillAction.getHeight()) / 2 - 80);
					break;
				}
				// Added as a child so the effect follows the role, placed per key relative to the
				// role's centre.
				this.addActor(skillAction);
			}
		}
	}

	
	public Map<MonsterAction, float[]> pointMap;
	/***
	 * 返回半径为100的圆上、角度在-60到60度之间的随机点，每个怪物只生成一次
	 *
	 * @param  monsterAction
	 * @return float[]
	 */
	public float [] getAttackPoint(MonsterAction monsterAction){
		// Cached per monster so the same monster keeps one approach point; the point is an offset
		// of radius 100.
		float [] point = pointMap.get(monsterAction);
		if(point == null){
			float angle = random.nextFloat()*MAX_ROANGLE-MAX_ROANGLE/2;
			float r = 100;
			float cx = (float) (r  * Math.cos(angle * Math.PI/180));
			float cy = (float) (r  * Math.sin(angle * Math.PI/180));
			point = new float[] {cx,cy};
			pointMap.put(monsterAction, point);
		}
		return point;
	}

	private Map<Integer, SkillAction> skillMap; 
	
	
	public void injured(int injuredNum) {
		// Hits are ignored while no monsters remain.
		if(worldListener.monsterActionsCount()!=0){
		// Damage n*n/(defense+n) in integer math, e.g. n 100 with defense 100 gives 50, with
		// defense 300 gives 25.
		curHp -= injuredNum * injuredNum / (hero.getDefense() + injuredNum);

		if (curHp <= 0) {
			curHp = 0;
			deathState = DEAD;
		}
		worldListener.updateRoleInfo(curHp * 1.0f / hp);
	} 
	}

	@Override
	public void setPause(boolean isPause) { //送 暂停/开始 状态
		// Only visible skill effects are paused or resumed.
		for(SkillAction skillAction : skillMap.values()){
			if(skillAction.isVisible())
				skillAction.setPause(isPause);
		}
	}

}
