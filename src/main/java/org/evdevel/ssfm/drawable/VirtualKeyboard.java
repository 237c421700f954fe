/*
 * On-screen controls for the fight screen: a touchpad for movement, three skill slots and an
 * attack button, all reporting to a TheKeysListener. Touchpad events copy the knob position into
 * direction, and act() forwards it each frame while dragging. Button presses are routed by the
 * actor's name. init() needs setWorldListener and setTheKeysListener called first, because it uses
 * both without null checks. isAttack and attackTouches are static, so every instance shares them.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.WorldListener;

import org.evdevel.ssfm.action.SkillAction;
import org.evdevel.ssfm.actor.CoolingSlot;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Skill;

/**
 * 虚化键盘
 *
 */
public class VirtualKeyboard extends Group{

	private boolean press;
	private TheKeysListener theKeysListener;
	private WorldListener worldListener;
	public static boolean isAttack;
	/**
	 * Counts attack touch-downs since the last release; only the first one plays the shot sound.
	 */
	public static int attackTouches; //是第一次攻击
	ClickListener functionKeysListener = new ClickListener(){
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Actor actor = event.getListenerActor();
			if(theKeysListener!=null){
				// init() names each button with its slot index "0" to "3", so parsing recovers
				// which button was hit. Placeholder images get no name and no listener.
				int key = Integer.parseInt(actor.getName());
				switch (key) {
				case 0:
				case 1:
				case 2:
					CoolingSlot coolingSlot = (CoolingSlot) actor;
					if(!coolingSlot.isCd()){
						// Skill indices passed to the listener are one-based, matching the
						// equipSkill calls in init().
						theKeysListener.releaseSkill(key+1, coolingSlot.getSkill());
						coolingSlot.use();
					}
					break;
				case 3:
					if(attackTouches==0)
						PubAssets.soundPool.play(PubAssets.sound_shoot);
					
					theKeysListener.attack();
					attackTouches++;
					isAttack = true;
					break;
				}
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			Actor actor = event.getListenerActor();
			if(theKeysListener!=null){
				if(actor.getName().equals("3"))
					theKeysListener.attackEnd();
			}
			// Reset on every release of any function key, not just the attack button.
			isAttack = false;
			attackTouches = 0;
			super.touchUp(event, x, y, pointer, button);
		}
	};
	ClickListener virtualKeyListener = new ClickListener(){

		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			adjust();
			// Only dragging starts continuous movement; a plain tap updates direction, but act()
			// does not send it.
			if(!press)
				press = true;
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			adjust();
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			adjust();
			// Clearing press stops the per-frame keyboardMove calls before the listener is told to
			// stop.
			press = false;
			if(theKeysListener!=null)
				theKeysListener.keyboardStop();
			super.touchUp(event, x, y, pointer, button);
		}

		void adjust(){
			// Knob percentages range from -1 to 1 on each axis, and the same Vector2 instance is
			// handed to keyboardMove every frame.
			direction.x =  touchpad.getKnobPercentX();
			direction.y =  touchpad.getKnobPercentY();
		}
	};
	/**
	 * One x,y pair for each entry of actors, by index: three skill slots, then the attack button.
	 */
	float[][] slotPositions = {{875,210},{875,130},{760,29},{840,18}};
	private Vector2 direction;
	private Touchpad touchpad;

	Actor[] actors;
	Skill[] skills;
	
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}
	
	public VirtualKeyboard(){
		this.direction = new Vector2();
		setSize(960, 540);
		// The first argument is the knob's dead-zone radius.
		touchpad = new Touchpad(15, new Touchpad.TouchpadStyle(new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("7")),
					new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("1"))));
		touchpad.setBounds(10, 10, 220, 220);
		addActor(touchpad);
		touchpad.addListener(virtualKeyListener);
		
		actors = new Actor[4];
		skills = new Skill[3];
	}
	
	@Override
	public void act(float delta) {
		if(this.press&&theKeysListener!=null)
			theKeysListener.keyboardMove(direction);
	}

	public void setTheKeysListener(TheKeysListener theKeysListener) {
		this.theKeysListener = theKeysListener;
	}

	public void init(){	//初始化技能
		Hero hero = Singleton.getIntance().getHero();
		// Slot order differs from the field names: slot 0 takes ji3Equipment, slot 1 ji1Equipment
		// and slot 2 ji2Equipment.
		skills[0] = (hero.ji3Equipment==null?null:((Skill)hero.ji3Equipment));
		skills[1] = (hero.ji1Equipment==null?null:((Skill)hero.ji1Equipment));
		skills[2] = (hero.ji2Equipment==null?null:((Skill)hero.ji2Equipment));
		actors[0] = skills[0]==null?null:new CoolingSlot(skills[0], worldListener.getStage());
		actors[1] = skills[1]==null?null:new CoolingSlot(skills[1], worldListener.getStage());
		actors[2] = skills[2]==null?null:new CoolingSlot(skills[2], worldListener.getStage());
		
		/*攻击按钮*/
		actors[3] = new ImageButton(new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("4")),
				new TextureRegionDrawable(LoadFightingAssets.atlas_core.findRegion("138")));
		
		// The attack button is never null, so index 3 always takes the first branch. An empty
		// skill slot gets a plain image placeholder with no listener, so it cannot be pressed.
		for (int i = 0; i < actors.length; i++) 
			if(actors[i]!=null){
				actors[i].setPosition(slotPositions[i][0], slotPositions[i][1]);
				addActor(actors[i]);
				if(i!=3){
					theKeysListener.equipSkill(i+1, new SkillAction(i+1, skills[i]));
					((CoolingSlot)actors[i]).init();
				}
				actors[i].setName(String.valueOf(i));
				actors[i].addListener(functionKeysListener);
			}else{
				actors[i] = new Image(LoadFightingAssets.atlas_core.findRegion("3")); 
				actors[i].setPosition(slotPositions[i][0], slotPositions[i][1]);
				addActor(actors[i]);
			}
	}
	
	public void setPause(boolean b) {
		// Only the first three entries can be CoolingSlots; the instanceof check skips
		// placeholders.
		for(int i = 0; i < 3;i++)
			if(actors[i] instanceof CoolingSlot)
				((CoolingSlot)actors[i]).setPause(b);
		if(theKeysListener!=null)
			theKeysListener.setPause(b);
	}
	public static boolean isAttack() {
		return isAttack;
	}
	public static interface TheKeysListener{
		public void keyboardMove(Vector2 vector2);
		public void keyboardStop();	//停止移动
		public void equipSkill(int index,SkillAction skillAction);	//装备技能
		public void attack();	//攻击
		public void attackEnd();
		public void releaseSkill(int index,Skill skill);	//释放技能
		public void setPause(boolean b);
	}
}
