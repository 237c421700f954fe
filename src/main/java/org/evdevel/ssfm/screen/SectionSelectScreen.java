/*
 * Draws the eight level buttons of the map chosen in Singleton and unlocks them from the user's
 * progress value, read in hundreds per map and tens per level. All level buttons and the back
 * button share one click listener that dispatches on the actor's name. "back" returns to map
 * selection, "unjoin" marks a locked level and shows a toast, and any other name is a level index
 * that is stored as the current section before the fight screen opens. The current map index must
 * lie within the six rows of coord.
 */
package org.evdevel.ssfm.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.GameScreen;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.ClickListener_sound;

import org.evdevel.ssfm.Button;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.LoadFightingAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.drawable.SectionSelectionBackground;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.utils.Singleton;

/**
 * 关卡选择
 *
 */
public class SectionSelectScreen extends GameScreen{
	//每张地图 8 个关卡按钮的坐标
	private int[][][] coord = new int[][][]{        
			{
			{23,352},{67,63},{187,203},{336,133},{439,271},{593,168},{690,314},{825,85},
			},{
			{21,236},{169,204},{226,360},{341,508},{429,364},{539,218},{675,310},{814,337},
			},{
			{10,499},{135,387},{240,204},{336,434},{438,261},{542,368},{685,330},{822,334},
			},{
			{20,200},{126,307},{251,458},{391,452},{418,264},{571,265},{701,336},{823,458},
			},{
			{11,181},{95,330},{211,474},{343,338},{457,219},{643,230},{793,336},{658,487},
			},{
			{118,491},{24,351},{157,228},{336,195},{431,330},{542,472},{679,365},{804,195},
			}
	};
    /**
     * Shared by every button on this screen; build names each actor before attaching this
     * listener, so getName is set whenever a click arrives.
     */
    ClickListener clickListener = new ClickListener_sound(){

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if(event.getListenerActor().getName().equals("back")){
				GameManager.getIntance().change(new MapSelectScreen(), LoadType.DISS_LOAD, 3, true);
			}else if(event.getListenerActor().getName().equals("unjoin")){
				BaseGame.getIntance().getListener().showToast("请先解锁前面关卡~!");
				System.out.println("请先解锁前面关卡~!");
			}else{
				// Only names set in build reach this branch, each the slot index 0..7 as text, so
				// the parse succeeds.
				int name = Integer.valueOf(event.getListenerActor().getName());
				Singleton.getIntance().setCurSectionIndex(name);
				System.out.println("name:" + name);
				GameManager.getIntance().change(new FightScreen(),false);
			}
		}
		  
	  };
	  
	@Override
	protected void loadData() {
	}
	
	@Override
	protected Image createBackground() {
		return new SectionSelectionBackground();
	}
	
	@Override
	protected void build() {
		super.build();
		Image mapNameImage = new Image(LoadFightingAssets.mapName[Singleton.getIntance().getCurMapIndex()]);
		mapNameImage.setPosition(backStage.getWidth() / 2 - mapNameImage.getWidth() / 2, backStage.getHeight() - 70);
		backStage.addActor(mapNameImage);
		
		int curMapIndex = Singleton.getIntance().getCurMapIndex();
		int user_progress = Singleton.getIntance().getUserInfo().getUser_progress();
		// With progress 235, maxMap is 2. Map 0 passes curMapIndex < 1 and opens all eight levels.
		// Map 1 takes the else branch with maxSection (235-200)/10 = 3, so levels 0..2 open. Map 2
		// gets (235-300)/10 = -6, so none open.
		int maxMap = user_progress / 100;
		
		for (int i = 0; i < 8; i++) {
			HorizontalGroup hg = new HorizontalGroup();
			hg.setSize(LoadFightingAssets.canUseButton.getRegionWidth()+10, LoadFightingAssets.canUseButton.getRotatedPackedHeight() + 10);
			
			// Maps before maxMap-1 are fully open; from maxMap-1 onward the progress above
			// (curMapIndex+1)*100, divided by 10, is the number of open levels.
			if(curMapIndex < maxMap-1){
				hg.setBackground(new TextureRegionDrawable(LoadFightingAssets.canUseButton));
				hg.setName(i+"");
			}else{
				int maxSection = (user_progress - (curMapIndex + 1) *100)/10;
				if(i <= maxSection-1){
					hg.setBackground(new TextureRegionDrawable(LoadFightingAssets.canUseButton));
					hg.setName(i+"");
				}else{
					hg.setBackground(new TextureRegionDrawable(LoadFightingAssets.unUseButton));
					hg.setName("unjoin");
				}
			}
			hg.addListener(clickListener);
			//按钮位置
			if(curMapIndex > 0){
				// Coordinates for maps after the first store y measured from the top, so y is
				// flipped against BASE_HEIGHT; map 0's row is used as bottom-up y directly.
				hg.setPosition(coord[curMapIndex][i][0], BaseConstant.BASE_HEIGHT-coord[curMapIndex][i][1]);
			}else{
				hg.setPosition(coord[curMapIndex][i][0], coord[curMapIndex][i][1]);
			}
			// The number image for slot i is drawn inside the group, over either the enabled or
			// the locked background.
			hg.addActor(new Image(LoadFightingAssets.numberImage[i]));
			backStage.addActor(hg);
		}
		
		//返回按钮
		Button back = Button.make(PubAssets.click_button, PubAssets.atlas_public.findRegion("115"));
		back.setName("back");
		back.addListener(clickListener);
		// Anchored 50 in from the right edge of the stage and 20 up from the bottom.
		back.setPosition(backStage.getWidth()-back.getWidth()-50,20);
		backStage.addActor(back);
	}
}
