/*
 * Shows gift equipment in a scrolling list on a nine-patch panel, with a close image in the
 * corner. The constructor fetches gifts from PubAssets.equipments using a filter string and copies
 * them into its own list. It hands that list to an adapter and places the list view near the
 * panel's centre.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.ListView;
import org.evdevel.ssfm.adapter.HcoinAdapter;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Equipments;

public class HcoinGiftDialog extends BaseDialog {
	private ListView listView;
	private HcoinAdapter adapter;
	private List<Equipment> hcoinGift;
	/**
	 * Created here so the copy loop in the constructor can add to it.
	 */
	private List<Equipment> gifts = new ArrayList<Equipment>();

	public HcoinGiftDialog() {
		DivisionDrawable.DivisionDrawableStyle style = new DivisionDrawable.DivisionDrawableStyle(
				new NinePatch(
						PubAssets.atlas_public.findRegion("21"),
						63, 63,63, 63), 10, 10);
		DivisionDrawable background = new DivisionDrawable(
				PubAssets.registBackground, style);
		background.setPosition(68, 23);
		background.setSize(950, 550);

		Image shutImage = new Image(
				PubAssets.atlas_public.findRegion("2"));
		shutImage.setPosition(
			background.getWidth() - shutImage.getWidth(),
			background.getHeight() - shutImage.getHeight());
		// Clicking the close image hides this dialog.
		shutImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});

		Equipments<Equipment> equipments = PubAssets.equipments;
		hcoinGift = equipments.getGifts("type~:17");

		for (int i = 0; i < hcoinGift.size(); i++) {
			gifts.add(hcoinGift.get(i));
		}

		adapter = new HcoinAdapter();
		adapter.setItems(gifts);
		listView = new ListView(900, 450, 10);
		listView.setAdapter(adapter);
		// Centred, then nudged 20 to the right: a 900-wide list on the 950-wide panel gets x = 475
		// - 450 + 20 = 45.
		listView.setPosition(background.getWidth() / 2
				- listView.getWidth() / 2 + 20,
				background.getHeight() / 2 - listView.getHeight() / 2);
		background.addActor(listView);
		// Added after the list, so the close image draws above it.
		background.addActor(shutImage);
		add(background);
	}

}
