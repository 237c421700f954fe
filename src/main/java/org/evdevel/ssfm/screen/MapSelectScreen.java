/*
 * Lets the player page through six map images and enter an unlocked one. createMapChooser places
 * back and next arrows around a join button, works out from the user's progress how many maps are
 * unlocked, and hands the images to a SelectMapGroup. The static index holds the current map and
 * is shared by the click handler, refreshMapName and the group through setIndex. Joining stores
 * the index in Singleton and switches to SectionSelectScreen.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.TextButton;
import org.evdevel.ssfm.actor.SelectMapGroup;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.entity.UserInfo;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.utils.Singleton;

public class MapSelectScreen extends UIScreen {

	private SelectMapGroup group;
	/**
	 * index, like maxMap and joinButton, is static, so the static refreshMapName works on the
	 * values of the screen built most recently.
	 */
	public static int index=0;
	private static int maxMap;
	private Image nextImage;
	private Image backImage;
	
	
	private static String mapName[]={"黑暗结界","光明结界","星芒结界","曜芒结界","红芒结界","青芒结界"};
	private static TextButton joinButton; 

	private List<Image> imageList;

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int index) {
		MapSelectScreen.index = index;
	}

	@Override
	protected Image setTitle() {
		return new Image(LoadHomeAssets.atlas_home.findRegion("99"));
	}

	@Override
	protected void build() {
		// index is reset before the layout is built, so the chooser starts at map 0, matching the
		// join button's initial text built from mapName[0].
		index=0;
		super.build();
		imageList = new ArrayList<Image>();
		createMapChooser();
	}

	public void createMapChooser() {
		Division menuDiv = new Division();
		// Each arrow gets its own copy of the shared region, so flipping the back arrow
		// horizontally mirrors neither the next arrow nor the asset itself.
		TextureRegion textureRegion = new TextureRegion(PubAssets.nextButton_Big);
		textureRegion.flip(true, false);
		backImage = new Image(textureRegion);
		backImage.setName("back");
		backImage.addListener(clickListener);
		textureRegion=new TextureRegion(PubAssets.nextButton_Big);
		nextImage = new Image(textureRegion);
		nextImage.setName("next");
		nextImage.addListener(clickListener);

		joinButton = TextButton.make("进入" + mapName[0], PubAssets.menuButton_Big);
		joinButton.setName("join");
		joinButton.addListener(clickListener);
		menuDiv.add(backImage);
		menuDiv.add(joinButton).padLeft(30).padRight(30);
		menuDiv.add(nextImage);
		menuDiv.pack();

		menuDiv.setPosition((gameLayout.getWidth() - menuDiv.getWidth()) / 2, 50);
		
		UserInfo userInfo=Singleton.getIntance().getUserInfo();
		int progress=userInfo.getUser_progress();
		// Every 100 progress points unlocks one map: progress 250 gives maxMap 2, so indices 0 and
		// 1 can be entered and index 2 is locked.
		maxMap=progress/100;

		group = new SelectMapGroup(900, 289);
		Image image;
		for (int i = 0; i < 6; i++) {
			image = new Image(LoadHomeAssets.map[i]);
			imageList.add(image);
		}
		group.addMapImage(imageList);

		// The carousel sits 31 pixels from the left and 30 pixels above the vertical centre; the
		// menu row is centred horizontally 50 pixels from the bottom.
		group.setPosition(31, (gameLayout.getHeight() - group.getHeight()) / 2 + 30);
		gameLayout.addActor(group);

		gameLayout.addActor(menuDiv);

	}

	
	public static void refreshMapName(int index){
		// A map is unlocked when index <= maxMap - 1; with maxMap 2, index 1 shows "进入光明结界" and
		// index 2 shows "星芒结界未解锁".
		if(index<=maxMap-1)
			joinButton.setText("进入" + mapName[index]);
		else
			joinButton.setText(mapName[index]+"未解锁");
				
	}
	
	ClickListener clickListener = new ClickListener_sound() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if(event.getListenerActor().getName().equals("next")){
				// Paging stops at the last and the first map; at either end a toast is shown
				// instead and index stays unchanged.
				if(index<LoadHomeAssets.map.length-1){
					index++;
					group.setIndex(index);
					System.out.println(index);
				}else{
					System.out.println("这是最后一章！请按左键或者将场景向右拖动！");
					BaseGame.getIntance().getListener().showToast("这是最后一章！请按左键或者将场景向右拖动！");
				}
			}else if(event.getListenerActor().getName().equals("back")){
				if(index>0){
					index--;
					group.setIndex(index);
				}else{
					System.out.println("这是第一章！请按右键或者将场景向左拖动！");
					BaseGame.getIntance().getListener().showToast("这是第一章！请按右键或者将场景向左拖动！");
				}
			}
			// The group and the button text are refreshed on every click, join included, so both
			// keep matching index.
			group.setIndex(index);
			refreshMapName(index);
			if (event.getListenerActor().getName().equals("join")) {
				// Only an unlocked map is stored as the current map before switching to the
				// section screen; a locked one just shows a toast.
				if(index<=maxMap-1){
					Singleton.getIntance().setCurMapIndex(index);
					GameManager.getIntance().change(new SectionSelectScreen(), LoadType.DISS_LOAD, 2, true);
				}else{
					BaseGame.getIntance().getListener().showToast(mapName[index]+"暂未解锁!");
					System.out.println(mapName[index]+"暂未解锁!");
				}
			}
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Pressing an arrow scales it to 1.1 and touchUp restores scale 1, giving press
			// feedback; the origin is set to the arrow's centre so it grows in place.
			if (event.getListenerActor().getName().equals("next")) {
				nextImage.setOrigin(nextImage.getWidth()/2, nextImage.getHeight()/2);
				nextImage.setScale(1.1f);
			} else if (event.getListenerActor().getName().equals("back")) {
				backImage.setOrigin(backImage.getWidth()/2, backImage.getHeight()/2);
				backImage.setScale(1.1f);
			}
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (event.getListenerActor().getName().equals("next")) {
				nextImage.setOrigin(nextImage.getWidth()/2, nextImage.getHeight()/2);
				nextImage.setScale(1f);
			} else if (event.getListenerActor().getName().equals("back")) {
				backImage.setOrigin(backImage.getWidth()/2, backImage.getHeight()/2);
				backImage.setScale(1f);
			}
			super.touchUp(event, x, y, pointer, button);
		}
	};


}
