package org.evdevel.ssfm.enums;

/**
 * 场景切换方式: 替换, 压栈, 出栈
 */
public enum ChangeType {
	CHANGE, PUSH, POP
}
