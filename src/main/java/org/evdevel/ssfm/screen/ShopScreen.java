/*
 * Runs the shop. build sorts the shared equipment catalogue into weapons and other equipment,
 * using filter strings that differ in their type bound and coin field. It then builds a tab bar
 * and a scrollable five-column grid of GoodsDiv slots beside a ShopDetail panel. Picking a tab
 * calls changeTitleBarItem, which for tabs 0 and 1 rebuilds the grid to fit the list, fills it and
 * selects slot 0; clicking a slot moves the selection. Each refresh hands the selected slot's
 * equipment and the tab index to ShopDetail. Server replies for buying and top-up update the coin
 * balances held in Singleton, then refresh the detail panel.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.actor.FloatingBox;
import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.actor.ShopDetail;
import org.evdevel.ssfm.actor.TitleBar;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Equipments;

/**
 * 商店界面
 *
 */
public class ShopScreen extends UIScreen implements TitleBar.TitleBarListener{
	
	/**
	 * Tab items in creation order; build selects index 0 on start.
	 */
	private List<TitleBarItem> items;
	private ScrollPane scrollPane;
	/**
	 * Slots of the current grid in grid order; refreshEquipment fills them by index, so the list
	 * must be at least as long as the equipment list being shown.
	 */
	private List<GoodsDiv> goodsList; 
	/**
	 * Slot count of the current grid: 25 at minimum, otherwise rounded up to a multiple of 5.
	 */
	private int goodsDivSize;
	private List<Equipment> weapons;
	private List<Equipment> equip;
	private ShopDetail shopDetail;
	/**
	 * Current tab, passed to ShopDetail as its type on every refresh.
	 */
	private Integer tabIndex;
	/**
	 * Selected slot, set by refreshEquipment and by clicks and read by refresh, so refresh needs
	 * one of these to have run first.
	 */
	private GoodsDiv currentGood;
	
	private FloatingBox fbox;
	
	/**
	 * 点击商品
	 */
	ClickListener goodsClickListener = new ClickListener_sound(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			GoodsDiv gd = (GoodsDiv) event.getListenerActor();
			// Clicking the slot that is already selected does nothing; slots are compared by the
			// index names given in refreshEquipment.
			if(currentGood != null){
				if(currentGood.getName().equals(gd.getName())){
					return ;
				}
				currentGood.setSelect(false,true);
			}  
			currentGood = gd;
			currentGood.setSelect(true,true);
			refresh();
			
		}
	};
	
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.shopFont);
	}
	
	@Override
	protected void build() {
		super.build();
		tabIndex = 0;
		goodsDivSize = 25;
		items = new ArrayList<TitleBarItem>();
		goodsList = new ArrayList<GoodsDiv>();
		weapons = new ArrayList<Equipment>();
		equip = new ArrayList<Equipment>();
		Equipments<Equipment> equipments = PubAssets.equipments;
		
		List<Equipment> equip_h = equipments.getWeapons("type>:4,buy_hcoin!:-1");
		List<Equipment> equip_m = equipments.getWeapons("type>:4,buy_mcoin!:-1");
		// Each list takes its mcoin matches first, then its hcoin matches, and this order is the
		// slot order in the grid.
		equip.addAll(equip_m);
		equip.addAll(equip_h);
		
		List<Equipment> weapons_h = equipments.getWeapons("type<:5,buy_hcoin!:-1");
		List<Equipment> weapons_m = equipments.getWeapons("type<:5,buy_mcoin!:-1");
		weapons.addAll(weapons_m);
		weapons.addAll(weapons_h);
		
		fbox = new FloatingBox(gameLayout.getWidth()/2-20, gameLayout.getHeight()/2+50);
		
		shopDetail = new ShopDetail(fbox, gameLayout, gameStage);
		shopDetail.createLeft();
		//创建右边商品展示层
		createRight();
		// Selecting the first tab and calling changeTitleBarItem directly fills the grid and sets
		// currentGood, which the next line reads.
		items.get(0).setSelected(true);
		changeTitleBarItem(items.get(0));
		
		shopDetail.updateEquipment(currentGood.getEquipment(), 0);
		gameLayout.add(fbox);
		// Any primary-pointer touch on the stage hides the floating box while it is visible; the
		// event still goes on to the default ClickListener handling.
		gameStage.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer == 0 && fbox.isVisible()){
					fbox.hidden();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	public void createRight(){
	
		
		NinePatch npd = new NinePatch(PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63);
		DivisionDrawable.DivisionDrawableStyle dds = new DivisionDrawable.DivisionDrawableStyle(npd, 10, 10);
		DivisionDrawable bg = new DivisionDrawable(PubAssets.registBackground, dds);
		// X is taken from the drawable's own width before that width is narrowed to 410.
		bg.setPosition(bg.getWidth()+80, 23);
		bg.setWidth(410);

		NinePatch np = new NinePatch(LoadHomeAssets.shop_right, 2, 2, 2, 2);
		
		VerticalGroup groups = new VerticalGroup();
		groups.setBackground(new NinePatchDrawable(np));
		groups.setSize(bg.getWidth()-60, bg.getHeight()-110);
		groups.setPosition(30, 23);
		
		TitleBar titleBar = new TitleBar(true);
		titleBar.setTitleBarListener(this);
		TextureAtlas.AtlasRegion[] trs = LoadHomeAssets.shop_titleBar_title;
		titleBar.setPosition(groups.getX() + 174, groups.getY()+ groups.getHeight() + 28);
		// The last title region gets no tab, so the bar has one item fewer than
		// shop_titleBar_title has regions.
		for (int i = 0; i < trs.length-1; i++) {
			TitleBarItem item = new TitleBarItem(trs[i], PubAssets.titleBar);
			items.add(item);
			titleBar.addTitleBarItem(item, i);
		}
		Division goodDiv = new Division();
		// Initial 25-slot grid; i % 5 == 4 ends a row after every fifth slot, giving five rows of
		// five.
		for (int i = 0; i < 25; i++) {
			GoodsDiv goods = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			goodDiv.add(goods).padRight(2).padBottom(2);
			goodsList.add(goods);
			if(i % 5 == 4){
				goodDiv.row();
			}
		}
		goodDiv.pack();
		
		scrollPane = new ScrollPane(goodDiv);
		scrollPane.setSize(315, 290);
		groups.addActor(scrollPane);
		bg.addActor(groups);
		bg.addActor(titleBar);

		gameLayout.addActor(bg);
			
	}
	
	/**
	 * 刷新商品列表
	 * @param equipList
	 */
	public void refreshGoodsDiv(List<Equipment> equipList){
		// The old slots are dropped, so refreshEquipment must always run after this to fill the
		// new ones.
		goodsList.clear();
		// The old grid is removed before the new Division is set as the pane's widget.
		scrollPane.clearChildren();
		// For 27 items the grid grows to (27/5+1)*5 = 30 slots, 30 items give exactly 30, and 12
		// items still give 25, so empty slots fill out the last rows.
		int itemCount = equipList.size();
		if(itemCount <= 25){
			goodsDivSize = 25;
		}else{
			if(itemCount%5 != 0){
				goodsDivSize = (itemCount / 5 + 1) * 5;
			}else{
				goodsDivSize = itemCount;
			}
		}
		Division goodDiv = new Division();
		for (int i = 0; i < goodsDivSize; i++) {
			GoodsDiv goods = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			goodDiv.add(goods).padRight(2).padBottom(2);
			goodsList.add(goods);
			if(i % 5 == 4){
				goodDiv.row();
			}
		}
		
		scrollPane.setWidget(goodDiv);
	}

	@Override
	protected void loadData() {
		super.loadData();
	}
	
	/**
	 * 刷新商品列表
	 * @param equipments
	 */
	private void refreshEquipment(List<Equipment> equipments){
		// Every slot is emptied before the list is written into the first equipments.size() slots.
		for (int i = 0; i < goodsList.size(); i++) {
			goodsList.get(i).clear();
		}
		goodsList.get(0).setSelect(true,true);
		// Slot 0 becomes the selection whenever the grid is filled.
		currentGood = goodsList.get(0);
		currentGood.setSelect(true,true);
		for (int i = 0; i < equipments.size(); i++) {
			GoodsDiv goodsDiv = goodsList.get(i);
			goodsDiv.setEquipment(equipments.get(i),true);
			// The index name is what goodsClickListener compares to detect a repeat click. Only
			// filled slots get the click listener.
			goodsDiv.setName(""+i);
			goodsDiv.addListener(goodsClickListener);
		}
		refresh();
	}
	
	private void refresh(){
		shopDetail.updateEquipment(currentGood.getEquipment(), tabIndex);
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// tabIndex is also the type passed to shopDetail on each refresh. Only tabs 0 and 1 rebuild
		// the grid.
		tabIndex = Integer.valueOf(actor.getName());
		System.out.println(tabIndex);
		shopDetail.setTitleType(tabIndex);   
		switch (tabIndex) {
		case 0:	//武器
			refreshGoodsDiv(weapons);
			refreshEquipment(weapons);
			break; 
		case 1://装备
			refreshGoodsDiv(equip);
			refreshEquipment(equip);
			break;
		// Other tabs only change tabIndex and the title type; the grid and the selection stay as
		// they were.
		default:
			break;
		}
	}
	
	@Request("buyitem")
	public void buyitem(@SrcParam JSONObject jsonObject){
		System.out.println("buyitem");
		try {
			// Only one balance is updated per reply: hcoin when present, otherwise mcoin.
			if(jsonObject.has("user_hcoin")){
				int user_hcoin = jsonObject.getInt("user_hcoin");
				Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
			}else if(jsonObject.has("user_mcoin")){
				int user_mcoin = jsonObject.getInt("user_mcoin");
				Singleton.getIntance().getUserInfo().setUser_mcoin(user_mcoin);
			}
			// Re-sends the selected item and tab to the detail panel after the balance change.
			refresh();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 充值
	 */
	@Request(value = "chongzhi_sucess")
	public void chongzhi(@SrcParam JSONObject jsonObject){
		// The progress indicator is hidden before anything is read, so it closes on success,
		// failure and an unreadable reply alike.
		BaseGame.getIntance().hiddenProgress();
		try {
			 // A code of 0 carries the new hcoin balance and shows the success toast; any other
			 // code only shows the failure toast. A JSONException from reading the fields is only
			 // printed, with no toast.
			 if(jsonObject.getInt("code") == 0){
				 int user_hcoin = jsonObject.getInt("user_hcoin");
				 Singleton.getIntance().getUserInfo().setUser_hcoin(user_hcoin);
				 refresh();
				 BaseGame.getIntance().getListener().showToast("充值成功");
			 }else{
				 BaseGame.getIntance().getListener().showToast("充值失败,请联系客服");
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
