/*
 * Runs a fight scene. build creates the combat area, the role, the virtual keyboard, a pause
 * button, the role's portrait, its blood bar and the rage slot. Each frame, render draws a
 * separate stage and checks every bullet against monsters or the role. It then checks contact
 * between non-melee monsters and the role, and clears out dead bullets and monsters. Role,
 * monsters and bullets reach the screen through the WorldListener callbacks: bullets go into the
 * bullets list, defeated monsters are queued for removal, and energy fills the rage slot. The
 * lists and the touchedMonsters set are shared by render and those callbacks.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.WorldListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.action.LightBullet;
import org.evdevel.ssfm.actor.ArticleBlood;
import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.actor.CombatArea;
import org.evdevel.ssfm.actor.MoveStage;
import org.evdevel.ssfm.actor.SavingAtrack;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.GamePause;
import org.evdevel.ssfm.drawable.VirtualKeyboard;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.monster.MeleeMonster;
import org.evdevel.ssfm.monster.MonsterAction;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;

/****
 * 核心Screen
 *
 */
public class CoreScreen extends GameScreen implements WorldListener{
	private VirtualKeyboard virtualKeyboard;//虚拟键盘
	protected RoleAction roleAction;//角色对象形象对象
	protected List<MonsterAction> monsterActions,deadmonsterActions;//怪物形象对象集合
	protected List<Bullet> bullets,deadbullets;//子弹形象对象集合
	protected ArticleBlood articleBlood;//角色血条
	protected CombatArea combatArea;
	protected SavingAtrack savingAtrack;//怒气槽
	protected Stage stage;
	
	/**
	 * The energy gain and the cap work together: 20 calls to addEnergy at 5 each fill the slot.
	 */
	private float energy = 100;//需要吸能的环值
	private float curenergy;//当前的吸能值
	public boolean corePause;
	protected Set<MonsterAction> touchedMonsters;
	/**
	 * Static, so all instances share it.
	 */
	public static  boolean isWin;
	
	public boolean isCorePause() {
		return corePause;
	}

	public void setCorePause(boolean corePause) {
		this.corePause = corePause;
	}

	@Override
	protected void build() {
		// This stage is separate from gameStage and backStage; render draws it, and getStage
		// returns it.
		stage = new Stage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT, true, new SpriteBatch());
		super.build();
		//游戏刚加载时设置为非暂停状态
		Singleton.getIntance().setPause(false);
		monsterActions = new ArrayList<MonsterAction>();
		deadmonsterActions = new ArrayList<MonsterAction>();
		bullets = new ArrayList<Bullet>();
		deadbullets = new ArrayList<Bullet>();
		touchedMonsters = new HashSet<MonsterAction>();
		
		MoveStage moveStage = new MoveStage(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		backStage.addActor(moveStage);
		
		combatArea = new CombatArea(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		combatArea.setTouchable(Touchable.childrenOnly);
		gameStage.addActor(combatArea);
		
		// combatArea must already exist because loadRole adds the role to it. The keyboard then
		// needs the resulting roleAction as its key listener.
		loadRole();
		virtualKeyboard = new VirtualKeyboard();
		virtualKeyboard.setTouchable(Touchable.childrenOnly);
		virtualKeyboard.setTheKeysListener(roleAction);
		virtualKeyboard.setWorldListener(this);
		gameStage.addActor(virtualKeyboard);
		virtualKeyboard.init();
	
		Image pauseButton = new Image(LoadFightingAssets.atlas_core.findRegion("2"));
		pauseButton.setPosition(
				gameStage.getWidth() - pauseButton.getWidth() -10, 
				gameStage.getHeight() - pauseButton.getHeight() - 10);
		pauseButton.addListener(new ClickListener_sound(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				final GamePause pause = new GamePause();
				pause.setClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						// The dialog buttons are told apart by names that parse as integers: 2
						// resumes the fight, and 3 leaves for HomeScreen.
						int i = Integer.parseInt(actor.getName());
						switch (i) {
						case 2: //继续
							 pause.hide();
							 setPause(false);
							 setCorePause(false);
							break;
						case 3:
							//游戏恢复运行
							Singleton.getIntance().setPause(false);
							setCorePause(false);
							GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3,true);
							break;
						default:
							break;
						}

					}
				});
				pause.show(gameStage);
				setPause(true);
				setCorePause(true);
			}
		});
		gameStage.addActor(pauseButton);
		
		//设置主角头像
		Image roleImage = new Image(PubAssets.roleImage[Singleton.getIntance().getUserInfo().getUser_profession()]);
		roleImage.setPosition(15, gameStage.getHeight() - roleImage.getHeight()-10);
		gameStage.addActor(roleImage);
		
		articleBlood = new ArticleBlood(
				LoadFightingAssets.atlas_core.findRegion("13"),
				LoadFightingAssets.atlas_core.findRegion("14")
				);
		articleBlood.setPosition(
				roleImage.getX() + roleImage.getWidth() + 15, 
				gameStage.getHeight() - articleBlood.getHeight()-30);
		gameStage.addActor(articleBlood);
		
		savingAtrack = new SavingAtrack();
		savingAtrack.setPosition((gameStage.getWidth() - savingAtrack.getWidth())/2, 50);
		gameStage.addActor(savingAtrack);
		savingAtrack.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The rage skill fires on any click while the role exists, and the bar is reset
				// here. savingAttackEnd resets only the counter.
				if(roleAction!=null){
					roleAction.savingSkill();
					savingAtrack.setPercent(0);
				}
			};
		});
		
		buildCoin();
	}
	
	
	protected void unlock() {
	}


	@Override
	protected void loadData() {

	}

	public void buildCoin(){}
	
	public void loadRole(){
		Hero hero = Singleton.getIntance().getHero();
		roleAction = new RoleAction(hero);
		roleAction.setWorldListener(this);
		roleAction.setPosition(100, 250);
		combatArea.addActor(roleAction);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act(delta);
		stage.draw();

		// A dead LightBullet is not queued here. Its done callback, set in addBulletToWorld,
		// queues it instead.
		for (Bullet bullet : bullets) {
			if (bullet.isDead()){
				if(!(bullet instanceof LightBullet)){
					deadbullets.add(bullet);
				}
			   continue;
			}
				
			// w and h are half-extents, so bullet.getX() + w is the bullet's horizontal centre.
			float w = bullet.getWidth() / 2;
			float h = bullet.getHeight() / 2;
			if (bullet.isGood()) {
				// 判断该子弹是否攻击的到怪物
				for (MonsterAction monsterAction : monsterActions) {
					if(monsterAction.isDead())continue;
					float mw = monsterAction.getWidth() / 2;
					float mh = monsterAction.getHeight() / 2;
					// 坐标点差距
					float dw = Math.abs(monsterAction.getX()
							- (bullet.getX() + w));
					float dh = Math.abs(monsterAction.getY() + mh
							- (bullet.getY() + h));
					if (dw < w + mw && dh < h + mh) {
						// 子弹死亡后销毁子弹
						bullet.setDead(true);
						deadbullets.add(bullet);
						monsterAction.injured(bullet.getHurt());
					}

				}

			} else {
				if (roleAction != null) {
					if(bullet instanceof LightBullet){
						// A light bullet's horizontal half-extent is widened to 480, so it reaches
						// the role across a wide band.
						w = 480;
						h = bullet.getHeight() / 2;
					}
					// 是不是打中角色
					float mw =roleAction.getWidth() / 4;
					float mh = roleAction.getHeight() / 4;
					// 坐标点差距
					float dw = Math.abs(roleAction.getX()
							- (bullet.getX() + w));
					float dh = Math.abs(roleAction.getY() + mh
							- (bullet.getY() + h));
					if (dw < w + mw && dh < h + mh) {
						bullet.setDead(true);
						if(!(bullet instanceof LightBullet)){
							deadbullets.add(bullet);
						}
						// While wudi is set, the role takes no bullet damage, but the bullet is
						// still spent.
						if(!roleAction.wudi)
						roleAction.injured(bullet.getHurt());
					}
				}
			}
		}

		if (deadbullets.size() > 0) {
			// Removal waits until after the loop so that the bullets list is not changed while it
			// is being iterated. removeAll also drops a bullet that was queued more than once.
			bullets.removeAll(deadbullets);
			for (Bullet bullet : deadbullets) {
				bullet.remove();
			}
			deadbullets.clear();
		}
		
		
		// Contact damage is exchanged only once per monster; touchedMonsters holds those that have
		// already touched the role until recycleMonster drops them.
		if(roleAction!=null){
			//判断是否攻击的到人物
			for(MonsterAction monster:monsterActions){
				// Melee monsters and dead ones are skipped. For the rest, the test compares
				// position differences against the sums of their half-sizes.
				if(monster instanceof MeleeMonster || monster.isDead())continue;
				Actor actor = monster;
				float w1 = actor.getWidth()/2;
				float h1 = actor.getHeight()/2;
				Actor  actor2= roleAction ;
				float w2 = actor2.getWidth()/2;
				float h2 = actor2.getHeight()/2;
				
				float dx =Math.abs( actor.getX() - actor2.getX());
				float dy = Math.abs(actor.getY() - actor2.getY());
				
				if (w1+w2 > dx && h1 + h2 > dy){
					// The first touch hurts both sides at once, with the monster taking the hero's
					// attack value.
					if(!touchedMonsters.contains(monster)){
						monster.injured(roleAction.hero.getAttack());
						if(!roleAction.wudi)
							roleAction.injured(monster.attack);
						touchedMonsters.add(monster);
					}
				}
			}
		}
		
		
		if (deadmonsterActions.size() > 0) {
			monsterActions.removeAll(deadmonsterActions);
			for (MonsterAction deadMonster : deadmonsterActions) {
				deadMonster.remove();
			}
			// unlock is a hook for subclasses and is empty here; it runs once for each frame in
			// which monsters were removed.
			unlock();
			deadmonsterActions.clear();
		}
		
	}
	
	
	/**** 返回主角旁边攻击范围的怪物 */
	@Override
	public MonsterAction meleeTarget() {
		// Returns the first monster in list order, dead or not, that is under 150 units away and
		// strictly to the role's right. Example: an offset of (90, 120) is exactly 150 away, so it
		// is not chosen. roleAction must be non-null because its position is read.
		for (MonsterAction monsterAction : monsterActions) {
			float x = monsterAction.getX() - roleAction.getX(), y = monsterAction.getY() - roleAction.getY();
			if ((float) Math.sqrt((x * x + y * y)) < 150 && (x)>0) {
				return monsterAction;
			}
		}
		return null;
	}

	/** 移除怪物 */
	@Override
	public void recycleMonster(MonsterAction monsterAction) {
		// The monster leaves the scene at once but stays in monsterActions until the next render.
		// Dropping it from touchedMonsters keeps the set from holding it.
		synchronized (deadmonsterActions) {
			monsterAction.remove();
			deadmonsterActions.add(monsterAction);
			if(touchedMonsters.contains(monsterAction))
				touchedMonsters.remove(monsterAction);
		}
	}
	
	/** 增加怒气槽的能量值 */
	@Override
	public void addEnergy() {
		// Each call adds 5, capped at energy. For example, 95 becomes 100 and the bar shows 1.0.
		// Calls made at the cap change nothing.
		if(curenergy != energy){
			curenergy+=5;
			if(curenergy>energy){
				curenergy = energy;
			}
			savingAtrack.setPercent(curenergy/energy);
		}
	}
	
	/** 释放必杀技后将怒气槽改为0 */
	@Override
	public void savingAttackEnd() {
		curenergy=0;
	}

	@Override
	public void killedMonster(MonsterAction monsterAction) {
	}
	
	/*** 返回主角，供敌人攻击用 */
	@Override
	public RoleAction findTarget() {
		// Returns null once the role is removed or while it is DEAD, so enemies get no target.
		return roleAction!=null && roleAction.stated!=RoleAction.DEAD?roleAction:null;
	}
	
	/** 将发射的子弹放到combatArea上面 */
	@Override
	public void addBulletToWorld(final Bullet bullet) {
		// A LightBullet is queued for removal only through its done callback, not when it is hit
		// or marked dead in render.
		synchronized (bullets) {
			combatArea.addActor( bullet);
			if(bullet instanceof LightBullet){
				((LightBullet)bullet).setLightListener(new LightBullet.LightListener() {
					@Override
					public void done() {
						deadbullets.add(bullet);
					}
				});
			}
			bullets.add( bullet);
		}
	}
	
	/** 角色死亡 */
	@Override
	public void roleDied() {
		// After this, render, findTarget and the rage-slot click see null and skip role logic.
		roleAction.remove();
		roleAction = null;
	}

	@Override
	public int getStated() {
		return 0;
	}

	@Override
	public float[] getStageSize() {
		// Reports gameStage's size, not the size of the stage returned by getStage.
		return new float[]{gameStage.getWidth(),gameStage.getHeight()};
	}

	/** 获取stage */
	@Override
	public Stage getStage() {
		return stage;
	}


	@Override
	public void updateRoleInfo(float percent) {
		articleBlood.setPercent(percent);
	}


	public void setPause(boolean b) {
		// Only the virtual keyboard is paused here; corePause is set separately by the callers.
		virtualKeyboard.setPause(b);
	}


	@Override
	public int monsterActionsCount() {
		return monsterActions.size();
	}

	public static boolean isWin() {
		return isWin;
	}

	public static void setWin(boolean isWin) {
		CoreScreen.isWin = isWin;
	}
}
