/*
 * A pager widget made of a minus button, a middle label and a plus button, laid out in a row, or
 * in a column for VERTICAL. index and total start at 1. The buttons step index within 1..total,
 * redraw the label and then call the TurnPageListener. The label shows "index/total", a two-digit
 * index or the plain index, depending on the style. setIndex and setTotal change the values from
 * outside and redraw the label without calling the listener.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;

public class TurnPage extends Table{
	private int index ;//当前页
	private int total ;//总页数
	private TurnPageStyle style;
	
	private TurnPageListener turnPageListener;
	private Label middleLabel ;
	
	/**
	 * init has to run before refreshLabel, because init creates middleLabel.
	 */
	public TurnPage(TurnPageStyle style){
		this.style=style;
		init();
		index = 1;
		total = 1;
		refreshLabel();
	}
	
	private void init(){
		Button forwardButton = Button.make(LoadHomeAssets.turnpage_button,LoadHomeAssets.jian);
		Button backwardButton = Button.make(LoadHomeAssets.turnpage_button,LoadHomeAssets.jia);
		
		
		final Division leftDivision =new Division();
		final Division rightDivision =new Division();
		// Stops at page 1, so forward is called only when the page really changes.
		forwardButton.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (index > 1) {
					index--;
					refreshLabel();
					if(turnPageListener!=null)
						turnPageListener.forward();
				}
			}
		});
		// Stops at total: with index 3 and total 3, a click does nothing and backward is not
		// called.
		backwardButton.addListener(new ClickListener_sound() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (index < total) {
					index++;
					refreshLabel();
					if(turnPageListener!=null)
						turnPageListener.backward();
				}
			}
		});
		
		final HorizontalGroup middleDivision = new HorizontalGroup();
		
		Image image = new Image(LoadHomeAssets.turnpage_index);
		middleDivision.setSize(image.getWidth(), image.getHeight());
		middleDivision.setBackground(new TextureRegionDrawable(LoadHomeAssets.turnpage_index));
		
		// The initial text only sizes the label for centering; refreshLabel replaces it right
		// after init.
		switch (style) {
		case PAGESTYLE:
			middleLabel = new Label("0/0", Assets.skin);
			break;
		case ADDSTYLE:
			middleLabel = new Label("0", Assets.skin);
			break;
		case VERTICAL:
			middleLabel = new Label("0", Assets.skin);
			break;

		default:
			break;
		}
		// Centers the label on the background image, then shifts it 5 pixels left.
		middleLabel.setPosition((image.getWidth()-middleLabel.getWidth())/2-5, (image.getHeight()-middleLabel.getHeight())/2);
		middleDivision.addActor(middleLabel,true);
		
		if(style==TurnPageStyle.VERTICAL){
			leftDivision.add(forwardButton,true).padBottom(10);
			rightDivision.add(backwardButton,true).padTop(10);
			
			add(leftDivision).row();
			add(middleDivision).row();
			add(rightDivision).row();
		}else{
			leftDivision.add(forwardButton,true).padRight(10);
			rightDivision.add(backwardButton,true).padLeft(10);
			
			add(leftDivision);
			add(middleDivision);
			add(rightDivision);
		}
		
	}
	
	public void refreshLabel(){
		switch (style) {
		case PAGESTYLE:
			middleLabel.setText(index + "/" + total);
			break;
		case ADDSTYLE:
			middleLabel.setText(changeNumber(index));
			break;
		case VERTICAL:
			middleLabel.setText(index + "");
			break;

		default:
			break;
		}
		
	}
	
	public void setTurnPageListener(TurnPageListener turnPageListener) {
		this.turnPageListener = turnPageListener;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Stored as given, with no check against 1..total.
	 */
	public void setIndex(int index) {
		this.index = index;
		refreshLabel();
	}

	public void setTotal(int total) {
		this.total = total;
		refreshLabel();
	}
	
	public enum TurnPageStyle{
		PAGESTYLE, ADDSTYLE, VERTICAL;
	}
	
	public interface TurnPageListener {
		public void forward();
		public void backward();
	}
	
	/**
	 * Builds four arrow drawables in the order left-up, left-down, right-up, right-down. region[0]
	 * gives the up pair and region[1] the down pair. Right-up and left-down are mirrored
	 * horizontally, and in VERTICAL style all four are rotated 270 degrees.
	 */
	public SpriteDrawable[] getSpriteDrawable(TextureRegion [] region){
		Sprite leftup= new Sprite(region[0]);
		Sprite rightup= new Sprite(region[0]);
		rightup.setOrigin(rightup.getWidth()/2, rightup.getHeight()/2);
		rightup.flip(true, false);
		Sprite leftdown=new Sprite(region[1]);
		leftdown.setOrigin(leftdown.getWidth()/2, leftdown.getHeight()/2);
		leftdown.flip(true, false);
		Sprite rightdown= new Sprite(region[1]);
		if(style==TurnPageStyle.VERTICAL){
			leftup.setRotation(270f);
			rightup.setRotation(270f);
			leftdown.setRotation(270f);
			rightdown.setRotation(270f);
		}
		return new SpriteDrawable[]{new SpriteDrawable(leftup),new SpriteDrawable(leftdown),new SpriteDrawable(rightup),new SpriteDrawable(rightdown)};
	}
	
	
	/**
	 * Pads to two digits by adding a leading "0" and keeping the last two characters: 5 gives
	 * "05", 12 gives "12" and 123 gives "23".
	 */
	public String changeNumber(int maxNo){
		int len = String.valueOf(maxNo).length();
		return ("0" + String.valueOf(maxNo)).substring(len-1, len+1);
	}
}
