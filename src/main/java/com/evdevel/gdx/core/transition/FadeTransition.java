package com.evdevel.gdx.core.transition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.base.BaseGame;

/**
 * 渐变过渡：fades BaseGame's full-screen transition image in over the screen and out again.
 */
public class FadeTransition extends BaseTransition {

	public FadeTransition(float duration) {
		super(duration);
	}

	/**
	 * The image is looked up on each call, because BaseGame builds it after this transition.
	 */
	private Actor getImage() {
		return BaseGame.getIntance().getTransitionImage();
	}

	/**
	 * Fades the image from clear to opaque, then runs the runnable. A fade still running is dropped
	 * with its runnable.
	 */
	@Override
	public void hidden(Runnable runnable) {
		Actor image = getImage();
		image.clearActions();
		image.getColor().a = 0;
		image.setVisible(true);
		image.addAction(Actions.sequence(Actions.fadeIn(duration), Actions.run(runnable)));
	}

	/**
	 * Fades the image out, hides it so it no longer draws, then runs the runnable. It keeps the
	 * image's actions: show may run inside hidden's runnable (a change that loads nothing), where
	 * gdx 0.9.9 removes hidden's finished sequence by its index, which a cleared list would give to
	 * this fade.
	 */
	@Override
	public void show(Runnable runnable) {
		Actor image = getImage();
		image.setVisible(true);
		image.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false), Actions.run(runnable)));
	}
}
