/*
 * Builds a modal prompt that fills its parent over a dimmed background. The prompt is either
 * message text with up to two text buttons, or a message image with two image buttons. Both
 * builders place a background DivisionDrawable, put a Division of the same size inside it, and
 * then lay out the message above a row of buttons. Each button first hides the dialog and then
 * calls the left or right listener with the dialog itself. The isShow flag follows the show and
 * hide overrides.
 */
package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.OnClickListener;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.DivisionDrawable;
import org.evdevel.ssfm.drawable.DivisionDrawable.DivisionDrawableStyle;

/**
 * 提示框
 * 
 */
public class MessageDialog extends BaseDialog {
	private Label content;
	/**
	 * Set by show and cleared by hide. setShow can also overwrite it without changing whether the
	 * dialog is visible.
	 */
	private boolean isShow;

	/**
	 * The listeners are read when a click happens, not when the buttons are built, so they can be
	 * set after construction. A null listener means the button only hides the dialog.
	 */
	private OnClickListener leftClickListener;
	private OnClickListener rightClickListener;

	private MessageDialog() {
		// Passes the dim background to BaseDialog and lets the dialog cover its whole parent.
		super(getDimBackground());
		this.setFillParent(true);
	}

	public MessageDialog(String left, String right, String msg) {
		this();
		init(left, right, msg);
	}

	private MessageDialog(AtlasRegion left, AtlasRegion right, AtlasRegion msg) {
		this();
		init(left, right, msg);
	}

	public static MessageDialog make(String left, String right, String msg) {
		return new MessageDialog(left, right, msg);
	}

	public static MessageDialog make(AtlasRegion left, AtlasRegion right, AtlasRegion msg) {
		return new MessageDialog(left, right, msg);
	}

	public void init(String left,String right, String msg) {
		// The background nine-patch keeps 63 pixels at each edge unstretched.
		DivisionDrawableStyle style = new DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"),63, 63, 63, 63),10,10);

		DivisionDrawable bground = new DivisionDrawable(
				PubAssets.atlas_ui.findRegion("48"),
				style);
		// Holds the message and the button row, sized to the background it sits on.
		Division back = new Division(bground.getWidth(), bground.getHeight());
		bground.addActor(back);
		add(bground);

		content = new Label(msg, Assets.skin);
		content.setFontScale(1.03f);
		content.setColor(0.5f, 0.5f, 0.5f, 1f);
		content.setAlignment(Align.center);
		Division buttonDivision = new Division();
		TextButton leftButton=null,rightButton=null;
		if (left != null) {
			 leftButton = TextButton.make(left,PubAssets.atlas_public.findRegion("11"),Assets.font);
		}
		if (right != null) {
			 rightButton = TextButton.make(right,PubAssets.atlas_public.findRegion("11"),Assets.font);
		}
		// A single button sits alone. Two buttons each get 30 pixels of padding on their inner
		// side, which leaves 60 pixels between them.
		if(leftButton==null){
			buttonDivision.add(rightButton).padBottom(10);
		} else if (rightButton==null){
			buttonDivision.add(leftButton);
		}else {
			buttonDivision.add(leftButton).padRight(30);
			buttonDivision.add(rightButton).padLeft(30);
		}
		back.add(content).padTop(40);
		// Starts the button row at a fixed height of 140.
		back.row().height(140f);
		back.add(buttonDivision).padBottom(-35f);
		
		if(leftButton!=null){
			leftButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					// Hides before calling the listener, so the listener already sees isShow as
					// false.
					hide();
					if (leftClickListener != null) {
						leftClickListener.onClick(MessageDialog.this);
					}
				}
			});
		}
		if(rightButton!=null){
			rightButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(Actor actor) {
					hide();
					if(rightClickListener!=null){
						rightClickListener.onClick(MessageDialog.this);
					}
					
				}
			});
		}
		
	}

	/**
	 * Both buttons are always created here, so the null checks below never skip a listener.
	 */
	public void init(AtlasRegion left, AtlasRegion right, AtlasRegion msg) {
		
		DivisionDrawableStyle style = new DivisionDrawableStyle(
				new NinePatch(PubAssets.atlas_public.findRegion("21"),63, 63, 63, 63),10,10);

		DivisionDrawable bground = new DivisionDrawable(
				PubAssets.atlas_ui.findRegion("48"),
				style);
		Division back = new Division(bground.getWidth(), bground.getHeight());
		bground.addActor(back);
		add(bground);
		
		com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(msg);
		
		Division buttonDivision = new Division();
		// The left and right regions become the button images, and the message region becomes the
		// centre image.
		Button leftButton = Button.make(PubAssets.atlas_public.findRegion("11"), left);
		Button rightButton = Button.make(PubAssets.atlas_public.findRegion("11"), right);
		buttonDivision.add(leftButton).padRight(30f);
		buttonDivision.add(rightButton).padLeft(30f);
		back.add(image).row().padTop(30);
		back.row().height(150f);
		back.add(buttonDivision).padBottom(-60f);
		
		if(leftButton!=null){
			leftButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(Actor actor) {
					hide();
					if (leftClickListener != null) {
						leftClickListener.onClick(MessageDialog.this);
					}
				}
			});
		}
		if(rightButton!=null){
			rightButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(Actor actor) {
					// Like the text variant, this hides first and then notifies the listener.
					hide();
					if(rightClickListener!=null){
						rightClickListener.onClick(MessageDialog.this);
					}
					
				}
			});
		}
	}

	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	@Override
	public Dialog show(Stage parent) {
		isShow = true;
		// Marks the dialog as shown before BaseDialog adds it to the stage.
		return super.show(parent);
	}

	@Override
	public void hide() {
		isShow = false;
		super.hide();
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Changes only the flag, not the dialog on screen.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
