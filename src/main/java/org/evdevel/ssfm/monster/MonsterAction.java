/*
 * Base for the animated enemies. It holds stats, a WALK/ATTACK/DEAD state and a WorldListener that
 * subclasses use for targeting, bullets and recycling. The String constructor loads the sprite by
 * code and reads stats from the monster table. The Hero constructor builds a mirrored fighter from
 * a player character's stats. setWorldListener must be called before findTarget, injured or any
 * other listener use. While the game is paused, act does nothing.
 */
package org.evdevel.ssfm.monster;

import com.evdevel.gdx.core.interfaces.WorldListener;

import org.evdevel.ssfm.actor.ArticleBlood;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.editor.ArcticAction;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Monster;

public abstract class MonsterAction extends ArcticAction {

	public ArticleBlood articleBlood;
	public static final int WALK = 0;
	public static final int ATTACK = 1;
	public static final int DEAD = 2;

	protected WorldListener worldListener;
	protected int stated;
	protected boolean isDead;
	
	protected int baseSpeed = 100;
	public Monster monster;
	
	public MonsterAction(String code) {
		super(PubAssets.pathMap.get(code), LoadFightingAssets.atlas_gw.findRegion(code));

		// Only bosses get a health bar, placed above the sprite and refreshed in injured.
		if(this instanceof BossMonster){
			articleBlood = new ArticleBlood(LoadFightingAssets.atlas_core.findRegion("13"), LoadFightingAssets.atlas_core.findRegion("14"));
			articleBlood.setPosition(getX()-110, getY()+getHeight()+30);
			addActor(articleBlood);
			articleBlood.setVisible(true);
		}
		String kind = code.substring(0, 1);
		// The key is the code's first character plus the 1-based map and section numbers: code
		// "a3" on map index 0, section index 1 gives "a12".
		monster = PubAssets.monsters.getMonsterMap().get(kind+(Singleton.getIntance().getCurMapIndex()+1)+(Singleton.getIntance().getCurSectionIndex()+1));
		hp = monster.getHp();
		curHp = hp;
		attack = monster.getAttack();
		defense = monster.getDefense();
	}
	public MonsterAction(Hero roleVo) {
		super(PubAssets.pathMap.get("rw"+(roleVo.getUser_profession()+1)), PubAssets.atlas_rw.findRegion("rw"+(roleVo.getUser_profession()+1)));
		// Flipped horizontally so the copied character faces the other way.
		this.setScaleX(-1f);
		this.hp=roleVo.hp;
		this.curHp = hp;
        this.attack=roleVo.attack;
        this.defense=roleVo.defense;
	}
	public void setStated(int stated){
		// playAction runs only on a real change, so calling this every update does not restart the
		// animation.
		if(this.stated!=stated){
			this.stated = stated;
			playAction(stated);
		}
	}
	public void dead(){
		isDead = true;
		setStated(DEAD);
	}
	public boolean isDead(){
		return isDead;
	}
	public void setWorldListener(WorldListener worldListener) {
		this.worldListener = worldListener;
	}
	
	protected RoleAction findTarget(){
		return worldListener.findTarget();
	}
	public int hp;
	public int curHp;
	public int attack;
	public int defense;
	public void injured(int attck){
		// Integer attack²/(defense+attack): 100 against 50 defense takes 66. A result of 0 or
		// less kills.
		curHp -= attck*attck/(monster.getDefense()+attck);
		if(curHp<=0){
			curHp = 0;
			dead();
		}
		if(this instanceof BossMonster){
			// The bar fraction is measured against the table's maximum hp, not the hp field.
			articleBlood.setPercent(curHp * 1.0f / monster.getHp());
		}
		// Every hit, lethal or not, grants energy through the listener.
		worldListener.addEnergy();
	}
	public Monster getMonster() {
		return monster;
	}
	@Override
	public void act(float delta) {
		// Skipping super.act while paused freezes queued actions and anything the parent drives
		// from act.
		if(!Singleton.getIntance().isPause())
		super.act(delta);
	}	
}
