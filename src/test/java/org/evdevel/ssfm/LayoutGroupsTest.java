package org.evdevel.ssfm;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.junit.Test;

/**
 * The layout rules of the project's groups, on plain actors (no GL needed).
 */
public class LayoutGroupsTest {

	private static Actor actor(float width, float height) {
		Actor actor = new Actor();
		actor.setSize(width, height);
		return actor;
	}

	/**
	 * ListView's list: rows from the top, margin apart; the height grows with the rows, so its
	 * ScrollPane can scroll, and shrinks only after setHeight(0) and layout(), as ListView does.
	 */
	@Test
	public void verticalGroupStacksRowsAndGrowsWithThem() {
		VerticalGroup group = new VerticalGroup();
		group.setGravity(Align.top | Align.left);
		group.setMargin(20);
		group.setSize(300, 100);
		Actor first = actor(200, 50), second = actor(300, 50), third = actor(100, 50);
		group.addActor(first);
		group.addActor(second);
		assertEquals(120, group.getHeight(), 0);
		assertEquals(70, first.getY(), 0);
		assertEquals(0, second.getY(), 0);
		assertEquals(0, first.getX(), 0);

		group.addActor(third);
		assertEquals(190, group.getHeight(), 0);
		assertEquals(140, first.getY(), 0);
		assertEquals(0, third.getY(), 0);

		second.remove();
		assertEquals(190, group.getHeight(), 0);
		group.setHeight(0);
		group.layout();
		assertEquals(120, group.getHeight(), 0);
		assertEquals(0, third.getY(), 0);

		// Default gravity centres each row in the width and the stack in the height.
		VerticalGroup centred = new VerticalGroup();
		centred.setSize(300, 200);
		Actor row = actor(100, 50);
		centred.addActor(row);
		assertEquals(100, row.getX(), 0);
		assertEquals(75, row.getY(), 0);
	}

	/**
	 * SelectMapGroup's strip: wrapcontent takes the row plus offx on both sides and each card is
	 * one card width plus the margin further on; a child added with true stays where the caller
	 * put it; a row wider than its group starts at the left and overflows to the right.
	 */
	@Test
	public void horizontalGroupLaysOutRowAndLeavesFreeChildren() {
		HorizontalGroup strip = new HorizontalGroup();
		strip.setWrapcontent(true);
		strip.setGravity(Align.center | Align.top);
		strip.setMargin(95);
		strip.setOffx(40);
		Actor card0 = actor(300, 200), card1 = actor(300, 180);
		strip.addActor(card0);
		strip.addActor(card1);
		assertEquals(40 + 300 + 95 + 300 + 40, strip.getWidth(), 0);
		assertEquals(200, strip.getHeight(), 0);
		assertEquals(40, card0.getX(), 0);
		assertEquals(435, card1.getX(), 0);
		assertEquals(20, card1.getY(), 0);

		Actor label = actor(30, 20);
		label.setPosition(19, 90);
		strip.addActor(label, true);
		assertEquals(19, label.getX(), 0);
		assertEquals(90, label.getY(), 0);
		assertEquals(435, card1.getX(), 0);

		HorizontalGroup button = new HorizontalGroup();
		button.setSize(200, 60);
		Actor text = actor(100, 20);
		button.addActor(text);
		assertEquals(50, text.getX(), 0);
		assertEquals(20, text.getY(), 0);

		HorizontalGroup unsized = new HorizontalGroup();
		unsized.setGravity(Align.center | Align.top);
		Actor star = actor(30, 30), star2 = actor(30, 30);
		unsized.addActor(star);
		unsized.addActor(star2);
		assertEquals(0, star.getX(), 0);
		assertEquals(30, star2.getX(), 0);
		assertEquals(0, star.getY(), 0);
	}
}
