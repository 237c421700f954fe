/*
 * Shows the notice list screen: build() lays out an 850 by 400 ListView under the notice title and
 * creates the adapter, loadData() sends a "notice" request, and the notice() reply fills the
 * adapter and attaches it to the list.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;

import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.adapter.NoticeAdapter;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.entity.Notice;
import org.evdevel.ssfm.utils.Tools;

public class NoticeScreen extends UIScreen{
	private ListView listView;
	private NoticeAdapter adapter;
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.noticeFont);
	}
	
	@Override
	protected void build() {
		super.build();
		
		Division frame = new Division();
		frame.setSize(850, 400);

		listView = new ListView(850, 400,20);
		frame.add(listView);
		
		frame.setPosition(60, 35);
		adapter = new NoticeAdapter();
		gameLayout.addActor(frame);
	}
	@Override
	protected void loadData() {
		super.loadData();
		GameManager.getIntance().controller.send("notice");
	}
	
	@Request(value = "notice")
	public void notice(@SrcParam JSONArray array){
		try {
			// Relies on the adapter made in build(); any conversion or adapter error is only
			// printed, and the list stays without an adapter.
			List<Notice> notices = (List<Notice>) Tools.getObjectByList(array, Notice.class);
			adapter.setItems(notices);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
