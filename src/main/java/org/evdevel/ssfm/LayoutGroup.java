package org.evdevel.ssfm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * What HorizontalGroup and VerticalGroup share: a background, gravity in Align bits (without
 * either bit of an axis the content is centred on it; the default is Align.center), a margin
 * between children, and a layout that runs again whenever children, size or settings change.
 */
public abstract class LayoutGroup extends Group {
	private Drawable background;
	protected int gravity = Align.center;
	protected float margin;
	private boolean layouting;

	/**
	 * Lays out again whenever children, size or settings change; call it after resizing a child.
	 */
	public void layout() {
		// A size set while arranging calls back into layout through sizeChanged.
		if (layouting)
			return;
		layouting = true;
		arrange();
		layouting = false;
	}

	/** Positions the children, and sizes the group where it fits its content. */
	protected abstract void arrange();

	/**
	 * How far into free room the content goes on one axis: all of it with the end bit, else none
	 * with the start bit, else half. Content larger than its room stays at the start.
	 */
	protected float offset(float free, int end, int start) {
		if (free <= 0)
			return 0;
		if ((gravity & end) != 0)
			return free;
		return (gravity & start) != 0 ? 0 : free / 2;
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
}
