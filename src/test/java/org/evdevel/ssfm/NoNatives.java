package org.evdevel.ssfm;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/**
 * gdx objects for tests, made without gdx's natives, which not every machine here has: GL calls
 * do nothing, and textures are uploaded by no one.
 */
public final class NoNatives {

	private NoNatives() {
	}

	/** A texture of the given size; sets Gdx.gl to a GL that does nothing. */
	public static Texture texture(int width, int height) {
		Gdx.gl = nothing(GLCommon.class);
		return new Texture(new Data(width, height));
	}

	/** An instance whose constructor never ran, e.g. a SpriteBatch, whose constructor loads natives. */
	public static <T> T unconstructed(Class<T> type) throws Exception {
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field theUnsafe = unsafe.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		return type.cast(unsafe.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type));
	}

	/** An interface whose methods do nothing and return 0, false or null. */
	public static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
						? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
	}

	private static class Data implements TextureData {
		private final int width, height;

		Data(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public TextureDataType getType() { return TextureDataType.Compressed; }
		public boolean isPrepared() { return true; }
		public void prepare() {}
		public Pixmap consumePixmap() { return null; }
		public boolean disposePixmap() { return false; }
		public void consumeCompressedData(int target) {}
		public int getWidth() { return width; }
		public int getHeight() { return height; }
		public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
		public boolean useMipMaps() { return false; }
		public boolean isManaged() { return false; }
	}
}
