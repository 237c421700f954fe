/*
 * Builds the home menu: a rotating ring image, five icon buttons orbiting its center, and a
 * pulsing center image that opens map selection. The five buttons share one listener. Pressing a
 * button hides it and shows dragButton, a copy that follows the finger; releasing hides the copy
 * and puts the original back on its orbit. A click opens the screen or dialog chosen by the
 * button's name. The outer move flag gates both the group's act and each button's angle advance.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.dialog.TeachDialog;
import org.evdevel.ssfm.screen.BagScreen;
import org.evdevel.ssfm.screen.GameMenuScreen;
import org.evdevel.ssfm.screen.MapSelectScreen;
import org.evdevel.ssfm.screen.ShopScreen;
import org.evdevel.ssfm.screen.TaskScreen;

public class HomeMenuBar extends Group {

	/**
	 * A button that circles a fixed center (startX, startY) at the given radius; its angle is in
	 * degrees and advances by speed, 10 per second.
	 */
	private class MoveButton extends ImageButton{
		private float startX;
		private float startY;
		private float speed = 10;
		public boolean isMove = true;
		private float angle;
		private float radius;
		public Image image;
		public MoveButton(float angle,float radius,int index) { 
			super(new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion("89")),new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion("90")));
			this.angle = angle;
			this.radius = radius;
			image = new Image(LoadHomeAssets.atlas_home.findRegion(String.valueOf(index)));
			// The icon is centered on the button background, then nudged 3 right and 3 down.
			image.setPosition((this.getWidth()-image.getWidth())/2+3, (this.getHeight()-image.getHeight())/2-3);
			this.addActor(image);
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			// The angle keeps advancing while isMove is false, so a button released after being
			// held jumps to wherever its orbit has moved on to.
			if(move){
				angle+=speed*delta;
				if(angle>360){
					angle = 0;
				}
				if(isMove)
					updatePosition();
			}
		}
		public void initPosition(float startx,float starty){
			this.startX = startx;
			this.startY = starty;
			updatePosition();

		}
		/**
		 * Converts polar to screen position: with radius 100 and angle 90, x is 0 and y is 100,
		 * which puts the button straight above the center.
		 */
		public void updatePosition(){
			float x = (float) (radius*Math.cos(angle*Math.PI/180));
			float y = (float) (radius*Math.sin(angle*Math.PI/180));
			setPosition(startX+x,  startY+y);
		}

	}

	ClickListener listener = new ClickListener_sound() {
		float startx,starty;
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// Only the first pointer drives the drag; other fingers are ignored here.
			if(pointer==0){
				dragButton.setVisible(false);
				((MoveButton)event.getListenerActor()).setVisible(true);
				((MoveButton)event.getListenerActor()).isMove = true;
				// Release coordinates are relative to the original button, which stays in place
				// while the copy moves, so ClickListener decides whether this counts as a click
				// against the original's bounds.
				super.touchUp(event, x, y, pointer, button);
			}
		}
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			if(pointer!=0) return true;
			((MoveButton)event.getListenerActor()).isMove = false;
			((MoveButton)event.getListenerActor()).setVisible(false);
			// The copy takes the pressed button's position and icon so the swap cannot be seen.
			dragButton.setPosition(((MoveButton)event.getListenerActor()).getX(),((MoveButton)event.getListenerActor()).getY());
			dragButton.image.setDrawable(((MoveButton)event.getListenerActor()).image.getDrawable());
			dragButton.setVisible(true);
			// Stores the touch-down point in the button's own coordinates; touchDragged offsets
			// the copy by the distance moved from this point.
			startx = x;
			starty = y;
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if(pointer==0){
				dragButton.setPosition(((MoveButton)event.getListenerActor()).getX()+x-startx, ((MoveButton)event.getListenerActor()).getY()+y-starty);
			}
		}
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The constructor names the buttons "0" to "4". Values 0, 1, 3 and 4 switch screens, 2
			// shows a TeachDialog on the current stage, and any other value does nothing.
			int index = Integer.parseInt(event.getListenerActor().getName());
			switch(index){
			case 0:GameManager.getIntance().change(new BagScreen(), false);break;
			case 1:GameManager.getIntance().change(new TaskScreen(), false);break;
			case 2:TeachDialog teachDialog = new TeachDialog(); teachDialog.show(GameManager.getIntance().getBaseScreen().getGameStage());;break;
			case 3:GameManager.getIntance().change(new ShopScreen(), false);break;
			case 4:GameManager.getIntance().change(new GameMenuScreen(), false);break;
			default:break;
			}
		}
	};
	/**
	 * Read by both HomeMenuBar.act and MoveButton.act; when it is false, children and their
	 * actions stop advancing.
	 */
	private boolean move = true;
	private MoveButton dragButton;
	public HomeMenuBar() {
		Image image = new Image(LoadHomeAssets.atlas_home.findRegion("122"));
		// The group size comes from the ring image, so the orbit radius and all the centering
		// below depend on it.
		this.setSize(image.getWidth(), image.getHeight());
		image.setOrigin(getWidth()/2, getHeight()/2);
		this.addActor(image);
		for(int i=0;i<5;i++){
			// The five buttons start 72 degrees apart (0, 72, 144, 216, 288) on a circle whose
			// radius is half the ring width, with icons from the regions named 98 down to 94.
			MoveButton button = new MoveButton(i*360/5f , getWidth()/2, 98-i);
			// The orbit center is the position at which the button would sit centered in the
			// group.
			button.initPosition((getWidth()-button.getWidth())/2, (getHeight()-button.getHeight())/2);
			button.setName(i+"");
			button.addListener(listener);
			this.addActor(button);
		}
		// The ring makes one full clockwise turn every 10 seconds around the origin set at its
		// center.
		image.addAction(Actions.forever(Actions.rotateBy(-360, 10)));

		Image fight = new Image(LoadHomeAssets.atlas_home.findRegion("123"));
		fight.setOrigin(fight.getWidth()/2,fight.getHeight()/2);

		// The center image pulses between 1.2x and normal size, taking half a second each way.
		fight.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f),Actions.scaleTo(1, 1, 0.5f))));

		fight.setName("8");
		fight.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BaseGame.getIntance().change(new MapSelectScreen(), false);

				super.clicked(event, x, y);
			}
		});
		fight.setPosition((getWidth()-fight.getWidth())/2, (getHeight()-fight.getHeight())/2);
		this.addActor(fight);

		// dragButton is added last so it draws above the orbiting buttons. Setting isMove to false
		// stops its own act from repositioning it, leaving the listener as the only thing that
		// places it.
		dragButton = new MoveButton(0f, 1, 98);
		dragButton.isMove = false;
		dragButton.setVisible(false);
		this.addActor(dragButton);
	}

	@Override
	public void act(float delta) {
		if(move)
			super.act(delta);
	}
}
