package org.evdevel.ssfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.evdevel.ssfm.actor.TalkPanel;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.junit.Test;

/**
 * The project's widgets as the stage presses and draws them; the batch only keeps the tint and
 * the regions it is handed.
 */
public class WidgetsTest {

	/**
	 * A press grows the image and its release shrinks it; a press the click listener refuses (a
	 * right click, a second finger) gets no release, so it must not grow the image.
	 */
	@Test
	public void aRefusedPressLeavesTheImageItsSize() {
		Image image = new Image(new TextureRegion());
		image.setOnClickListener(null);
		InputListener press = (InputListener) image.getListeners().get(0);
		InputEvent event = new InputEvent();
		event.setListenerActor(image);
		assertFalse(press.touchDown(event, 0, 0, 0, 1));
		assertTrue(press.touchDown(event, 0, 0, 0, 0));
		assertFalse(press.touchDown(event, 0, 0, 1, 0));
		// released away from the image, so no click
		press.touchUp(event, 100, 100, 0, 0);
		assertEquals(1, image.getScaleX(), 0.001f);
	}

	@Test
	public void aColourSelectedDivisionDrawsYellow() throws Exception {
		DivisionDrawable division = new DivisionDrawable(new TextureRegion());
		division.setSelect(true, DivisionDrawable.SelectType.COLOR);
		Batch batch = batch();
		division.draw(batch, 1);
		assertEquals(Color.YELLOW, batch.tints.get(0));
	}

	/** The speaker's portrait, on the right for 剑圣; a name with no portrait shows none. */
	@Test
	public void eachLineShowsItsOwnSpeakersPortrait() throws Exception {
		Texture texture = NoNatives.texture(1024, 1024);
		Assets.transition = texture;
		Assets.font = new BitmapFont(new FileHandle("assets/data/font.fnt"), new TextureRegion(texture), false);
		PubAssets.atlas_public = new TextureAtlas();
		TextureRegion swordsman = PubAssets.atlas_public.addRegion("15", texture, 0, 0, 100, 200);
		TalkPanel panel = new TalkPanel();
		Batch batch = batch();

		panel.$say("剑圣", 1, "剑圣:走吧");
		panel.draw(batch, 1);
		assertEquals(1, batch.regions.size());
		assertEquals(swordsman, batch.regions.get(0));
		assertEquals(960 - 100, batch.xs.get(0), 0);

		panel.$say("路人", 1, "路人:……");
		batch.regions.clear();
		panel.draw(batch, 1);
		assertTrue(batch.regions.isEmpty());
	}

	private static Batch batch() throws Exception {
		Batch batch = NoNatives.unconstructed(Batch.class);
		batch.tints = new ArrayList<Color>();
		batch.regions = new ArrayList<TextureRegion>();
		batch.xs = new ArrayList<Float>();
		batch.color = new Color(Color.WHITE);
		return batch;
	}

	/** Keeps the tint and each region drawn whole; groups' transforms and vertices go nowhere. */
	private static class Batch extends SpriteBatch {
		List<Color> tints;
		List<TextureRegion> regions;
		List<Float> xs;
		Color color;

		@Override
		public void setColor(float r, float g, float b, float a) {
			color = new Color(r, g, b, a);
		}

		@Override
		public Color getColor() {
			return color;
		}

		@Override
		public void draw(TextureRegion region, float x, float y, float width, float height) {
			tints.add(color);
			regions.add(region);
			xs.add(x);
		}

		@Override
		public void draw(Texture texture, float[] spriteVertices, int offset, int length) {
		}

		@Override
		public Matrix4 getTransformMatrix() {
			return new Matrix4();
		}

		@Override
		public void setTransformMatrix(Matrix4 transform) {
		}
	}
}
