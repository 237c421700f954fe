/*
 * Asks the player to confirm upgrading an equipment item and offers two ways to pay, mcoin or
 * hcoin, each showing its required amount. Each button checks the balance against up_mcoin or
 * up_hcoin, then the level cap of 5, before calling its listener and hiding. The constructor
 * builds the content first, then the close image, because the close image is positioned from the
 * panel's size. The close image hides the dialog and notifies the close listener.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;

/**
 * 升级弹框
 */
public class UpgradeDialog extends BaseDialog {
	/**
	 * The left listener is notified for the mcoin payment, the right for hcoin, and the close one
	 * for the corner image. Each may be null.
	 */
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	private OnClickListener closeClickListener;

	/**
	 * content() sets this, and drawShut() reads its size and adds the close image to it.
	 */
	private DivisionDrawable drawable;
	private Button hcoin, mcoin;
	public Division backgroud;
	public Equipment equipment;

	/**
	 * content() must run before drawShut(); otherwise drawable is still null when drawShut()
	 * measures it.
	 */
	public UpgradeDialog(Equipment equipment) {
		this.equipment = equipment;
		content();
		drawShut();
	}

	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public void setCloseClickListener(OnClickListener closeClickListener) {
		this.closeClickListener = closeClickListener;
	}

	/**
	 * 初始化 内容
	 */
	public void content() {
		mcoin = Button.make(LoadHomeAssets.buy_button_big,
				LoadHomeAssets.updateButtons[0]);

		hcoin = Button.make(LoadHomeAssets.buy_button_big,
				LoadHomeAssets.updateButtons[1]);

		mcoin.addListener(new ClickListener_sound() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				int onMCoin = Singleton.getIntance().getUserInfo().getUser_mcoin();
				// The balance is checked before the level. A level-5 item with too little mcoin
				// gets the shortage toast, not the max-level one. Both toasts leave the dialog
				// open.
				if (onMCoin < equipment.getUp_mcoin()) {
					GameManager.getIntance().getListener().showToast("铜钱不足");
				} else {
					// Level 5 is the cap. Only a level other than 5 reaches the listener.
					if (equipment.getLevel() == 5) {
						GameManager.getIntance().getListener().showToast("已经是最高等级");
					} else {
						if (leftClickListener != null) {
							leftClickListener.onClick(UpgradeDialog.this);
						}
						hide();
					}
				}
			}
		});

		hcoin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The hcoin path mirrors the mcoin one, using hcoin balance and up_hcoin, and
				// notifies the right listener.
				int onHCoin = Singleton.getIntance().getUserInfo().getUser_hcoin();
				if (onHCoin < equipment.getUp_hcoin()) {
					GameManager.getIntance().getListener().showToast("元宝不足");
				} else {
					if (equipment.getLevel() == 5) {
						GameManager.getIntance().getListener().showToast("已经是最高等级");
					} else {
						if (rightClickListener != null) {
							rightClickListener.onClick(UpgradeDialog.this);
						}
						hide();
					}
				}
			}
		});

		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(
				PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10,
				10);
		drawable = new DivisionDrawable(PubAssets.atlas_ui.findRegion("48"),
				style);
		Division layout = new Division(drawable.getWidth(), drawable.getHeight());
		drawable.addActor(layout);
		add(drawable);

		// colspan(2) makes the question span both payment columns below it.
		layout.add(new Label("确定要强化这件装备?", Assets.skin)).padTop(20).padBottom(30).colspan(2).row();

		Division mDivision = new Division();
		Division hDivision = new Division();

		Image usercoinImage = new Image(LoadHomeAssets.coin);
		Image useryuanbaoImage = new Image(LoadHomeAssets.yuanbao);

		Label userCoin = new Label("需要:" + equipment.getUp_mcoin(), Assets.skin);
		Label userYuanbao = new Label("需要:" + equipment.getUp_hcoin(),
				Assets.skin);

		// In each column the button spans two cells, and the cost label and currency icon sit side
		// by side beneath it.
		mDivision.add(mcoin).colspan(2).top().padBottom(10).row();
		mDivision.add(userCoin, true).padTop(-5);
		mDivision.add(usercoinImage, true).padTop(-5);

		hDivision.add(hcoin).colspan(2).top().padBottom(10).row();
		hDivision.add(userYuanbao, true);
		hDivision.add(useryuanbaoImage, true);

		layout.add(mDivision).padRight(30).padTop(10).top();
		layout.add(hDivision).padLeft(30).padTop(10).top();
	}

	/**
	 * 绘制关闭
	 */
	private void drawShut() {
		Image shut = new Image(PubAssets.atlas_public.findRegion("2"));
		shut.setSize(50, 50);
		// The close image goes in the top-right corner, 5 in from each edge. For a 400-wide panel,
		// x = 400 - 50 - 5 = 345.
		shut.setPosition(drawable.getWidth() - shut.getWidth() - 5,
				drawable.getHeight() - shut.getHeight() - 5);
		shut.setName("shut");
		shut.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (event.getListenerActor().getName() == "shut") {
					hide();
				}
				// The close listener is called on every click of the image, after the hide check.
				if (closeClickListener != null) {
					closeClickListener.onClick(UpgradeDialog.this);
				}
			}
		});
		drawable.addActor(shut);
	}

	public Equipment getEquipment() {
		return equipment;
	}
}
