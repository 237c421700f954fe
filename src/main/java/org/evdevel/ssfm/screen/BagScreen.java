/*
 * Shows the hero's equipped items next to a bag grid, and lets the player upgrade, drop, equip or
 * unlock items; the bag changes are reported to the server when the screen closes. build lays out
 * the left panel (hero figure, equipped slots, money, stats) and the right panel (category tabs,
 * scrollable grid, detail panel with four buttons). loadData fetches the bag, splits it into
 * weapon, armor and skill lists and fills the grid; it needs build to have run first, since
 * updateBag writes into scrollPane. Grid clicks set currentIndex, and the shared clickListener
 * acts on currentList.get(currentIndex). Equip and drop moves are netted into addJsonArray and
 * delJsonArray, which close sends along with the hero's equipped ids.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeoutException;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import java.util.ArrayList;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.action.LabelAction;
import org.evdevel.ssfm.actor.FloatingBox;
import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.actor.TitleBar;
import org.evdevel.ssfm.actor.TitleBarItem;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.UnlockDialog;
import org.evdevel.ssfm.dialog.UpgradeDialog;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.role.RoleAction;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

public class BagScreen extends UIScreen implements TitleBar.TitleBarListener{ 
	/**
	 * The weapon and armor slots on the left panel, plus the large item image in the right detail
	 * panel.
	 */
	private GoodsDiv weaponDiv, armorDiv, equipImageDiv;//武器，防具
	private Label playinfoLabel1, playinfoLabel2, playattackLabel, playdefenseLabel, professionLabel, userCoin, userYuanbao;//角色信息，职业
	/**
	 * The three skill slots on the left, one for each skill line; skill types 7, 8 and 9 map to
	 * ji1Div, ji2Div and ji3Div in setHeroEquipment.
	 */
	private GoodsDiv ji1Div, ji2Div, ji3Div;    //灵技1，灵技2，灵技3
	private Label attLabel;    //属性
	private TitleBar lingjiBar;
	private Division goodDiv;
	private Button[] buttons;
	private ScrollPane scrollPane;
	private HorizontalGroup starGroup;
	private FloatingBox fbox;
	/**
	 * Next skill id that can be unlocked in each line (types 7, 8, 9). loadData starts them at
	 * 141, 145 and 149 and moves each one past the highest owned id of its type, so owning 141 and
	 * 142 gives ji1 = 143. The unlock case increments the matching counter.
	 */
	private int ji1,ji2,ji3;
	private ArrayList<Equipment> weaponList,armorList,jiList;
	/**
	 * List shown in the grid; position i in it is drawn by goodsDivList slot i, and currentIndex
	 * indexes both.
	 */
	private ArrayList<Equipment> currentList;   //当前显示的列表
	/**
	 * Rebuilt by updateBag and changeBag on every refresh, so any slot reference held from before
	 * a refresh no longer belongs to the visible grid.
	 */
	private ArrayList<GoodsDiv> goodsDivList;
	/**
	 * -1 means no slot is selected, and every button case then does nothing.
	 */
	private int currentIndex = -1;
	
	/**
	 * Net ids that entered the bag during this visit, for example a piece taken off the hero by
	 * equipping another. If such an id is later dropped or equipped, it is removed from here
	 * rather than added to delJsonArray.
	 */
	JSONArray addJsonArray = new JSONArray();   //增加的JSONArray
	JSONArray delJsonArray = new JSONArray();   //减少的JSONArray
	
	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.bagFont);
	}
	
	@Override
	protected void build() {
		super.build();
		
		// Floating detail box shared by every item image; it is positioned in stage coordinates
		// when shown.
		fbox = new FloatingBox(gameLayout.getWidth()/2-20, gameLayout.getHeight()/2+50);
		gameStage.addActor(fbox);
		// Hides the box on any first-pointer touch-down. Item image listeners fire on click, which
		// comes at touch-up, so tapping an image still ends with the box visible.
		gameStage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer == 0){   //第一个触点按下时隐藏浮动框
					if(fbox.isVisible())
						fbox.hidden();
	
				}
				// Delegating keeps ClickListener's press tracking intact.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		createLeft();
		createRight();
	}
	/**
	 * Builds the left panel: a 407x422 frame holding the hero figure, weapon and armor slots,
	 * money rows, three skill slots, the profession tag and the stats box, all placed at fixed
	 * local positions.
	 */
	private void createLeft() {
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(PubAssets.border, 10f, 10f);
		DivisionDrawable divi = new DivisionDrawable(new NinePatch(PubAssets.atlas_ui.findRegion("49"), 0, 0, 0, 0), 407f, 422f,style);
		divi.setPosition(50, 5);
		gameLayout.add(divi).padRight(7).padTop(55);
		
		//装备区
		weaponDiv = new GoodsDiv(LoadHomeAssets.itemBox_lv1); //武器
		armorDiv = new GoodsDiv(LoadHomeAssets.itemBox_lv1); //防具
		
		Division moneyInfoDiv = new Division(); //金钱信息
		Image usercoinImage = new Image(LoadHomeAssets.coin);
		Image useryuanbaoImage = new Image(LoadHomeAssets.yuanbao);
		userCoin = new Label("0", Assets.skin);
		userCoin.setWidth(300);
		userYuanbao = new Label("0", Assets.skin);
		userYuanbao.setWidth(300);
		moneyInfoDiv.add(usercoinImage,true);
		moneyInfoDiv.add(userCoin,true).padLeft(10).row();
		moneyInfoDiv.add(useryuanbaoImage,true);
		moneyInfoDiv.add(userYuanbao,true).padLeft(10).row();
		moneyInfoDiv.pack();
		
		ji1Div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);//灵技
		ji2Div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		ji3Div = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		
		HorizontalGroup professionDiv = new HorizontalGroup();
		professionDiv.setBackground(new TextureRegionDrawable(LoadHomeAssets.profession_background));
		professionDiv.setSize(LoadHomeAssets.profession_background.getRegionWidth(), LoadHomeAssets.profession_background.getRegionHeight());
		
		// A width of 2 with wrapping on forces the profession text into a narrow column inside its
		// background.
		professionLabel = new Label("剑仙", Assets.skin);
		professionLabel.setWidth(2);
		professionLabel.setWrap(true);
		professionLabel.setPosition(professionDiv.getX() + 19, professionDiv.getY() + 70);
		professionDiv.addActor(professionLabel,true);
		
		DivisionDrawable info = new DivisionDrawable(new NinePatch(PubAssets.yellowBack, 2, 2, 2, 2), 370f, 120f);//角色信息
		// The captions and the two numbers are separate labels, so that setHeroEquipment can
		// animate playattackLabel and playdefenseLabel on their own while the caption text stays
		// fixed.
		playinfoLabel1 = new Label("姓名:\n称号:\n攻击力:", Assets.skin);
		playattackLabel = new Label("0", Assets.skin);
		playinfoLabel2 = new Label("\n积分：0\n防御力:", Assets.skin);
		playdefenseLabel = new Label("0", Assets.skin);
		
		playinfoLabel1.setPosition(10, 20);
		playattackLabel.setPosition(100, 20);
		playinfoLabel2.setPosition(220, 20);
		playdefenseLabel.setPosition(310, 20);
		
		info.addActor(playinfoLabel1);
		info.addActor(playinfoLabel2);
		info.addActor(playattackLabel);
		info.addActor(playdefenseLabel);
		
		weaponDiv.setPosition(30, 320);
		armorDiv.setPosition(30, 250);
		moneyInfoDiv.setPosition(30, 170);
		
		ji1Div.setPosition(320, 340);
		ji2Div.setPosition(320, 270);
		ji3Div.setPosition(320, 200);
		
		professionDiv.setPosition(250,220);
		
		info.setPosition(25, 30);
		
		// Profession 1 draws the figure 20 units higher, and profession 3 draws it at 80% scale.
		final Hero hero = Singleton.getIntance().getHero();
		final RoleAction roleAction = new RoleAction(hero);
		roleAction.setPosition(160, 250);
		if(hero.getUser_profession()==1){
			roleAction.setY(270);
		}
		if(hero.getUser_profession()==3){
			roleAction.setScale(0.8f,0.8f);
		}
		// Tapping the hero plays the melee attack state.
		roleAction.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				roleAction.setStated(RoleAction.MELEE_ATTACK);
				super.clicked(event, x, y);
			}
		});
		
 		divi.addActor(roleAction);
 		
		divi.addActor(weaponDiv);
		divi.addActor(armorDiv);
		divi.addActor(moneyInfoDiv);
		
		divi.addActor(ji1Div);
		divi.addActor(ji2Div);
		divi.addActor(ji3Div);
		
		divi.addActor(professionDiv);

		divi.addActor(info);
	}
	/**
	 * Builds the right panel: category tabs, the skill-line tabs, the scrolling grid and a detail
	 * box with four action buttons.
	 */
	private void createRight() {
		
		//背包区
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(PubAssets.border, 10f, 10f);
		DivisionDrawable dd = new DivisionDrawable(new NinePatch(PubAssets.atlas_ui.findRegion("49"), 0, 0, 0, 0), 407f, 422f,style);

		gameLayout.add(dd).padLeft(7).padTop(55);
		
		// Tabs 0 weapons, 1 armor and 2 skills; changeTitleBarItem parses the tapped actor's name
		// as this key.
		TitleBar tbar = new TitleBar(true);
		String[] strings = {		"武\n器",	"护\n甲",	"灵\n技"};
		for(int i=0;i<3;i++){
			TitleBarItem titleBarItem = new TitleBarItem(strings[i],LoadHomeAssets.verticalButtons);
			tbar.addTitleBarItem(titleBarItem, i,true);
		}
		tbar.setTitleBarListener(this);
		
		// A placeholder grid of 15 empty slots, 5 per row; updateBag replaces it once data is
		// loaded.
		goodDiv = new Division();//背包显示
		int total = 15;    //格子总数
		int c = 5;         //列
		for(int i=0;i<total;i++){         //显示装备图片列表
			GoodsDiv goods = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			goodDiv.add(goods).pad(1);
			if(i%c == c - 1)
				goodDiv.row();
		}
		
		// Shown only on the skills tab. Its three entries sit beside the three rows of changeBag's
		// four-column grid, which hold ids 141–144, 145–148 and 149–152.
		lingjiBar = new TitleBar(false);
		String[] strings2 = {		"气\n疗",	"剑\n宗",	"归\n源"	};
		for(int i=0;i<3;i++){
			TitleBarItem titleBarItem = new TitleBarItem(strings2[i],LoadHomeAssets.bagverticalButtons);
			lingjiBar.addTitleBarItem(titleBarItem, i,true);
		}
		lingjiBar.setVisible(false);
		
		scrollPane = new ScrollPane(goodDiv);   //装备列表
		scrollPane.setSize(315, 200);
				
		DivisionDrawable info2 = new DivisionDrawable(new NinePatch(PubAssets.yellowBack, 2, 2, 2, 2), 373f, 180f);//属性
		attLabel = new Label("", Assets.skin);
		starGroup = new HorizontalGroup();
		starGroup.setGravity(3);
		Label levelLabel = new Label("", Assets.skin);
		starGroup.addActor(levelLabel );
		equipImageDiv = new GoodsDiv(LoadHomeAssets.itemBox_big);   //装备图片
		equipImageDiv.setPosition(250, 55);
		
		attLabel.setPosition(10, 140);
		starGroup.setPosition(10, 70);
		
		info2.addActor(attLabel);
		info2.addActor(starGroup);
		info2.addActor(equipImageDiv);
		
		// Each button's name is its index, which clickListener uses as the switch key. This places
		// buttons 0–2 at x 20, 140 and 260. Button 3 (unlock) is moved to x 20 and hidden until
		// the skills tab is shown.
		buttons = new Button[4];
		for(int i=0;i<4;i++){
			buttons[i] = Button.make(PubAssets.click_button, LoadHomeAssets.bagButtons[i]);
			buttons[i].setName(""+i);
			buttons[i].addListener(clickListener);
			buttons[i].setPosition(20 + i*120, 5);
			info2.addActor(buttons[i]);
		}
		buttons[3].setPosition(20, 5);
		buttons[3].setVisible(false);
		
		tbar.setPosition(50, 316);
		lingjiBar.setPosition(50+60, 316);
		scrollPane.setPosition(50+30, 216);
		info2.setPosition(25, 30);
		
		dd.addActor(info2);
		dd.addActor(tbar);
		dd.addActor(lingjiBar);
		dd.addActor(scrollPane);
	}
	/**
	 * Shared by all four detail buttons. In cases 2 and 4 the sound plays even when no slot is
	 * selected.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Each button's name is its index (set in createRight), and button 2 may be renamed "4".
			// The switch dispatches on that name.
			int name = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(name);
			switch (name) {
						case 0:   //强化
							if(currentIndex != -1){
								// Upgrade: the item is taken out of currentList while the dialog
								// is open, and each of the three dialog outcomes puts one item
								// back at currentIndex. This relies on currentIndex staying
								// unchanged while the dialog is up.
								final Equipment equipment = currentList.get(currentIndex);
								if(equipment.getLevel() == 5){
									GameManager.getIntance().getListener().showToast("已经是最高等级");
									
								}else{
									currentList.remove(currentIndex);
									
									UpgradeDialog upgradeDialog = new UpgradeDialog(equipment);//强化装备
									upgradeDialog.show(getGameStage());
									upgradeDialog.setLeftClickListener(new OnClickListener() {
										@Override
										public void onClick(Actor actor) {  //花金币
											Equipment tmpEquipment = ((UpgradeDialog)actor).getEquipment();
											try {
												JSONObject data =new JSONObject();
												data.put("equip", tmpEquipment.getId());
												data.put("mcoin", tmpEquipment.getUp_mcoin());
												GameManager.getIntance().controller.send("upgradeItem",data);
												
												// The upgraded form is the map entry with the next
												// id, so upgrading id 20 puts id 21 in the same
												// slot. The local coin balance is reduced right
												// after the send.
												currentList.add(currentIndex, PubAssets.equipments.getEquipMap().get(tmpEquipment.getId() + 1));
												updateBag(currentList);
												// updateBag built new slot actors, so selecting
												// again highlights the new slot and refreshes the
												// detail panel with the upgraded stats.
												setGridSelect(currentIndex, true);
												
												UserInfo userinfo = Singleton.getIntance().getUserInfo();
												userinfo.setUser_mcoin(userinfo.getUser_mcoin()-tmpEquipment.getUp_mcoin());
												userCoin.setText(""+userinfo.getUser_mcoin());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
									upgradeDialog.setRightClickListener(new OnClickListener() {
										@Override
										public void onClick(Actor actor) {  //花元宝
											Equipment tmpEquipment = ((UpgradeDialog)actor).getEquipment();
											try {
												JSONObject data =new JSONObject();
												data.put("equip", tmpEquipment.getId());
												data.put("hcoin", tmpEquipment.getUp_hcoin());
												GameManager.getIntance().controller.send("upgradeItem",data);
												
												currentList.add(currentIndex, PubAssets.equipments.getEquipMap().get(tmpEquipment.getId() + 1));
												updateBag(currentList);
												setGridSelect(currentIndex, true);
												
												UserInfo userinfo = Singleton.getIntance().getUserInfo();
												userinfo.setUser_hcoin(userinfo.getUser_hcoin()-tmpEquipment.getUp_hcoin());
												userYuanbao.setText(""+userinfo.getUser_hcoin());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
									upgradeDialog.setCloseClickListener(new OnClickListener() {
										@Override
										public void onClick(Actor actor) {
											// Closing without paying puts the original item back
											// unchanged.
											Equipment tmpEquipment = ((UpgradeDialog)actor).getEquipment();
											currentList.add(currentIndex, tmpEquipment);
											updateBag(currentList);
											setGridSelect(currentIndex, true);
										}
									});
								}
							}
							break;
						case 1:    //丢弃
							if(currentIndex != -1){
								// Drop happens only after confirmation; the progress indicator
								// brackets the local update.
								MessageDialog messageDialog = MessageDialog.make("确定","取消", "确认丢弃");
								messageDialog.show(getGameStage());
								messageDialog.setLeftClickListener(new OnClickListener() {
									@Override
									public void onClick(Actor actor) {
										BaseGame.getIntance().showProgress();
										
										Equipment equipment = currentList.remove(currentIndex);
										updateBag(currentList);//更新背包
										setGridSelect(currentIndex, false);
										
										// Netting: dropping an item that entered the bag in this
										// visit just cancels that add, and anything else is
										// reported as deleted. So taking off sword 10, then
										// dropping it, leaves 10 in neither array.
										if(addJsonArray.contains(equipment.getId())){//如果要减少装备在本次操作中被新增
											addJsonArray.remove(Integer.valueOf(equipment.getId()));
										}else{
											delJsonArray.add(equipment.getId());
										}
										BaseGame.getIntance().hiddenProgress();
									}
								});
							}
							break;
						// Equip: the chosen item leaves the bag, and the piece it replaces,
						// returned by setHeroEquipment, goes into the vacated slot. Trace: wearing
						// 10, equipping 12 puts 12 in del and 10 in add. Equipping 10 again then
						// removes 10 from add and 12 from del, leaving both arrays empty.
						case 2:    //装备或使用
							PubAssets.soundPool.play(PubAssets.sound_zhuangbei);
							if(currentIndex != -1){  //说明选中了装备box
								Equipment equipment = currentList.remove(currentIndex);
								if(addJsonArray.contains(equipment.getId())){//如果要装备的物品在本次操作中被增加
									addJsonArray.remove(Integer.valueOf(equipment.getId()));
								}else{
									delJsonArray.add(equipment.getId());
								}
								
								Equipment tmpEquipment = setHeroEquipment(equipment);
								if(tmpEquipment != null){
									currentList.add(currentIndex, tmpEquipment);
									
									if(delJsonArray.contains(tmpEquipment.getId())){
										delJsonArray.remove(Integer.valueOf(tmpEquipment.getId()));
									}else{
										addJsonArray.add(tmpEquipment.getId());
									}
								}
								// Clears selection before the rebuild, because the selected slot's
								// item has changed.
								setGridSelect(currentIndex, false);
								updateBag(currentList);
							}
							break;
						case 3:    //解锁
							// Unlock is reachable only on the skills tab, where button 3 is
							// visible. There a slot's isSelect flag marks a locked skill, because
							// changeBag marks every slot and then clears the owned ones.
							if(currentIndex != -1){
								final Equipment equipment = currentList.get(currentIndex);
								if(!goodsDivList.get(currentIndex).isSelect){
									GameManager.getIntance().getListener().showToast("该技能已经解锁");
								}else{
									// Only the next id in its line may be unlocked. With ji1 =
									// 143, skill 143 opens the dialog, while 144 gets the "unlock
									// lower skill first" toast.
									if(!((equipment.getType() == 7 && equipment.getId() == ji1) ||
											(equipment.getType() == 8 && equipment.getId() == ji2) ||
											(equipment.getType() == 9 && equipment.getId() == ji3))){
										GameManager.getIntance().getListener().showToast("请先解锁低级技能");
									}else{
										UnlockDialog unlockDialog = UnlockDialog.make(equipment);
										unlockDialog.show(getGameStage());
										unlockDialog.setLeftClickListener(new OnClickListener() {
											
											@Override
											public void onClick(Actor actor) {
												try {
													JSONObject data =new JSONObject();
													data.put("equip", equipment.getId());
													data.put("buy_hcoin", equipment.getBuy_hcoin());
													GameManager.getIntance().controller.send("unlockitem",data);
													
													// The local state is updated right after the send:
													// owned list, line counter, slot look and hcoin
													// balance. This lets the next skill in the line be
													// unlocked without reloading.
													jiList.add(equipment);
													if(equipment.getType() == 7)
														ji1++;
													if(equipment.getType() == 8)
														ji2++;
													if(equipment.getType() == 9)
														ji3++;
													goodsDivList.get(currentIndex).setSelect(false, true);
													UserInfo userinfo = Singleton.getIntance().getUserInfo();
													userinfo.setUser_hcoin(userinfo.getUser_hcoin()-equipment.getBuy_hcoin());
													userYuanbao.setText(""+userinfo.getUser_hcoin());
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									}
								}
							}
							break;
						// Button 2 is renamed "4" on the skills tab. Skills are equipped without
						// leaving the grid, so the returned previous piece is ignored and the
						// add/del arrays are left alone.
						case 4:    //装备灵技
							PubAssets.soundPool.play(PubAssets.sound_zhuangbei);
							if(currentIndex != -1){
								if(goodsDivList.get(currentIndex).isSelect){
									GameManager.getIntance().getListener().showToast("该技能尚未解锁");
								}else{
									Equipment equipment = currentList.get(currentIndex);
									setHeroEquipment(equipment);
								}
							}
							break;
				default:
					break;
			}
		}
	};
	/**
	 * Resets the panel to the equipment-tab layout: grid at x 80 with width 315, buttons 0, 1 and
	 * 2 showing, button 2 named "2", and no selection. Then it applies tab-specific changes.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		int key = Integer.valueOf(actor.getName());
		System.out.println(key);
		scrollPane.setX(80);
		scrollPane.setWidth(315);
		scrollPane.layout();
		lingjiBar.setVisible(false);
		currentIndex = -1;
		buttons[0].setVisible(true);
		buttons[1].setVisible(true);
		buttons[3].setVisible(false);
		buttons[0].setX(20);
		buttons[2].setX(260);
		buttons[2].setName("2");
		switch (key) {
		case 0: //显示武器
			currentList = weaponList;
			updateBag(currentList);
			break;
		case 1: //显示防具
			currentList = armorList;
			updateBag(currentList);
			break;
		// The skills tab hides drop and upgrade, shows unlock at x 60, renames button 2 to "4" for
		// equip-skill, and narrows and shifts the grid to x 141 to make room for lingjiBar at x
		// 110.
		case 2: //显示灵技
			buttons[0].setVisible(false);
			buttons[3].setVisible(true);
			buttons[1].setVisible(false);
			buttons[3].setX(60);
			buttons[2].setX(220);
			buttons[2].setName("4");
			scrollPane.setWidth(255);
			scrollPane.layout();
			scrollPane.setX(50 +30 + 61);
			lingjiBar.setVisible(true);
			changeBag();
			break;
		default:
			break;
		}
	}
	/**
	 * Puts an item on the hero according to its type: 1–4 weapon, 5–6 armor, 7–9 one of the three
	 * skill slots. For weapon and armor it returns the piece that was worn, and for skills it
	 * returns null. Weapon and armor also need a worn piece, since previous is cast and read.
	 */
	protected Equipment setHeroEquipment(Equipment equipment) { //装备物品到人物
		if(equipment == null)
			return null;
		
		Equipment previous = null;
		Hero hero = Singleton.getIntance().getHero();
		GoodsDiv currentDiv = null;
		switch (equipment.getType()) {
		case 1:
		case 2:
		case 3:
		case 4:
			previous = hero.weaponEquipment;
			hero. weapon = equipment.getId();
			currentDiv = weaponDiv;
			int g = ((Weapon)equipment).getAttack() - ((Weapon)previous).getAttack();
			// The label counts from the hero's current attack to current plus the difference over
			// 0.5 s; hero.getAttack() is read before hero.init(). With a worn weapon of attack 30
			// and a new one of 45, it climbs by 15. Re-equipping the worn piece gives 0.
			playattackLabel.addAction(LabelAction.make(hero.getAttack(), hero.getAttack() + g, 0.5f));
			break;
		case 5:
		case 6:
			previous = hero.armorEquipment;
			hero.armor = equipment.getId();
			currentDiv = armorDiv;
			int d = ((Weapon)equipment).getDefense() - ((Weapon)previous).getDefense();
			playdefenseLabel.addAction(LabelAction.make(hero.getDefense(), hero.getDefense() + d, 0.5f));
			break;
		case 7:
			hero.ji1 = equipment.getId();
			currentDiv = ji1Div;
			break;
		case 8:
			hero.ji2 = equipment.getId();
			currentDiv = ji2Div;
			break;
		case 9:
			hero.ji3 = equipment.getId();
			currentDiv = ji3Div;
			break;
		default:
			break;
		}
		
		// The slot is refilled, and its image gets a listener that places the floating box. Its
		// corner is set at (slot width, slot height minus box height), converted to stage
		// coordinates, so the box's top lines up with the slot's top just to its right.
		currentDiv.clear();
		currentDiv.setEquipment(equipment, true);
		currentDiv.getImage().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GoodsDiv goodsDiv = (GoodsDiv)event.getListenerActor().getParent();
				fbox.setZIndex(99);
				fbox.show(goodsDiv.getEquipment());
				Vector2 vector2 = new Vector2(goodsDiv.getWidth(), goodsDiv.getHeight() - fbox.getHeight());
				goodsDiv.localToStageCoordinates(vector2);
				fbox.setPosition(vector2.x, vector2.y);
			}
		});
		
		// Runs after the id fields above are set.
		hero.init();
		return previous;
	}
	@Override
	protected void loadData() {
		weaponList = new ArrayList<Equipment>();
		armorList = new ArrayList<Equipment>();
		jiList = new ArrayList<Equipment>();
		
		ji1 = 141;
		ji2 = 145;
		ji3 = 149;
		
		try {
			JSONArray equipInfo = (JSONArray)GameManager.getIntance().controller.post("bag");
			for(int i=0; i<equipInfo.length(); i++){
				JSONObject equip = equipInfo.getJSONObject(i);
				Equipment equipment = PubAssets.equipments.getEquipMap().get(equip.getInt("equip"));
				switch (equipment.getType()) {
				case 1:
				case 2:
				case 3:
				case 4:
					weaponList.add(equipment);
					break;
				case 5:
				case 6:
					armorList.add(equipment);
					break;
				case 7:
					jiList.add(equipment);
					ji1 = equipment.getId() >= ji1 ? equipment.getId()+1 : ji1;
					break;
				case 8:
					jiList.add(equipment);
					ji2 = equipment.getId() >= ji2 ? equipment.getId()+1 : ji2;
					break;
				case 9:
					jiList.add(equipment);
					ji3 = equipment.getId() >= ji3 ? equipment.getId()+1 : ji3;
					break;
				default:
					break;
				}
			}
			// The weapons tab is shown first, and the left panel is filled from the hero and user
			// info.
			currentList = weaponList;
			updateBag(currentList);
			updatePlayinfo();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Redraws the left panel by equipping the pieces already worn. For weapon and armor, previous
	 * is the same piece, so the stat animations move by 0. After that the labels are set directly.
	 */
	private void updatePlayinfo() {
		Hero hero = Singleton.getIntance().getHero();
		UserInfo userInfo = Singleton.getIntance().getUserInfo();
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(hero.getWeapon()));
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(hero.getArmor()));
		userCoin.setText(""+userInfo.getUser_mcoin());
		userYuanbao.setText(""+userInfo.getUser_hcoin());
		professionLabel.setText(Tools.profession[userInfo.getUser_profession()]);
		
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(hero.getJi1()));
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(hero.getJi2()));
		setHeroEquipment(PubAssets.equipments.getEquipMap().get(hero.getJi3()));
		
		playinfoLabel1.setText("姓名:" + userInfo.getUser_nickname() +
			"\n称号:"+Tools.getChenghaoString(userInfo.getUser_progress(), userInfo.getUser_max_task()) + "\n攻击力:");
		playinfoLabel2.setText("\n积分:"+userInfo.getUser_energy()+"\n防御力:");
		playattackLabel.setText(""+hero.getAttack());
		playdefenseLabel.setText(""+hero.getDefense());
	}
	/**
	 * Builds at least 15 slots, and one per item beyond that, in ceil(total / 3) columns, so there
	 * are never more than three rows. For example, 15 gives 5 columns, and 17 gives 6 columns in
	 * rows of 6, 6 and 5.
	 */
	private void updateBag(ArrayList<Equipment>list){
		int total = 15;    //格子总数
		if(list.size() > 15){
			total = list.size();
		}
		int c = 0;         //列
		if(total%3 == 0)
			c =total/3;
		else
			c = total/3+1;
		goodsDivList = new ArrayList<GoodsDiv>();
		// A new Division and slot list each time, so callers select again afterwards through
		// setGridSelect.
		goodDiv = new Division();
		for(int i=0;i<total;i++){         //显示装备图片列表
			GoodsDiv goods = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			goods.setName(i+"");
			
			goodsDivList.add(goods);
			
			goodDiv.add(goods).pad(1);
			if(i%c == c - 1)
				goodDiv.row();
		}
		// Only filled slots get a click listener. The slot name is its index, which is parsed back
		// on click.
		for(int i=0;i<list.size();i++){
			goodsDivList.get(i).setEquipment(list.get(i), true);
			goodsDivList.get(i).addListener(new ClickListener_sound() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GoodsDiv goodsDiv = (GoodsDiv)event.getListenerActor();
					if(goodsDiv.getEquipment() != null){
						setGridSelect(Integer.valueOf(goodsDiv.getName()), true);
					}
				}
			});
		}
		scrollPane.setWidget(goodDiv);
	}
	/**
	 * The skills tab shows a fixed 12-slot, 4-column grid of ids 141–152 in order, so slot index =
	 * id - 141. Every slot is first marked locked, and owned skills are then cleared; for example,
	 * id 146 clears slot 5, which is the second slot of row two.
	 */
	private void changeBag(){ //灵技
		int total = 12;    //格子总数
		int c = 4;         //列
		goodsDivList = new ArrayList<GoodsDiv>();
		goodDiv.clear();
		for(int i=0;i<total;i++){         //显示装备图片列表
			GoodsDiv goods = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
			goods.setName(i+"");
			
			goodsDivList.add(goods);
			
			goodDiv.add(goods).pad(1);
			if(i%c == c - 1)
				goodDiv.row();
		}
		ArrayList<Equipment> list = new ArrayList<Equipment>();
		for(int i=0;i<12;i++){
			Equipment equipment = PubAssets.equipments.getEquipMap().get(i+141);
			list.add(equipment);
		}
		currentList = list;
		for(int i=0;i<12;i++){
			goodsDivList.get(i).setEquipment(list.get(i), true);
			goodsDivList.get(i).setSelect(true, true, true);
			goodsDivList.get(i).addListener(new ClickListener_sound() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					starGroup.clear();
					equipImageDiv.clear();
					
					// This sets currentIndex directly, instead of calling setGridSelect, so
					// clicking does not change the isSelect flags that mark locked skills.
					currentIndex = Integer.valueOf(event.getListenerActor().getName());
					if(currentList.get(currentIndex).getType() > 6){
						attLabel.setText(currentList.get(currentIndex).getDesc());
						attLabel.setWrap(true);
						attLabel.setWidth(235);
						equipImageDiv.setEquipment(currentList.get(currentIndex));
					}
					
					Label levelLabel = new Label("星级:", Assets.skin);
					starGroup.addActor(levelLabel );
					for(int i=0;i<currentList.get(currentIndex).getLevel();i++){
						starGroup.addActor(new Image(LoadHomeAssets.starImage));
					}
					
					// The box is placed with its corner at (slot width minus box width, slot
					// height) in stage coordinates. This puts it above the detail image, with its
					// right edge lined up with the image's right edge.
					equipImageDiv.getImage().addListener(new ClickListener_sound(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							GoodsDiv goodsDiv = (GoodsDiv)event.getListenerActor().getParent();
									
							fbox.setZIndex(99);
							fbox.show(goodsDiv.getEquipment());
									
							Vector2 vector2 = new Vector2(goodsDiv.getWidth() - fbox.getWidth(), goodsDiv.getHeight());
							goodsDiv.localToStageCoordinates(vector2);
							fbox.setPosition(vector2.x, vector2.y);
						}
					});
				}
			});
		}
		for(int i=0;i<jiList.size();i++){
			goodsDivList.get(jiList.get(i).getId()-141).setSelect(false, true);
		}
	}
	/**
	 * With select false, the selection and the detail panel are cleared whatever position is.
	 * With select true, position -1 is ignored; any other position moves the highlight from the
	 * old slot to the new one and fills the panel.
	 */
	private void setGridSelect(int position, boolean select) {
		if(!select){
			currentIndex = -1;
			equipImageDiv.clear();
			starGroup.clear();
			attLabel.setText("");

		}else{
			if(position != -1){
				if(currentIndex != -1){
					goodsDivList.get(currentIndex).setSelect(false, true);
				}
				currentIndex = position;
				goodsDivList.get(currentIndex).setSelect(true, true);
				
				equipImageDiv.clear();
				starGroup.clear();
				
				int g = 0;
				String tmpString = "";
				// The bracketed number compares the item with the piece the hero is wearing. With
				// worn attack 30, selecting 25 shows "攻击力:25(-5)" and selecting 40 shows "(+10)".
				// Types 5–6 compare defense the same way, and types above 6 show the description.
				if(currentList.get(currentIndex).getType() <= 4){
					g = ((Weapon)currentList.get(currentIndex)).getAttack() - ((Weapon)Singleton.getIntance().getHero().weaponEquipment).getAttack();
					tmpString = g >= 0 ? "(+"+g+")" : "("+g+")";
					attLabel.setText("攻击力:" + ((Weapon)currentList.get(currentIndex)).getAttack() + tmpString);
					equipImageDiv.setEquipment(currentList.get(currentIndex));
				}
				if(currentList.get(currentIndex).getType() > 4 && currentList.get(currentIndex).getType() < 7){
					g = ((Weapon)currentList.get(currentIndex)).getDefense() - ((Weapon)Singleton.getIntance().getHero().armorEquipment).getDefense();
					tmpString = g >= 0 ? "(+"+g+")" : "("+g+")";
					attLabel.setText("防御力:" + ((Weapon)currentList.get(currentIndex)).getDefense() + tmpString);
					equipImageDiv.setEquipment(currentList.get(currentIndex));
				}
				if(currentList.get(currentIndex).getType() > 6){
					attLabel.setText(currentList.get(currentIndex).getDesc());
					attLabel.setWrap(true);
					attLabel.setWidth(235);
					equipImageDiv.setEquipment(currentList.get(currentIndex));
				}

				// The star row shows one star image per item level after the "星级:" caption; levels
				// are capped at 5 by the upgrade case.
				Label levelLabel = new Label("星级:", Assets.skin);
				starGroup.addActor(levelLabel );
				for(int i=0;i<currentList.get(currentIndex).getLevel();i++){
					starGroup.addActor(new Image(LoadHomeAssets.starImage));
				}
				
				// Same placement as the skills-tab detail image: the floating box opens above the
				// large image, with its right edge aligned to the image's right edge.
				equipImageDiv.getImage().addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						GoodsDiv goodsDiv = (GoodsDiv)event.getListenerActor().getParent();
						
						fbox.setZIndex(99);
						fbox.show(goodsDiv.getEquipment());
						
						Vector2 vector2 = new Vector2(goodsDiv.getWidth() - fbox.getWidth(), goodsDiv.getHeight());
						goodsDiv.localToStageCoordinates(vector2);
						fbox.setPosition(vector2.x, vector2.y);
					}
				});
			}else{
				return;
			}
		}
	}
	@Override
	public void close() {
		JSONObject data = new JSONObject();
		JSONObject heroData = new JSONObject();
		JSONObject bagData = new JSONObject();
		try {
			bagData.put("add", addJsonArray);
			bagData.put("del", delJsonArray);
			data.put("bag",bagData);
			data.put("hero", heroData);
			
			Hero hero = Singleton.getIntance().getHero();
			heroData.put("weapon", hero.getWeapon());
			heroData.put("armor", hero.getArmor());
			heroData.put("ji1", hero.getJi1());
			heroData.put("ji2", hero.getJi2());
			heroData.put("ji3", hero.getJi3());
			GameManager.getIntance().controller.send("updatebag",data,false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
