package com.evdevel.gdx.core.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;

import org.junit.Test;

/**
 * The fade of a screen change, on a plain actor standing for BaseGame's transition image (no GL).
 */
public class FadeTransitionTest {

	private final Actor image = new Actor();

	/** Made only to be BaseGame.getIntance(), which FadeTransition asks for the image. */
	private final BaseGame game = new BaseGame(null) {
		@Override
		public Actor getTransitionImage() {
			return image;
		}

		@Override
		public void setMusic(BaseScreen baseScreen, boolean ischange) {
		}

		@Override
		public void initFirstScreen() {
		}
	};

	/**
	 * A change that loads nothing (NODISS_NOLOAD) shows the new screen from inside hidden's
	 * runnable: the image still fades out and the new screen gets its input back.
	 */
	@Test
	public void showCalledFromHiddensRunnableFadesOut() {
		final FadeTransition fade = new FadeTransition(0.5f);
		final boolean[] shown = new boolean[1];
		fade.hidden(new Runnable() {
			@Override
			public void run() {
				fade.show(new Runnable() {
					@Override
					public void run() {
						shown[0] = true;
					}
				});
			}
		});
		for (int frame = 0; frame < 10; frame++)
			image.act(0.2f);
		assertTrue(shown[0]);
		assertFalse(image.isVisible());
		assertEquals(0, image.getColor().a, 0);
	}
}
