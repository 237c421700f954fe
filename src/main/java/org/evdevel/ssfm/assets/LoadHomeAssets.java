/*
 * Loads the home screen's home and teach atlases through the shared AssetManager and publishes
 * them, and many named regions, as static fields. The order is fixed: loadAssets queues the two
 * packs; after loading, getTextures fetches both atlases and sets linear filtering; loadTextures
 * then looks up every region in atlas_home. Other classes read these statics directly, as
 * TaskAdapter does with atlas_home, so they are valid only after that sequence has run.
 * unloadAssets releases whichever of the two packs is loaded.
 */
package org.evdevel.ssfm.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LoadHomeAssets extends LoadObjectAssets {

	/**
	 * Set only by getTextures and read directly by other classes, so it is null before that call.
	 */
	public static TextureAtlas atlas_home;
	public static TextureAtlas atlas_home_teach;
	
	public static TextureAtlas.AtlasRegion menu_font;
	public static TextureAtlas.AtlasRegion button;
	public static TextureAtlas.AtlasRegion back_font;
	public static TextureAtlas.AtlasRegion message_back;
	public static TextureAtlas.AtlasRegion rank_font;
	public static TextureAtlas.AtlasRegion chatRoomFont;
	public static TextureAtlas.AtlasRegion chatRoomSendButton;
	public static TextureAtlas.AtlasRegion sendFont;
	public static TextureAtlas.AtlasRegion starImage;
	/**
	 * Four role images, indexed 0 to 3 in the order they are listed in loadTextures.
	 */
	public static TextureAtlas.AtlasRegion[] roleImage;
	public static TextureAtlas.AtlasRegion coin;
	public static TextureAtlas.AtlasRegion yuanbao;
	public static TextureAtlas.AtlasRegion shopFont;
	public static TextureAtlas.AtlasRegion feigeFont;
	public static TextureAtlas.AtlasRegion lightBlue_ARGB;
	public static TextureAtlas.AtlasRegion itemBox_big;
	public static TextureAtlas.AtlasRegion jia;
	public static TextureAtlas.AtlasRegion jian;
	public static TextureAtlas.AtlasRegion turnpage_button;
	public static TextureAtlas.AtlasRegion turnpage_index;
	public static TextureAtlas.AtlasRegion itemBox_small;
	public static TextureAtlas.AtlasRegion itemBox_yuandian;
	public static TextureAtlas.AtlasRegion noticeAdapterBackground;
	public static TextureAtlas.AtlasRegion noticeFont;
	public static TextureAtlas.AtlasRegion taskFont;
	public static TextureAtlas.AtlasRegion bagFont;
	public static TextureAtlas.AtlasRegion friendFont;
	public static TextureAtlas.AtlasRegion searchButtonBack;
	/**
	 * Four entries; the trailing comma in the initializer adds no fifth element.
	 */
	public static TextureAtlas.AtlasRegion[] friend_title;
	public static TextureAtlas.AtlasRegion[] verticalButtons;
	/**
	 * Both entries point to the same region, so either index gives the same image.
	 */
	public static TextureAtlas.AtlasRegion[] bagverticalButtons;
	public static TextureAtlas.AtlasRegion[] bagButtons;
	public static TextureAtlas.AtlasRegion[] updateButtons;
	public static TextureAtlas.AtlasRegion[] friend_buttons;
	public static TextureAtlas.AtlasRegion profession_background;
	// 道具框（从弱到强）
	public static TextureAtlas.AtlasRegion itemBox_lv1;
	public static TextureAtlas.AtlasRegion itemBox_lv2;
	public static TextureAtlas.AtlasRegion itemBox_lv3;
	public static TextureAtlas.AtlasRegion itemBox_lv4;
	public static TextureAtlas.AtlasRegion itemBox_lv5;
	/**
	 * Six map regions, read by position in the listed order, which is not numeric order.
	 */
	public static TextureAtlas.AtlasRegion[] map;

	public static TextureAtlas.AtlasRegion buy_button_big;
	public static TextureAtlas.AtlasRegion coin_buy_font;
	public static TextureAtlas.AtlasRegion yuanbao_buy_font;
	public static TextureAtlas.AtlasRegion chongzhi_font;// 充值界面的字符
	public static TextureAtlas.AtlasRegion shop_right;// 商店界面右边的图片
	public static TextureAtlas.AtlasRegion[] shop_titleBar_title;// 商店界面的三个标签字符0,1,2

	public LoadHomeAssets(AssetManager assetManager) {
		super(assetManager);
	}

	@Override
	public void loadAssets() {
		// Only queues both packs; getTextures must wait until the manager has finished loading
		// them.
		assetManager.load("img/home.pack", TextureAtlas.class);
		assetManager.load("img/teach.pack", TextureAtlas.class);
	}

	@Override
	public void unloadAssets() {
		// isLoaded is checked without a type here, unlike the other loaders; a pack that is not
		// loaded is skipped.
		if (assetManager.isLoaded("img/home.pack"))
			assetManager.unload("img/home.pack");
		if (assetManager.isLoaded("img/teach.pack"))
			assetManager.unload("img/teach.pack");
	}

	@Override
	protected void getTextures() {
		// 主界面
		atlas_home = assetManager.get("img/home.pack", TextureAtlas.class);
		for (Texture tex : atlas_home.getTextures()) {
			// Linear min and mag filtering smooths the textures when they are scaled.
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		// The teach atlas is fetched and filtered but not used by loadTextures.
		atlas_home_teach = assetManager.get("img/teach.pack", TextureAtlas.class);
		for (Texture tex : atlas_home_teach.getTextures()) {
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	protected void loadTextures() {
		// Every lookup below reads atlas_home, so getTextures must run first. A name missing from
		// the atlas leaves that field null rather than throwing.
		menu_font = atlas_home.findRegion("50");
		// 按钮的背景
		button = atlas_home.findRegion("4");
		// 返回界面的字
		back_font = atlas_home.findRegion("51");
		// 留言界面背景
		message_back = atlas_home.findRegion("48");
		// 排行界面的字
		rank_font = atlas_home.findRegion("79");
		// 聊天界面的字
		chatRoomFont = atlas_home.findRegion("80");
		// 聊天界面的发送按钮
		chatRoomSendButton = atlas_home.findRegion("28");
		// 发送按钮上的字
		sendFont = atlas_home.findRegion("81");
		// 角色图片
		roleImage = new TextureAtlas.AtlasRegion[] {
				atlas_home.findRegion("600"),
				atlas_home.findRegion("601"), 
				atlas_home.findRegion("602"),
				atlas_home.findRegion("603") };
		// 金币图标
		coin = atlas_home.findRegion("14");
		// 元宝图标
		yuanbao = atlas_home.findRegion("13");
		//商店
		shopFont=atlas_home.findRegion("78");
		feigeFont=atlas_home.findRegion("147");
		lightBlue_ARGB=atlas_home.findRegion("127");
		itemBox_big=atlas_home.findRegion("17");
		starImage=atlas_home.findRegion("137");
		jia=atlas_home.findRegion("41");
		jian=atlas_home.findRegion("42");
		turnpage_button=atlas_home.findRegion("43");
		turnpage_index=atlas_home.findRegion("44");
		chongzhi_font=atlas_home.findRegion("73");
		buy_button_big=atlas_home.findRegion("11");
		coin_buy_font=atlas_home.findRegion("74");
		yuanbao_buy_font=atlas_home.findRegion("72");
		shop_right=atlas_home.findRegion("8");
		shop_titleBar_title=new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("75"),
				atlas_home.findRegion("76"),
				atlas_home.findRegion("77")
		};
		itemBox_small=atlas_home.findRegion("16");
		itemBox_yuandian=atlas_home.findRegion("38");
		noticeAdapterBackground = atlas_home.findRegion("3");
		noticeFont = atlas_home.findRegion("54");
		taskFont = atlas_home.findRegion("71");
		bagFont = atlas_home.findRegion("66");
		friendFont = atlas_home.findRegion("212");
		itemBox_lv1 = atlas_home.findRegion("100");
		itemBox_lv2 = atlas_home.findRegion("101");
		itemBox_lv3 = atlas_home.findRegion("102");
		itemBox_lv4 = atlas_home.findRegion("103");
		itemBox_lv5 = atlas_home.findRegion("104");
		searchButtonBack = atlas_home.findRegion("20");
		friend_title =new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("61"),
				atlas_home.findRegion("55"),
				atlas_home.findRegion("146"),
				atlas_home.findRegion("57"),
		};
		verticalButtons = new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("34"),
				atlas_home.findRegion("35")
		};
		// The same region fills both slots, so the two vertical bag buttons look the same.
		bagverticalButtons = new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("33"),
				atlas_home.findRegion("33")
		};
		// Four regions indexed 0 to 3 in the listed order.
		bagButtons = new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("68"),
				atlas_home.findRegion("67"),
				atlas_home.findRegion("148"),
				atlas_home.findRegion("105")
		};
		updateButtons = new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("150"),
				atlas_home.findRegion("149")
		};
		// Seven regions at positions 0 to 6; "61" is skipped here because friend_title uses it.
		friend_buttons = new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("58"),
				atlas_home.findRegion("59"),
				atlas_home.findRegion("60"),
				atlas_home.findRegion("62"),
				atlas_home.findRegion("63"),
				atlas_home.findRegion("64"),
				atlas_home.findRegion("65")
		};
		profession_background = atlas_home.findRegion("15");
		map =new TextureAtlas.AtlasRegion[]{
				atlas_home.findRegion("144"),
				atlas_home.findRegion("145"),
				atlas_home.findRegion("142"),
				atlas_home.findRegion("143"),
				atlas_home.findRegion("140"),
				atlas_home.findRegion("141")
		};
	}
}
