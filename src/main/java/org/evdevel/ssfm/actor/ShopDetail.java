/*
 * Builds the shop's item-detail panel from scene2d widgets and handles buying. createLeft builds
 * the widget tree once and attaches it to gameLayout. updateEquipment then fills the tree for one
 * Equipment and caches the user's copper-coin and yuanbao balances from the Singleton user info.
 * Clicking either buy button runs isCanBuy against that equipment and those cached balances. The
 * result is either a toast or a confirm dialog whose confirm button sends a "buyitem" request
 * through GameManager's controller. So createLeft must run before updateEquipment, and
 * updateEquipment must run before any buy click.
 */
package org.evdevel.ssfm.actor;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.HcoinGiftDialog;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

/**
 * 商店购买物品
 */
public class ShopDetail {
	private Table gameLayout;
	private FloatingBox fbox;
	private Stage gameStage;
	private static ShopDetail instance;
	/**
	 * These balances are snapshots taken in updateEquipment, and user_hcoin is also refreshed when
	 * the recharge dialog hides. isCanBuy compares prices against these snapshots, not against
	 * live values.
	 */
	private int user_hcoin;
	
	private int user_mcoin;
	private Equipment equipment;
	private Label userCoin,userYuanbao;
	
	public Label getUserYuanbao() {
		return userYuanbao;
	}

	public ShopDetail(){
		instance = this;
	}
	
	/**
	 * instance is set only by the no-arg constructor, so this returns the last object built that
	 * way, or null if there is none. The three-argument constructor leaves it unchanged.
	 */
	public static ShopDetail getInstance(){
		return instance; 
	}
	
	/**
	 * Stores the layout that createLeft attaches to, the floating box shown when the item image is
	 * clicked, and the stage on which dialogs are shown.
	 */
	public ShopDetail(FloatingBox fbox, Table gameLayout, Stage gameStage) {
		this.gameLayout = gameLayout;
		this.fbox = fbox;
		this.gameStage = gameStage;
	}
	
	/**总体容器*/
	public VerticalGroup leftgroup;
	
	private GoodsDiv itemBox;
	private Label itemNameLabel;
	private Label infoLabel;
	private Division buyDiv;
	private Image coinImage,yuanbaoImage;
	private Label itemCoinLabel,itemYuanbaoLabel;
	private Label professionLabel;
	private Division buyMoneyDiv;
	
	private Division attDiv;
	private Label attLabel;
	/**
	 * When this is 2, the recharge button only shows a not-yet-open toast. It is set from outside
	 * through setTitleType.
	 */
	private int titleType;
	/**充值*/
	private Button chongzhiButton;
	
	/**
	 * Builds the widget tree once. leftgroup sits inset inside a nine-patch background and stacks,
	 * top to bottom, the item image with its name and price, the attribute row, the star row, the
	 * two buy buttons, and the wallet row with the recharge button. The label texts set here are
	 * replaced by updateEquipment.
	 */
	public void createLeft(){ 
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"),63, 63, 63, 63), 10, 10);
		DivisionDrawable leftBackground = new DivisionDrawable(PubAssets.registBackground, style);
		leftBackground.setPosition(68, 23);
		leftBackground.setWidth(410);
		
		/**信息栏图层*/
		NinePatch ninePatch = new NinePatch(LoadHomeAssets.atlas_home.findRegion("46"),2, 2, 2, 2);
		leftgroup = new VerticalGroup();
		leftgroup.setBackground(new NinePatchDrawable(ninePatch));
		// leftgroup is 60 narrower and 40 shorter than the background and offset by (30,20), so it
		// stays inside the frame; with width 410 it is 350 wide.
		leftgroup.setSize(leftBackground.getWidth()-60, leftBackground.getHeight()-40);
		leftgroup.setPosition(30, 20);
		
		itemBox = new GoodsDiv(LoadHomeAssets.itemBox_big);
		//物品图片和名字价格块
		HorizontalGroup itemImageAndMoneyDiv = new HorizontalGroup();
				
		itemImageAndMoneyDiv.setSize(leftgroup.getWidth(), itemBox.getHeight());
		
		//装备名字和价格的容器
		Division nameAndImageDiv = new Division();
		// Leaves room beside the item box: the group width minus the item box width minus 50.
		nameAndImageDiv.setWidth(leftgroup.getWidth() - itemBox.getWidth()-50);
		 
		itemNameLabel = new Label("蒙古刀", Assets.skin);
		
		itemNameLabel.setAlignment(1);
		itemNameLabel.setSize(180, 30);
		itemNameLabel.setWrap(true);
		itemCoinLabel = new Label("9999999", Assets.skin);
		itemYuanbaoLabel = new Label("9999999", Assets.skin);
		
		coinImage = new Image(LoadHomeAssets.coin);
		
		yuanbaoImage = new Image(LoadHomeAssets.yuanbao);
		buyMoneyDiv = new Division();
		
		// The name spans both price columns on the first row. buyMoneyDiv below it is refilled by
		// updateEquipment with one currency icon and its amount.
		nameAndImageDiv.add(itemNameLabel,true).colspan(2).padTop(-10).padBottom(10).row();
		nameAndImageDiv.add(buyMoneyDiv);
		itemImageAndMoneyDiv.addActor(itemBox);
		itemImageAndMoneyDiv.addActor(nameAndImageDiv);
		
		Division infoDiv = new Division();
		infoDiv.setSize(leftgroup.getWidth(), 40);
		
		infoLabel = new Label("蒙古刀是马背民族喜爱的饰品第三方士大夫似的.",Assets.skin);
		infoLabel.setFontScale(0.8f);
		infoLabel.setWidth(leftgroup.getWidth()-30);
		infoLabel.setWrap(true);
		infoDiv.add(infoLabel,true);
		
		
		attDiv = new Division();
		attDiv.setSize(leftgroup.getWidth()-20, 40);
		
		attLabel = new Label("攻击力:100",Assets.skin);
		attLabel.setSize(300,30);
		attLabel.setWrap(true);
		professionLabel = new Label("职业:剑侠",Assets.skin);
		
		attDiv.add(attLabel,true).expand().left().padLeft(20).padTop(10);
		attDiv.add(professionLabel,true).expand().right().padRight(20).padTop(10);
		
		starGroup = new HorizontalGroup();
		starGroup.setSize(leftgroup.getWidth()-55, 60);
		starGroup.setGravity(3);
		Label levelLabel = new Label("星级:", Assets.skin);
		starGroup.addActor(levelLabel);
		for(int i = 0;i< 5;i++){
			starGroup.addActor(new Image(LoadHomeAssets.starImage));
		} 
		
		buyDiv = new Division();
		
		Button coinBuyButton = Button.make(LoadHomeAssets.buy_button_big, LoadHomeAssets.coin_buy_font);
		// The names "coin" and "yuanbao" are how isCanBuy and clickListener tell which currency
		// was chosen, since both buttons share one listener.
		coinBuyButton.setName("coin");
		coinBuyButton.addListener(clickListener);
		Button yuanbaoBuyButton = Button.make(LoadHomeAssets.buy_button_big, LoadHomeAssets.yuanbao_buy_font);
		yuanbaoBuyButton.setName("yuanbao");
		yuanbaoBuyButton.addListener(clickListener);
		
		buyDiv.add(coinBuyButton).padRight(10);
		buyDiv.add(yuanbaoBuyButton).padLeft(10);
		buyDiv.pack();
		
		Division division = new Division();
		Division moneyInfoDiv = new Division();
		Image usercoinImage = new Image(LoadHomeAssets.coin);
		
		Image useryuanbaoImage = new Image(LoadHomeAssets.yuanbao);
		userCoin = new Label("99999999",Assets.skin);
		userCoin.setWidth(300);
		userYuanbao = new Label("99999999",Assets.skin);
		userYuanbao.setWidth(300);
		moneyInfoDiv.add(usercoinImage);
		moneyInfoDiv.add(userCoin).padLeft(10).row();
		moneyInfoDiv.add(useryuanbaoImage);
		moneyInfoDiv.add(userYuanbao).padLeft(10);
		moneyInfoDiv.pack();
		
		chongzhiButton = Button.make(PubAssets.click_button, LoadHomeAssets.chongzhi_font);
		chongzhiButton.addListener(chongzhiclickListener);
		
		division.setSize(leftgroup.getWidth()-10, moneyInfoDiv.getHeight());
		division.add(moneyInfoDiv, true).expand().left();
		division.add(chongzhiButton, true).expand().right().padRight(30);
		leftgroup.addActor(itemImageAndMoneyDiv);
		leftgroup.addActor(attDiv);
		leftgroup.addActor(starGroup);
		leftgroup.addActor(buyDiv);
		leftgroup.addActor(division);
		
		leftBackground.addActor(leftgroup);
		
		gameLayout.addActor(leftBackground);
	}
	
	/**
	 * With titleType 2 this only shows a toast. Otherwise it opens the recharge dialog, and when
	 * that dialog hides it rereads the yuanbao balance into user_hcoin and the label, so a later
	 * buy check sees the new amount.
	 */
	ClickListener chongzhiclickListener = new ClickListener_sound(){
		@Override
		public void clicked(InputEvent event, float x, float y) { 
			super.clicked(event, x, y);
			if(titleType == 2)//暂未开放
				BaseGame.getIntance().getListener().showToast("功能暂未开放!");
			else{
				HcoinGiftDialog dialog = new HcoinGiftDialog()
				{
					@Override
					public void hide ()
					{
						super.hide();
						user_hcoin = Singleton.getIntance().getUserInfo().getUser_hcoin();
						userYuanbao.setText(""+user_hcoin);
					}
				};
				dialog.show(gameStage);
			}
		}
	};
	
	/**
	 * Maps isCanBuy's result to an action: 1 and 2 open a confirm dialog for a copper-coin or
	 * yuanbao purchase, each negative code shows a toast and prints the same text, and 0 does
	 * nothing.
	 */
	ClickListener clickListener = new ClickListener_sound(){

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			int check = isCanBuy(event);
			MessageDialog tongDialog;
			switch (check) {
			case 1:
				tongDialog = MessageDialog.make("确定", "取消", "您确定购买"+equipment.getName());
				tongDialog.show(gameStage);
				// The request object is filled only when the confirm button is clicked, so it
				// carries the id and copper price of the equipment held at that moment.
				final JSONObject  obj = new JSONObject();
				tongDialog.setLeftClickListener(new OnClickListener() {
					
					@Override
					public void onClick(Actor actor) {
						try {
							obj.put("equip", equipment.getId());
							obj.put("buy_mcoin", equipment.getBuy_mcoin());
							GameManager.getIntance().controller.send("buyitem", obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 2:
				// Same flow as case 1, but the request carries buy_hcoin, the yuanbao price.
				final MessageDialog yuanbaoDialog;
				yuanbaoDialog = MessageDialog.make("确定", "取消", "您确定购买"+equipment.getName());
				yuanbaoDialog.show(gameStage);
				yuanbaoDialog.setLeftClickListener(new OnClickListener() {
					
					@Override
					public void onClick(Actor actor) {
						try {
							JSONObject  objec = new JSONObject();
							objec.put("equip", equipment.getId());
							objec.put("buy_hcoin", equipment.getBuy_hcoin());
							GameManager.getIntance().controller.send("buyitem", objec);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case -1:
				BaseGame.getIntance().getListener().showToast("这件装备不能用铜钱购买!");
				System.out.println("这件装备不能用铜钱购买!");
				break;
			case -2:
				BaseGame.getIntance().getListener().showToast("这件装备不能用元宝购买!");
				System.out.println("这件装备不能用元宝购买!");
				break;
			case -3:
				BaseGame.getIntance().getListener().showToast("这件武器只能剑侠装备!");
				System.out.println("这件武器只能剑侠装备!");
				break;
			case -4:
				BaseGame.getIntance().getListener().showToast("这件武器只能道童装备!");
				System.out.println("这件武器只能道童装备!");
				break;
				
			case -5:
				BaseGame.getIntance().getListener().showToast("这件武器只能蛇女装备!");
				System.out.println("这件武器只能蛇女装备!");
				break;
			case -6:
				BaseGame.getIntance().getListener().showToast("这件武器只能巫女装备!");
				System.out.println("这件武器只能巫女装备!");
				break;
			case -7:
				BaseGame.getIntance().getListener().showToast("这件防具只能男性装备!");
				System.out.println("这件防具只能男性装备!");
				break;
			case -8:
				BaseGame.getIntance().getListener().showToast("这件武器只能女性装备!");
				System.out.println("这件武器只能女性装备!");
				break;
			case -9:
				BaseGame.getIntance().getListener().showToast("您的铜钱不够，请充值！");
				System.out.println("您的铜钱不够，请充值！");
				break;
			case -10:
				BaseGame.getIntance().getListener().showToast("您的元宝不够，请充值！");
				System.out.println("您的元宝不够，请充值！");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 星星容器
	 */
	private HorizontalGroup starGroup;
	
	/**
	 * Fills the panel for one item. Type 2 hides the stars and buy buttons, shows the price as
	 * points, puts the description in the attribute row and swaps the recharge button text. Any
	 * other type shows attack or defense, profession or sex, and level stars. Either way it then
	 * refreshes the cached balances used by isCanBuy.
	 */
	public void updateEquipment(final Equipment equipment,int type) {
		this.equipment = equipment;
		itemBox.clear();
		itemBox.setEquipment(equipment);
		//装备点击展示
		itemBox.getImage().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				fbox.setZIndex(99);
				fbox.show(equipment);
			}});
		if(type ==2){
			starGroup.setVisible(false);
			buyDiv.setVisible(false);
		}else{
			starGroup.setVisible(true);
			buyDiv.setVisible(true);
		}
		itemNameLabel.setText(equipment.getName());
		
		// A price of -1 means the item cannot be bought with that currency, and isCanBuy returns
		// -1 or -2 for it. The yuanbao price is checked first, so only one currency is displayed
		// even when both prices are set.
		if(equipment.getBuy_hcoin() != -1){
			if(type == 2){
				buyMoneyDiv.clear();
				itemYuanbaoLabel.setAlignment(1);
				// For type 2 the yuanbao price is shown as points, with the exchange note on the
				// line below.
				itemYuanbaoLabel.setText("     "+equipment.buy_hcoin + "点"+"\n         (1元等于100点)");
				buyMoneyDiv.add(itemYuanbaoLabel,true).padRight(100).padTop(15);
			}else{
				buyMoneyDiv.clear();
				itemYuanbaoLabel.setText(""+equipment.getBuy_hcoin());
				buyMoneyDiv.add(yuanbaoImage,true).padRight(20);
				buyMoneyDiv.add(itemYuanbaoLabel,true);
			}
		}
		else if(equipment.getBuy_mcoin() != -1){
			buyMoneyDiv.clear();
			itemCoinLabel.setText(equipment.getBuy_mcoin() +"");
			buyMoneyDiv.add(coinImage,true).padRight(20);
			buyMoneyDiv.add(itemCoinLabel,true);
		}
		infoLabel.setText(equipment.getDesc());
		if(type == 2){
			attDiv.clear();
			attDiv.add(attLabel, true).expand().left().padLeft(20).padTop(100);
			attLabel.setText(equipment.getDesc());
			chongzhiButton.getTextImage().setDrawable(new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion("200")));
		}else{
			attDiv.clear();
			chongzhiButton.getTextImage().setDrawable(new TextureRegionDrawable(LoadHomeAssets.chongzhi_font));
			// Types 1–4 show attack and types 5–6 show defense. Both branches cast to Weapon, so
			// the equipment must be a Weapon instance or the cast throws ClassCastException.
			if(equipment.getType() <=4)
				attLabel.setText("攻击力:"+((Weapon)equipment).getAttack());
			if(equipment.getType() >4&&equipment.getType()<=6){
				attLabel.setText("防御力:"+((Weapon)equipment).getDefense());
				System.out.println("equipment2:"+((Weapon)equipment).getDefense());
			}
			attDiv.add(attLabel, true).expand().left().padLeft(20).padTop(10);
			attDiv.add(professionLabel,true).expand().right().padRight(20).padTop(10);
			
			starGroup.clear();
			Label levelLabel = new Label("星级:", Assets.skin);
			starGroup.addActor(levelLabel);
			// Adds one star per level; for example, level 3 gives the 星级 label followed by three
			// star images.
			for(int i = 0;i<equipment.getLevel();i++){
				starGroup.addActor(new Image(LoadHomeAssets.starImage));
			} 
		}
		
		// isCanBuy compares against these snapshots until the next updateEquipment call or the
		// next recharge-dialog hide.
		user_hcoin =  Singleton.getIntance().getUserInfo().getUser_hcoin();
		user_mcoin =  Singleton.getIntance().getUserInfo().getUser_mcoin();
		userCoin.setText(""+user_mcoin);
		userYuanbao.setText(""+user_hcoin);

		String s = null;
		// Types 1–4 name the required profession and types 5–6 the required sex, matching the
		// checks in isCanBuy.
		switch (equipment.getType()) {
		case 1:
			s = "职业:剑侠";
			break;
		case 2:
			s = "职业:仙童";
			break;
		case 3:
			s = "职业:蛇女";
			break;
		case 4:
			s = "职业:巫女";
			break;
		case 5:
			s = "性别:男";
			break;
		case 6:
			s = "性别:女";
			break;
		}
		professionLabel.setText(s);
	}
	
	/**
	 * 判断能不能购买
	 * @param event
	 * @return -10表示元宝不够,-9表示铜钱不够
	 */
	public int isCanBuy(InputEvent event){
		 
	
		// Checks run in a fixed order and the first failure wins: currency availability for the
		// clicked button, then the profession or sex rule, then the cached balance. Only then does
		// it return 1 for the coin button, 2 for the yuanbao button, or 0 otherwise. For example,
		// with type 3, profession 2, a yuanbao price of 500, cached user_hcoin 300 and the yuanbao
		// button clicked, the first eight checks pass and it returns -10.
		int user_profession = Singleton.getIntance().getUserInfo().getUser_profession();
		// Equipment types 1–4 require professions 0–3 in turn; type 5 allows only professions 0
		// and 1, and type 6 only 2 and above.
		int equipType = equipment.getType();
		if(equipment.getBuy_mcoin()==-1 && event.getListenerActor().getName() == "coin")
			return -1;
		else if(equipment.getBuy_hcoin()==-1 && event.getListenerActor().getName() == "yuanbao")
			return -2;
		else if(equipType == 1 && user_profession !=0) return -3;
		else if(equipType == 2 && user_profession !=1) return -4;
		else if(equipType == 3 && user_profession !=2) return -5;
		else if(equipType == 4 && user_profession !=3) return -6;
		else if(equipType == 5&& user_profession >1) return -7;
		else if(equipType == 6&& user_profession <2) return -8;
		
		else if(event.getListenerActor().getName() == "coin" && user_mcoin < equipment.getBuy_mcoin()) 
			return -9;
		else if(event.getListenerActor().getName() == "yuanbao" && user_hcoin < equipment.getBuy_hcoin()) 
			return -10;
		
		if(event.getListenerActor().getName() == "coin"){
			return 1;
		}else if(event.getListenerActor().getName() == "yuanbao"){
			return 2;
		}
		return 0;
	}

	public int getTitleType() {
		return titleType;
	}

	public void setTitleType(int titleType) {
		this.titleType = titleType;
	}
}
