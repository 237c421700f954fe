/*
 * Draws one tab as two stacked layers built from the same title: the unselected look on
 * atlasRegions[0] and the selected look on atlasRegions[1]. setSelected shows exactly one of them.
 * The item takes its size from the first region, so the array needs at least two entries.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;

/**
 * 标题条内容的Item
 */
public class TitleBarItem extends Division {
	private boolean isSelected;
	private Division noSelected;
	private Division selected;
	
	/**
	 * Each layer gets its own Label because an actor can have only one parent; both labels use a
	 * 0.8 font scale.
	 */
	public TitleBarItem(String titleName, TextureAtlas.AtlasRegion[] atlasRegions) {
		setSize(atlasRegions[0].getRegionWidth(), atlasRegions[0].getRegionHeight());
		noSelected = new Division(atlasRegions[0]);
		selected = new Division(atlasRegions[1]);
		Label label = new Label(titleName, Assets.skin);
		label.setFontScale(0.8f);
		Label label2 = new Label(titleName, Assets.skin);
		label2.setFontScale(0.8f);
		noSelected.add(label,true);
		selected.add(label2,true);
		addActor(noSelected);
		addActor(selected);
	}
	
	/**
	 * The image variant of the title, pushed down 9 pixels inside each layer.
	 */
	public TitleBarItem(TextureAtlas.AtlasRegion titleName, TextureAtlas.AtlasRegion[] atlasRegions) {
		setSize(atlasRegions[0].getRegionWidth(), atlasRegions[0].getRegionHeight());
		noSelected = new Division(atlasRegions[0]);
		selected = new Division(atlasRegions[1]);
		
		Image image = new Image(titleName);
		Image image2 = new Image(titleName);
		noSelected.add(image).padTop(9);
		selected.add(image2).padTop(9);
		addActor(noSelected);
		addActor(selected);
	}
	
	/**
	 * Both layers stay visible until this is first called; TitleBar calls it on every item it
	 * adds.
	 */
	public void setSelected(boolean select) {
		isSelected = select;
		if(isSelected){
			selected.setVisible(true);
			noSelected.setVisible(false);
		}else{
			selected.setVisible(false);
			noSelected.setVisible(true);
		}
	}
	
	public boolean isSelected() {
		return isSelected;
	}
}
