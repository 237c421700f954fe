/*
 * Renders one mail entry as a row made of a header label and the message text. The header reads
 * "[time]sender:", where the time comes from Tools.getDateFormat. The sender is "我" when the
 * mail's from-id equals the logged-in user's id held by Singleton; otherwise it is the nickname
 * passed to the constructor. The message label wraps inside a 400-wide cell.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.entity.SendMail;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

public class SendMailAdapter extends Adapter<SendMail> {

	/**
	 * Shown as the sender for every mail not sent by the current user, and fixed for the lifetime
	 * of the adapter.
	 */
	private String userNickname;
	
	public SendMailAdapter(String user_nickname) {
		userNickname = user_nickname;
	}
	@Override
	public Actor getView(int position) {
		//位置
		SendMail mail = items.get(position);
		Division division = new Division();
		// 内容
		String message = mail.getMessage();
		
		String sender="";
		if (mail.getUser_id_from()==Singleton.getIntance().getUserInfo().getUser_id()) {
			sender="我";
		}else {
			sender=userNickname;
		}
		// 制作时间label
		Label label_name = new Label("["+Tools.getDateFormat(mail.getTime())+"]"+sender+":",Assets.skin);
		label_name.setAlignment(Align.left);
		// 留言内容
		Label label_content = new Label(message, style);
		label_content.setAlignment(Align.left);

		// Wrapping needs a fixed width, which comes from width(400) on the cell below.
		label_content.setWrap(true);
		division.add(label_name).padLeft(40).top();
		division.add(label_content).top().left().width(400);

		// layout and then pack size the division to its content, including the height of the
		// wrapped text, before it is returned.
		division.layout();
		division.pack();

		return division;
	}
}
