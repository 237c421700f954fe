package org.evdevel.ssfm.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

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
		Gdx.gl = nothing(GLCommon.class);
		PubAssets.circle = new Texture(new Data());
		Batch batch = unconstructed(Batch.class);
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

	/** SpriteBatch's constructor loads gdx's natives, which not every machine here has. */
	private static <T> T unconstructed(Class<T> type) throws Exception {
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		return type.cast(unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type));
	}

	/** An interface whose methods do nothing and return 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
						? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
	}

	/** The 64x64 circle image, uploaded by no one. */
	private static class Data implements TextureData {
		public TextureDataType getType() { return TextureDataType.Compressed; }
		public boolean isPrepared() { return true; }
		public void prepare() {}
		public Pixmap consumePixmap() { return null; }
		public boolean disposePixmap() { return false; }
		public void consumeCompressedData(int target) {}
		public int getWidth() { return 64; }
		public int getHeight() { return 64; }
		public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
		public boolean useMipMaps() { return false; }
		public boolean isManaged() { return false; }
	}
}
