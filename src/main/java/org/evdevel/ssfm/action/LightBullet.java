/*
 * A bullet that shows the bz7 ArcticAction animation at its position instead of flying. act and
 * draw forward to the animation until its end callback sets run, after which the bullet neither
 * advances nor draws. That callback then notifies whichever listeners are set, done before finish.
 * setPosition keeps the animation on the actor.
 */
package org.evdevel.ssfm.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.ssfm.actor.Bullet;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.editor.ArcticAction;

/**
 * 光子弹
 *
 */
public class LightBullet extends Bullet{
	private Light light = new Light();
	private LightListener lightListener;
	private LightListener2 lightListener2;
	/**
	 * Only the end callback sets it and nothing here clears it, so a finished bullet stays idle
	 * and hidden.
	 */
	private boolean run;
	public LightBullet() {
		light.setCallback(new ArcticAction.ActionCallback() {
			
			@Override
			public boolean onActionEnd(ArcticAction src, int actionInddex) {
				run = true;
				if(lightListener!=null){
					lightListener.done();
				}
				if(lightListener2!=null){
					lightListener2.finish();
				}
				return false;
			}
		});
		this.setSize(light.getWidth(), light.getHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(!run){
			light.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		light.setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		// super.act is not called, so Bullet's movement and off-stage check do not run for this
		// subclass.
		if(!run){
			light.act(delta);
		}
	}
	
	
	private class Light extends ArcticAction{

		public Light() {
			super(PubAssets.pathMap.get("bz7"), LoadFightingAssets.atlas_gw.findRegion("bz7"));
		}
		
	}
	
	public void setLightListener(LightListener lightListener) {
		this.lightListener = lightListener;
	}
	
	public interface LightListener{
		void done();
	}
	
	public void setLightListener2(LightListener2 lightListener2) {
		this.lightListener2 = lightListener2;
	}
	public interface LightListener2{
		void finish();
	}
}
