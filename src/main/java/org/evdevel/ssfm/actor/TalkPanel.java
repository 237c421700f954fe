/*
 * Shows one line of dialogue as an overlay panel 960 wide and 150 high. $say picks a speaker
 * portrait and a side from the speaker's name and builds a wrapped label for the text. draw then
 * paints the portrait above the panel, the translucent nine-patch background, and the label. A
 * click anywhere on the panel calls talkFinish on the registered TalkCallbackListener, if one is
 * set.
 */
package org.evdevel.ssfm.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class TalkPanel extends Group {
	
	public static enum TalkType{RUNNING,TURNING,END};
	
	private NinePatch backgroud;
	private String drawString = "";
	
	private TextureRegion region ; 
	private Label label;
	private int npc ;
	private int dir;
	public TalkPanel() {
		this.addListener(clickListener);
		backgroud = new NinePatch(Assets.transition, 960, 0, 890, 0);
		backgroud.getColor().a = 0.9f;
		this.setSize(960, 150f);
		
	}
	
	ClickListener clickListener = new ClickListener(){

		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(talkCallbackListener!=null)
				talkCallbackListener.talkFinish();
		}
		
	};
	
	private TalkCallbackListener talkCallbackListener;
	
	public void setTalkCallbackListener(TalkCallbackListener talkCallbackListener) {
		this.talkCallbackListener = talkCallbackListener;
	}
	
	/**
	 * Reads s[0] as the speaker name and s[2] as the text, and s[1] is not read, so at least three
	 * arguments are needed. Known names map to atlas regions 14–18 and any other name to 0.
	 * Speakers 14, 15, 16 and 18 are drawn at the right edge and the rest at the left; for
	 * example, "蛇女" gives region "17" on the left.
	 */
	public void $say(Object... s){
		String npcName = s[0].toString();
		if("剑圣".equals(npcName))
			npc = 15;
		else if("仙童".equals(npcName))
			npc = 16;
		else if("蛇女".equals(npcName))
			npc = 17;
		else if("巫女".equals(npcName))
			npc = 18;
		else if("???".equals(npcName))
			npc = 14;
		else
			npc = 0;
		if(npc==15||npc==16||npc==18||npc==14)
			dir = 1;
		else 
			dir = 0;
		region = PubAssets.atlas_public.findRegion(npc +"");
		drawString = (String) s[2];
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.WHITE);
		label = new Label(drawString +"", labelStyle);
		label.setWidth(900);
		label.setWrap(true);
		label.setAlignment(10, 8);
		// Places the label's top 15 below the panel top. The label is not added as a child, so
		// draw paints it directly.
		label.setPosition(30, getHeight()-label.getHeight()-15);
		this.setVisible(true);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// label exists only after $say, which also makes the panel visible, so $say has to run
		// before the panel is first shown. The portrait's y of 150 is in batch coordinates and is
		// not offset by the panel's position.
		if (isVisible()) {
			if (region != null)
				batch.draw(region, dir==0?0 : getWidth() - region.getRegionWidth(), 150,region.getRegionWidth(),region.getRegionHeight());
			backgroud.draw(batch, getX(), getY(), getWidth(), getHeight());
			label.draw(batch, parentAlpha);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	public interface TalkCallbackListener{
		public void talkFinish();
	}

	
}
