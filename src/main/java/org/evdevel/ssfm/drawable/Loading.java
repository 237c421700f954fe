/*
 * Provides a loading overlay made of a background image, a tip label and a progress bar that act
 * fills at a fixed speed. The listener's loadDone fires once the bar is full and assetsEnd has
 * been called, triggered from whichever of act or assetsEnd happens second. Making the group
 * visible resets the bar, both flags and the tip, so the same instance can be shown for the next
 * load.
 */
package org.evdevel.ssfm.drawable;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Random;

import org.evdevel.ssfm.Image;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.assets.PubAssets;

public class Loading extends Group {
	private TextureRegion backgroud;
	private TextureRegion barFill;
	private TextureRegion font;
	private TextureRegion title;
	private Label desc;
	private Random random;
	/**
	 * The bar fill speed, in pixels per second.
	 */
	private float speed = 500;
	private boolean barFull, assetsLoaded;
	private LoadingListener loadingListener;
	private int index;
	private String[] content={"灵枢格是更换装备,升级技能的地方.","强化武器可使攻击力变得更强.","蜀山夜话是玩家进行沟通与交流的地方.","近战杀怪可增加蓄力值,蓄力攻击可持续8秒.","解锁新技能可获得更强的力量.",
			"战斗界面中,拖动左下角按键可改变方向.","点击右下角战斗按键即可攻击敌人.","技能分为三类,分别可加血,加攻,放雷.","蜀山群侠榜中可查看玩家排名.","公告是官方发布与游戏相关的最新信息."};

	public Loading() {
		Image image = new Image(PubAssets.backgroud);
		addActor(image);
		this.backgroud = PubAssets.atlas_public.findRegion("86");
		this.barFill = PubAssets.atlas_public.findRegion("87");
		this.font = PubAssets.atlas_public.findRegion("110");
		this.title = PubAssets.atlas_public.findRegion("106");
		// The fill region's width is its drawn length; it starts at 0 and grows to the width of
		// the bar background.
		this.barFill.setRegionWidth(0);

		setSize(image.getWidth(), image.getHeight());

		desc = new Label(content[index], Assets.skin);
		desc.setPosition((getWidth()-desc.getWidth())/2, 180);
		random = new Random();
		addActor(desc);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The bar and the fill share the same left edge at the bottom of the group, so the fill
		// grows rightward over the bar.
		batch.draw(backgroud, getX()+(getWidth()-backgroud.getRegionWidth())/2, getY(), backgroud.getRegionWidth() , backgroud.getRegionHeight());
		batch.draw(barFill, getX()+(getWidth()-backgroud.getRegionWidth())/2, getY(), barFill.getRegionWidth() , barFill.getRegionHeight());
		// This region is centered vertically within the bar height and shifted 80 to the right of
		// the horizontal center.
		batch.draw(font, 80+getX()+(getWidth()-font.getRegionWidth())/2, getY()+(backgroud.getRegionHeight()-font.getRegionHeight())/2, font.getRegionWidth() , font.getRegionHeight());
		batch.draw(title, getX()+(getWidth()-title.getRegionWidth())/2, getY()+getHeight()-title.getRegionHeight()-10, title.getRegionWidth() , title.getRegionHeight());

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(!barFull){
			// Each step is capped at the remaining width. With a 600-wide bar, 590 already filled
			// and a delta of 0.05 (25 px at speed 500), only 10 is added, and the int cast drops
			// fractions. On the next frame the step is 0, which marks the bar full.
			float step = Math.min(backgroud.getRegionWidth()-barFill.getRegionWidth(), speed*delta);
			barFill.setRegionWidth(barFill.getRegionWidth()+(int) step);
			if(step==0){
				barFull = true;
				if(assetsLoaded){
					if(loadingListener!=null)
						loadingListener.loadDone();
				}
			}
		}	
	}

	public void assetsEnd()
	{
		assetsLoaded = true;
		if(barFull){
			if(loadingListener!=null)
				loadingListener.loadDone();
		}
	}


	/**
	 * Replaces any earlier listener, so only one is held at a time.
	 */
	public void setLoadingListener(LoadingListener loadingListener)
	{
		if(this.loadingListener!=null)
			this.loadingListener = null;
		this.loadingListener = loadingListener;
	}

	public LoadingListener getLoadingListener() {
		return loadingListener;
	}

	public interface LoadingListener{
		public void loadDone();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Only showing resets state; hiding leaves the bar and flags unchanged.
		if(visible){
			this.barFill.setRegionWidth(0);
			barFull = false;
			assetsLoaded = false;
			index = random.nextInt(content.length);
			desc.setText(content[index]);
			// pack resizes the label to fit the new tip before it is recentered at y 180.
			desc.pack();
			desc.setPosition((getWidth()-desc.getWidth())/2, 180);
		}
	}

}
