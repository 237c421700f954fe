/*
 * Full-screen, untitled dialog styled with the shared font, whose background defaults to the
 * transition texture tinted black at 0.6 alpha. Construction clears the default contents and calls
 * build, the hook subclasses override to add actors.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.evdevel.ssfm.assets.Assets;

public class BaseDialog extends Dialog{
	public BaseDialog(Drawable background) {
		super("", new Window.WindowStyle(Assets.font,Color.BLUE,background));
		// build runs inside this constructor, before a subclass's own field initializers have run.
		init();
	}

	public BaseDialog() {
		this(getDimBackground());
	}

	public void init(){
		setFillParent(true);
		clear();
		build();
	}

	public void build(){}

	public static Drawable getDimBackground(){
		Sprite bg = new Sprite(Assets.transition);
		bg.setColor(new Color(0, 0, 0 ,0.6f));
		bg.setSize(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_HEIGHT);
		return new SpriteDrawable(bg);
	}

}
