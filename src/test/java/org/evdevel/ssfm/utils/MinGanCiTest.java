/*
 * Checks MinGanCi.isMinGan: a text holding a listed word anywhere is flagged, even split by spaces
 * or in capitals, while plain names and messages pass.
 */
package org.evdevel.ssfm.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MinGanCiTest {

	@Test
	public void aTextWithASensitiveWordAnywhereIsRefused() {
		assertTrue(MinGanCi.isMinGan("我是管理员"));
		assertTrue(MinGanCi.isMinGan("你这个王八蛋!"));
		// spaces and capitals do not hide a word
		assertTrue(MinGanCi.isMinGan("F u C k you"));
	}

	@Test
	public void ordinaryNamesAndMessagesPass() {
		assertFalse(MinGanCi.isMinGan("剑侠小白"));
		assertFalse(MinGanCi.isMinGan("player_01"));
		assertFalse(MinGanCi.isMinGan("一起去打魔尊吧"));
		// A null text is not flagged and does not throw.
		assertFalse(MinGanCi.isMinGan(null));
	}
}
