package org.evdevel.ssfm;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * 横向布局：lays its children out left to right, margin apart, starting offx in from the edge.
 * gravity takes Align bits: left/right place the row, top/bottom place each child in the height,
 * and without either bit of an axis the content is centred on it (the default is Align.center).
 * A group smaller than its content keeps it at its bottom-left corner and lets it overflow up and
 * to the right. With wrapcontent the group takes the row's size plus offx on both sides.
 */
public class HorizontalGroup extends LayoutGroup {
	private float offx;
	private boolean wrapcontent;
	/** Children the caller positions itself; layout leaves them where they are. */
	private Set<Actor> freeActors = Collections.newSetFromMap(new IdentityHashMap<Actor, Boolean>());

	public HorizontalGroup() {
		super();
	}

	@Override
	protected void arrange() {
		Array<Actor> children = getChildren();
		float contentWidth = 0, contentHeight = 0;
		int count = 0;
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (freeActors.contains(child))
				continue;
			contentWidth += child.getWidth();
			contentHeight = Math.max(contentHeight, child.getHeight());
			count++;
		}
		if (count > 1)
			contentWidth += margin * (count - 1);
		if (wrapcontent)
			setSize(contentWidth + offx * 2, contentHeight);

		// Two cards 300 wide with margin 95 in a 1000-wide group, centred: 1000 - 695 leaves 305,
		// so the row starts at 152.5.
		float x = offx + offset(getWidth() - offx * 2 - contentWidth, Align.right, Align.left);
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (freeActors.contains(child))
				continue;
			child.setPosition(x, offset(getHeight() - child.getHeight(), Align.top, Align.bottom));
			x += child.getWidth() + margin;
		}
	}

	/**
	 * Adds a child that the caller positions itself when isFree, otherwise one in the row.
	 */
	public void addActor(Actor actor, boolean isFree) {
		if (isFree)
			freeActors.add(actor);
		else
			freeActors.remove(actor);
		super.addActor(actor);
	}

	/**
	 * Removes the children only; listeners and actions stay.
	 */
	@Override
	public void clear() {
		super.clear();
		freeActors.clear();
	}

	public void setOffx(float offx) {
		this.offx = offx;
		layout();
	}

	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
		layout();
	}
}
