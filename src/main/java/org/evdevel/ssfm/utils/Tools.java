/*
 * Static helpers for a libGDX game. They map a progress value to a title, either shown on a Label
 * or returned as text. They also round numbers, format dates as yyyy-MM-dd, and use reflection to
 * turn JSON objects into instances of a given class. The rest are string helpers, a delayed run on
 * a background thread and a reader for line-based SQL from an asset file. For JSON,
 * getObjectByList calls getObjectByMap once per element, which uses initcap to find each setter
 * and get to convert each value to the field's type.
 */
package org.evdevel.ssfm.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.evdevel.gdx.core.base.BaseGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 辅助类
 **/
public class Tools {

	// 职业
	public static String[] profession = { "剑侠", "仙童", "蛇女", "巫女" };

	/**
	 * Shared by both getDateFormat overloads, so changing its pattern changes the output of both.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/*
	 * 对话框信息
	 */
	public static String[][][] talkPanel = new String[][][] {
			{ { "剑圣", "剑圣:眼看已经有一个多月没有放晴了,六芒星阵即将被催动,看来又有一场浩劫要降落人间了" },
					{ "巫女", "巫女:魔尊欲蚕食人类领地,已布下六大结界,若不能将其破除,人类必将面临灭顶之灾." },
					{ "仙童", "仙童:哇哈哈,真想见识一下,难道这魔尊有三头六臂不成?" },
					{ "蛇女", "蛇女:小仙童,你可千万别大意.如今西北方向已被魔界所控制,黑暗结界已然生成,我们还是赶快前去看看吧,只怕百姓已然身处水深火热之中!" } },
			{ { "剑圣", "剑圣:此行真是凶险之极!没想到城市与村庄已沦为火海." },
					{ "蛇女", "蛇女:这次多亏剑圣哥哥的御剑术出神入化,蜀山剑派的武功果然不可小觑!" },
					{ "仙童", "仙童:那当然,我们蜀山是百年老字号,灵枢格中还陈列着四大神兵呢!" },
					{ "巫女", "巫女:哦?是什么样的兵器?" },
					{ "仙童", "仙童:嘻嘻,一为七星龙渊宝剑,二为淬毒吴钩、三为虚空神杖,四为魔笛长相忆.只有至高灵力之人才能驾驭哦!" },
					{ "蛇女", "蛇女:虽然很想一睹神兵风采,可我们现在必须要去下一个地方了." },
					{ "巫女", "不错,东南方青色光芒愈盛,我们赶快去将青芒结界破坏掉吧!" } },
			{ { "剑圣", "没想到蔓藤植物如此可怕,偌大一所城市竟然完全被绿色植物覆盖了." },
					{ "蛇女", "蛇女:幸而我们来的及时....咦?" }, { "剑圣", "剑圣:怎么了?" },
					{ "蛇女", "蛇女:我们已经走了这么久了,天空还是如此漆黑,实在古怪!" },
					{ "巫女", "巫女:啊,莫不是我们已入了星芒结界?" },
					{ "仙童", "仙童:你们看,天空只有明亮的星辰,却未看见月亮,这定然是星芒结界无疑了!" },
					{ "剑圣", "剑圣:听,好像有人在哭,我们快前去看看!" } },
			{ { "仙童", "仙童:快看,天空要放晴了呢!" }, { "巫女", "巫女:总算没有白白辛苦......" },
					{ "剑圣", "剑圣:......不对.总感觉......" }, { "蛇女", "蛇女:怎么了?" },
					{ "剑圣", "剑圣:糟了!这是一个陷阱,虽然我们破除了星芒结界,却在无意中开启了曜芒之印." },
					{ "仙童", "仙童:哎呀呀,天空忽然变得好亮好刺眼呀!" },
					{ "蛇女", "蛇女:再这样下去,植物枯死、水源枯竭、土地龟裂,恐怕再也无法挽救了!" },
					{ "巫女", "巫女:结界的照门在西南方,我们快乘坐骑速速前去吧!" } },
			{ { "剑圣", "剑圣:咳咳......咳咳咳......" }, { "蛇女", "蛇女:剑圣大哥!你还好吧?" },
					{ "巫女", "巫女:这该死的狐妖,竟然想和我们同归于尽!多亏剑圣大哥机警!" },
					{ "仙童", "仙童:哎呀呀,天空中电闪雷鸣好可怕哦,听说洛阳的牡丹在一夜之间凋谢,大家都说这是不祥之兆!" },
					{ "剑圣", "剑圣:洛阳西郊正是上古神兽饕餮守护的红芒结界所在之处.一旦结界启动,只怕妖魔将横行世间,我们快去看看吧!" } },
			{ { "???", "???:可恶......" }, { "仙童", "仙童:咦,你们可有听到什么声音?" },
					{ "巫女", "巫女:那声音忽远忽近,让人分辨不清到底在何处." },
					{ "剑圣", "剑圣:剑圣：我们已击毁了五个结界,第六个结界被布于京都的上空。京都被铺天盖地的植物所覆盖,这正是魔尊布下的最后一道防线。如果我们能破除青芒结界,魔尊的力量必然大损！" },
					{ "蛇女", "蛇女:只是封印魔尊要冒极大的风险......很可能......我们最后都无法活着出来!" },
					{ "仙童", "仙童:嘻嘻,这有何可怕,人生在世,总要轰轰烈烈一回才好!" },
					{ "???", "???:哼哼哼.区区人类,竟也敢痴心妄想!" },
					{ "剑圣", "\t剑圣:魔尊?!大家小心!" } } };

	/**
	 * 根据传入的js值获取称号
	 */
	public static void showChenghao(int user_progress, int user_max_task,
			Label chLabel) {
		// Bands are tested from the lowest upper bound upward, so each branch covers the range
		// from the previous bound to its own. For example, 200 fails the 120 and 150 tests and
		// lands in the 210 band. A progress above 680 matches no branch and leaves the label text
		// unchanged.
		if (user_progress < 120) {
			chLabel.setText("称号:初入江湖");

		} else if (user_progress < 150) {
			chLabel.setText("称号:江湖小虾米");

		} else if (user_progress < 210) {
			chLabel.setText("称号:神勇小白鼠");

		} else if (user_progress < 250) {
			chLabel.setText("称号:卫道之士");

		} else if (user_progress < 310) {
			chLabel.setText("称号:少年英雄");

		} else if (user_progress < 350) {
			chLabel.setText("称号:蜀山侠士");

		} else if (user_progress < 410) {
			chLabel.setText("称号:逍遥散人");

		} else if (user_progress < 450) {
			chLabel.setText("称号:鬼见愁");

		} else if (user_progress < 510) {
			chLabel.setText("称号:一代宗师");

		} else if (user_progress < 610) {
			chLabel.setText("称号:仙人指路");

		} else if (user_progress <= 680
				&& !(user_progress == 680 && user_max_task == 6)) {
			// Reached for progress 610 to 680, except the exact pair 680 and user_max_task 6,
			// which falls through to the last branch.
			chLabel.setText("称号:忘仙客");

		} else if (user_progress == 680 && user_max_task == 6) {
			// Only progress exactly 680 together with user_max_task 6 gets this top title; 680
			// with any other task count keeps the previous one.
			chLabel.setText("称号:降魔天尊");
		}

	}
	
	/**
	 * This uses the same bands as showChenghao. It returns an empty string when no band matches,
	 * which is any progress above 680.
	 */
	public static String getChenghaoString(int user_progress, int user_max_task) {
		String r = "";
		if (user_progress < 120) {
			r = "初入江湖";

		} else if (user_progress < 150) {
			r = "江湖小虾米" ;

		} else if (user_progress < 210) {
			r = "神勇小白鼠";

		} else if (user_progress < 250) {
			r = "卫道之士";

		} else if (user_progress < 310) {
			r = "少年英雄";

		} else if (user_progress < 350) {
			r = "蜀山侠士";

		} else if (user_progress < 410) {
			r = "逍遥散人";

		} else if (user_progress < 450) {
			r = "鬼见愁";

		} else if (user_progress < 510) {
			r = "一代宗师";

		} else if (user_progress < 610) {
			r = "仙人指路";

		} else if (user_progress <= 680
				&& !(user_progress == 680 && user_max_task == 6)) {
			// Same condition as in showChenghao, so both methods always agree on the band
			// boundaries.
			r = "忘仙客";

		} else if (user_progress == 680 && user_max_task == 6) {
			r = "降魔天尊";
		}
		return r;
	}

	/**
	 * * 对数值进行四舍五入
	 * 
	 * @param number
	 * @param effective
	 *            有效数字的位数
	 */
	public static float round(double number, int effective) { // effective：有效数字的位数
		if (effective != 0) {
			// p is 1 followed by effective-1 zeros, so effective counts decimal places plus one.
			// For example, effective 3 gives p=100, and 3.14159 becomes round(314.159)/100 = 3.14.
			// Effective 1, or any negative value, gives p=1 and whole-number rounding. Effective
			// 11 or more exceeds int range, so parseInt throws NumberFormatException.
			String temp = "1";
			for (int i = 0; i < effective - 1; i++) {
				temp += 0;
			}
			int p = Integer.parseInt(temp);
			return Math.round(p * number) / (p * 1.0f);
		} else {
			// Math.round(double) yields a long, which is widened to float for the return.
			return Math.round(number);
		}

	}

	/**
	 * 返回 yyyy-MM-dd 形式的date
	 */
	public static String getDateFormat(Date date) {
		return format.format(date);
	}

	/**
	 * @param time
	 * @return 返回 yyyy-MM-dd形式的date
	 */
	public static String getDateFormat(long time) {
		Calendar calendar = Calendar.getInstance();
		// Equivalent to formatting a Date built from the same epoch milliseconds with the shared
		// format.
		calendar.setTimeInMillis(time);

		return format.format(calendar.getTime());
	}

	/**
	 * 把JSONArray 转化为对应类的对象的集合List<Object>
	 * */
	public static Object getObjectByList(JSONArray array, Class<?> clazz)
			throws Exception {
		// Each element is converted on its own, and whatever getObjectByMap returns is added. That
		// can be null when instantiation fails, or a partly filled object when a later key fails.
		List<Object> result = new ArrayList<Object>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject obj = array.getJSONObject(i);
			result.add(getObjectByMap(obj, clazz));
		}
		return result;
	}

	/**
	 * 把JSONObject 转化为对应类的对象
	 * */
	public static Object getObjectByMap(JSONObject obj, Class<?> clazz) {
		Iterator<?> it = obj.keys();
		Object o = null;
		try {
			// clazz needs a no-argument constructor, and for each key a public field (getField
			// finds only public ones) plus a public setter named set plus the key with its first
			// letter uppercased, taking exactly the field's type. Any lookup or invoke failure is
			// caught below, which stops processing the remaining keys.
			o = clazz.newInstance();
			while (it.hasNext()) {
				String key = (String) it.next();
				// 跳过messagetype和from字段
				if ((!key.equals("messagetype")) && (!key.equals("from"))) {
					Class<?> type = clazz.getField(key).getType();
					Method m = clazz
							.getMethod("set" + initcap(key), type);
					Object value = get(obj, key, type);
					// A null value leaves the field at its default. This happens for blank
					// values of types other than int and BigDecimal, unknown types and failed
					// conversions.
					if (value != null)
						m.invoke(o, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;

	}

	/**
	 * 按字段类型从JSONObject中取值
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "null" })
	private static Object get(JSONObject src, String key, Class<?> cls)
			throws Exception {
		Object o;
		// The plain Exception thrown here reaches getObjectByMap's catch and ends that object's
		// conversion.
		if ((cls == null) || (src == null) || (key == null))
			throw new Exception();
		// A null or blank value gives zero for BigDecimal and Integer 0 for int, and null for every
		// other type, which leaves that field at its default.
		if ((src.isNull(key)) || (src.getString(key).trim().equals(""))) {
			o = null;
			if (cls.equals(String.class)) {
				o = null;
			} else if (cls.equals(BigDecimal.class)) {
				o = new BigDecimal(0);
			} else if ((cls.equals(Integer.class)) || (cls.equals(Integer.TYPE)))
				o = Integer.valueOf(0);
		} else {
			try {
				// Each branch reads the value with the JSON getter matching the target type, and
				// any read or parse failure is caught below and yields null. Float narrows a
				// double, Character takes the first char, and Byte truncates an int; for example,
				// 300 becomes (byte)300 = 44.
				if (cls.equals(String.class))
					o = src.getString(key);
				else if ((cls.equals(Float.class)) || (cls.equals(Float.TYPE)))
					o = Float.valueOf((float) src.getDouble(key));
				else if ((cls.equals(Long.class)) || (cls.equals(Long.TYPE)))
					o = Long.valueOf(src.getLong(key));
				else if ((cls.equals(Integer.class)) || (cls.equals(Integer.TYPE)))
					o = Integer.valueOf(src.getInt(key));
				else if ((cls.equals(Boolean.class)) || (cls.equals(Boolean.TYPE)))
					o = Boolean.valueOf(src.getBoolean(key));
				else if ((cls.equals(Byte.class)) || (cls.equals(Byte.TYPE)))
					o = Byte.valueOf((byte) src.getInt(key));
				else if ((cls.equals(Character.TYPE))
						|| (cls.equals(Character.class)))
					o = Character.valueOf(src.getString(key).charAt(0));
				else if (cls.equals(BigDecimal.class))
					o = new BigDecimal(src.getString(key));
				else if (cls.equals(BigInteger.class))
					o = new BigInteger(src.getString(key));
				else if (cls.equals(Timestamp.class))
					o = Timestamp.valueOf(src.getString(key));
				else if (cls.equals(List.class)) {
					// Only lists of integers are handled, because every element is read with
					// getInt. One non-numeric element throws, and the catch turns the whole list
					// into null.
					o = new ArrayList();
					JSONArray array = src.getJSONArray(key);
					for (int i = 0; i < array.length(); i++) {
						int element = array.getInt(i);
						((List) o).add(Integer.valueOf(element));
					}
				} else {
					o = null;
				}
			} catch (Exception e) {
				o = null;
			}
		}
		return o;
	}

	/*
	 * 首字母大写
	 */
	@SuppressWarnings("null")
	public static String initcap(String name) {
		if ((name == null) || ("".equals(name)))
			return null;
		else {
			// Null or empty input returns null; otherwise the first character is uppercased, e.g.
			// "level" becomes "Level", which getObjectByMap turns into the setter name setLevel.
			String first = name.substring(0, 1);
			return name.replaceFirst(first, first.toUpperCase());
		}
	}

	/**
	 * 首字母小写
	 * */
	@SuppressWarnings("null")
	public static String initlower(String name) {
		if ((name == null) || ("".equals(name)))
			return null;
		else {
			// Mirror of initcap, e.g. "Level" becomes "level"; null or empty input returns null.
			String first = name.substring(0, 1);
			return name.replaceFirst(first, first.toLowerCase());
		}
	}

	/**
	 * 判断字符串中是否包含特殊字符
	 */
	public static boolean isSpecialChar(String str) {
		// A single character class, so find() is true as soon as any one listed character appears
		// anywhere. For example, "abc!" gives true, while "abc_1" gives false because underscore,
		// digits and spaces are not listed.
		String regEx = "[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]"; // 以字符串形式存储正则表达式，regEx：转义序列集合
		Pattern p = Pattern.compile(regEx); // 模式，用编译好的规则实例化Pattern对象p，以便与其他对象Matcher一起使用
		Matcher m = p.matcher(str); // 匹配器，使用给定的输入在Pattern上执行匹配操作的引擎，m：模式匹配器对象
		return m.find(); // 查找输入序列中与模式匹配的子序列返回布尔值
	}

	/**
	 * 
	 * 把关卡奖励的字符串按每5个字符切割,分别存入List
	 * 
	 * @param jiangli
	 *            关卡奖励字符串
	 * @return List<String>
	 */
	public static List<String> getjiangli(String jiangli) {
		List<String> list = new ArrayList<String>();
		// Trailing characters fewer than five are dropped. For example, "abcdefghijkl" gives
		// "abcde" and "fghij" and loses "kl". A string shorter than five gives an empty list, and
		// null throws NullPointerException.
		while (jiangli.length() >= 5) {
			list.add(jiangli.substring(0, 5));
			jiangli = jiangli.substring(5);
		}
		return list;
	}

	/**
	 * time is in milliseconds and goes straight to Thread.sleep. A negative time makes sleep throw
	 * IllegalArgumentException, which is not caught, so the runnable never runs.
	 */
	public static void delay(final int time, final Runnable runnable) {
		if (runnable != null) {
			// The runnable runs on a new background thread, not the thread that called delay. If
			// the sleep is interrupted, it still runs, just earlier. A null runnable does nothing.
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					runnable.run();

				}
			}).start();
		}
	}

	/**
	 * data/gamedata.sql 的语句, 一行一条; 空行和 -- 注释跳过.
	 */
	public static List<String> readGameData() throws IOException {
		// The asset is opened through the BaseGame singleton and decoded as UTF-8. Each kept line
		// is taken as a complete statement, so a statement split across lines becomes several
		// entries.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				BaseGame.getIntance().getAssetsResourceAsStream("data/gamedata.sql"), "UTF-8"));
		List<String> statements = new ArrayList<String>();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			// Trimming first means whitespace-only lines and indented comment lines are skipped
			// too, while a trailing -- comment on a statement line is kept.
			if (line.length() > 0 && !line.startsWith("--"))
				statements.add(line);
		}
		reader.close();
		return statements;
	}
}
