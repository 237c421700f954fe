package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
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
public class HorizontalGroup extends Group {
	private Drawable background;
	private int gravity = Align.center;
	private float margin;
	private float offx;
	private boolean wrapcontent;
	/** Children the caller positions itself; layout leaves them where they are. */
	private Set<Actor> freeActors = Collections.newSetFromMap(new IdentityHashMap<Actor, Boolean>());
	private boolean layouting;

	public HorizontalGroup() {
		super();
	}

	/**
	 * Lays out again whenever children, size or settings change; call it after resizing a child.
	 */
	public void layout() {
		// setSize below calls back into layout through sizeChanged.
		if (layouting)
			return;
		layouting = true;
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
		float space = getWidth() - offx * 2 - contentWidth;
		float x = offx;
		if (space > 0) {
			if ((gravity & Align.right) != 0)
				x += space;
			else if ((gravity & Align.left) == 0)
				x += space / 2;
		}
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			if (freeActors.contains(child))
				continue;
			float y = 0, free = getHeight() - child.getHeight();
			if (free > 0) {
				if ((gravity & Align.top) != 0)
					y = free;
				else if ((gravity & Align.bottom) == 0)
					y = free / 2;
			}
			child.setPosition(x, y);
			x += child.getWidth() + margin;
		}
		layouting = false;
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

	@Override
	protected void childrenChanged() {
		super.childrenChanged();
		layout();
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		layout();
	}

	/**
	 * Removes the children only; listeners and actions stay.
	 */
	@Override
	public void clear() {
		clearChildren();
		freeActors.clear();
	}

	/**
	 * The background fills the group under the children, tinted by the group's colour, and scales
	 * and rotates with it.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (isTransform())
			applyTransform(batch, computeTransform());
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			// Without a transform the children are drawn offset by this group's position, so the
			// background is too.
			float x = isTransform() ? 0 : getX(), y = isTransform() ? 0 : getY();
			background.draw(batch, x, y, getWidth(), getHeight());
		}
		drawChildren(batch, parentAlpha);
		if (isTransform())
			resetTransform(batch);
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		layout();
	}

	public void setMargin(float margin) {
		this.margin = margin;
		layout();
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
