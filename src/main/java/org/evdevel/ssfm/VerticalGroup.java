package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * 纵向布局：stacks its children top to bottom, margin apart. The height grows to fit the stack
 * (so a ScrollPane around it can scroll) but never shrinks by itself; set it lower and call
 * layout() to shrink it. gravity takes Align bits: top/bottom place the stack in the height,
 * left/right place each child in the width, and without either bit of an axis it is centred
 * (the default is Align.center). A child wider than the group starts at its left edge.
 */
public class VerticalGroup extends Group {
	private Drawable background;
	private int gravity = Align.center;
	private float margin;
	private boolean layouting;

	public VerticalGroup() {
		super();
	}

	/**
	 * Lays out again whenever children, size or settings change; call it after resizing a child.
	 */
	public void layout() {
		// setHeight below calls back into layout through sizeChanged.
		if (layouting)
			return;
		layouting = true;
		Array<Actor> children = getChildren();
		float contentHeight = 0;
		for (int i = 0; i < children.size; i++)
			contentHeight += children.get(i).getHeight();
		if (children.size > 1)
			contentHeight += margin * (children.size - 1);
		if (contentHeight > getHeight())
			setHeight(contentHeight);

		// Rows 50 high with margin 20: three rows need 190, and in a 400-high group aligned top the
		// first row spans 350..400, the second 280..330 and the third 210..260.
		float space = getHeight() - contentHeight;
		float top = getHeight();
		if ((gravity & Align.bottom) != 0)
			top -= space;
		else if ((gravity & Align.top) == 0)
			top -= space / 2;
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			top -= child.getHeight();
			float x = 0, free = getWidth() - child.getWidth();
			if (free > 0) {
				if ((gravity & Align.right) != 0)
					x = free;
				else if ((gravity & Align.left) == 0)
					x = free / 2;
			}
			child.setPosition(x, top);
			top -= margin;
		}
		layouting = false;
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
	 * Removes the children only; listeners and actions stay. The height is kept.
	 */
	@Override
	public void clear() {
		clearChildren();
	}

	/**
	 * The background fills the group under the children, tinted by the group's colour.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (isTransform())
			applyTransform(batch, computeTransform());
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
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
}
