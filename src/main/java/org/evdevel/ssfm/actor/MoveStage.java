/*
 * Assembles a parallax backdrop from three Rolling strips. Each strip is built from a pair of
 * map-atlas regions, with speeds 20, 100 and 350, and spans the group's width. The strips sit in
 * an array rather than being added as children, so draw and act pass each call on to every strip
 * by hand.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.evdevel.ssfm.assets.LoadFightingAssets;

public class MoveStage extends Group{
	private Rolling[] rollings;
	
	public MoveStage(float width,float height) {
		setSize(width, height);
		rollings = new Rolling[]{
				new Rolling(LoadFightingAssets.atlas_map.findRegion("y1"), LoadFightingAssets.atlas_map.findRegion("y2"), 20,getWidth()),
				new Rolling(LoadFightingAssets.atlas_map.findRegion("z1"), LoadFightingAssets.atlas_map.findRegion("z2"), 100,getWidth()),
				new Rolling(LoadFightingAssets.atlas_map.findRegion("j1"), LoadFightingAssets.atlas_map.findRegion("j2"), 350,getWidth())	
		};
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for(Rolling rolling : rollings)rolling.draw(batch, parentAlpha);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		for(Rolling rolling : rollings)rolling.act(delta);
	}
}
