/*
 * Works like the plain Group variant but is built on HorizontalGroup: it draws a tinted content
 * drawable, an optional border nine-patch, then the children. The private constructor sets the
 * size, then each public constructor supplies the drawable. setSelect afterwards switches either
 * the tint or the drawable. When a style is given, offx and offy enlarge the actor, and the
 * content is drawn inset by half of each offset per side.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.PubAssets;

public class DivisionDrawable2 extends HorizontalGroup {
	/**
	 * Holds the border nine-patch and the total extra width and height around the content; each
	 * side gets half of offx or offy in draw.
	 */
	public static class DivisionDrawableStyle2{
		public NinePatch border;
		public float offx;
		public float offy;
		
		public DivisionDrawableStyle2(NinePatch border, float offx, float offy) {
			super();
			this.border = border;
			this.offx = offx;
			this.offy = offy;
		}
		
	}
	public enum SelectType{
		COLOR,BACKGROUD
	}
	private Drawable drawable;
	private NinePatchDrawable ninePatchDrawable;
	private DivisionDrawableStyle2 style;
	public boolean isSelect;
	public TextureAtlas.AtlasRegion[] selectedRegion;
	/**
	 * COLOR affects only the tint. BACKGROUD swaps the content for one of two UI-atlas
	 * nine-patches, replacing the drawable passed to the constructor. isSelect is recorded either
	 * way.
	 */
	public void setSelect(boolean isSelect,SelectType type) {
		switch(type){
		case COLOR:
			if(isSelect){
				setColor(Color.YELLOW);
			}else{
				setColor(new Color(255, 255, 255, 255));
			}
			break;
		case BACKGROUD:
			if(isSelect){
				drawable = new NinePatchDrawable(new NinePatch(PubAssets.atlas_ui.findRegion("40")));
			}else{
				drawable = new NinePatchDrawable(new NinePatch(PubAssets.atlas_ui.findRegion("39")));
			}
			break;
		}
		this.isSelect = isSelect;
	}
	/**
	 * Actor size equals content size plus the style offsets: for example, 80x30 content with offx
	 * 8 and offy 6 yields 88x36.
	 */
	private DivisionDrawable2(float width,float height,DivisionDrawableStyle2 style){
		this.style = style;
		if(style!=null){
			this.ninePatchDrawable = new NinePatchDrawable(style.border);
			this.setSize(style.offx+width, style.offy+height);
		}else{
			this.setSize(width, height);
		}
	}
	public DivisionDrawable2(NinePatch ninePatch,float width,float height){
		this(ninePatch,width,height, null);
	}
	public DivisionDrawable2(NinePatch ninePatch,float width,float height,DivisionDrawableStyle2 style){
		this(width,height, style);
		drawable = new NinePatchDrawable(ninePatch);
	}
	public DivisionDrawable2(TextureRegion textureRegion){
		this(textureRegion, null);
	}
	public DivisionDrawable2(TextureRegion textureRegion,DivisionDrawableStyle2 style){
		// The content size is taken from the region's pixel dimensions.
		this(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), style);
		drawable = new TextureRegionDrawable(textureRegion);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		// Alpha is scaled by parentAlpha so fades on parent actors carry into this drawing.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if(style==null){
			drawable.draw(batch,getX(), getY(), getWidth(), getHeight());
		}else{
			// For the 88x36 example, the content is drawn at x+4, y+3 with size 80x30, and the
			// border then covers the full 88x36.
			drawable.draw(batch, getX()+style.offx/2, getY()+style.offy/2, getWidth()-style.offx, getHeight()-style.offy);
		}
		if(ninePatchDrawable!=null)
			ninePatchDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());

		// The base class draws the children after the content and border, so they end up on top.
		super.draw(batch, parentAlpha);
	}
	public TextureAtlas.AtlasRegion[] getSelectedRegion() {
		return selectedRegion;
	}
	public void setSelectedRegion(TextureAtlas.AtlasRegion[] region) {
		this.selectedRegion = region;
	}
}
