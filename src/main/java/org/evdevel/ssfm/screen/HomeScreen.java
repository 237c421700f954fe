/*
 * Shows the home screen: build() lays out a player panel (portrait, level, nickname, title, score,
 * coins, VIP badge, profession tag), a menu bar and five buttons, with the info block and
 * profession tag hidden and the labels empty. loadData() and show() send "updateHome" to the
 * controller. The reply handled by updateHome parses the user and hero, caches them in Singleton,
 * fills the labels and only then shows the hidden parts. Button names "0" to "4" tie the buttons
 * to the shared click listener, and the "ModifyPwd" reply reports the result of the password
 * dialog.
 */
package org.evdevel.ssfm.screen;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.ModifyDialog;
import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.drawable.HomeBackgroud;
import org.evdevel.ssfm.drawable.HomeMenuBar;
import org.evdevel.ssfm.drawable.PlayerInfoPanel;
import org.evdevel.ssfm.entity.DayTaskInfo;
import org.evdevel.ssfm.entity.Hero;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.utils.Tools;

/**
 * Home screen: the player panel and menu bar are built empty and hidden, then filled in and shown
 * when the "updateHome" reply arrives.
 */
public class HomeScreen extends GameScreen {

	private HorizontalGroup roleImage;
	private Label lvLabel;//等级
	private Label nickNameLabel;
	/**
	 * Static, so it holds the nickname from the latest updateHome reply for any code reading
	 * HomeScreen.user_nickname, and it is null until that reply arrives.
	 */
	public static String user_nickname;//昵称
	private Label chLabel;//称号
	private Label integralLabel;//积分
	private Label coinLabel;//金币
	private Label yuanbaoLabel;//元宝
	private Division infoDivision;
	private Division playerInfoDiv;
	private Image vipImage;
	private HorizontalGroup professionDiv;
	private Label professionLabel;

	@Override
	protected Image createBackground() {
		return new HomeBackgroud();
	}

	@Override
	protected void build() {
		super.build();
		PlayerInfoPanel playerInfoPanel = new PlayerInfoPanel();// 用户信息及VIP
		// The division takes the panel's size and gets a nine-patch background with 10-pixel fixed
		// borders, so the frame's corners keep their size while the middle stretches.
		playerInfoDiv = new Division(playerInfoPanel.getWidth(), playerInfoPanel.getHeight());
		playerInfoDiv.setBackground(new NinePatchDrawable(new NinePatch(LoadHomeAssets.atlas_home.findRegion("127"), 10, 10, 10, 10)));
		playerInfoPanel.addActor(playerInfoDiv);
		roleImage = new HorizontalGroup();
		// The portrait slot is sized from roleImage[1] because the profession is not known yet;
		// updateHome later sets the background for the actual profession.
		roleImage.setSize(LoadHomeAssets.roleImage[1].getRegionWidth(), LoadHomeAssets.roleImage[1].getRegionHeight());
		playerInfoDiv.add(roleImage).row();

		infoDivision = new Division();
		lvLabel = new Label("", Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		nickNameLabel = new Label("", Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		chLabel = new Label("", Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);
		integralLabel = new Label("", Assets.skin);
		lvLabel.setWidth(playerInfoDiv.getWidth() - 50);

		infoDivision.add(lvLabel).left().padLeft(20).row();
		infoDivision.add(nickNameLabel).left().padLeft(20).row();
		infoDivision.add(chLabel).left().padLeft(20).row();
		infoDivision.add(integralLabel).left().padLeft(20).row();
		infoDivision.pack();

		Image coinImage = new Image(LoadHomeAssets.coin);
		Image yuanbaoImage = new Image(LoadHomeAssets.yuanbao);
		// Each currency row takes half the panel width and the coin image's height; the yuanbao
		// row reuses that same height.
		Division coinDiv = new Division(playerInfoPanel.getWidth() / 2, coinImage.getHeight());
		// Placeholder text only; updateHome replaces it with user_mcoin.
		coinLabel = new Label("999999999", Assets.skin);
		coinDiv.add(coinImage).left().padLeft(5);
		coinDiv.add(coinLabel, true).padLeft(5);

		Division yuanbaoDiv = new Division(playerInfoPanel.getWidth() / 2, coinImage.getHeight());
		// Same placeholder as coinLabel; updateHome overwrites it with user_hcoin.
		yuanbaoLabel = new Label("999999999", Assets.skin);
		yuanbaoDiv.add(yuanbaoImage).left().padLeft(15);
		yuanbaoDiv.add(yuanbaoLabel, true).padLeft(5);

		// Both are added without row(), so the two halves share one row beneath the four label
		// rows.
		infoDivision.add(coinDiv);
		infoDivision.add(yuanbaoDiv);

		//职业
		professionDiv = new HorizontalGroup();
		professionDiv.setBackground(new TextureRegionDrawable(LoadHomeAssets.profession_background));
		professionDiv.setSize(LoadHomeAssets.profession_background.getRegionWidth(), LoadHomeAssets.profession_background.getRegionHeight());
		professionLabel = new Label("", Assets.skin);
		professionLabel.setPosition(professionDiv.getX() + 19, professionDiv.getY() + 90);
		professionDiv.addActor(professionLabel, true);

		// professionDiv is added with addActor rather than add, so this absolute position places
		// it instead of the table layout: its left side sits 110 pixels left of the division's
		// right edge and 40 above its bottom.
		professionDiv.setPosition(playerInfoDiv.getWidth() - 110, 40);
		// Both stay hidden until updateHome has set their text, so empty labels are never shown.
		professionDiv.setVisible(false);
		infoDivision.setVisible(false);

		playerInfoDiv.addActor(professionDiv);

		playerInfoDiv.add(infoDivision).row();

		Table info = new Table();
		info.top();
		info.row();
		info.add(playerInfoPanel);

		Table top = new Table();
		// The negative pad of -70 pulls the info panel left, and the menu bar is then pushed 90
		// pixels right of it.
		top.add(info).padLeft(-70);
		HomeMenuBar menuBar = new HomeMenuBar();
		top.add(menuBar).padLeft(90);

		gameLayout.add(top);
		gameLayout.row().padTop(10);

		// 好友, 排行, 公告, 聊天, 修改密码
		TextureAtlas.AtlasRegion[] atlasRegions = { LoadHomeAssets.friendFont,
				LoadHomeAssets.rank_font, LoadHomeAssets.noticeFont, LoadHomeAssets.chatRoomFont };
		Table buttons = new Table();
		for (int i = 0; i < atlasRegions.length; i++) {
			Button button = Button.make(LoadHomeAssets.button, atlasRegions[i]);
			// The loop index becomes the button name, which the click listener parses back to
			// choose the target screen, so the array order must match the switch cases.
			button.setName(String.valueOf(i));
			button.addListener(listener);
			buttons.add(button).size(168, 42).padLeft(10);
		}
		TextButton modifyButton = TextButton.make("修改密码", LoadHomeAssets.button);
		modifyButton.setName("4");
		modifyButton.addListener(listener);
		buttons.add(modifyButton).size(168, 42).padLeft(10);
		gameLayout.add(buttons);
	}

	/**
	 * The clicked button's name, "0" to "4", picks the screen or the password dialog.
	 */
	ClickListener listener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Integer.valueOf throws NumberFormatException for an actor whose name is not a
			// number, so only these named buttons may share this listener; a number outside 0 to 4
			// matches no case and does nothing.
			switch (Integer.valueOf(event.getListenerActor().getName())) {
			// Cases 0 to 3 switch to another screen with change(..., false), while case 4 only
			// shows a dialog on this screen's stage.
			case 0:GameManager.getIntance().change(new FriendScreen(), false);break;
			case 1:GameManager.getIntance().change(new RankScreen(), false);break;
			case 2:GameManager.getIntance().change(new NoticeScreen(), false);break;
			case 3:GameManager.getIntance().change(new ChatRoomScreen(), false);break;
			case 4:new ModifyDialog().show(gameStage);break;
			}
		}
	};

	@Override
	protected void loadData() {
		// Task info is requested only while Singleton holds no DayTaskInfo, so once getTaskInfo
		// has stored one, later loads skip that request.
		GameManager.getIntance().controller.send("updateHome");
		if (Singleton.getIntance().getDayTaskInfo() == null) {
			GameManager.getIntance().controller.send("getTaskInfo");
		}
	}

	@Request("getTaskInfo")
	public void getTaskInfo(@SrcParam JSONObject obj) {
		// The reply is mapped straight into a DayTaskInfo and cached; storing it is what stops
		// loadData from asking again.
		DayTaskInfo dayTaskInfo = (DayTaskInfo) Tools.getObjectByMap(obj, DayTaskInfo.class);

		Singleton.getIntance().setDayTaskInfo(dayTaskInfo);
	}

	@Request("updateHome")
	public void updateHome(@SrcParam JSONObject object) {
		try {

			// "userInfo" and "hero" are mapped into entities first; the hero then takes level and
			// profession from userInfo, and init() runs only after both are copied in.
			UserInfo userInfo = (UserInfo) Tools.getObjectByMap(object.getJSONObject("userInfo"), UserInfo.class);
			Hero hero = (Hero) Tools.getObjectByMap(object.getJSONObject("hero"), Hero.class);
			Singleton.getIntance().setUserInfo(userInfo);
			hero.setUser_level(userInfo.getUser_level());
			hero.setUser_profession(userInfo.getUser_profession());
			hero.init();
			Singleton.getIntance().setHero(hero);

			// The same "userInfo" object is read again as raw JSON for the label values. A missing
			// key throws JSONException and skips every later step, so if that happens before the
			// setVisible calls, the panel stays hidden.
			JSONObject jsonObject = object.getJSONObject("userInfo");

			int lv = jsonObject.getInt("user_level");
			user_nickname = jsonObject.getString("user_nickname");
			int integral = jsonObject.getInt("user_energy");
			int user_progress = jsonObject.getInt("user_progress");
			// 解析服务端返回过来的消息
			int user_win = jsonObject.getInt("user_win");
			int user_lose = jsonObject.getInt("user_lose");
			int isteach = jsonObject.getInt("user_isteach");
			int profession = jsonObject.getInt("user_profession");
			int vipLv = 0;

			// An empty user_vip string leaves vipLv at 0, so a user without a VIP value still gets
			// the level-0 badge.
			if (!jsonObject.getString("user_vip").equals("")) {
				vipLv = Integer.parseInt(jsonObject.getString("user_vip"));
			}

			if (vipLv >= 0) {
				// The previous badge is removed first because updateHome can run more than once
				// (after loadData and after show), and otherwise badges would pile up at the same
				// spot.
				if (vipImage != null)
					vipImage.remove();
				// The region name is the VIP level added to a fixed base and followed by "L", so
				// each level picks its own image; the badge is placed at the fixed point 330, 260
				// inside the panel.
				vipImage = new Image(PubAssets.atlas_public.findRegion((210 + vipLv) + "L"));
				vipImage.setPosition(330, 260);
				playerInfoDiv.addActor(vipImage);
			}

			// profession indexes both LoadHomeAssets.roleImage here and Tools.profession below, so
			// those two arrays share one ordering.
			roleImage.setBackground(new TextureRegionDrawable(LoadHomeAssets.roleImage[profession]));

			int hcoin = jsonObject.getInt("user_hcoin");
			int mcoin = jsonObject.getInt("user_mcoin");
			lvLabel.setText("等级:" + lv);
			nickNameLabel.setText("昵称:" + user_nickname);
			integralLabel.setText("积分:" + integral);
			coinLabel.setText(mcoin + "");
			yuanbaoLabel.setText(hcoin + "");
			int user_max_task = jsonObject.getInt("user_max_task");
			// The title (称号) is derived from user_progress against user_max_task; the label gets
			// it here, and the same string is cached in Singleton on the next line.
			Tools.showChenghao(user_progress, user_max_task, chLabel);

			Singleton.getIntance().setChenghao(Tools.getChenghaoString(user_progress, user_max_task));
			// A width of 2 with wrapping breaks the text after each character, so the profession
			// name reads top to bottom inside the tag.
			professionLabel.setWidth(2);
			professionLabel.setWrap(true);
			professionLabel.setText(Tools.profession[jsonObject.getInt("user_profession")]);
			// The hidden parts are shown only here, after all their text has been set.
			professionDiv.setVisible(true);
			infoDivision.setVisible(true);

			// A user_isteach of 0 offers the tutorial. Both choices send updateTeach with 1, and
			// only the left (确定) choice then opens the TeachDialog.
			if (isteach == 0) {
				final MessageDialog dialog = MessageDialog.make("确定", "取消", "是否进入教学!");
				dialog.show(gameStage);
				dialog.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						// 关闭教学
						GameManager.getIntance().controller.send("updateTeach", 1, false); // 传1保存

						hide();
						TeachDialog teachDialog = new TeachDialog();
						teachDialog.show(gameStage);
					}
				});

				dialog.setRightClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						// 关闭教学
						GameManager.getIntance().controller.send("updateTeach", 1, false); // 传1保存
						hide();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		super.show();
		// show() asks for updateHome again, with an argument of 1, so the panel is refreshed each
		// time this screen is shown.
		GameManager.getIntance().controller.send("updateHome", 1);
	}

	@Request("ModifyPwd")
	public void modifyPwd(@SrcParam JSONObject object){
		try {
			// On success the saved login is updated with the login name from the cached UserInfo
			// and the password held in ModifyDialog.templatestPwd, so that field must still hold
			// the new password when this reply arrives.
			if(object.getBoolean("success")){
				// 保存的账号用新密码
				BaseGame.getIntance().getListener().setInfo(
						Singleton.getIntance().getUserInfo().getUser_loginname(), ModifyDialog.templatestPwd);
				BaseGame.getIntance().getListener().showToast("密码修改成功");
				System.out.println("Goooooooo");
			}else{
				BaseGame.getIntance().getListener().showToast("密码修改失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
