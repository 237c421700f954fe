package org.evdevel.jxss.util;

/**
 * 通用工具。
 */
public class GeneralUtil {

	/** 快速注册的临时登录名（也作昵称）：jx 加序号，如 jx12。 */
	public static String getTempUserName(int number) {
		return "jx" + number;
	}
}
