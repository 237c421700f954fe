package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.tablelayout.Cell;

/**
 * 布局块：a Table with an optional background.
 */
public class Division extends Table {

	public Division() {
		super();
	}

	/**
	 * The region is the background and gives the starting size.
	 */
	public Division(TextureRegion region) {
		setBackground(new TextureRegionDrawable(region));
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * The nine-patch is stretched over whatever size the caller sets.
	 */
	public Division(NinePatch ninePatch) {
		setBackground(new NinePatchDrawable(ninePatch));
	}

	public Division(float width, float height) {
		setSize(width, height);
	}

	/**
	 * With isActorSize the cell keeps the size the actor has now instead of its preferred size, so a
	 * wrapped Label keeps the width that was set on it.
	 */
	public Cell add(Actor actor, boolean isActorSize) {
		Cell cell = add(actor);
		if (isActorSize)
			cell.size(actor.getWidth(), actor.getHeight());
		return cell;
	}

	/**
	 * A selected block is tinted yellow, as DivisionDrawable's COLOR selection does; the tint
	 * applies to the background only, not to the children.
	 */
	public void setSelect(boolean isSelect) {
		if (isSelect) {
			setColor(Color.YELLOW);
		} else {
			setColor(new Color(255, 255, 255, 255));
		}
	}
}
