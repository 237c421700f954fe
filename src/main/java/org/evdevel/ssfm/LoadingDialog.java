/*
 * Shows a modal wait spinner that can close itself after a timeout. State 0 means hidden and state
 * 1 means shown. Every change of state happens under one static lock, and a show call made while
 * the dialog is already shown is ignored. show with a timeout records the start time and a
 * callback. draw checks the elapsed time once per frame and, when the time runs out, calls
 * onTimeout and hides. hide calls onCancel on a shown dialog, while cancel closes it without
 * calling either callback.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.TimerInterface;

import org.evdevel.ssfm.assets.Assets;

/**
 * 需要的等待 窗
 *
 */
public class LoadingDialog extends BaseDialog {
	/**
	 * The lock is static, so it is shared by every instance.
	 */
	private static final Object LOCK = new Object();
	private int state = 0;
	private long timeout = 0;
	private long starttime = 0;
	private TimerInterface timerInterface;
	@Override
	public void build() {
		com.badlogic.gdx.scenes.scene2d.ui.Image jindu =new com.badlogic.gdx.scenes.scene2d.ui.Image( Assets.wait);
		jindu.setOrigin(jindu.getWidth()/2, jindu.getHeight()/2);
		// The image turns 360 degrees each second, without end, around the centred origin.
		jindu.addAction(Actions.forever(Actions.rotateBy(360, 1)));
		add(jindu);
	}
	@Override
	public void hide() {
		synchronized (LOCK) {
			super.hide();
			// onCancel runs only when the dialog was shown and a callback was given.
			if(state == 1){
				state = 0;
				timeout = 0;
				starttime = 0;
				if(timerInterface != null){
					timerInterface.onCancel();
				}
			}
			timerInterface = null;
		}
	}
	@Override
	public void cancel(){
		synchronized (LOCK) {
			// Unlike hide, this gives no onCancel call.
			super.hide();
			if(state == 1){
				state = 0;
				timeout = 0;
				starttime = 0;
			}
			timerInterface = null;
		}
	}
	/**
	 * Ignored while already shown. timeout is in milliseconds, and 0 or less turns the timeout
	 * off.
	 */
	public void show(Stage parent,long timeout,TimerInterface callback){
		synchronized (LOCK) {
			if(state==0){
				state = 1;
				this.timeout = timeout;
				starttime = System.currentTimeMillis();
				timerInterface = callback;
				super.show(parent);
			}
		}
	}
	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		synchronized (LOCK) {
			// Checked once per frame, e.g. with timeout 5000 the first frame more than 5000 ms
			// after show calls onTimeout and hides.
			if(state == 1 && timeout > 0 && starttime > 0){
				long now = System.currentTimeMillis();
				if((now - starttime)> timeout){
					if(timerInterface != null){
						timerInterface.onTimeout();
					}
					// State is reset before super.hide, which skips this class's hide override.
					// That way onCancel does not also fire after onTimeout.
					timerInterface = null;
					state = 0;
					timeout = 0;
					starttime = 0;
					super.hide();
				}
			}
		}
	}
	@Override
	public Dialog show(Stage parent) {
		synchronized (LOCK) {
			if(state==0){
				state = 1;
				// A timeout of 0 turns off the timer check in draw.
				timeout = 0;
				starttime = System.currentTimeMillis();
				timerInterface = null;
				return super.show(parent);
			}
		}
		// Returns null when the dialog is already showing.
		return null;
	}
	public void drawClose(){}
}
