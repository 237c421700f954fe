package org.evdevel.ssfm.actor;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 战斗区域：the group that holds the role, the monsters and the bullets of a fight, the size of the
 * stage.
 */
public class CombatArea extends Group {

	public CombatArea(float width, float height) {
		setSize(width, height);
	}
}
