/*
 * Scrolling notice bar: a 960×40 nine-patch background with a label that moves one unit left per
 * frame and wraps back to the right edge once it has fully left on the left side. update() sets
 * the text, and act() drives the scroll.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;

public class NoticeDrawable extends Group{
	private float x = 0.0f;
	private Rectangle rect;
	private Label move;
	public NoticeDrawable() {
		NinePatch ninePatch = new NinePatch(LoadHomeAssets.atlas_home.findRegion("127"),13,13,13,13);
		DivisionDrawable div = new DivisionDrawable(ninePatch, 960, 40);
		setSize(div.getWidth(), div.getHeight());
		addActor(div);
		
		rect = new Rectangle(getX(), getY(), 960, 40);
		
		move = new Label("", Assets.skin);
		move.setPosition(rect.getWidth()+rect.getX(), (40-move.getHeight())/2f);
		addActor(move);
	}
	
	@Override
	public void act(float delta) {
		// With rect at x 0 and a 300-wide text, the label restarts at 960 once its x drops below
		// -300. The step ignores delta, so the scroll speed follows the frame rate.
		if(x < rect.getX() - move.getPrefWidth()){
			x = rect.getWidth()+rect.getX();
		}else x = move.getX();
		x--;
		move.setX(x);
		super.act(delta);
	}
	
	public void update() {
		move.setText("欢迎来到侠剑蜀山,希望您在游戏中玩的愉快!");
	}

}
