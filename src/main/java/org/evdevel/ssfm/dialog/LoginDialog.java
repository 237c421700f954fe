/*
 * Builds a login form inside a framed background: an account field, a masked password field, and
 * confirm and cancel buttons. The confirm handler checks that both trimmed fields are non-empty,
 * copies them into the static tempLoginName and temppassword, and sends them as a JSON object
 * under the "login" command through GameManager's controller. Cancel only hides the dialog, and no
 * reply to the request is handled here.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;

public class LoginDialog extends BaseDialog {
   
private EditView loginEV;
private EditView pwdEV;
/**
 * These are static so that code outside the dialog can read the credentials of the last submitted
 * login; they are written just before the send and are never cleared here.
 */
public static String tempLoginName;
public static String temppassword;
	
	@Override
	public void build() {
		super.build();
		// The nine-patch has 63-pixel borders on all four sides, so the frame corners keep their
		// size while the background stretches.
		DivisionDrawable.DivisionDrawableStyle td = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63),10, 10);
		DivisionDrawable background = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"),td); 
		final Division div = new Division();
		// The layout table takes the background's full size and is added as its child, so every
		// row below is drawn on top of the frame.
		div.setSize(background.getWidth(), background.getHeight());
		background.addActor(div);
		// 主Table
		Label titleLabel = new Label("用户登录", Assets.skin);
		titleLabel.setFontScale(1.5f);
		// 用户账号
		Division loginnameDiv = new Division();
		loginnameDiv.setWidth(background.getWidth());
		Label loginLabel = new Label("用户账号:", Assets.skin);
		loginEV = new EditView("",Assets.skin, GameManager.getIntance().keyBoardInterface);
		loginEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		loginEV.setWidth(220);
		loginEV.setHint("请输入用户账号");
		loginnameDiv.add(loginLabel,true);
		loginnameDiv.add(loginEV,true);

		// 用户密码
		Division pwdDiv = new Division();
		pwdDiv.setWidth(background.getWidth());
		Label pwdLabel = new Label("用户密码:", Assets.skin);
		pwdEV = new EditView("",Assets.skin, GameManager.getIntance().keyBoardInterface);
		pwdEV.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		pwdEV.setWidth(220);
		pwdEV.setHint("请输入用户密码");
		pwdEV.setPasswordCharacter('*');
		pwdEV.setPasswordMode(true);
		pwdDiv.add(pwdLabel,true);
		pwdDiv.add(pwdEV,true);

		// 确定和取消按钮
		Button loginButton = Button.make(PubAssets.click_button,
				LoadMenuAssets.loginFont);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				// Both values are trimmed, so input made only of spaces counts as empty: "  "
				// becomes "" and triggers the matching toast.
				String loginName = loginEV.getText().trim();
				String pwd = pwdEV.getText().trim();
				// The name is checked first, so with both fields empty only the account-name toast
				// appears.
				if (!"".equals(loginName)&&loginName!=null) {
					if ("".equals(pwd)||pwd==null) {
						BaseGame.getIntance().getListener().showToast("密码不能为空!");
						return;
					} else {
						JSONObject obj=new JSONObject();
							try {
								obj.put("user_loginname", loginName);
								obj.put("user_password",pwd);
								// The statics are assigned only after both puts succeed; a
								// JSONException skips them and the send, leaving only a stack
								// trace.
								tempLoginName=loginName;
								temppassword=pwd;
								
								GameManager.getIntance().controller.send("login", obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						return;
					}
				}else{
					BaseGame.getIntance().getListener().showToast("用户名不能为空!");
					return ;
				}
			}
		});
		Button cancelButton = Button.make(PubAssets.click_button,
				LoadMenuAssets.cancelFont);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		div.add(titleLabel).colspan(2).top().row();
		div.add(loginnameDiv).colspan(2).padTop(15).row();
		// row() returns the defaults for the next row, so padTop(8) puts 8 pixels above the button
		// row, where the two buttons sit side by side with 10 pixels on each side of the gap.
		div.add(pwdDiv).colspan(2).padTop(15).row().padTop(8);
		div.add(loginButton).padRight(10);
		div.add(cancelButton).padLeft(10);

		add(background);
	}
	
	

}
