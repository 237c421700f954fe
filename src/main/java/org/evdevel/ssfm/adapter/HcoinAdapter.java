/*
 * Builds one shop row per Equipment: the item icon, its name and price, its description and a pay
 * button, all placed on an 800 by 80 nine-patch background. The button sends a pay code, built
 * from the row position, to the listener held by GameManager.
 */
package org.evdevel.ssfm.adapter;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

import org.evdevel.ssfm.Adapter;
import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.VerticalGroup;
import org.evdevel.ssfm.actor.GoodsDiv;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable2;
import org.evdevel.ssfm.vo.Equipment;

/**
 * Hcoin-listView Adapter
 */
public class HcoinAdapter extends Adapter<Equipment> {

	public String lastThreeString = "";

	@Override
	public Actor getView(final int position) {
		final Equipment equipment = items.get(position);

		NinePatch frame = new NinePatch(LoadHomeAssets.atlas_home.findRegion("12"), 15, 15, 15, 15);
		NinePatch ninePatch = new NinePatch(PubAssets.atlas_ui.findRegion("39"));

		DivisionDrawable2.DivisionDrawableStyle2 style = new DivisionDrawable2.DivisionDrawableStyle2(frame, 10, 10);
		DivisionDrawable2 group = new DivisionDrawable2(ninePatch, 800, 80, style);
		// 物品
		GoodsDiv div = new GoodsDiv(LoadHomeAssets.itemBox_small);
		div.setEquipment(equipment, true);
		// 名字
		VerticalGroup nameAndPriceGroup = new VerticalGroup();
		nameAndPriceGroup.setSize(250, 70);
		nameAndPriceGroup.setGravity(Align.top);
		
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		Label nameLabel = new Label("" + equipment.getName(),Assets.skin);
		
		nameLabel.setSize(250, 40);
		nameLabel.setAlignment(Align.bottom | Align.left);

		Label priceLabel;
		// The values 1 and 10 get the fixed labels "0.01元" and "0.1元"; any other value is divided
		// by 100 before the 元 suffix is added.
		if (equipment.getBuy_hcoin() == 1) {
			priceLabel = new Label("0.01元",Assets.skin);
		} else if (equipment.getBuy_hcoin() == 10) {
			priceLabel = new Label("0.1元",Assets.skin);
		} else {
			priceLabel = new Label(equipment.getBuy_hcoin() / 100 + "元",Assets.skin);
		}
		priceLabel.setSize(250, 40);

		priceLabel.setWrap(true);
		priceLabel.setAlignment(Align.top | Align.left);
		nameAndPriceGroup.addActor(nameLabel);
		nameAndPriceGroup.addActor(priceLabel);
		
		Label infoLabel = new Label(equipment.getDesc(),Assets.skin);
		infoLabel.setSize(300, 80);
		infoLabel.setWrap(true);

		Button hCoinButton = Button
				.make(PubAssets.click_button,LoadHomeAssets.atlas_home.findRegion("200"));
		// pos keeps the row position for the click listener.
		final int pos = position;
		hCoinButton.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// pay code = app id + item number
				String codeString = "YOUR_PAY_APP_ID0";
				if (pos == 9 || pos == 10 || pos == 11)
					codeString = "YOUR_PAY_APP_ID";
				GameManager.getIntance().getListener()
						.pay(codeString + (pos + 1));
			}
		});

		group.addActor(div);
		group.addActor(nameAndPriceGroup);
		group.addActor(infoLabel);
		group.addActor(hCoinButton);

		return group;
	}
}
