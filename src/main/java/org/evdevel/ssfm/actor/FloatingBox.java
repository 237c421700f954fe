/*
 * A hidden tooltip for equipment. The constructor builds a nine-patch Division with an item square
 * and a property label side by side, and a wrapped description row below at width 310. show fills
 * these from an Equipment, then re-packs the layout. It then centres the box on the point given at
 * construction and makes it visible; hidden only hides it.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.evdevel.ssfm.Division;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.LoadHomeAssets;
import org.evdevel.ssfm.vo.Equipment;
import org.evdevel.ssfm.vo.Weapon;

/**道具悬浮框
 *
 */
public class FloatingBox extends Group {
	private float x;
	private float y;
	private Division division;
	private GoodsDiv squares;
	private Label property,desc;

	public FloatingBox(float x,float y) {
		this.x = x;
		this.y = y;
		NinePatch ninePatch = new NinePatch(LoadHomeAssets.atlas_home.findRegion("136"));

		division = new Division(ninePatch);
		division.left().top().padTop(20).padLeft(20).padBottom(20);

		Division layout = new Division();
		squares = new GoodsDiv(LoadHomeAssets.itemBox_lv1);
		property = new Label("", Assets.skin);
		property.setAlignment(Align.left);
		layout.add(squares).left().top().padRight(10);
		layout.add(property).left().top().padLeft(10);
		
		division.add(layout).left();
		
		division.row().padTop(2).padBottom(2);
		
		desc = new Label("", Assets.skin);
		desc.setWrap(true);
		
		division.add(desc).colspan(2).left().width(310).expand();
		addActor(division);
		setVisible(false);
	}
	
	public void show(Equipment equipment){
		// GoodsDiv.clear drops the previous image and listeners, since setEquipment adds a new
		// image every call.
		squares.clear();
		StringBuffer sb  = new StringBuffer();
		// -1 marks a field as absent, so level and each price line appear only when set.
		if(equipment.getLevel() != -1)
			sb.append("等级:"+equipment.getLevel()+"\n");
		// Types up to 4 show attack and types 5 and 6 show defense, both by casting to Weapon, so
		// such equipment must be a Weapon.
		if(equipment.getType() <= 4)
			sb.append("攻击力:"+((Weapon)equipment).getAttack()+"\n");
		else if(equipment.getType() <=6)
			sb.append("防御力:"+((Weapon)equipment).getDefense()+"\n");
		if(equipment.getBuy_mcoin() != -1)
			sb.append("铜钱:"+equipment.getBuy_mcoin()+"\n");
		if(equipment.getBuy_hcoin() != -1)
			sb.append("元宝:"+equipment.getBuy_hcoin()+"\n");
		
		squares.setEquipment(equipment);
		property.setText(sb.toString());
		desc.setText("描述:"+equipment.getDesc());
		division.layout();
		division.pack();
		this.setSize(division.getWidth(), division.getHeight());
		// Centred on x, y: a 200 by 100 box at (400, 300) goes to (300, 250).
		this.setPosition(x-this.getWidth()/2, y-this.getHeight()/2);
		setVisible(true);
	}
	
	public void hidden(){
		setVisible(false);
	}
}
