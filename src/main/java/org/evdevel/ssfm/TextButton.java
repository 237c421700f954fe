/*
 * Creates text buttons from one atlas region, with a cyan-tinted copy used as the pressed
 * background. The font defaults to the skin's "default-font". setOnClickListener attaches a
 * listener that turns the text cyan while the button is pressed. The text goes back to white when
 * the pointer is dragged off or released. A completed click is passed on to the callback.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.assets.Assets;

public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {

	private OnClickListener onClickListener;
	/**
	 * Records whether the text currently shows the pressed colour, so that dragging changes the
	 * colour only when the pressed state flips.
	 */
	private boolean isClick;

	public TextButton(String text, TextButtonStyle style) {
		super(text, style);
	}

	/**
	 * The button is made with a null font, so it uses the skin's default font.
	 */
	public static TextButton make(String text, TextureAtlas.AtlasRegion atlas) {
		return make(text, atlas, null);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion bgimage, BitmapFont font) {
		Sprite sprite = new Sprite(bgimage);
		sprite.setColor(Color.CYAN);
		// Up and checked both show the plain region, and down shows the cyan-tinted sprite.
		Drawable up = new TextureRegionDrawable(bgimage), down = new SpriteDrawable(sprite), checked = new TextureRegionDrawable(
				bgimage);
		TextButtonStyle style = new TextButtonStyle(up, down, checked, font);
		if (font == null)
			style.font = Assets.skin.getFont("default-font");
		else
			style.font = font;
		return new TextButton(text, style);
	}

	private ClickListener clickListener = new ClickListener_sound() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			getStyle().fontColor = Color.CYAN;
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {

			// isPressed turns false when the drag leaves the button's tap area. Dragging out turns
			// the text white, and dragging back in turns it cyan again.
			if (isPressed() && !isClick) {
				getStyle().fontColor = Color.CYAN;
				isClick = true;
			}
			if (!isPressed() && isClick) {
				// Color clamps each component to the range 0 to 1, so these values give white.
				getStyle().fontColor = new Color(255, 255, 255, 255);
				isClick = false;
			}
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The text is reset on every release, whether it happens inside or outside the button.
			getStyle().fontColor = new Color(255, 255, 255, 255);
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			onClickListener.onClick(TextButton.this);
		}

	};

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Touch handling is attached only here, so a button without a callback has no press
		// colour.
		super.addListener(clickListener);
	}
}
