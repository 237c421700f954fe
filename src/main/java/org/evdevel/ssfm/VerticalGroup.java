package org.evdevel.ssfm;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * 纵向布局：stacks its children top to bottom, margin apart. The height grows to fit the stack
 * (so a ScrollPane around it can scroll) but never shrinks by itself, not even on clear; set it
 * lower and call layout() to shrink it. top/bottom gravity places the stack in the height and
 * left/right places each child in the width. A child wider than the group starts at its left edge.
 */
public class VerticalGroup extends LayoutGroup {
	@Override
	protected void arrange() {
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
		float top = getHeight() - offset(getHeight() - contentHeight, Align.bottom, Align.top);
		for (int i = 0; i < children.size; i++) {
			Actor child = children.get(i);
			top -= child.getHeight();
			child.setPosition(offset(getWidth() - child.getWidth(), Align.right, Align.left), top);
			top -= margin;
		}
	}
}
