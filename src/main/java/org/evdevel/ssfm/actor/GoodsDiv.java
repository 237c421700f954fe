/*
 * An item square with a background region and an equipment image. The one-argument setEquipment
 * uses the background named 110 plus the level and sizes the image 5 pixels smaller. The
 * two-argument form uses 99 plus the level and insets the image by 5 on each side via
 * addActor(image, true). setSelect either tints green or adds an overlay, and on deselect rebuilds
 * the children from the stored equipment. clear also removes every listener, and clear(boolean)
 * keeps them.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.evdevel.ssfm.HorizontalGroup;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.assets.PubAssets;
import org.evdevel.ssfm.vo.Equipment;

public class GoodsDiv extends HorizontalGroup {
	
	private Equipment equipment;
	public boolean isSelect;
	private Image image;
	
	public GoodsDiv(TextureRegion tr){
		setBackground(new TextureRegionDrawable(tr));
		this.setSize(tr.getRegionWidth(), tr.getRegionHeight());
	}
	
	public void setEquipment(Equipment equipment1){
		this.equipment = equipment1;
		if(equipment !=null){
			// Region names come from the level, so level 2 gives "112" here and "101" in the
			// two-argument form.
			setBackground(new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion((110+equipment.getLevel())+"")));
			 image = new Image(PubAssets.atlas_public.findRegion(equipment.getImage()));
			 image.setSize(getWidth() - 5,getHeight() - 5);
			addActor(image);
		}
	}
	
	//专门给装备用的
	 public void setEquipment(Equipment equipment,boolean isSuperAddActor) {
		this.equipment = equipment;
		if (equipment != null) {
			setBackground(new TextureRegionDrawable(LoadHomeAssets.atlas_home.findRegion((99 + equipment.getLevel()) + "")));// 图集里的命名需 +99
			 image = new Image(PubAssets.atlas_public.findRegion(equipment.getImage()));
			 addActor(image,true);
			image.setSize(getWidth() - 10, getHeight() - 10);
			image.setPosition(5, 5);

		}
	}  
	public Equipment getEquipment() {
		return equipment;
	}
	public void setSelect(boolean isSelect) {
		if(isSelect){
			setColor(Color.GREEN);
		}else {
			setColor(new Color(255,255,255,255));
		}
		this.isSelect = isSelect;
	}
	
	public void setSelect(boolean isSelect,boolean isRegion) {
		// Only a change of state does anything, so a repeated true adds no second overlay.
		if(this.isSelect != isSelect){
			Image image = new Image(LoadHomeAssets.atlas_home.findRegion("21"));
			image.setPosition(4, 4);
			if(isSelect){
				addActor(image,true);
			}else {
				// super.clear keeps listeners, unlike this class's clear, and the overlay is
				// dropped as the equipment image and background are rebuilt.
				super.clear();//清除子图片后重新加载装备
				setEquipment(equipment,true);
			}
			this.isSelect = isSelect;
		}
	}
	
	public void setSelect(boolean isSelect,boolean isRegion,boolean isMengban) {
		if(this.isSelect != isSelect){
			NinePatch ninePatch = new NinePatch(Assets.transition);
			Image image = new Image(ninePatch);
			image.getColor().a = 0.5f;
			// The dimmed overlay is sized to region "21" so it covers the same area as the
			// two-flag overlay.
			image.setSize(LoadHomeAssets.atlas_home.findRegion("21").getRegionWidth() , LoadHomeAssets.atlas_home.findRegion("21").getRegionHeight() );
			image.setPosition(4, 4);
			if(isSelect){
				addActor(image,true);
			}else {
				super.clear();//清除子图片后重新加载装备
				setEquipment(equipment,true);
			}
			this.isSelect = isSelect;
		}
	}
	
	//清除所有的事件监听器
	@Override
	public void clear() {
		super.clear();
		// A copy, since removing from the list being walked would skip the next listener.
		for (EventListener listener : new Array<EventListener>(getListeners())) {
			removeListener(listener);
		}
	}
	
	public void clear(boolean isNormal) {
		super.clear();
	}
	
	public Image getImage() {
		return image;
	}
}
