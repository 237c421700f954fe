/*
 * Counts for all but the last 0.2 seconds, then scales the actor back to 1.
 */
package org.evdevel.ssfm.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class LabelAction {

	public static Action make(int begin, int end, float duration) {
		return Actions.sequence(new Count(begin, end, duration-0.2f),
				Actions.scaleTo(1, 1, 0.2f));
	}

}
