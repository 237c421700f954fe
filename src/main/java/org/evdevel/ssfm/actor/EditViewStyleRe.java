/*
 * Builds an EditView style from a nine-patch of the given atlas region, passed as both of the last
 * two drawables. The text uses Assets.font in black, the third argument is a trimmed copy of ui
 * region "40", and the fourth argument is null.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.gui.EditView;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class EditViewStyleRe extends EditView.EditViewStyle{

	public static EditView.EditViewStyle editViewStyle;
	
	/**
	 * left, right, top and bottom are the nine-patch borders in pixels.
	 */
	public static EditView.EditViewStyle getEditViewStyle(TextureAtlas.AtlasRegion atlasRegion,int left, int right, int top, int bottom){
		NinePatch ninePatch = new NinePatch(atlasRegion,left,right,top,bottom);
		// A new TextureRegion copy is trimmed, so the shared atlas region keeps its height; only
		// its top 35 pixel rows remain.
		TextureRegion textureRegion = new TextureRegion(PubAssets.atlas_ui.findRegion("40"));
		textureRegion.setRegionHeight(35);
		return new EditView.EditViewStyle(Assets.font,Color.BLACK,new TextureRegionDrawable(textureRegion), null, new NinePatchDrawable(ninePatch), new NinePatchDrawable(ninePatch));
	}
	
	
}
