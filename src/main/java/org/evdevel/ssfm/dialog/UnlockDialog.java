/*
 * Asks the player to confirm unlocking an equipment item for its hcoin price. It shows the cost
 * and confirm/cancel buttons. Confirm reads the player's hcoin from Singleton user info and
 * compares it with the item's buy_hcoin. If the balance is short, it shows a toast and stays open;
 * otherwise it calls the left listener and hides. Cancel hides and then calls the right listener.
 * The listeners are read at click time, so they can be set after make().
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.utils.Singleton;
import org.evdevel.ssfm.vo.Equipment;

/**
 * 解锁弹框
 */
public class UnlockDialog extends BaseDialog {
	/**
	 * The left listener belongs to confirm and the right one to cancel. Either may be null, and a
	 * null one is skipped.
	 */
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;
	
	private UnlockDialog(Equipment equipment) {
		init(equipment);
	}
	/**
	 * 构造器
	 */
	public static UnlockDialog make(Equipment equipment){
		return new UnlockDialog(equipment);
	}
	/**
	 * 初始化 内容
	 */
	public void init(final Equipment equipment) {
		// A 63-pixel nine-patch border with 10 and 10 passed to the style frames the panel region.
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(new NinePatch(
				PubAssets.atlas_public.findRegion("21"), 63, 63, 63, 63), 10,
				10);
		DivisionDrawable drawable = new DivisionDrawable(PubAssets.atlas_ui
				.findRegion("48"), style);
		// The inner table takes the panel's full size, so the rows are laid out across the whole
		// frame.
		Division layout = new Division(drawable.getWidth(), drawable.getHeight());
		drawable.addActor(layout);
		add(drawable);

		Division titleDivision = new Division();
		Division buttonDivision = new Division();
		
		TextButton confirmButton = TextButton.make("确定", PubAssets.click_button, Assets.font);
		TextButton cancelButton = TextButton.make("取消", PubAssets.click_button, Assets.font);

		// Only non-null buttons are added. With both present, 30 units of padding on each side
		// leaves 60 between them.
		if (confirmButton == null) {
			buttonDivision.add(cancelButton);
		} else if (cancelButton == null) {
			buttonDivision.add(confirmButton);
		} else {
			buttonDivision.add(confirmButton).padRight(30);
			buttonDivision.add(cancelButton).padLeft(30);
		}
		
		titleDivision.add(new Label("确定解锁,需要:"+equipment.getBuy_hcoin(), Assets.skin));
		titleDivision.add(new Image(LoadHomeAssets.yuanbao));
		layout.add(titleDivision).row();
		// An empty 140-high row separates the cost line from the buttons, and the negative bottom
		// pad pulls the buttons lower.
		layout.row().height(140);
		layout.add(buttonDivision).padBottom(-45);

		if (confirmButton != null) {
			confirmButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					int onHcoin = Singleton.getIntance().getUserInfo().getUser_hcoin();
					// The comparison is strict, so a balance equal to the cost passes: a cost of
					// 100 with 100 hcoin proceeds. The dialog itself does not deduct coins.
					if(onHcoin<equipment.getBuy_hcoin()){
						GameManager.getIntance().getListener().showToast("元宝不足");
					}else{
						if (leftClickListener != null) {
							// The listener runs before hide(), while the dialog is still shown.
							leftClickListener.onClick(UnlockDialog.this);
						}
						hide();
					}
						
				}
			});
		}

		if (cancelButton != null) {
			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					// Cancel hides first and notifies second, the reverse of confirm.
					hide();
					if (rightClickListener != null) {
						rightClickListener.onClick(UnlockDialog.this);
					}
				}
			});
		}
	}
	/**
	 * 点击 事件
	 * @param leftClickListener
	 */
	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

}
