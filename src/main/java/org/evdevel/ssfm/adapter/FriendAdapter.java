/*
 * Builds one friend row per Hero: a 522 by 61 nine-patch background with a frame style, holding a
 * touchable Division that shows the hero's nickname.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;

/**
 * 好友列表Adapter
 */
public class FriendAdapter extends Adapter<Hero> {
	/**
	 * Both fields are overwritten on every getView call, so they hold only the last row built.
	 */
	DivisionDrawable.DivisionDrawableStyle style;
	private DivisionDrawable background;

	@Override
	public Actor getView(int position) {
		Hero hero = items.get(position);
		NinePatch frame = new NinePatch(
				LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		style = new DivisionDrawable.DivisionDrawableStyle(frame, 10, 10);
		

		NinePatch ninePatch = new NinePatch(PubAssets.atlas_ui.findRegion("39"));

		background = new DivisionDrawable(ninePatch, 522, 61, style);

		
		final Division layout = new Division();
		layout.setSize(522, 70);
	
		layout.padLeft(10).padRight(10);

		Label label = new Label(hero.getUser_nickname(),Assets.skin);
		layout.add(label);
		// The row is made touchable so it can receive input, and it starts unselected.
		layout.setTouchable(Touchable.enabled);
		layout.setSelect(false);
		
		background.addActor(layout);
		return background;
	}

	
}
