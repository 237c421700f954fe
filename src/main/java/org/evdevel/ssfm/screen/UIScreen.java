/*
 * Base for full-screen menus: draws the shared backdrop, a centered title supplied by the subclass
 * through setTitle, and a close button that returns to the home screen.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;

public abstract class UIScreen extends GameScreen{

	protected abstract Image setTitle();
	/**
	 * Hook run just before switching to the home screen; empty here, so subclasses override it
	 * only when they need cleanup.
	 */
	public void close(){
		
	}
	
	
	
	@Override
	protected Image createBackground() {
		return new Image(PubAssets.backgroud);
	}

	@Override
	protected void build() {
		super.build();
		gameLayout.setBackground(new TextureRegionDrawable(PubAssets.other_backgroud));
		//标题
		Image title = setTitle();
		// Centers horizontally, 8 pixels below the top: layout width 800 with title width 200
		// gives x 300.
		title.setPosition((gameLayout.getWidth() - title.getWidth())/2, gameLayout.getHeight() - title.getHeight() - 8);
		gameLayout.addActor(title);
		
		org.evdevel.ssfm.Image shut = new org.evdevel.ssfm.Image(PubAssets.atlas_public.findRegion("2"));
		shut.setPosition(gameLayout.getWidth() - shut.getWidth() - 5, gameLayout.getHeight() - shut.getHeight() - 5);
		gameLayout.addActor(shut);
		
		shut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(Actor actor) {
				close();
				GameManager.getIntance().change(new HomeScreen(), false);
			}
		});
	}
	@Override
	protected void loadData() {
		
	}
}
