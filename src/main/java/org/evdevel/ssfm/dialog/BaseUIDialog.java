/*
 * Gives subclasses a shared layout. build creates the background division, lets the subclass fill
 * it through content, then adds a close image in the top-right corner whose click hides the
 * dialog. If a title region was set, build also adds it centred near the top.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.PubAssets;

public class BaseUIDialog extends BaseDialog {
	public Division backgroud;
	private TextureAtlas.AtlasRegion title;

	@Override
	public void build() {
		backgroud = new Division(PubAssets.other_backgroud);
		add(backgroud);
		// content runs before drawTitle, so a title set inside content is the one drawn; a title
		// set after build is not drawn by this pass.
		content();
		drawShut();
		drawTitle();
	}

	public void setTitle(TextureAtlas.AtlasRegion title) {
		this.title = title;
	}

	private void drawTitle() {
		if (title != null) {
			Image image = new Image(title);
			// Centred horizontally, with the top edge 8 pixels below the background's top.
			image.setPosition(
					(backgroud.getWidth() - image.getWidth()) / 2,
					backgroud.getHeight() - image.getHeight() - 8);
			backgroud.addActor(image);
		}
	}

	private void drawShut() {
		org.evdevel.ssfm.Image shut = new org.evdevel.ssfm.Image(
				PubAssets.atlas_public.findRegion("2"));
		shut.setPosition(backgroud.getWidth() - shut.getWidth() - 5,
				backgroud.getHeight() - shut.getHeight() - 5);
		backgroud.addActor(shut);
		shut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(Actor actor) {
				hide();
			}
		});
	}

	/**
	 * 内容
	 */
	public void content() {

	}
}
