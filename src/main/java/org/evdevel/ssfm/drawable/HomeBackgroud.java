/*
 * Shows a full-screen background image. The default constructor also creates a Rolling actor that
 * is drawn over the image and advanced with it. The region constructor leaves rolling null, so
 * draw and act then handle only the image. SunLight is a separate actor that animates between two
 * frames.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.evdevel.ssfm.actor.Rolling;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;

public class HomeBackgroud extends Image {

	protected Rolling rolling;
	public HomeBackgroud() {
		super(PubAssets.backgroud);
		rolling = new Rolling(LoadHomeAssets.atlas_home.findRegion("134"), LoadHomeAssets.atlas_home.findRegion("135"), 20, 960);
	}

	public HomeBackgroud(TextureRegion region) {
		super(region);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The image is drawn first so the rolling layer appears above it.
		super.draw(batch, parentAlpha);
		if(rolling!=null)
			rolling.draw(batch,parentAlpha);
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(rolling!=null)
			rolling.act(delta);
	}
	/**
	 * Changes frame based on wall-clock time inside draw rather than on act's delta. The frame
	 * therefore changes only while the actor is being drawn, and at most once per draw call.
	 */
	class SunLight extends Actor{

		private TextureRegion[] sunAssets;
		private int index;
		private long lastTime;
		public SunLight() {
			super();
			sunAssets = new TextureRegion[]{LoadHomeAssets.atlas_home.findRegion("133"),LoadHomeAssets.atlas_home.findRegion("132")};
			// The size comes from the first frame, and both frames are drawn stretched to that
			// size.
			setSize(sunAssets[0].getRegionWidth(), sunAssets[0].getRegionHeight());
			lastTime = System.currentTimeMillis();
		}
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			batch.draw(sunAssets[index], getX(),getY(), getWidth(),getHeight());
		
			// alternate between the two frames every 50 ms
			long time = System.currentTimeMillis();
			if(time-lastTime>50){
				lastTime = time;
				index = (index+1)%2;
			}
		}
	}

}
