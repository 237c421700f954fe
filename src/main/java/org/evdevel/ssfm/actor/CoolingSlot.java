/*
 * A skill icon slot that owns a Circle cooldown dial. init must run after the slot is positioned
 * and before use or setPause, because it creates the dial at the slot's current x and y and adds
 * it to the stage, not to this group. use starts the dial only when the slot is not already
 * cooling. The dial's callback clears cd when the sweep ends.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.vo.Skill;

//技能槽，使用后显示圆形冷却
public class CoolingSlot extends Group {

	private Skill skill;
	private Circle circle;
	private Stage stage;

	private boolean cd;

	public CoolingSlot(Skill skill, Stage stage) {
		this.skill = skill;
		this.stage = stage;
		Image grid = new Image(LoadFightingAssets.atlas_core.findRegion("s" + skill.getImage()));
		this.setSize(grid.getWidth(), grid.getHeight());
		addActor(grid);
	}

	public void init() {
		circle = new Circle(getX(), getY(), skill.getCd());
		circle.setCircleCallback(new Circle.CircleCallback() {

			@Override
			public void callback() {
				cd = false;
			}
		});
		stage.addActor(circle);
	}

	public void use() {
		if (!cd) {
			circle.start();
			cd = true;
		}
	}

	public boolean isCd() {
		return cd;
	}

	public void setCd(boolean cd) {
		this.cd = cd;
	}

	public void setPause(boolean isPause) {
			circle.setPause(isPause);
	}
	public Skill getSkill() {
		return skill;
	}
}
