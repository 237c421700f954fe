/*
 * Shows a charge gauge: a background bar, a fill whose width follows percent, and a glow and label
 * that blink once the charge reaches exactly 1. setPercent drives the full state and plays the
 * full-charge sound only on the change to full. While full, act toggles the blink phase on
 * wall-clock time, and hit accepts touches only when full.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;

/**
 * 蓄力攻击mc
 */
public class SavingAtrack extends Group {

	private TextureRegion light;
	private TextureRegion backgroud;
	private TextureRegion energyValues;
	private TextureRegion label;
	/**
	 * Charge fraction; the fill width is percent*(region width+1.5), so 0.5 on a 100-pixel fill
	 * region gives 50.75.
	 */
	private float percent;
	private int index;
	private boolean isFull;
	private long lastTime ;
	public SavingAtrack(){
		light = LoadFightingAssets.atlas_core.findRegion("p109");
		backgroud = LoadFightingAssets.atlas_core.findRegion("p110");
		energyValues = LoadFightingAssets.atlas_core.findRegion("p111");
		label = LoadFightingAssets.atlas_core.findRegion("p178");
		lastTime = System.currentTimeMillis();
		setSize(light.getRegionWidth(),light.getRegionHeight());
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		//能量条背景
		batch.draw(backgroud,getX()+(getWidth()-backgroud.getRegionWidth())/2,
							getY()+(getHeight()-backgroud.getRegionHeight())/2,
							backgroud.getRegionWidth()/2, backgroud.getRegionHeight()/2, backgroud.getRegionWidth(), 
							backgroud.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		//能量条值   1.5的偏移量  是能量条背景的边框偏移
		batch.draw(energyValues,getX()+(getWidth()-energyValues.getRegionWidth())/2 - 1.5f,
								getY()+(getHeight()-energyValues.getRegionHeight())/2, 
								energyValues.getRegionWidth()/2, energyValues.getRegionHeight()/2, 
								percent*(energyValues.getRegionWidth()+1.5f), energyValues.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		
		// index flips between 0 and 1 on each step longer than 50 ms, so the glow and label appear
		// on alternate steps and seem to blink.
		if(index==0&&isFull){
			//光效
			batch.draw(light, getX()-2.5f, getY()+0.5f, getWidth()/2, getHeight()/2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			//射击
			batch.draw(label,getX()+(getWidth()-label.getRegionWidth())/2, 
					getY()+(getHeight()-label.getRegionHeight())/2, 
					getWidth()/2, getHeight()/2, 
					label.getRegionWidth(), label.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null while not full lets touches pass through the gauge to whatever lies
		// beneath.
		return isFull?super.hit(x, y, touchable):null;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isFull){
			long currentTime = System.currentTimeMillis();
			// Timing uses System.currentTimeMillis rather than delta, so the blink rate does not
			// follow the frame time.
			if(currentTime-lastTime > 50){
				index = (index+1)%2;
				lastTime = currentTime;
			}
		}
	}
	public float getPercent() {
		return percent;
	}
	public void setPercent(float percent) {
		this.percent = percent;
		// Only an exact 1 counts as full; a value such as 0.999 clears isFull.
		if(percent==1){
			if(!isFull){
				// Resetting lastTime starts the blink timer when the gauge fills, and the isFull
				// guard keeps the sound to once per fill.
				lastTime = System.currentTimeMillis();
				isFull = true;
				/*蓄力满值音效*/
				PubAssets.soundPool.play(PubAssets.sound_xulimanzhi);
			}
		}else{
			isFull = false;
		}
	}

}
