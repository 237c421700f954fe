/*
 * Each constant, lower-cased, is the table DesktopBridge.getObject selects from.
 */
package org.evdevel.ssfm.enums;

/**
 * 从本地数据库取的数据种类 (BridgeListener.getObject)
 */
public enum FoundType {
	EQUIPMENT, ROLE, MONSTER, TASK, ROUTE, PATH
}
