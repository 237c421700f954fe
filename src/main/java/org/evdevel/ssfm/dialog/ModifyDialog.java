/*
 * Builds a password-change form with a read-only account field, a masked password field, a masked
 * confirmation field, and confirm and cancel buttons. Confirm requires both trimmed passwords to
 * be non-empty and identical. It then stores them in the static templastPwd and templatestPwd,
 * sends a JSON object with forePwd and latestPwd under the "ModifyPwd" command through
 * GameManager's controller, and hides the dialog. A mismatch shows a toast and clears both fields
 * so the user types them again. The three EditView fields are static and are replaced each time
 * build runs.
 */
package org.evdevel.ssfm.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.actor.EditViewStyleRe;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadMenuAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;

public class ModifyDialog extends BaseDialog{
	public static String templastPwd;
	public static String templatestPwd;	
	public static EditView nickName;
	public static EditView latestPwd;
	public static EditView lastPwd;
	/**
	 * This is read from the Singleton user info when the instance is created, so the hint shows
	 * the login name current at that moment, not any later one.
	 */
	String nickString = Singleton.getIntance().getUserInfo().getUser_loginname();

	public ModifyDialog() {
		// The login name appears as the hint of nickName rather than as its text, so the field
		// looks filled while getText stays empty.
		nickName.setHint(nickString);
	}

	@Override
	public void init() {
		super.init();

	}

	@Override
	public void build() {
		super.build();
		DivisionDrawable.DivisionDrawableStyle td = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(PubAssets.atlas_public.findRegion("21"),63,63,63,63),10, 10);
		DivisionDrawable background = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"),td); 
		final Division main = new Division();
		main.setSize(background.getWidth(), background.getHeight());
		background.addActor(main);
		// 主Table
		Label titleLabel = new Label("修改密码", Assets.skin);
		titleLabel.setFontScale(1.4f);
		
		//用户账号
		Division nickDiv = new Division();
		nickDiv.setWidth(background.getWidth());
		Label nickLabel = new Label("用户账号:", Assets.skin);
		nickName = new EditView("",Assets.skin, GameManager.getIntance().keyBoardInterface);
		nickName.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		nickName.setSize(220, 30);
		// Being both disabled and untouchable keeps the account field display-only; the confirm
		// handler never reads it.
		nickName.setDisabled(true);
		nickName.setTouchable(Touchable.disabled);
		nickDiv.add(nickLabel,true);
		nickDiv.add(nickName,true);
		

		//输入密码
		Division loginnameDiv = new Division();
		loginnameDiv.setWidth(background.getWidth());
		Label loginLabel = new Label("输入密码:", Assets.skin);
		lastPwd = new EditView("",Assets.skin, GameManager.getIntance().keyBoardInterface);
		lastPwd.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		lastPwd.setSize(220, 30);
		lastPwd.setHint("请输入密码");
		lastPwd.setPasswordCharacter('*');
		lastPwd.setPasswordMode(true);
		loginnameDiv.add(loginLabel,true);
		loginnameDiv.add(lastPwd,true);

		//确认密码
		Division pwdDiv = new Division();
		pwdDiv.setWidth(background.getWidth());
		Label pwdLabel = new Label("确认密码:", Assets.skin);
		latestPwd = new EditView("",Assets.skin, GameManager.getIntance().keyBoardInterface);
		latestPwd.setStyle(EditViewStyleRe.getEditViewStyle(LoadMenuAssets.inputFrame, 10, 10, 10, 10));
		latestPwd.setSize(220, 30);
		latestPwd.setHint("请确认密码");
		latestPwd.setPasswordCharacter('*');
		latestPwd.setPasswordMode(true);
		pwdDiv.add(pwdLabel,true);
		pwdDiv.add(latestPwd,true);

		// 确定和取消按钮
		 
		TextButton confirmButton = TextButton.make("确定",PubAssets.click_button);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				String forePwd = lastPwd.getText().trim();
				String pwd = latestPwd.getText().trim();
				// The first field is checked first, so an empty first field gives the "enter
				// password" toast whatever the second field holds.
				if (!"".equals(forePwd)&&forePwd!=null) {
					if ("".equals(pwd)||pwd==null) {
						BaseGame.getIntance().getListener().showToast("请确认密码!");
						return;
					} else {
						// Both keys are put before the equality check, so on a mismatch the built
						// object is simply dropped.
						JSONObject obj=new JSONObject();
							try {
								obj.put("forePwd", forePwd);
								obj.put("latestPwd",pwd );
								// For example, "abc" and "abc " both trim to "abc" and pass, while
								// "abc" and "abd" clear both fields instead of sending.
								if (forePwd.equals(pwd)) {
									templastPwd = forePwd;
									templatestPwd = pwd;
									GameManager.getIntance().controller.send("ModifyPwd", obj);
									// The dialog hides right after the send, without waiting for a
									// reply.
									hide();
								}else{
									BaseGame.getIntance().getListener().showToast("两次密码不同，需要重新输入！");
									lastPwd.setText("");
									latestPwd.setText("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						return;
					}
				}else{
					BaseGame.getIntance().getListener().showToast("请输入密码!");
					return ;
				}
			}
		});
		TextButton cancelButton = TextButton.make("取消",PubAssets.click_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
		main.add(titleLabel).colspan(2).top().row();
		main.add(nickDiv).colspan(2).padTop(10).row();
		main.add(loginnameDiv).colspan(2).padTop(10).row();
		// As in the login form, the padTop(8) after row() applies to the next row, which spaces
		// the buttons away from the confirmation field.
		main.add(pwdDiv).colspan(2).padTop(10).row().padTop(8);
		main.add(confirmButton).padRight(10);
		main.add(cancelButton).padLeft(10);

		add(background);
	}

}
