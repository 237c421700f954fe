/*
 * Builds one task row: a Division with the task content on the left and its stated text on the
 * right. The row sits inside a 330 by 51 DivisionDrawable, whose style frame is a nine-patch from
 * the home atlas. Every getView call replaces the shared style and background fields, so
 * getBackground returns the drawable of the row built most recently. setSelect builds a new
 * background from region "40" with the last style.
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
import org.evdevel.ssfm.entity.Task;

public class TaskAdapter extends Adapter<Task> {
	/**
	 * Reused by setSelect, so it is null until getView has run at least once.
	 */
	DivisionDrawable.DivisionDrawableStyle style;
	private DivisionDrawable background;
	private boolean isFinished;
	@Override
	public Actor getView(int position) {
		final Task task = getItem(position);
		// The 15-pixel borders on all four sides keep the frame corners unscaled when the patch
		// stretches.
		NinePatch frame = new NinePatch(LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		style = new DivisionDrawable.DivisionDrawableStyle(frame, 10, 10);
		NinePatch ninePatch ;
		// A finished task uses region "40", any other uses "39"; setSelect also uses "40".
		if(isFinished){
			ninePatch = new NinePatch(PubAssets.atlas_ui.findRegion("40"));
		}else {
			ninePatch = new NinePatch(PubAssets.atlas_ui.findRegion("39"));
		}
		background = new DivisionDrawable(ninePatch, 330, 51, style);

		Division layout = new Division();
		layout.setSize(330, 60);
		layout.padLeft(10).padRight(10);
		
		layout.add(new Label(task.getContent(),Assets.skin)).left().padLeft(15).padBottom(5).expand();
		layout.add(new Label(task.getStated(),Assets.skin)).right().padBottom(5).expand();
		// Enabling touch lets the row receive input events.
		layout.setTouchable(Touchable.enabled);
		layout.setSelect(false);
		// The layout becomes a child of the background, so callers get the background actor, not
		// the layout.
		background.addActor(layout);
		return background;
	}
	public DivisionDrawable getBackground() {
		return background;
	}
	public void setBackground(DivisionDrawable background) {
		this.background = background;
	}
	/**
	 * Only replaces the background field. Rows already returned by getView keep their own
	 * drawable, and callers reach the new one only through getBackground.
	 */
	public void setSelect(){
		NinePatch ninePatch = new NinePatch(PubAssets.atlas_ui.findRegion("40"));
		background = new DivisionDrawable(ninePatch, 330, 51, style);
	}

}
