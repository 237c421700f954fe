package org.evdevel.ssfm.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Endless strip made of two regions that take turns. Each region that scrolls a full width off the
 * left is placed one width to the right of the other.
 */
public class Rolling extends Actor{
	private TextureAtlas.AtlasRegion fregion,sregion;
	private float foffx,soffx;
	private float speed;
	private float width;
	public Rolling(TextureAtlas.AtlasRegion fregion,TextureAtlas.AtlasRegion sregion,float speed,float width) {
		this.width = width;
		this.speed = speed;
		foffx = 0;
		soffx = this.width;
		this.fregion = fregion;
		this.sregion = sregion;
	}
	
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.draw(fregion, fregion.offsetX+foffx, fregion.offsetY, fregion.getRegionWidth(), fregion.getRegionHeight());
		batch.draw(sregion, sregion.offsetX+soffx, sregion.offsetY, sregion.getRegionWidth(), sregion.getRegionHeight());
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		float s = speed*Gdx.graphics.getDeltaTime();
		foffx-=s;
		soffx-=s;
		// With width 800 and speed 20, foffx reaches -800 after 40 seconds while soffx is at 0, so
		// foffx jumps to 800. The second check uses foffx as already moved.
		if(foffx <= -width){
			foffx = soffx+width;
		}
		if(soffx<=-width){
			soffx = foffx+width;
		}
	}
}
