/*
 * A health bar group whose inner actor draws the background at full size and then the bar region
 * with its width multiplied by percent, so percent 0.5 fills the left half. percent starts at 1,
 * is set from outside and is drawn as given, even outside 0 to 1.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**物件血条
 *
 */
public class ArticleBlood extends Group {

	private TextureRegion bloodValues,backgroud;
	public float percent;
	
	public ArticleBlood(TextureRegion backgroud,TextureRegion bloodValues) {
		this.backgroud = backgroud;
		this.bloodValues = bloodValues;		
		this.setSize(backgroud.getRegionWidth(), backgroud.getRegionHeight());
		percent = 1f;
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		
		Actor actor = new Actor() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The background is drawn first so the bar covers it; both are scaled and rotated
				// about the inner actor's centre.
				batch.draw(ArticleBlood.this.backgroud, getX(), getY(), getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				batch.draw(ArticleBlood.this.bloodValues, getX(), getY(), getWidth() / 2f, getHeight() / 2f, getWidth()*percent, getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		actor.setSize(backgroud.getRegionWidth(), backgroud.getRegionHeight());
		addActor(actor);
	}
	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

}
