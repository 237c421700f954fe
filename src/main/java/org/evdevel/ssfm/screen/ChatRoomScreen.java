/*
 * Shows a chat room. build lays out a message panel holding a scrolling list, with an input bar
 * below it made of a text field and a send button. loadData asks the controller for "chatHistory",
 * and the handler with that name replaces the list and scrolls to its end. Each "chat" reply adds
 * one ChatRoom entry. Sending goes through the same controller with a "message" field, once the
 * text passes the empty and sensitive-word checks.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import java.util.List;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.adapter.ChatRoomAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.ChatRoom;
import org.evdevel.ssfm.utils.MinGanCi;
import org.evdevel.ssfm.utils.Tools;

/**
 * 聊天室
 */
public class ChatRoomScreen extends UIScreen {
	private ListView listView;
	private ChatRoomAdapter adapter;
	private EditView editView;
	/**
	 * Holds the last history list received; only chatHistory sets it.
	 */
	private List chatRooms;

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.chatRoomFont);
	}

	@Override
	protected void build() {
		super.build();
		DivisionDrawable background = new DivisionDrawable(new NinePatch(
				PubAssets.chatRoomContentBackground), 800,
				330, new DivisionDrawable.DivisionDrawableStyle(new NinePatch(
						PubAssets.atlas_public.findRegion("21"), 63,
						63, 63, 63), 10, 10));
		// Centres the panel horizontally and puts its bottom edge at 120; the input bar below is
		// placed relative to this edge.
		background.setPosition((gameLayout.getWidth() - background.getWidth()) / 2,
				120);
		gameLayout.addActor(background);

		adapter = new ChatRoomAdapter();

		// The list is sized from the panel so it fits inside its border. It is a child of the
		// panel, so position (0, 20) is relative to the panel.
		listView = new ListView(background.getWidth() - 50,
				background.getHeight() - 60, 10);
		listView.setScrollY(true);
		listView.setAdapter(adapter);
		listView.setPosition(0, 20);
		background.addActor(listView);

		Button sendButton = Button.make(LoadHomeAssets.chatRoomSendButton,
				LoadHomeAssets.sendFont);
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {

				// editView is read when the click happens. It is assigned further down in build,
				// before the bar holding the button is added to the layout.
				String message = editView.getText().trim();
				if ("".equals(message)) {
					BaseGame.getIntance().getListener().showToast("消息不能为空!");
					System.out.println("消息不能为空!");
				} else if(MinGanCi.isMinGan(message)){
					editView.setText("");
					BaseGame.getIntance().getListener().showToast("消息含有敏感词，已被屏蔽!");
					System.out.println("消息含有敏感词，已被屏蔽!");
				}else{

					JSONObject obj = new JSONObject();
					try {
						obj.put("message", message);
						// The field is cleared only when put and send finish without a
						// JSONException; otherwise the typed text stays.
						GameManager.getIntance().controller.send("chat", obj);
						editView.setText("");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		NinePatch messageNinePatch = new NinePatch(
				LoadHomeAssets.noticeAdapterBackground, 20, 20, 20, 20);
		Division messageBackground = new Division(messageNinePatch);
		messageBackground.setSize(810.0f, sendButton.getHeight()+30);

		editView = new EditView("", Assets.skin,BaseGame.getIntance().keyBoardInterface);  
		editView.setStyle(EditViewStyleRe.getEditViewStyle(LoadHomeAssets.atlas_home.findRegion("127"), 10, 10, 10, 10));
		// The width leaves room for the send button plus a 30-unit margin inside the 810-wide bar.
		editView.setSize(810 - sendButton.getWidth()-30, sendButton.getHeight()
				);
		messageBackground.add(editView, true).padLeft(-3);
		messageBackground.add(sendButton).right().expand();
		// Puts the bar directly under the panel, with a 5-unit gap.
		messageBackground.setPosition(background.getX(), background.getY()
				- messageBackground.getHeight()-5);
		gameLayout.addActor(messageBackground);
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Requests the history; chatHistory, tagged with the same name, fills the list.
		GameManager.getIntance().controller.send("chatHistory", 1);
	}

	@Request("chat")
	public void chat(@SrcParam JSONObject obj) {
		try {
			String msg = obj.getString("msg");
			String author = obj.getString("author");
			long time = obj.getLong("time");

			ChatRoom chatroom = new ChatRoom();
			chatroom.setContent(msg);
			chatroom.setName(author);
			chatroom.setTime(time);
			adapter.addItem(chatroom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("chatHistory")
	public void chatHistory(@SrcParam JSONArray array) {
		try {
			 chatRooms = (List)Tools.getObjectByList(array, ChatRoom.class);
			 adapter.setItems(chatRooms);
			 listView.setAdapter(adapter);
			// Layout runs first so that getMaxY counts the new items; scrolling to that value
			// moves the view to the end of the list.
			listView.getScrollPane().layout();
			listView.getScrollPane().setScrollY(listView.getScrollPane().getMaxY());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
