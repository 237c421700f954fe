/*
 * Builds the main menu screen and runs its login and registration flow. A first-level carousel of
 * a back arrow, one labelled button and a next arrow cycles through label images by index.
 * Pressing the button opens a dialog, exits, or starts login, and when no saved credentials exist,
 * login swaps the carousel for a second-level column of buttons. One shared click listener handles
 * every press by actor name. Login and register requests go out through the controller, and their
 * replies arrive in the @Request methods login and regist, which store the user, save credentials
 * and change screen.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.AboutDialog;
import org.evdevel.ssfm.dialog.HelpDialog;
import org.evdevel.ssfm.dialog.LoginDialog;
import org.evdevel.ssfm.dialog.RegistDialog;
import org.evdevel.ssfm.dialog.SettingDialog;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

public class MenuScreen extends GameScreen {

	/**
	 * Also picks which action the centre button runs; the arrow handlers keep it within the bounds
	 * of LoadMenuAssets.oneLevelButton.
	 */
	private int index;//背景图片编号

	private Image nextImage;//下一页按钮
	private Image backImage;//上一页按钮
	private Image fontImage;//背景文字

	private Division menuDiv;//菜单按钮
	private Division secondDiv;//二级菜单按钮

	/**
	 * Set when a login is sent with already saved credentials, so the login reply does not
	 * overwrite them with LoginDialog's temporary fields; cleared when a login fails.
	 */
	private boolean isContinueGame;

	@Override
	protected Image createBackground() {
		// Stretched to the full base resolution whatever the region's own size.
		Image image = new Image(PubAssets.atlas_ui.findRegion("136"));
		image.setSize(BaseConstant.BASE_WIDTH, BaseConstant.BASE_HEIGHT);
		return image;
	}

	@Override
	protected void build() {
		super.build();

		// Must be reset before oneLevel(), which reads oneLevelButton[index] for the first label.
		index = 0;

		Image title = new Image(PubAssets.atlas_public.findRegion("106"));
		title.setPosition(0, backStage.getHeight() - title.getHeight());
		backStage.addActor(title);

		// secondLevel() runs second but hides itself, so only the carousel shows at first.
		oneLevel();
		secondLevel();
	}
	public void oneLevel(){

		menuDiv = new Division();
		// The back arrow is a horizontally flipped copy of the next-arrow region; flipping a new
		// TextureRegion leaves the asset region itself unflipped for the next arrow.
		TextureRegion back = new TextureRegion(LoadMenuAssets.nextButton_Big);
		back.flip(true, false);
		backImage = new Image(back);
		backImage.setName("back");
		backImage.addListener(clickListener);
		TextureRegion next = new TextureRegion(LoadMenuAssets.nextButton_Big);
		nextImage = new Image(next);
		nextImage.setName("next");
		nextImage.addListener(clickListener);

		HorizontalGroup oneLevelButton = new HorizontalGroup();
		oneLevelButton.setBackground(new TextureRegionDrawable(LoadMenuAssets.menuButton_Big));
		oneLevelButton.setSize(LoadMenuAssets.menuButton_Big.getRegionWidth()*0.7f, LoadMenuAssets.menuButton_Big.getRegionHeight()*0.7f);
		// Kept in a field so refresh() can swap its drawable when the index changes.
		fontImage = new Image(LoadMenuAssets.oneLevelButton[index]);
		oneLevelButton.addActor(fontImage);
		// The names "back", "button" and "next" are what the shared click listener branches on.
		oneLevelButton.setName("button");
		oneLevelButton.addListener(clickListener);
		// Centred origins make the 0.7 scale, and the 0.8 press scale in touchDown, shrink or grow
		// each actor about its middle.
		oneLevelButton.setOrigin(oneLevelButton.getWidth() / 2f,
				oneLevelButton.getHeight() / 2f);
		nextImage.setOrigin(nextImage.getWidth() / 2f, nextImage.getHeight() / 2f);
		backImage.setOrigin(backImage.getWidth()/2f, backImage.getHeight() / 2f);
		nextImage.setScale(0.7f);
		oneLevelButton.setScale(0.7f);
		backImage.setScale(0.7f);
		menuDiv.add(backImage);
		menuDiv.add(oneLevelButton);
		menuDiv.add(nextImage);
		menuDiv.pack();
		menuDiv.setPosition(100, 50);
		backStage.addActor(menuDiv);

	}
	public void secondLevel(){
		secondDiv = new Division();

		// Each button is named by its array index as text; the listener's last branch parses that
		// name with Integer.valueOf, so cases 0 to 4 match positions in twoLevelButton.
		for (int i = 0; i < LoadMenuAssets.twoLevelButton.length; i++) {
			HorizontalGroup button = new HorizontalGroup();
			button.setSize(LoadMenuAssets.menuButton_Small.getRegionWidth(), LoadMenuAssets.menuButton_Small.getRegionHeight());
			button.setBackground(new TextureRegionDrawable(LoadMenuAssets.menuButton_Small));
			button.addActor(new Image(LoadMenuAssets.twoLevelButton[i]));
			button.setName(i+"");
			button.addListener(clickListener);
			// row() after each cell stacks the buttons in one column, 15 pixels apart.
			secondDiv.add(button).padTop(15).row();
		}

		secondDiv.pack();
		// Centred horizontally near the bottom; stays hidden until login() finds no saved
		// credentials.
		secondDiv.setPosition((backStage.getWidth()-secondDiv.getWidth()) / 2f, 5);
		backStage.addActor(secondDiv);
		secondDiv.setVisible(false);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * One listener instance is added to every button and branches on the listener actor's name;
	 * any name other than next, back or button is treated as a number.
	 */
	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);

			if(event.getListenerActor().getName().equals("next")){
				// Stepping forward skips index 6 and wraps past the last label to 0: from 5 it
				// goes to 6, then 7; if oneLevelButton has 7 entries, 7 is past the last index 6
				// and becomes 0.
				index++;
				if (index == 6) {
					index++;
				}
				if (index > LoadMenuAssets.oneLevelButton.length-1) {
					index = 0;
				}
				refresh();
			}else if(event.getListenerActor().getName().equals("back")){
				// Stepping back also skips 6 (from 7 it lands on 5) and wraps from -1 to the last
				// label.
				index--;
				if (index == 6) {
					index--;
				}
				if (index <  0) {
					index = LoadMenuAssets.oneLevelButton.length-1;
				}
				refresh();
			}else if(event.getListenerActor().getName().equals("button")){

				// Only indexes 0 to 4 have actions; pressing any other label does nothing.
				switch (index) {

				case 0:		//开始新游戏

					login();

					break;

				case 1:    //设置

					SettingDialog settingDialog = new SettingDialog();//设置新的对话框
					settingDialog.show(getGameStage());

					break;
				case 2:   //游戏帮助
					HelpDialog helpDialog = new HelpDialog();
					helpDialog.show(getGameStage());

					break;
					
				case 3:   //关于
					AboutDialog aboutDialog = new AboutDialog();
					aboutDialog.show(getGameStage());
					break;
					
				case 4:		//退出游戏
					GameManager.getIntance().getListener().exitGame();
					break;
				default:
					break;
				}
			}else{
				switch (Integer.valueOf(event.getListenerActor().getName())) {
				case 0:   //快速进入
					// On desktop, quick entry sends a fixed name and password and copies them into
					// LoginDialog's temp fields; isContinueGame stays false, so the login reply
					// saves those temp values, and the return skips the saved-info path.
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						JSONObject obj = new JSONObject();
						try {	
							obj.put("user_loginname", "admin");
							obj.put("user_password", "admin");
							LoginDialog.tempLoginName = "admin";
							LoginDialog.temppassword = "admin";
							GameManager.getIntance().controller.send("login",obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return;
					}
					// Other platforms take the same saved-credentials path as login(): a toast
					// when nothing is saved, otherwise a login with the stored pair.
					Object info = BaseGame.getIntance().getListener().getInfo();
					if(info == null){
						BaseGame.getIntance().getListener().showToast("未获取您的用户名或密码，请注册！");
					}else{
						Singleton.getIntance().setMenuToShop(false);
						String[] str = ((String[])info);
						JSONObject obj = new JSONObject();
						try {	
							obj.put("user_loginname", str[0]);
							obj.put("user_password", str[1]);
							GameManager.getIntance().controller.send("login",obj);
							isContinueGame = true;

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:     //登录
					LoginDialog login = new LoginDialog();
					login.show(backStage);
					break;
				case 2:     //快速创建
					JSONObject root = new JSONObject();
					try {
						// Quick registration sends only this flag; the isquickRegist branch of the
						// regist reply then shows and saves the new account.
						root.put("isquickRegist", true);
						GameManager.getIntance().controller.send("regist",root);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:    //自定义
					RegistDialog regist = new RegistDialog();
					regist.show(backStage);
					break;
				case 4:
					// Goes back to the first-level carousel.
					secondDiv.setVisible(false);
					menuDiv.setVisible(true);
					break;
				default:
					break;
				}
			}
		}


		private void refresh(){
			fontImage.setDrawable(new TextureRegionDrawable(LoadMenuAssets.oneLevelButton[index]));
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if(event.getListenerActor().getName().equals("next")){
				// A pressed arrow grows to 0.8 as feedback; touchUp restores 0.7 about the centre.
				nextImage.setScale(0.8f);
			}else if(event.getListenerActor().getName().equals("back")){
				backImage.setScale(0.8f);
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if(event.getListenerActor().getName().equals("next")){
				nextImage.setOrigin(nextImage.getWidth()/2f, nextImage.getHeight()/2f);
				nextImage.setScale(0.7f);
			}else if(event.getListenerActor().getName().equals("back")){
				backImage.setOrigin(backImage.getWidth()/2f, backImage.getHeight()/2f);
				backImage.setScale(0.7f);
			}
			super.touchUp(event, x, y, pointer, button);
		}
	};
	
	private void login(){	
		//获得保存的用户信息
		Object info = BaseGame.getIntance().getListener().getInfo();
		System.out.println("!!!!!!!!!!!!!!!用户的登录信息是:" +info);
		if(info == null){
			// 没有保存的账号: 二级菜单 (快速进入, 登录, 快速创建, 自定义, 返回)
			menuDiv.setVisible(false);
			secondDiv.setVisible(true);
		}else{
			// Clearing the shop flag makes the login reply change to HomeScreen rather than
			// ShopScreen.
			Singleton.getIntance().setMenuToShop(false);
			String[] str = ((String[])info);
			JSONObject obj = new JSONObject();
			try {	
				obj.put("user_loginname", str[0]);
				obj.put("user_password", str[1]);
				System.out.println("用户的登录名字是:" +str[0]);
				System.out.println("用户的登录密码是:******");
				GameManager.getIntance().controller.send("login",obj);
				isContinueGame = true;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	//注册返回
	@Request(value="regist")
	public void regist(@SrcParam JSONObject object){

		// On code 0 the user info is stored. Quick registrations then save the returned name and
		// password and show them in a dialog, while other registrations change to HomeScreen and
		// save RegistDialog's temporary pair. Any other code shows the server's info text as a
		// toast.
		try {
			if (object.getInt("code") == 0) {
				JSONObject data = object.getJSONObject("data");
				Singleton.getIntance().setUserInfo((UserInfo) Tools.getObjectByMap(data, UserInfo.class));
				System.err.println("-------------程序走到第一分段处--------------");
				boolean isquickRegist = object.getBoolean("isquickRegist");
				if (isquickRegist) {
					System.err.println("-------------程序走到第二分段处--------------");
					final String user_loginname = object.getString("user_loginname");
					// 回复带着密码: 登录时输入的, 或服务器为生成的用户名生成的
					final String user_password = object.getString("user_password");
					BaseGame.getIntance().getListener().setInfo(user_loginname, user_password);
					System.err.println("-------------程序走到第二111111分段处--------------");

					MessageDialog registed = new MessageDialog("确定", null, "用户账号:"+ user_loginname+"\n密码:"+user_password+"\n请牢记!");
					registed.show(backStage);
					System.err.println("-------------程序走到第二222222222222222分段处--------------");

					// The left button continues to HomeScreen; the right one sends an offline
					// request and hides this screen.
					registed.setLeftClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3,true);
						}
					});
					registed.setRightClickListener(new OnClickListener() {
						@Override
						public void onClick(Actor actor) {
							BaseGame.getIntance().controller.send("offline", new JSONObject(),false);
							hide();
						}
					});
				}else{
					System.err.println("-------------程序走到第三分段处--------------");

					GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3,true);
					BaseGame.getIntance().getListener().setInfo(RegistDialog.tempLoginName, RegistDialog.temppassword);
				}
			}else{
				System.err.println("-------------程序走到第四分段处--------------");
				BaseGame.getIntance().getListener().showToast(object.getString("info"));
				System.out.println(object.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	//登录返回
	@Request(value="login")
	public void login(@SrcParam JSONObject object){
		 System.err.println("@@@@@@@@@@@@@@@@@@@@@@@@");
		// Replies without a code are ignored. On code 0 the user is stored and the screen changes
		// to ShopScreen if the shop flag is set, or HomeScreen otherwise; any other code shows the
		// info text and clears isContinueGame so the next typed login saves its credentials.
		if(object.has("code")){
			try {
				if(object.getInt("code") == 0){
					//个人信息
					JSONObject data = object.getJSONObject("data");
					UserInfo info = (UserInfo) Tools.getObjectByMap(data , UserInfo.class);
					Singleton.getIntance().setUserInfo(info);

					//用户不是点击继续游戏进入游戏
					if(!isContinueGame){
						// Logins from LoginDialog or the desktop quick entry save their temp
						// fields here; a login sent from saved credentials leaves them as they
						// are.
						BaseGame.getIntance().getListener().setInfo(LoginDialog.tempLoginName, LoginDialog.temppassword);
					}

					if(Singleton.getIntance().isMenuToShop()){
						BaseGame.getIntance().change(new ShopScreen(),LoadType.DISS_LOAD,3,true);
					}else{
						GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3,true);
					}
					
				}else{
					BaseGame.getIntance().getListener().showToast(object.getString("info"));
					isContinueGame = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
