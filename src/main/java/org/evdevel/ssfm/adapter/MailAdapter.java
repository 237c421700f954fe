/*
 * Builds one mail row per Hero record: a 798 by 61 nine-patch background holding a touchable line
 * with the shortened message, the sender's nickname and the date.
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
import org.evdevel.ssfm.utils.Tools;

/**
 * 邮箱用的Adapter
 */
public class MailAdapter extends Adapter<Hero> {
	/**
	 * These fields are overwritten on each getView call; layout holds the last row built, which
	 * getLayout returns.
	 */
	DivisionDrawable.DivisionDrawableStyle style;
	private DivisionDrawable background;
	private Division layout;

	@Override
	public Actor getView(int position) {
		final Hero mail = items.get(position);

		NinePatch frame = new NinePatch(
				LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		style = new DivisionDrawable.DivisionDrawableStyle(frame, 10, 10);
		

		NinePatch ninePatch = new NinePatch(
				PubAssets.atlas_ui.findRegion("39"));

		background = new DivisionDrawable(ninePatch, 798, 61, style);

		
		layout = new Division();
		layout.setSize(798, 70);
		layout.padLeft(20).padRight(10);
		
		String message= mail.getMessage();
		// A message longer than 20 characters becomes its first 17 characters plus "...", so a
		// 25-character message shows as 20 characters. A message of exactly 20 characters stays
		// whole.
		if(message.length()>20){
			message = message.substring(0, 17)+"...";
		}
		
		Label messageLabel = new Label(message,Assets.skin);
		layout.add(messageLabel).left();
		
		Label nameLabel = new Label(" - "+mail.getUser_nickname(),Assets.skin);
		// expand lets the name cell take the spare width, which pushes the date to the right edge.
		layout.add(nameLabel).left().expand();
		
		String time = Tools.getDateFormat(mail.getTime());
		Label timeLabel = new Label(time,Assets.skin);
		layout.add(timeLabel).right();
		layout.setTouchable(Touchable.enabled);
		
		background.addActor(layout);
		return background;
	}

	public Division getLayout() {
		return layout;
	}
}
