/*
 * Lets the player swipe through a row of map cards and snaps to one of them. Panning drags the
 * inner HorizontalGroup by deltaX. On release, touchUp rounds its x to the nearest card, animates
 * there with a bounce and reports the index to MapSelectScreen. setIndex does the same for a
 * chosen index. addMapImage must run before either, since it sets the card step imageWidth that
 * both use.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;

import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.screen.MapSelectScreen;

public class SelectMapGroup extends Group{
	private HorizontalGroup layout;
	private float offx;
	private float imageWidth;
	private int index=0;
	
	ActorGestureListener gestureListener = new ActorGestureListener(){
		@Override
		public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
			layout.setX(layout.getX()+deltaX);
		}
		
		@Override
		public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			System.out.println(layout.getX());
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			float nx = layout.getX();
			index = 0;
			if(nx>=0)index = 0;
			else {
				// Rounds to the nearest card: with a 200-pixel card imageWidth is 295, so x -400
				// gives (400+147.5)/295 = 1.85, index 1, and the strip snaps to -295.
				index = (int) ((-nx+imageWidth/2)/imageWidth);
				// Capped at 5, so a swipe can reach at most six cards, indices 0 to 5.
				if(index>5)index=5;
			}
			nx = -index*imageWidth;
			// moveTo keeps the current y, so only the horizontal position animates over 0.4
			// seconds.
			Action action = Actions.moveTo(nx, layout.getY(), 0.4f,Interpolation.bounceOut);
			layout.addAction(action);
			
			MapSelectScreen.setIndex(index);
			MapSelectScreen.refreshMapName(index);
		}
	};
	
	public SelectMapGroup(float width,float height) {
		setSize(width, height);
		layout = new HorizontalGroup();
		layout.setWrapcontent(true);
		layout.setGravity(3);
		layout.setMargin(95);
		layout.addListener(gestureListener);
		addActor(layout);
	}
	public void addMapImage(List<Image> images){
		TextureAtlas.AtlasRegion selectBg = PubAssets.atlas_public.findRegion("19");
		// The step adds 95 to the card width, matching the margin set on layout in the
		// constructor.
		imageWidth = selectBg.getRegionWidth()+95;
		// offx centres the first card in the group's width.
		offx =(getWidth()-selectBg.getRegionWidth())/2;
		layout.setOffx(offx);
		for(int i=0;i<images.size();i++){
			HorizontalGroup group = new HorizontalGroup();
			group.setBackground(new TextureRegionDrawable(selectBg));
			group.setSize(selectBg.getRegionWidth(),selectBg.getRegionHeight());
			Image image =  images.get(i);
			// Every image takes the size of the fifth image, so the list needs at least five
			// entries or get throws.
			image.setSize(images.get(4).getWidth(), images.get(4).getHeight());
			group.addActor(image);
			group.setName(""+i);
			layout.addActor(group);
		}
	}
	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// Clipping to the group's bounds hides cards scrolled outside the visible window.
		clipBegin(1.5f, 0, getWidth()-4.7f, getHeight());
		super.drawChildren(batch, parentAlpha);
		clipEnd();
	}
	
	public int getIndex(){
		return index;
	}
	
	/**
	 * Unlike touchUp, this method applies no clamp to the given index.
	 */
	public void setIndex(int index){
		this.index = index;
		float nx = -index*imageWidth;
		Action action = Actions.moveTo(nx, layout.getY(), 0.4f,Interpolation.bounceOut);
		layout.addAction(action);
		
		MapSelectScreen.setIndex(index);
		MapSelectScreen.refreshMapName(index);
	}
	
	
}
