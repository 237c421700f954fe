/*
 * Shows a ranking table: build lays out a bordered panel holding a header label and a ListView
 * backed by a RankAdapter, and loadData sends a "ranklist" request through the game controller.
 * The reply arrives in ranklist, which @Request registers for the same key. It turns the JSON
 * array into Rank objects and hands them to the adapter. The adapter and list view are created in
 * build, so the reply must come after build has run.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;

import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.adapter.RankAdapter;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Rank;
import org.evdevel.ssfm.utils.Tools;

/**
 * 排行榜
 *
 */
public class RankScreen extends UIScreen{
	
	/**
	 * Created in getContent and reused for every ranklist reply, which replaces its items.
	 */
	private RankAdapter adapter;
	private ListView listView;
	
	
	@Override
	protected void build() {
		super.build();
		getContent();
	}
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.rank_font);
	}
	
	/**
	 * 获得内容
	 */
	private void getContent(){
		NinePatch npd = new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63);
		DivisionDrawable.DivisionDrawableStyle dds = new DivisionDrawable.DivisionDrawableStyle(npd, 10, 10);
		DivisionDrawable bg = new DivisionDrawable(new NinePatch(PubAssets.chatRoomContentBackground, 3, 3, 3, 3), 823, 422, dds);
		bg.setPosition(65, 23);
		gameLayout.addActor(bg);
		
		listView = new ListView(822, 300,10);
		adapter = new RankAdapter();
		listView.setAdapter(adapter);
		
		Division rankDivision = new Division(822, 400);
		// The negative top pad pulls the header row up toward the panel edge, and the list sits 15
		// below it.
		rankDivision.add(new Label("排名        玩家姓名       得分        pk场次         胜率",Assets.skin)).padTop(-10).row();
		rankDivision.add(listView).padTop(15);
		bg.addActor(rankDivision);
	}
	
	@Override
	protected void loadData() {
		GameManager.getIntance().controller.send("ranklist");
	}

	@Request( value="ranklist" )
	public void ranklist(@SrcParam JSONArray jsonArray){
		// Any failure while converting or storing the rows is only printed, and no message reaches
		// the player.
		try {
			List<Rank> ranklist = (List<Rank>) Tools.getObjectByList(jsonArray, Rank.class);
			adapter.setItems(ranklist);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
