package org.evdevel.ssfm.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 帧动画：plays animations cut from one sprite sheet and holds child actors drawn over it.
 * <p>
 * Row i of frames describes animation i as {frame count, frame width, frame height}. The
 * animations are strips of the sheet from the top down, each as high as its frames, with the
 * frames left to right. Example: {{4, 120, 100}, {6, 150, 100}} reads frames 0..3 of animation 0
 * from y 0 at x 0, 120, 240, 360 and frames 0..5 of animation 1 from y 100, 150 apart.
 * <p>
 * The actor takes the size of animation 0's frames, with its origin in the middle, and animation
 * 0 plays from the start. Each frame shows for the speed in milliseconds (100 by default), and
 * animations loop. The sheet must be packed unrotated and unstripped, so the cuts line up.
 */
public class ArcticAction extends Group {

	public interface ActionCallback {
		/**
		 * Called when the last frame of an animation has been shown; return true to loop again,
		 * false to stop on that frame.
		 */
		boolean onActionEnd(ArcticAction src, int actionIndex);
	}

	private TextureRegion[][] frames;
	private int actionIndex;
	protected int frameIndex;
	private long speed = 100;
	/** Milliseconds the current frame has been shown. */
	private float frameTime;
	private boolean stopped;
	/** Counts playAction calls, to see whether a callback started another animation. */
	private int playCount;
	private ActionCallback callback;

	public ArcticAction(int[][] frames, TextureRegion region) {
		this.frames = new TextureRegion[frames.length][];
		int y = 0;
		for (int i = 0; i < frames.length; i++) {
			int count = frames[i][0], width = frames[i][1], height = frames[i][2];
			this.frames[i] = new TextureRegion[count];
			for (int j = 0; j < count; j++)
				this.frames[i][j] = new TextureRegion(region, j * width, y, width, height);
			y += height;
		}
		setSize(frames[0][1], frames[0][2]);
		// Scaling and mirroring (a negative scaleX) keep the sprite in place.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Starts animation index from its first frame.
	 */
	public void playAction(int index) {
		actionIndex = index;
		frameIndex = 0;
		playCount++;
		frameTime = 0;
		stopped = false;
	}

	/**
	 * Milliseconds per frame; 0 or less holds the current frame until a positive speed is set.
	 */
	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Runs actions and children, moves on at most one frame, then calls onUpdate every time, also
	 * while the animation is held or stopped.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		boolean changed = false;
		if (speed > 0 && !stopped) {
			frameTime += delta * 1000;
			if (frameTime >= speed) {
				// One step per update, so onUpdate sees every frame; a long update leaves at most
				// one more frame owed.
				frameTime = Math.min(frameTime - speed, speed);
				if (frameIndex + 1 < frames[actionIndex].length) {
					frameIndex++;
					changed = true;
				} else {
					int plays = playCount;
					boolean loop = callback == null || callback.onActionEnd(this, actionIndex);
					// If the callback started an animation, that one plays from its first frame.
					if (plays == playCount) {
						if (loop) {
							frameIndex = 0;
							changed = true;
						} else {
							stopped = true;
						}
					}
				}
			}
		}
		onUpdate(delta, actionIndex, frameIndex, frames[actionIndex].length, changed);
	}

	/**
	 * Called once per act. changed is true when this update moved to another frame.
	 */
	protected void onUpdate(float delta, int animindex, int framindex, int framsize, boolean changed) {
	}

	/**
	 * The frame is drawn with the actor's position, origin, scale and rotation, at its own size;
	 * the children go on top.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		TextureRegion frame = frames[actionIndex][frameIndex];
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), frame.getRegionWidth(),
				frame.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		super.draw(batch, parentAlpha);
	}
}
