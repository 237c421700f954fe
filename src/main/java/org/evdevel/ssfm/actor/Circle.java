/*
 * A cooldown dial. The constructor precomputes one textured triangle per degree around the
 * texture's centre, fixed at the given position, and draw renders only the first len floats. start
 * shows the dial with all 360 triangles. Each act then shrinks len in proportion to elapsed time
 * over cd. When the sweep reaches 360 degrees, act hides the dial, zeroes lastTime and calls the
 * callback. While paused, act pushes lastTime forward, so the sweep holds.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.evdevel.ssfm.assets.PubAssets;

/** 圆形cd
 * 
 */
public class Circle extends Actor {
	private float white = Color.WHITE.toFloatBits();
	private float[] v;
	private Texture texture = PubAssets.circle;
	private int len; 
	private long lastTime;
	private long cd;
	private CircleCallback circleCallback;
	private long lastPauseTime;
	
	/**
	 * @param cd 技能冷却时间
	 */
	public Circle(float x, float y, int cd) {
		// cd arrives in seconds, so 5 becomes 5000 milliseconds.
		this.cd = cd * 1000;
		this.setSize(texture.getWidth(), texture.getHeight());
		float r = this.getWidth() / 2;
		// Set before building vertices because they hold absolute coordinates, so moving the actor
		// later does not move the dial.
		setPosition(x, y);
		// 每一度一个三角形：圆心 + 两个圆周点，每个顶点5个值。SpriteBatch draws quads of 4 vertices,
		// so the third vertex is repeated as the fourth: 20 floats a degree.
		v = new float[360 * 5 * 4];
		int i = 0;
		// Starts at the top and goes counterclockwise as the angle rises.
		float angle = 90;
		int p = 0;
		while (p < 360) {
			v[i++] = getX() + r;
			v[i++] = getY() + r;
			v[i++] = white;
			// Texture coordinate is offset over texture size, so the centre maps to 0.5 across.
			v[i++] = r / texture.getWidth();
			v[i++] = r / texture.getHeight();
			float x1 = (float) (r * Math.cos(Math.PI * angle / 180)) + r;
			float y1 = (float) (r * Math.sin(Math.PI * angle / 180)) + r;
			angle += 1;
			v[i++] = getX() + x1;
			v[i++] = getY() + y1;
			v[i++] = white;
			v[i++] = x1 / texture.getWidth();
			v[i++] = y1 / texture.getHeight();
			float x2 = (float) (r * Math.cos(Math.PI * angle / 180)) + r;
			float y2 = (float) (r * Math.sin(Math.PI * angle / 180)) + r;
			v[i++] = getX() + x2;
			v[i++] = getY() + y2;
			v[i++] = white;
			v[i++] = x2 / texture.getWidth();
			v[i++] = y2 / texture.getHeight();
			System.arraycopy(v, i - 5, v, i, 5);
			i += 5;
			p++;
		}
		this.setVisible(false);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The stage's draw has already begun the batch.
		if (isVisible()) {
			batch.draw(texture, v, 0, len);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isVisible()) {
			long curtime = System.currentTimeMillis();
			if (lastTime != 0) {
				// Each paused act shifts lastTime by the time since the last mark and resets the
				// mark, freezing elapsed.
				if(lastPauseTime != 0){
					lastTime += curtime-lastPauseTime;
					lastPauseTime = curtime;
				}
				long elapsed = curtime - lastTime;
				int degrees = (int) (elapsed * 360f / cd);
				if (degrees >= 360) {
					lastTime = 0;
					degrees = 360;
					setVisible(false);
					if (circleCallback != null)
						circleCallback.callback();
				}
				// 20 floats per triangle. At degrees 180, len 3600 draws the first 180 triangles.
				len = 20 * (360 - degrees);
			}
		}
	}

	public void start() {
		len = v.length;
		lastTime = System.currentTimeMillis();
		setVisible(true);
	}

	public void setCircleCallback(CircleCallback circleCallback) {
		this.circleCallback = circleCallback;
	}

	public void setPause(boolean isPause) {
		if(isPause){
			lastPauseTime = System.currentTimeMillis();
		}else{
			lastPauseTime = 0;
		}
	}
	
	public interface CircleCallback {
		void callback();
	}

}
