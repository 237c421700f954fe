package com.evdevel.gdx.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * 输入框：gdx's TextField with a hint and a style that also carries the focused background.
 */
public class EditView extends TextField {

	public static class EditViewStyle extends TextFieldStyle {

		public EditViewStyle() {
		}

		/**
		 * focusedBackground is drawn instead of background while the field has the keyboard focus.
		 */
		public EditViewStyle(BitmapFont font, Color fontColor, Drawable cursor, Drawable selection,
				Drawable background, Drawable focusedBackground) {
			super(font, fontColor, cursor, selection, background);
			this.focusedBackground = focusedBackground;
		}
	}

	/**
	 * The field starts with the skin's default-font in white and no drawables; callers give it its
	 * look with setStyle. The keyboard interface is the platform's; gdx's own on-screen keyboard
	 * is used while typing.
	 */
	public EditView(String text, Skin skin, KeyBoardInterface keyBoardInterface) {
		super(text, new EditViewStyle(skin.getFont("default-font"), Color.WHITE, null, null, null, null));
	}

	/**
	 * 提示文字，shown in the message colour while the field is empty and unfocused.
	 */
	public void setHint(String hint) {
		setMessageText(hint);
	}
}
