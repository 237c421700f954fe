/*
 * Builds one chat line per ChatRoom entry: a header "[time]name说:" with the message beside it,
 * wrapped at 400 pixels, both aligned to the top of the row.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.entity.ChatRoom;
import org.evdevel.ssfm.utils.Tools;

/**
 * 聊天Adapter
 */
public class ChatRoomAdapter extends Adapter<ChatRoom> {

	@Override
	public Actor getView(int position) {
		ChatRoom chatroom = items.get(position);
		Division division = new Division();

		String name = chatroom.getName();
		String content = chatroom.getContent();
		long time = chatroom.getTime();

		Label label_name = new Label("[" + Tools.getDateFormat(time) + "]" + name + "说:",Assets.skin);
		label_name.setAlignment(Align.left);
		Label label_content = new Label(content,style);
		label_content.setAlignment(Align.left);
		label_content.setWrap(true);
		System.out.println("label_content------"+label_content.getHeight());
		

		division.add(label_name).padLeft(40).top();
		division.add(label_content).top().left().width(400);
		
		// Calling layout and then pack sizes the row to its wrapped content, so the list gets the
		// real height of a message that spans several lines.
		division.layout();
		division.pack();
		
		return division;
	}
}
