package org.evdevel.ssfm.utils;

/**
 * 敏感词过滤: 登录名、昵称、私信和聊天内容不得含有下列词语.
 */
public class MinGanCi {

	/** 敏感词表 (英文小写) */
	private static final String[] WORDS = {
			// 冒充官方
			"管理员", "客服", "官方", "系统公告", "gamemaster",
			// 辱骂
			"傻逼", "煞笔", "操你", "草你", "他妈的", "你妈", "王八蛋", "混蛋", "贱人", "狗日",
			"fuck", "shit", "bitch",
			// 色情、赌博、毒品
			"色情", "成人电影", "裸聊", "约炮", "赌博", "六合彩", "毒品", "冰毒", "海洛因", "摇头丸",
			// 违法、政治
			"法轮", "台独", "藏独", "疆独", "恐怖分子", "枪支", "炸药", "代开发票", "办证" };

	/**
	 * 是否含有敏感词. 比较前去掉空白并转成小写, 所以 "F u c k" 也算; null 不算.
	 */
	public static boolean isMinGan(String text) {
		if (text == null)
			return false;
		String s = text.replaceAll("\\s", "").toLowerCase();
		for (String word : WORDS) {
			if (s.contains(word))
				return true;
		}
		return false;
	}
}
