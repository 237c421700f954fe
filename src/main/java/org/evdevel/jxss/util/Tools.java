package org.evdevel.jxss.util;

/**
 * 服务器的常量。
 */
public class Tools {

	/** 发给客户端的用户字段，按客户端 UserInfo 读取的顺序 */
	public static String userSql = "user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,"
			+ "user_progress,user_mcoin,user_hcoin,user_isteach,user_energy,user_level,user_exp,user_vip,user_profession";

	/** 最高等级 */
	public static final int MAX_LEVEL = 50;

	/**
	 * exp[level]：离开 level 级所需的累计经验（user_exp 升级时不清零）。等级 1 要 100，之后每级多 100 * level；
	 * 最高等级的值不可达到，所以不会再升级。
	 */
	public static int[] exp = new int[MAX_LEVEL + 1];
	static {
		for (int level = 1; level < MAX_LEVEL; level++)
			exp[level] = 50 * level * (level + 1);
		exp[MAX_LEVEL] = Integer.MAX_VALUE;
	}
}
