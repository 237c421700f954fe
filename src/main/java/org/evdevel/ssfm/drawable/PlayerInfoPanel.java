/*
 * Builds a panel frame from one atlas corner piece drawn four times, mirrored into each quadrant
 * of a 2×2 grid. The constructor makes the flipped sprites and sizes the group. draw() positions
 * and paints them after the children each frame.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.assets.LoadHomeAssets;

public class PlayerInfoPanel extends Group{
	private List<Sprite> sprites;
	public PlayerInfoPanel() {
		float w = 0,h = 0;
		sprites = new ArrayList<Sprite>();
		for(int i = 0;i<4;i++){
			Sprite tempSprite = new Sprite(LoadHomeAssets.atlas_home.findRegion("129"));
			tempSprite.setOrigin(tempSprite.getWidth()/2f, tempSprite.getHeight()/2f);
			switch (i) {
			case 1:
				tempSprite.flip(true, false);
				break;
			case 2:
				tempSprite.flip(false, true);
				break;
			case 3:
				tempSprite.flip(true, true);
				break;
			}
			w += tempSprite.getWidth();
			h += tempSprite.getHeight();
			sprites.add(tempSprite);
		}
		// Summing four equal sizes and halving gives two sprites wide and two sprites high, which
		// matches the 2×2 layout.
		setSize(w/2f, h/2f);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for(int i = 0;i <sprites.size();i++){
			int row =i/2;
			int column =i%2;
			Sprite tempSprite = sprites.get(i);
			// Row 0 sits one sprite height up, so i=0 is top-left, i=1 is top-right mirrored, i=2
			// is bottom-left flipped vertically and i=3 is bottom-right flipped both ways.
			tempSprite.setPosition(getX()+ column*tempSprite.getWidth(), getY()+(1-row)*tempSprite.getHeight());
			tempSprite.draw(batch);
		}
	}
}
