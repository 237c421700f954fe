/*
 * Builds a settings panel with two sliders, one for music volume and one for sound effects, each
 * tied both ways to GameManager. Each slider starts at the stored value, and every change writes
 * straight back. content() draws the labels and sliders at fixed coordinates inside the inherited
 * backgroud container.
 */
package org.evdevel.ssfm.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.PubAssets;

public class SettingDialog extends BaseUIDialog {
	
	@Override
	public void content() {
		setTitle(PubAssets.setting_font_big);
		
		Image music = new Image(PubAssets.gameMusic_font);
		Image sounds = new Image(PubAssets.gameSounds_font);
		
		// Both sliders share one style. The 12-pixel nine-patch borders let the track and its
		// filled part stretch to the 528 width without distorting the corners.
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.background = new NinePatchDrawable(new NinePatch(PubAssets.sliderBackgroud,12,12,12,12));
		sliderStyle.knob = new TextureRegionDrawable(PubAssets.sliderKnob);
		sliderStyle.knobBefore = new NinePatchDrawable(new NinePatch(PubAssets.sliderKnobBefore,12,12,12,12));
		
		// The range is 0 to 1 with step 0.1, so the knob snaps to eleven positions.
		Slider slider_music = new Slider(0, 1, 0.1f, false,sliderStyle);
		// setValue is called before addListener, so loading the stored value does not fire the
		// ChangeListener and write the same value back.
		slider_music.setValue(GameManager.getIntance().getVolume());
		slider_music.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float p = ((Slider)actor).getValue();
				GameManager.getIntance().setVolume(p);
			}
		});

		Slider slider_sounds = new Slider(0, 1, 0.1f, false,sliderStyle);
		slider_sounds.setValue(GameManager.getIntance().getEffect());
		slider_sounds.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float p = ((Slider)actor).getValue();
				GameManager.getIntance().setEffect(p);
			}
		});
		
		slider_sounds.setWidth(528f);
		slider_music.setWidth(528f);
		// Each label sits 8 units above its slider's y, which lines the text up with the track.
		music.setPosition(100f, 308f);
		slider_music.setPosition(340f, 300f);
		sounds.setPosition(100f, 158f);
		slider_sounds.setPosition(340f, 150f);
		backgroud.addActor(music);
		backgroud.addActor(slider_music);
		backgroud.addActor(sounds);
		backgroud.addActor(slider_sounds);
	}

}
