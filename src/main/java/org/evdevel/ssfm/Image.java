/*
 * Gives an image a press effect and a click callback. Until setOnClickListener is called, no touch
 * handling is attached. After it is called, a press grows the image by 0.1 in scale and the
 * release shrinks it back. A completed click is then passed on to the callback along with this
 * image.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;
import com.evdevel.gdx.core.interfaces.OnClickListener;

public class Image extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	private OnClickListener onClickListener;
	protected ClickListener clickListener = new ClickListener_sound() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only a press the base listener takes gets its touchUp, so only that one grows.
			if (!super.touchDown(event, x, y, pointer, button))
				return false;
			setScale(getScaleX() + 0.1f);
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// Takes back the 0.1 added in touchDown, so a scale of 1.0 goes to 1.1 while held and
			// returns to 1.0. setScale sets both axes from the X scale.
			setScale(getScaleX() - 0.1f);
			super.touchUp(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			onClickListener.onClick(Image.this);
		}

	};

	public Image(TextureRegion region) {
		super(region);
	}

	public Image(NinePatch ninePatch) {
		super(ninePatch);
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Centres the origin so that the scale change grows from the middle. The centre comes from
		// the size at the time of this call, so the image should already have its final size.
		setOrigin(getWidth() / 2, getHeight() / 2);
		super.addListener(clickListener);

	}
}
