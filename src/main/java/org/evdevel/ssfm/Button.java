package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

/**
 * 图片按钮：a background with a picture of its text centred on it.
 */
public class Button extends com.badlogic.gdx.scenes.scene2d.ui.Button {

	private OnClickListener onClickListener;
	private Image textImage;

	public Button(Drawable up, Drawable down, TextureRegion text) {
		super(up, down);
		textImage = new Image(text);
		add(textImage);
	}

	/**
	 * As in TextButton.make, the down state is a cyan-tinted copy of the background. The button
	 * takes the background's size.
	 */
	public static Button make(TextureRegion bgimage, TextureRegion text) {
		Sprite sprite = new Sprite(bgimage);
		sprite.setColor(Color.CYAN);
		Drawable up = new TextureRegionDrawable(bgimage), down = new SpriteDrawable(sprite);
		return new Button(up, down, text);
	}

	/**
	 * The text picture; swapping its drawable relabels the button.
	 */
	public Image getTextImage() {
		return textImage;
	}

	private ClickListener clickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// This listener is attached only by setOnClickListener, so a click before that call
			// does nothing.
			onClickListener.onClick(Button.this);
		}
	};

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		super.addListener(clickListener);
	}
}
