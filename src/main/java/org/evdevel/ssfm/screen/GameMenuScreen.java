/*
 * Shows a menu of three stacked buttons (help, settings, back), and one listener dispatches each
 * click by the button's name. Help and settings open dialogs over this screen. Back asks for
 * confirmation, then returns to MenuScreen and sends "offline".
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.MessageDialog;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.dialog.HelpDialog;
import org.evdevel.ssfm.dialog.SettingDialog;
import org.evdevel.ssfm.enums.LoadType;

public class GameMenuScreen extends UIScreen {
	ClickListener listener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The button names "0" to "2" set in showMenu select the case here.
			int name = Integer.valueOf(event.getListenerActor().getName());
			System.out.println(event.getListenerActor().getName());
			switch (name) {
			case 0:// 帮助
				HelpDialog helpDialog = new HelpDialog();
				helpDialog.show(getGameStage());
				break;
			case 1:// 设置
				SettingDialog settingDialog = new SettingDialog();
				settingDialog.show(getGameStage());
				break;
			case 2:
				MessageDialog dialog=MessageDialog.make(PubAssets.yesorno[0], PubAssets.yesorno[1], LoadHomeAssets.back_font);
				dialog.setLeftClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						// The screen changes to MenuScreen before the offline request is sent.
						BaseGame.getIntance().change(new MenuScreen(),LoadType.NODISS_LOAD,1,true);
						BaseGame.getIntance().controller.send("offline");
					}
				});
				dialog.show(gameStage);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.menu_font);
	}

	@Override
	protected void build() {
		super.build();
		showMenu();
	}

	private void showMenu() {
		TextureAtlas.AtlasRegion[] atlasRegions = { PubAssets.help_font,
				PubAssets.setting_font, LoadHomeAssets.back_font };

		for (int i = 0; i < 3; i++) {
			Button button = Button.make(LoadHomeAssets.button, atlasRegions[i]);
			button.setName(String.valueOf(i));
			// The buttons sit 100 apart, at y 300, 200 and 100.
			button.setPosition(340, 300 - i * 100);
			button.addListener(listener);
			gameLayout.addActor(button);
		}
	}

	@Override
	protected void loadData() {
		
	}
}
