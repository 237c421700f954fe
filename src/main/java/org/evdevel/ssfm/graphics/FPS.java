/*
 * Draws one debug line with frame rate and Java and native heap in megabytes. It opens and closes
 * its own batch pass, so it must be called outside begin/end.
 */
package org.evdevel.ssfm.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.evdevel.ssfm.assets.Assets;

public class FPS {
	private BitmapFont font = Assets.font;
	public void draw(SpriteBatch batch,float x,float y){
		batch.begin();
		// The formula (bytes*10>>20)/10 keeps one decimal: 52,428,800 bytes gives 500, which shows
		// as 50.0MB.
		font.draw(batch, "FPS:"+Gdx.graphics.getFramesPerSecond()+" JavaHeap:"+(((Gdx.app.getJavaHeap()*10)>>20)/10.0f)+"MB NativeHeap:"+(((Gdx.app.getNativeHeap()*10)>>20)/10.0f)+"MB", x, y);
		batch.end();
	}
}
