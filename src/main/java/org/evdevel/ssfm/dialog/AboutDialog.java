/*
 * Shows a fixed text string in a wrapped label inside a scroll pane placed on the dialog, and
 * picks an atlas region that the shared dialog layout draws as the title.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

/**
 * 关于
 */
public class AboutDialog extends BaseUIDialog {

	String text = "剑锋蜀山";

	public AboutDialog() {
		ScrollPane.ScrollPaneStyle pstyle = new ScrollPane.ScrollPaneStyle();

		Label label = new Label(text, Assets.skin);
		label.setSize(800, 380);
		label.setWrap(true);
		
		ScrollPane sp = new ScrollPane(label, pstyle);
		sp.setSize(820, 400);
		sp.setPosition(70, 40);
		addActor(sp);
	}

	@Override
	public void content() {
		setTitle(PubAssets.atlas_public.findRegion("205"));
	}
}
