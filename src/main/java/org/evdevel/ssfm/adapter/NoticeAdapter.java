/*
 * Builds one 830 by 100 row per Notice, with the notice text wrapped at 650 pixels on the left and
 * its date on the right, over a nine-patch with 20-pixel borders.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.entity.Notice;
import org.evdevel.ssfm.utils.Tools;

public class NoticeAdapter extends Adapter<Notice>{

	@Override
	public Actor getView(int position) {
		Notice notice = items.get(position);
		
		NinePatch frame = new NinePatch(LoadHomeAssets.noticeAdapterBackground, 20, 20, 20, 20);

		Division layout = new Division(frame);
		layout.setSize(830, 100);
		// Table padding goes in the order top, left, bottom, right: 10 above and below, 30 on each
		// side.
		layout.pad(10, 30, 10, 30);

		Label label = new Label(notice.getNotice_context(),Assets.skin);
		label.setWidth(650);
		label.setWrap(true);
		// expand gives the text cell the free space, which keeps the date at the right.
		layout.add(label, true).left().expand();
		
		String time = Tools.getDateFormat(notice.getNotice_times());
		Label timeLabel = new Label(time,Assets.skin);
		layout.add(timeLabel).right(); 
		
		
		return layout;
	}

}
