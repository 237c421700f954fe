package org.evdevel.ssfm.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.ssfm.NoNatives;
import org.evdevel.ssfm.assets.PubAssets;
import org.junit.Test;

/**
 * A skill's cooling circle, drawn in the fight stage's batch. SpriteBatch takes vertices in quads
 * of 20 floats; anything else shifts every sprite drawn after the circle. No GL runs here: GL
 * calls do nothing and the batch only keeps what it is handed.
 */
public class CircleTest {

	@Test
	public void aCoolingCircleDrawsWholeQuadsAndShrinksUntilItsSkillIsReady() throws Exception {
		PubAssets.circle = NoNatives.texture(64, 64);
		Batch batch = NoNatives.unconstructed(Batch.class);
		final boolean[] ready = new boolean[1];
		Circle circle = new Circle(10, 20, 1);
		circle.setCircleCallback(new Circle.CircleCallback() {
			@Override
			public void callback() {
				ready[0] = true;
			}
		});

		circle.start();
		circle.draw(batch, 1);
		assertEquals(360 * 20, batch.drawn);
		float[] vertices = batch.vertices;
		for (int quad = 0; quad < batch.drawn; quad += 20) {
			// the centre, two points on the rim, and the second again: one triangle a degree
			assertEquals(10 + 32, vertices[quad], 0.01f);
			assertEquals(20 + 32, vertices[quad + 1], 0.01f);
			for (int i = 10; i < 15; i++)
				assertEquals(vertices[quad + i], vertices[quad + i + 5], 0);
		}

		Thread.sleep(500);
		circle.act(0);
		circle.draw(batch, 1);
		assertEquals(0, batch.drawn % 20);
		assertTrue(batch.drawn + " floats after half the cooldown", batch.drawn > 90 * 20 && batch.drawn < 270 * 20);
		assertFalse(ready[0]);

		Thread.sleep(600);
		circle.act(0);
		assertFalse(circle.isVisible());
		assertTrue(ready[0]);
	}

	/** Keeps what the circle hands it. */
	private static class Batch extends SpriteBatch {
		float[] vertices;
		int drawn;

		@Override
		public void draw(Texture texture, float[] spriteVertices, int offset, int length) {
			vertices = spriteVertices;
			drawn = length;
		}
	}
}
