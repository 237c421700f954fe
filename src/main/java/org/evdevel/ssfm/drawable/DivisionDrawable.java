/*
 * Draws one Drawable, either a nine-patch or a texture region, tinted by the actor's color. A
 * style can add a border nine-patch around it, and the children are drawn on top. The private
 * constructor fixes the size, then each public constructor sets the drawable, and setSelect can
 * later swap either the tint or the drawable. With a style, the actor is made larger by offx and
 * offy, and the content is inset by half of each on every side.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.assets.PubAssets;

public class DivisionDrawable extends Group {
	/**
	 * Holds the border nine-patch and the total extra width and height added around the content;
	 * draw splits offx and offy evenly between opposite sides.
	 */
	public static class DivisionDrawableStyle{
		public NinePatch border;
		public float offx;
		public float offy;
		
		public DivisionDrawableStyle(NinePatch border, float offx, float offy) {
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
	private DivisionDrawableStyle style;
	public boolean isSelect;
	public TextureAtlas.AtlasRegion[] selectedRegion;
	/**
	 * COLOR changes only the tint that draw applies. BACKGROUD replaces the content drawable with
	 * one of two nine-patches from the UI atlas, discarding the one the constructor set. isSelect
	 * is stored for either type.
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
	 * The size is the content size plus the style offsets: a 100x40 region with offx 20 and offy
	 * 10 gives a 120x50 actor.
	 */
	private DivisionDrawable(float width,float height,DivisionDrawableStyle style){
		this.style = style;
		if(style!=null){
			this.ninePatchDrawable = new NinePatchDrawable(style.border);
			this.setSize(style.offx+width, style.offy+height);
		}else{
			this.setSize(width, height);
		}
	}
	public DivisionDrawable(NinePatch ninePatch,float width,float height){
		this(ninePatch,width,height, null);
	}
	public DivisionDrawable(NinePatch ninePatch,float width,float height,DivisionDrawableStyle style){
		this(width,height, style);
		drawable = new NinePatchDrawable(ninePatch);
	}
	public DivisionDrawable(TextureRegion textureRegion){
		this(textureRegion, null);
	}
	public DivisionDrawable(TextureRegion textureRegion,DivisionDrawableStyle style){
		// The region's pixel size becomes the content size before the drawable is created from it.
		this(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), style);
		drawable = new TextureRegionDrawable(textureRegion);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		// Multiplying alpha by parentAlpha lets fades applied to ancestors reach this drawing.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if(style==null){
			drawable.draw(batch,getX(), getY(), getWidth(), getHeight());
		}else{
			// In the 120x50 example, the content is drawn at x+10, y+5 with size 100x40, leaving a
			// margin that the border, drawn next at full size, fills.
			drawable.draw(batch, getX()+style.offx/2, getY()+style.offy/2, getWidth()-style.offx, getHeight()-style.offy);
		}
		if(ninePatchDrawable!=null)
			ninePatchDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());

		// Children are drawn last, so they appear above both the content and the border.
		super.draw(batch, parentAlpha);
	}
	public TextureAtlas.AtlasRegion[] getSelectedRegion() {
		return selectedRegion;
	}
	public void setSelectedRegion(TextureAtlas.AtlasRegion[] region) {
		this.selectedRegion = region;
	}
}
