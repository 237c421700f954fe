/*
 * Serves game client requests, each routed to a method by its @Request name and answered through
 * HRequest.response with JSON built from SQL queries run by the inherited get, getUniqueResult,
 * getCount and set helpers. A connection is bound to a player when login or regist stores the user
 * row as the "curuser" request attribute. Most later handlers read user_id or the nickname from
 * that attribute, so one of those two must succeed first on the connection. The shared
 * idHRequestMapping links each online user_id to its HRequest; chat broadcasts and mail pushes go
 * through it, login replaces it, and offline clears it. The constructor also starts a background
 * thread that calls updateDailyTask at each local midnight to zero the daily task counters.
 */
package org.evdevel.jxss.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequest;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.evdevel.jxss.util.GeneralUtil;
import org.evdevel.jxss.util.Tools;

/**
 * 游戏消息处理
 */

@SuppressWarnings("rawtypes")
@Service
public class MessageHandler extends BaseService {

	// 转义SQL字符串中的特殊字符
	private static String escapeSql(String value) {
		// Returns null for null and otherwise doubles each backslash and each single quote, so a
		// value such as it's becomes it''s and a\b becomes a\\b before it is placed inside a
		// quoted SQL literal; % and _ are left as they are.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// 登录消息处理
	// 登录参数类型 {"user_loginname":"","user_password":""}
	// 登录成功返回值，data 为用户信息数据 {"code":0,"data":{...用户信息字段}}
	// 用户不存在时快速注册一个用户
	@Request("login")
	public void login(@HReq HRequest request, @SrcParam JSONObject src) {

		// A JSONException from a missing field is only printed, so the client gets no reply in
		// that case.
		try {
			JSONObject obj = new JSONObject();
			String user_loginname = src.getString("user_loginname");
			String user_password = src.getString("user_password");
			// The check needs both the login name and the password to match one row. A known name
			// with a wrong password therefore falls through to quick registration, where regist
			// finds the name taken and replies with code 1.
			boolean isExist = isExist(user_loginname, user_password);
			System.out.println("*************用户名和密码存的在为:" + isExist);
			if (isExist) {// 用户已存在
				// 通过用户名和密码检索用户信息
				JSONObject data = getUniqueResult("select " + Tools.userSql
						+ " from user where user_loginname='" + escapeSql(user_loginname)
						+ "' and user_password='" + escapeSql(user_password) + "'");
				// Later handlers on this connection take user_id and user_nickname from this
				// stored row.
				request.setAttribute("curuser", data);
				obj.put("code", 0);
				obj.put("data", data);
				// 已在线的旧连接通知下线
				if (idHRequestMapping.containsKey(data.getInt("user_id"))) {
					// When the same user_id is already online, the older connection is told
					// "offline" before its entry is replaced on the next line, so chat and mail
					// pushes reach only the newest connection.
					idHRequestMapping.get(data.getInt("user_id")).response(
							"offline", new JSONObject());
				}
				// 推入请求链
				idHRequestMapping.put(data.getInt("user_id"), request);
			} else {// 快速注册一个用户
				// regist reads isquickRegist with getBoolean, so the flag must be set before the
				// call; regist then sends a "regist" reply, and the return keeps a second "login"
				// reply from being sent.
				src.put("isquickRegist", true);
				regist(request, src);
				return;
			}
			request.response("login", obj);
		} catch (JSONException e) {

			// When this exception occurs, neither "login" nor "regist" is sent.
			e.printStackTrace();
		}

	}

	/**
	 * Removes the caller's user_id from the online map so that broadcasts stop reaching this
	 * connection. It sends no reply and depends on "curuser" having been set by login or regist.
	 */
	@Request("offline")
	public void offline(@HReq HRequest request, @SrcParam JSONObject object) {
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			if (idHRequestMapping.containsKey(currentUserId)) {
				idHRequestMapping.remove(Integer.valueOf(currentUserId));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查这个用户存不存在
	 * 
	 * @param user_loginname
	 * @param user_password
	 * @return 用户数量大于0时为true
	 */
	public boolean isExist(String user_loginname, String user_password) {
		// Uses count(*) instead of fetching the row, so duplicate name and password pairs still
		// give true; login then reads the row separately with getUniqueResult.
		int count = getCount("select count(*) rowCount from user where user_loginname='"
				+ escapeSql(user_loginname) + "' and user_password='" + escapeSql(user_password) + "'");
		System.err.println("-----------count--------" + count);
		return count > 0;
	}

	// 注册消息处理
	@Request("regist")
	public void regist(@HReq HRequest request, @SrcParam JSONObject src) {

		try {
			JSONObject obj = new JSONObject();
			String user_nickname;
			String user_loginname;
			String user_password;
			int user_profession;
			// Every regist request, including direct client calls, must include isquickRegist.
			// When it is absent the lookup throws and no reply is sent.
			boolean isquickRegist = src.getBoolean("isquickRegist");
			// 是快速注册的
			if (isquickRegist) {
				// 登录名和昵称都为空
				if (src.isNull("user_loginname")) {
					// Generated names come from a counter table. The next name uses the highest
					// generate id plus one, and an empty id value is treated as an empty table,
					// which starts the numbering at 1.
					JSONObject maxId = getUniqueResult("select max(id) id from generate");
					if (!maxId.get("id").toString().equals("")) {
						user_loginname = GeneralUtil.getTempUserName(maxId
								.getInt("id") + 1);
					} else {
						user_loginname = GeneralUtil.getTempUserName(1);
					}
					// The six-digit password is always in the range 100000 to 999999, because
					// nextInt(900000) returns 0 to 899999.
					user_password = String.valueOf(100000 + new SecureRandom().nextInt(900000));
					// A row is inserted into generate immediately after this, so the next quick
					// registration reads a higher max(id) and gets a different name.
					user_nickname = user_loginname;
					set("insert into generate values(null,CURDATE())");
				} else {// 用输入的用户名做登录名
					user_loginname = src.getString("user_loginname");
					user_nickname = user_loginname;
					user_password = src.getString("user_password");
				}
				// 随机职业
				Random random = new Random();
				// Gives 0 to 3, matching the four cases of the weapon and armor switch further
				// down.
				user_profession = random.nextInt(4);
				// The generated or echoed credentials are returned so that a quick-registered
				// client can log in with them later.
				obj.put("user_loginname", user_loginname);
				obj.put("user_password", user_password);
			} else {
				// 取出user_loginname,user_nickname,user_password,protession
				user_loginname = src.getString("user_loginname");
				user_nickname = src.getString("user_nickname");
				user_password = src.getString("user_password");
				user_profession = src.getInt("user_profession");
			}
			// 判定用户名存不存在，若存在，创建失败，返回数字1
			int loginNameCount = getCount("select count(*) rowCount from user where user_loginname=?", user_loginname);
			// Name uniqueness is checked first. A quick registration that clashes adds a generate
			// row so the counter moves past the taken number; a normal registration that clashes
			// only replies with code 1.
			if (loginNameCount > 0) {
				// 快速注册失败了
				if (isquickRegist) {
					set("insert into generate values(null,'2015-01-15')");
				}
				obj.put("code", 1);
				obj.put("info", "用户名已经存在!");
			}
			// 判断昵称存不存在
			else {
				int nickNameCount = getCount("select count(*) rowCount from user where user_nickname=?", user_nickname);
				// The nickname is checked only after the login name passes. A clash here adds a
				// generate row whether or not the registration is quick, then replies with code 1.
				if (nickNameCount > 0) {
					set("insert into generate values(null,'2015-01-15')");
					obj.put("code", 1);
					obj.put("info", "昵称已经存在!");
				} else {
					// 创建用户
					StringBuilder sql = new StringBuilder();
					// The values line up with the columns in this order: win 0, lose 0, max_task
					// 0, progress 110, mcoin 10000, hcoin 30, isteach 0, energy 0, exp 0, level 1,
					// then the chosen profession. Tracing the quotes, the string fragments close
					// isteach before the unquoted energy, exp and level values.
					sql.append("insert into user (")
							.append("user_id,user_loginname,user_password,user_nickname")
							.append(",user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy ")
							.append(",user_exp,user_level,user_profession").append(")")
							.append(" values")
							.append(" (")
							.append("null,'")
							.append(escapeSql(user_loginname))
							.append("','")
							.append(escapeSql(user_password))
							.append("','")
							.append(escapeSql(user_nickname))
							.append("','")
							.append(0)
							.append("','")
							.append(0)
							.append("','")
							.append(0)
							.append("','")
							.append(110)
							.append("','")
							.append(10000)
							.append("','")
							.append(30)
							.append("','")
							.append(0)
							.append("',0,")
							.append(0)
							.append(",1,")
							.append(user_profession)
							.append(")");

					// The fresh row is read back by name and password to get the user_id the
					// database generated, which the task, hero and bag inserts need.
					boolean result = set(sql.toString());
					if (result) {
						// 用户数据库操作成功
						JSONObject data = getUniqueResult("select "
								+ Tools.userSql + " from user where user_loginname='"
								+ escapeSql(user_loginname) + "' and user_password='"
								+ escapeSql(user_password) + "'");
						// The new row becomes "curuser" below, so handlers called after a
						// successful registration work without a separate login.
						System.err.println("用户的ID值为:" + data.getInt("user_id"));
						obj.put("data", data);
						// 添加任务表
						set("insert into task values(null,0,0," + data.getInt("user_id") + ")");
						// 将用户信息推入请求链中
						request.setAttribute("curuser", data);
						// 给用户添加初始武器
						int user_id = data.getInt("user_id");
						// Starting gear by profession: 0 gets weapon 1 and armor 101, 1 gets 26
						// and 101, 2 gets 51 and 121, 3 gets 76 and 121. Any other profession
						// value reaches the default branch and inserts 0 for both.
						int wuqi = 0;
						int fangju = 0;
						switch (user_profession) {
						case 0:
							wuqi = 1;
							fangju = 101;
							break;
						case 1:
							wuqi = 26;
							fangju = 101;
							break;
						case 2:
							wuqi = 51;
							fangju = 121;
							break;
						case 3:
							wuqi = 76;
							fangju = 121;
							break;
						default:
							break;
						}
						set("insert into hero(user_id,armor,weapon,ji1,ji2) values("
								+ user_id
								+ ","
								+ fangju
								+ ","
								+ wuqi
								+ ",141"
								+ ",145)");
						// 初始法宝放入背包
						set("insert into bag(id,user_id,equip,isequiped) values(null,"
								+ user_id + ",141,0)");
						set("insert into bag(id,user_id,equip,isequiped) values(null,"
								+ user_id + ",145,0)");
						// The client learns from this flag whether it should store the generated
						// credentials it received.
						obj.put("isquickRegist", isquickRegist);
						obj.put("code", 0);
						// Marks the new user as online for chat and mail pushes, the same way
						// login does.
						idHRequestMapping.put(data.getInt("user_id"), request);
					} else {
						// 用户数据库操作失败
						obj.put("code", 1);
						obj.put("info", "注册失败！请重新注册!");
					}
				}
			}
			// Every path that completes without an exception replies under "regist", whether code
			// is 0 or 1.
			request.response("regist", obj);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	// 初始化进入游戏主界面
	// 参数无
	// 返回值 {“userInfo”:{},”hero”:{}} //userInfo 基本信息，hero 英雄信息
	@Request("updateHome")
	public void updateHome(@HReq HRequest request) {
		// Reads fresh user and hero rows by the stored user_id instead of returning the cached
		// "curuser" object, so coin and level changes made since login appear.
		JSONObject result = new JSONObject();
		JSONObject jsonObj = (JSONObject) request.getAttribute("curuser");

		int user_id;
		try {
			user_id = jsonObj.getInt("user_id");
			JSONObject userInfo = getUniqueResult("select " + Tools.userSql
					+ " from user where user_id=" + user_id);
			JSONObject hero = getUniqueResult("select * from hero where user_id="
					+ user_id);

			result.put("userInfo", userInfo);
			result.put("hero", hero);
			request.response("updateHome", result);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	// 道具装备的启用和取消。
	// 参数结构{"hero":
	// {"armor":201,"weapon":4,"ji1":0,"ji2":0,"ji3":0},"bag":{"add":[],"del":[]}}
	// 分别表示，武器、防具技能1 2 3 背包新增加的数组 背包减少的物品数组
	// 返回值 nothing
	@Request("updatebag")
	public void updateBag(@HReq HRequest request, @SrcParam JSONObject src) {
		// Order of effects: every id in add is inserted as an equipped bag row (last value 1),
		// then each id in del removes one matching row because of limit 1. An id listed twice in
		// del removes two copies.
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			JSONArray add = src.getJSONObject("bag").getJSONArray("add");
			JSONArray del = src.getJSONObject("bag").getJSONArray("del");
			// The hero object is fetched first, but its fields are read only after the bag loops.
			// A hero missing a slot key such as ji3 therefore leaves the bag changes applied and
			// the hero row unchanged, and no reply is sent in either case.
			JSONObject hero = src.getJSONObject("hero");
			for (int i = 0; i < add.length(); i++) {
				set("insert into bag values (null, " + currentUserId + ", "
						+ add.getInt(i) + ", 1)");
			}
			for (int i = 0; i < del.length(); i++) {
				set("delete from bag where user_id = "
						+ currentUserId
						+ " and equip = "
						+ del.getInt(i)
						+ " limit 1");
			}
			// All five slots are overwritten together, so the client must send the full current
			// loadout and not only the slots that changed.
			String sql = "update hero set weapon = " + hero.getInt("weapon")
					+ ",armor = " + hero.getInt("armor") + ",ji1 = "
					+ hero.getInt("ji1") + ",ji2 = " + hero.getInt("ji2")
					+ ",ji3 = " + hero.getInt("ji3") + " where user_id = "
					+ currentUserId;

			set(sql);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 强化道具
	// 参数结构 {"mcoin":花费铜钱,"equip":道具} 或 {"hcoin":花费元宝,"equip":道具}
	// 返回值 {"info":""}
	@Request("upgradeItem")
	public void upgradeItem(@HReq HRequest request, @SrcParam JSONObject src) {
		// A request with neither mcoin nor hcoin still receives an empty result object.
		JSONObject result = new JSONObject();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// The coin type is chosen by which key is present, with mcoin checked first. For
			// example, a cost of 200 on a balance of 1000 leaves 800 and changes one bag row from
			// equip 5 to 6. A negative cost or a balance below the cost changes nothing and
			// returns only the info text.
			if (src.has("mcoin")) {
				int money = src.getInt("mcoin");
				int equip = src.getInt("equip");
				int user_mcoin = getUniqueResult(
						"select user_mcoin from user where user_id = "
								+ currentUserId).getInt("user_mcoin");
				if (money < 0 || user_mcoin < money) {
					result.put("info", "铜钱不足");
				} else {
					set("update user set user_mcoin = user_mcoin-" + money
							+ " where user_id = " + currentUserId);
					set("update bag set equip= equip + 1 where user_id = "
							+ currentUserId
							+ " and equip = "
							+ equip
							+ " limit 1");
					result.put("info", "强化成功");
				}

			} else if (src.has("hcoin")) {
				int money = src.getInt("hcoin");
				int equip = src.getInt("equip");
				int hcoin = getUniqueResult(
						"select user_hcoin from user where user_id = "
								+ currentUserId).getInt("user_hcoin");
				if (money < 0 || hcoin < money) {
					result.put("info", "元宝不足");
				} else {
					set("update user set user_hcoin = user_hcoin-" + money
							+ " where user_id = " + currentUserId);
					set("update bag set equip= equip + 1 where user_id = "
							+ currentUserId
							+ " and equip = "
							+ equip
							+ " limit 1");
					result.put("info", "强化成功");
				}
			}

			request.response("upgradeItem", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 教程请求
	// 结构 nothing
	// 返回值 nothing
	@Request("updateTeach")
	public void updateTeach(@HReq HRequest request) {
		// Sets the tutorial flag to 1 for the stored user. It sends no reply.
		JSONObject jsonObj = (JSONObject) request.getAttribute("curuser");
		try {
			int user_id = jsonObj.getInt("user_id");
			set("update user set user_isteach=1 where user_id=" + user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 聊天，发送消息
	// 输入参数 {"message":""}
	// 向所有在线用户推送 {"msg":"消息","author":"谁发的","time":"时间"}
	@Request("chat")
	public void chat(@HReq HRequest request, @SrcParam JSONObject src) {
		// The time is stored as epoch milliseconds, and the same number goes into both the pushed
		// message and the history entry.
		JSONObject obj = new JSONObject();
		try {
			String msg = src.getString("message");
			obj.put("msg", msg);
			String name = ((JSONObject) request.getAttribute("curuser"))
					.getString("user_nickname");
			obj.put("author", name);
			long time =  System.currentTimeMillis();
			obj.put("time", time);
			// 使用历史纪录保存聊天的记录
			ChatRoom chatRoom = new ChatRoom();
			chatRoom.setName(name);
			chatRoom.setTime(time);
			chatRoom.setContent(msg);
			// The entry is added to history before the broadcast, so a chatHistory request made
			// during the broadcast already includes it.
			chatinfos.add(chatRoom);
			// 发送消息
			for (int key : idHRequestMapping.keySet()) {
				HRequest hrequest = idHRequestMapping.get(key);
				System.out.println("dfdsf:" + hrequest.getSession());
				hrequest.response("chat", obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 聊天历史记录
	// 输入参数 nothing
	// 返回参数 [{"name":"","content":"","time":""}]
	@Request("chatHistory")
	public void chatHistory(@HReq HRequest request) {
		try {
			// Each stored entry is mapped to content, name and time in the order getAllItems
			// returns them.
			List<ChatRoom> chatrooms = chatinfos.getAllItems();
			JSONArray array = new JSONArray();
			for (ChatRoom chat : chatrooms) {
				JSONObject item = new JSONObject();
				item.put("content", chat.getContent());
				item.put("name", chat.getName());
				item.put("time", chat.getTime());
				array.put(item);
			}
			request.response("chatHistory", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 购买道具
	// 参数 buy_hcoin 或 buy_mcoin, equip
	// 返回参数 {"code":0,"info":"",...}
	@Request("buyitem")
	public void buyitem(@HReq HRequest request, @SrcParam JSONObject src) {
		JSONObject obj = new JSONObject();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// The price is deducted directly with an update, and the item is then added as an
			// unequipped bag row (last value 0). A negative price short-circuits before any update
			// and gives code 1. The reply includes the balance read after the deduction.
			if (src.has("buy_hcoin")) {
				int buy_hcoin = src.getInt("buy_hcoin");
				int equip = src.getInt("equip");
				boolean updateMoney = buy_hcoin >= 0 && set("update user set user_hcoin=user_hcoin-"
						+ buy_hcoin + " where user_id = " + user_id);
				if (updateMoney) {
					boolean insertBag = set("insert into bag values(null,"
							+ user_id + "," + equip + ",0)");
					if (insertBag) {
						obj.put("user_hcoin", getUniqueResult(
								"select user_hcoin from user where user_id = "
										+ user_id).getInt("user_hcoin"));
						obj.put("code", 0);
						obj.put("info", "购买成功");

					} else {
						obj.put("code", 1);
						obj.put("info", "操作失败!");
					}
				} else {
					obj.put("code", 1);
					obj.put("info", "操作失败!");
				}

			} else if (src.has("buy_mcoin")) {
				int buy_mcoin = src.getInt("buy_mcoin");
				int equip = src.getInt("equip");
				boolean updateMoney = buy_mcoin >= 0 && set("update user set user_mcoin=user_mcoin-"
						+ buy_mcoin + " where user_id = " + user_id);
				if (updateMoney) {
					boolean insertBag = set("insert into bag values(null,"
							+ user_id + "," + equip + ",0)");
					if (insertBag) {
						obj.put("user_mcoin", getUniqueResult(
								"select user_mcoin from user where user_id = "
										+ user_id).getInt("user_mcoin"));
						obj.put("code", 0);
						obj.put("info", "购买成功");
					} else {
						obj.put("code", 1);
						obj.put("info", "操作失败!");
					}
				} else {
					obj.put("code", 1);
					obj.put("info", "操作失败!");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is sent outside the try block, so even after a JSONException the client gets
		// whatever fields obj holds at that point.
		request.response("buyitem", obj);

	}

	// 解锁道具
	// 参数 buy_hcoin, equip
	// 返回参数 {"code":0,"info":"",...}
	@Request("unlockitem")
	public void unlockitem(@HReq HRequest request, @SrcParam JSONObject src) {
		// Follows the hcoin path of buyitem with different reply text; only buy_hcoin is accepted,
		// and any other request receives an empty object.
		JSONObject obj = new JSONObject();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			if (src.has("buy_hcoin")) {
				int buy_hcoin = src.getInt("buy_hcoin");
				int equip = src.getInt("equip");
				boolean updateMoney = buy_hcoin >= 0 && set("update user set user_hcoin=user_hcoin-"
						+ buy_hcoin + " where user_id = " + user_id);
				if (updateMoney) {
					boolean insertBag = set("insert into bag values(null,"
							+ user_id + "," + equip + ",0)");
					if (insertBag) {
						obj.put("user_hcoin", getUniqueResult(
								"select user_hcoin from user where user_id = "
										+ user_id).getInt("user_hcoin"));
						obj.put("code", 0);
						obj.put("info", "解锁成功");

					} else {
						obj.put("code", 1);
						obj.put("info", "操作失败!");
					}
				} else {
					obj.put("code", 1);
					obj.put("info", "操作失败!");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("unlockitem", obj);

	}

	// 好友列表请求
	// 返回参数 好友的用户信息和英雄信息数组，每项带 isFriend
	@Request("friendlist")
	public void getFriendList(@HReq HRequest request,
			@SrcParam JSONObject srcobj) {
		// A friendship is stored as one row in either direction, so the union looks at both
		// columns. Union also removes duplicate rows, and each result is marked with isFriend 1.
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			data = get("select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from friend "
					+ "left join user on friend.user_id_you = user.user_id "
					+ "left join hero on friend.user_id_you = hero.user_id "
					+ "where user_id_me = "
					+ currentUserId
					+ " "
					+ "union "
					+ "select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from friend "
					+ "left join user on friend.user_id_me = user.user_id "
					+ "left join hero on friend.user_id_me = hero.user_id "
					+ "where user_id_you = " + currentUserId);
			for (int i = 0; i < data.length(); i++) {
				data.getJSONObject(i).put("isFriend", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("friendlist", data);
	}

	// 查找推荐玩友请求
	// 结构 nothing
	// 返回参数 随机最多20个非好友用户的信息数组，每项带 isFriend
	@Request("recommendlist")
	public void getRecommendList(@HReq HRequest request,
			@SrcParam JSONObject srcobj) {
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// Lists up to 20 random users, excluding the caller and anyone linked to the caller by
			// a friend row in either direction. Because of the inner join, users without a hero
			// row never appear.
			data = get("select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from user "
					+ "inner join hero on user.user_id = hero.user_id "
					+ "where not exists(select * from friend where user_id_you="+currentUserId+" and user_id_me = user.user_id "
					+ "union select * from friend where user_id_me = "+currentUserId+" and user_id_you = user.user_id) and user.user_id != "+currentUserId+" "
					+ "order by rand() limit 20");
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				jsonObject.put("isFriend", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("recommendlist", data);
	}

	// 根据关键字搜索用户请求
	// 结构 {"keyword":""}
	// 返回参数 最多20个匹配用户的信息数组，每项带 isFriend
	@Request("searchlist")
	public void getSearchFriend(@HReq HRequest request,
			@SrcParam JSONObject src) {
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// 找出好友列表
			JSONObject friends = getWithKeyValue("select user_id_you as friend_id from friend where user_id_me = " + currentUserId
					+ " union select user_id_me as friend_id from friend where user_id_you = " + currentUserId, "friend_id", true);
			String text = src.getString("keyword");
			// Up to 20 nickname matches are returned, and the caller can be one of them. Only
			// quotes and backslashes are escaped, so % and _ in the keyword still act as LIKE
			// wildcards.
			data = get("select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from user "
					+ "left join hero on user.user_id = hero.user_id "
					+ "where user.user_nickname like '%"
					+ escapeSql(text) + "%' " + "limit 20");
			// 验证是不是好友，添加isFriend属性
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObject = data.getJSONObject(i);
				String friend_id = data.getJSONObject(i).getString("user_id");
				jsonObject.put("isFriend", friends.has(friend_id)?1:0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("searchlist", data);
	}

	// 添加好友
	// 结构 {"data":9} data 为 user_id
	// 返回参数 {"info":""}
	@Request("addfriend")
	public void addFriend(@HReq HRequest request, @SrcParam JSONObject src) {

		try {
			JSONObject result = new JSONObject();
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			int friend_id = src.getInt("data");
			// Adding yourself returns no reply at all. Because AND binds tighter than OR in SQL,
			// the count covers a link in either direction, so the link is refused if it already
			// exists either way.
			if (currentUserId != friend_id) {
				int count = getCount("select count(*) rowCount from friend where user_id_me = "
						+ currentUserId
						+ " and user_id_you = "
						+ friend_id
						+ " or user_id_me = "
						+ friend_id
						+ " and user_id_you = " + currentUserId);
				if (count != 0) {
					result.put("info", "对方已是你好友");
				} else {
					// Only one row is written, with the caller in user_id_me; list and search read
					// both directions, so one row is enough for both users.
					boolean added = set("insert into friend (user_id_me,user_id_you,time) values ("
							+ currentUserId
							+ ","
							+ friend_id
							+ ",'2015-01-15')");
					if (added) {
						result.put("info", "添加好友成功");
					} else {
						result.put("info", "添加好友失败");
					}
				}
				request.response("addfriend", result);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 删除好友
	// 结构 {"data":9} data 为 user_id
	// 返回参数 {"info":""}
	@Request("delfriend")
	public void delFriend(@HReq HRequest request, @SrcParam JSONObject src) {

		try {
			JSONObject result = new JSONObject();
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			int friend_id = src.getInt("data");
			// Uses the same either-direction condition as addFriend, so one delete clears the link
			// whoever created it. Self-removal returns no reply.
			if (currentUserId != friend_id) {
				boolean deleted = set("delete from friend where user_id_me = "
						+ currentUserId + " and user_id_you = " + friend_id
						+ " or user_id_me = " + friend_id
						+ " and user_id_you =" + currentUserId);
				if (deleted) {
					result.put("info", "删除好友成功");
				} else {
					result.put("info", "删除失败,或对方已不是你好友");
				}
				request.response("delfriend", result);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 邮箱列表请求
	// 返回参数
	// [{"user_nickname":"","user_id":"","message":"","time":"","id":""}]
	@Request("maillist")
	public void getMailList(@HReq HRequest request,
			@SrcParam JSONObject srcobj) {
		// 一个存放全部的数据地方
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// The inbox holds mail addressed to the caller, newest first, with each sender's
			// nickname taken from the user join.
			data = get("SELECT user.user_nickname,user.user_id,mail.message,mail.time,mail.id FROM mail "
					+ "left join user on mail.user_id_from = user.user_id "
					+ "left join hero on mail.user_id_from = hero.user_id "
					+ "where mail.user_id_to = "
					+ currentUserId + " order by mail.time desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("maillist", data);
	}

	// 好友邮箱列表请求
	// 结构 {"data":9} data为user_id
	// 返回参数
	// {"data":[{"user_id_from":"","user_id_to":"","message":"","time":""}]}
	@Request("usermaillist")
	public void getUserMailList(@HReq HRequest request,
			@SrcParam JSONObject src) {
		JSONObject result = new JSONObject();
		JSONArray data = new JSONArray();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// Loads the conversation with one user in both directions, oldest first. The two try
			// blocks let a failed lookup still send an empty data array.
			int user_id = src.getInt("data");
			data = get("SELECT mail.user_id_from,mail.user_id_to,mail.message,mail.time from mail where user_id_to = "
					+ currentUserId
					+ " and user_id_from = "
					+ user_id
					+ " or user_id_to = "
					+ user_id
					+ " and user_id_from = "
					+ currentUserId + " order by time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			result.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("usermaillist", result);
	}

	// 删除邮件（收件箱 maillist 里的一封）
	// 结构 {"data":9} data 为邮件的 id
	// 返回值 nothing
	@Request("delmail")
	public void delMail(@HReq HRequest request, @SrcParam JSONObject src) {
		// The id is matched together with user_id_to, so a caller can delete only mail sent to
		// them. No reply is sent.
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			set("delete from mail where id = ? and user_id_to = ?", src.getInt("data"), currentUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 发送邮件
	// 结构
	// {"user_id_to":"","message":""}
	@Request("sendmail")
	public void sendmail(@HReq HRequest request, @SrcParam JSONObject src){
		try {
			JSONObject result = new JSONObject();
			
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			int user_id_to = src.getInt("user_id_to");
			String message = src.getString("message");
			// NOW() stamps the mail with the database server's time. The sender gets its result
			// before the recipient is notified.
			boolean sent=set("INSERT INTO mail VALUES (NULL,"+currentUserId+","+user_id_to+",'"+escapeSql(message)+"',NOW())");
			if (sent) {
				result.put("info", "发送成功");
			} else {
				result.put("info", "发送失败");
			}
			request.response("sendmail", result);
			
			// An online recipient receives "receivemail" with the sender id and text. This push
			// happens whether or not the insert reported success.
			if(idHRequestMapping.containsKey(Integer.valueOf((user_id_to))) ){
				//用户在线，需要提醒
				JSONObject data = new JSONObject();
				data.put("user_id", currentUserId);
				data.put("message", message);
				idHRequestMapping.get(Integer.valueOf((user_id_to))).response("receivemail", data);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//获取任务信息
	@Request("getTaskInfo")
	public void getTaskInfo(@HReq HRequest request) {
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");

			// Returns the task row created during registration, including the daily counters that
			// updateDailyTask resets.
			JSONObject jsonObject = getUniqueResult("select * from task where user_id = "
					+ user_id);
			request.response("getTaskInfo", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 排行榜请求
	// 返回参数
	// [{"user_nickname":"","user_energy":0,"user_win":0,"user_lose":0}]
	@Request("ranklist")
	public void getRanklist(@HReq HRequest request) {
		// Does not use "curuser", so it works before login. Players with zero energy are left out.
		JSONArray jsonArray = get("select user_nickname,user_energy,user_win,user_lose from user where user_energy>0 order by user_energy desc limit 20");
		request.response("ranklist", jsonArray);
	}

	// 公告请求
	// 返回参数 最多20条公告的数组
	@Request("notice")
	public void getNotice(@HReq HRequest request) {
		// Returns at most 20 notice rows in the database's default order.
		JSONArray jsonArray = get("select * from notice limit 20");
		request.response("notice", jsonArray);
	}

	// 获取背包信息
	// 传入参数nothing
	// 返回值 背包中的道具列表
	@Request("bag")
	public void getBag(@HReq HRequest request, @SrcParam JSONObject srcobj) {
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");

			// Gives one element per bag row, so an item owned twice appears twice.
			JSONArray equipList = get("select equip from bag where user_id = "
					+ currentUserId);
			request.response("bag", equipList);

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	// 上传战斗结果
	// fighttype 1是通关，其他是竞技
	// 通关参数 tempProgress,usedBook,obtainIntegral,obtainGold,obtainExp
	// 竞技参数 user_win,obtainIntegral,obtainGold
	@Request("fightover")
	public void fightover(@HReq HRequest request, @SrcParam JSONObject src) {

		JSONObject obj = new JSONObject();
		try {
			int currentUserId = ((JSONObject) request.getAttribute("curuser"))
					.getInt("user_id");
			// A fighttype of 1 takes the stage path, and any other value takes the arena path. The
			// user row is read once before any update, so the comparisons below use the values
			// from before the fight.
			int fighttype = src.getInt("fighttype");
			//通关
			if(fighttype == 1){
			     JSONObject  userInfo = getUniqueResult("select * from user where user_id="+currentUserId);
			     //判断并更改进度
			     int user_progress = userInfo.getInt("user_progress");
			     int user_max_task = userInfo.getInt("user_max_task");
			     int tempProgress = src.getInt("tempProgress");
			     // Progress only moves forward. For example, tempProgress 310 gives maxMap 3 and
			     // maxXj 1, which sets user_max_task to 2. The max task changes only when maxMap
			     // is 2 to 6 and the tens digit is 1.
			     if(tempProgress > user_progress){
			    	 set("update user set user_progress="+tempProgress+" where user_id="+currentUserId);
			    	 int maxMap = tempProgress/100;
			    	 int maxXj = (tempProgress-maxMap*100)/10;
			    	 if(maxMap < 7 && maxMap > 1 && maxXj == 1){
			    		 //通过了所有小关
			    		 set("update user set user_max_task="+(maxMap-1)+" where user_id="+currentUserId);
			    		 obj.put("user_max_task",(maxMap-1));
			    	 }
			     }else if(tempProgress == 680&&user_progress == 680){
			    	 if(user_max_task != 6){
			    		 //通过了所有小关
			    		 set("update user set user_max_task="+6+" where user_id="+currentUserId);
			    		 obj.put("user_max_task",6);
			    	 } 
			     }
			     
			     //更新book_number,day_integral
			     int usedBook = src.getInt("usedBook");
			     // The same obtained integral is added to the daily task total and to user_energy,
			     // which ranklist sorts on.
			     int obtainIntegral = src.getInt("obtainIntegral");
			     set("update task set book_number=book_number+"+usedBook+",day_integral=day_integral+"+obtainIntegral+" where user_id="+currentUserId);
			     //更新user_energy
			     set("update user set user_energy=user_energy+"+obtainIntegral+" where user_id="+currentUserId);
			     //更新经验、等级和铜钱
			     int obtainGold = src.getInt("obtainGold");
			     int obtainExp = src.getInt("obtainExp");
			     int user_exp=userInfo.getInt("user_exp");
			     int user_level = userInfo.getInt("user_level");
			     // Experience is cumulative and never reset. For example, with user_exp 40 and
			     // obtainExp 30, countExp is 70. If 70 reaches Tools.exp[user_level], the level
			     // rises by exactly one and need_exp is Tools.exp[user_level+1] minus 70.
			     // Otherwise need_exp is Tools.exp[user_level] minus 70.
			     int countExp = user_exp + obtainExp;
			     int nextExp = Tools.exp[user_level];
			     if(countExp >= nextExp ){//升级啦
			    	 set("update user set user_level=user_level+1,user_exp=user_exp+"+obtainExp+",user_mcoin=user_mcoin+"+obtainGold+" where user_id="+currentUserId);
			    	 int nextnextExp = Tools.exp[user_level+1];
			    	 int next = nextnextExp - countExp;
			    	 obj.put("level",user_level+1);
			    	 obj.put("need_exp",next);
			     }else{
			    	 set("update user set user_exp=user_exp+"+obtainExp+",user_mcoin=user_mcoin+"+obtainGold+" where user_id="+currentUserId);
			    	 int next = nextExp - countExp;
			    	 obj.put("need_exp",next);
			    	 obj.put("level",user_level);
			     }
			}else{
				// An arena win adds gold, energy, the daily integral and one win. A loss only adds
				// one to user_lose, and the win or loss is echoed back.
				boolean user_win = src.getBoolean("user_win");
				if(user_win){
					 //更新day_integral;
				     int obtainIntegral = src.getInt("obtainIntegral");
				     set("update task set day_integral=day_integral+"+obtainIntegral+" where user_id="+currentUserId);
				     //更新user_mcoin,user_energy,user_win
				     int obtainGold = src.getInt("obtainGold");
				     set("update user set user_mcoin=user_mcoin+"+obtainGold+" " +
				     		",user_energy =user_energy +"+obtainIntegral+",user_win=user_win+1" +
				     		" where user_id="+currentUserId);
				}else{
				     set("update user set user_lose=user_lose+1 where user_id="+currentUserId);
				}
				obj.put("user_win",user_win);
			}
			obj.put("fighttype",fighttype);
			request.response("fightover", obj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each instance starts its own non-daemon timer thread; this thread resets the daily counters
	 * through updateDailyTask.
	 */
	public MessageHandler() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Calendar c = Calendar.getInstance();
				    // Adding one to DAY_OF_YEAR relies on Calendar's lenient mode to roll over
				    // into the next year at year end. Milliseconds are not cleared, so the wake
				    // time lands within a second after midnight.
				    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+1);
				    c.set(Calendar.HOUR_OF_DAY, 0);
				    c.set(Calendar.MINUTE, 0);
				    c.set(Calendar.SECOND, 0);
					// 计算距离明天凌晨的时间
					long untilMidnight = c.getTime().getTime()
							- System.currentTimeMillis();
					// Prints the whole minutes remaining until the first reset.
					System.out.println(untilMidnight/1000/60);
					Thread.sleep(untilMidnight);
					// The time to the next midnight is recalculated after each reset instead of
					// using a fixed 24-hour sleep, which keeps the schedule from drifting. An
					// interrupt ends the loop for good.
					while (true) {
						updateDailyTask();
						// 计算明天凌晨的时间
					    Calendar c2 = Calendar.getInstance();
					    c2.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR)+1);
					    c2.set(Calendar.HOUR_OF_DAY, 0);
					    c2.set(Calendar.MINUTE, 0);
					    c2.set(Calendar.SECOND, 0);
						// 计算距离明天凌晨的时间
						long untilNextMidnight = c2.getTime().getTime()
								- System.currentTimeMillis();
						Thread.sleep(untilNextMidnight);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 修改密码
	 */
	@Request("ModifyPwd")
	public void modifyPwd(@HReq HRequest req,@SrcParam JSONObject src){
		JSONObject result = new JSONObject();
		// Overwrites the stored password with latestPwd and replies with set's boolean. Any
		// exception, including a missing key, is only printed, so no reply is sent.
		int user_id = getUser_id(req);
		try {
			String forePwd = src.getString("forePwd");
			String latestPwd = src.getString("latestPwd");
			boolean isSuccess = set("update user set user_password='"+escapeSql(latestPwd)+"' where user_id="+user_id);
			result.put("success", isSuccess);
			req.response("ModifyPwd", result);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 充值
	 */
	@Request("chongzhi")
	public void chongzhi(@HReq HRequest req,@SrcParam JSONObject src){
		JSONObject result = new JSONObject();
		int user_id = getUser_id(req);
		try {
			String pid = src.getString("pid");
			// Maps pid "1" through "12" to an hcoin amount; for example, "3" gives 10. Any other
			// pid leaves 0, so the update still runs and returns code 0 with the balance
			// unchanged.
			int hcoin = 0;
			if(pid.equals("1"))
				hcoin = 1;
			else if(pid.equals("2"))
				hcoin =5;
			else if(pid.equals("3"))
				hcoin =10;
			else if(pid.equals("4"))
				hcoin =25;
			else if(pid.equals("5"))
				hcoin =80;
			else if(pid.equals("6"))
				hcoin =110;
			else if(pid.equals("7"))
				hcoin =200;
			else if(pid.equals("8"))
				hcoin =230;
			else if(pid.equals("9"))
				hcoin =300;
			else if(pid.equals("10"))
				hcoin =400;
			else if(pid.equals("11"))
				hcoin =500;
			else if(pid.equals("12"))
				hcoin =900;
			int currentUserId = Integer.valueOf(user_id);
			boolean updateMoney = set("update user set user_hcoin = user_hcoin +"+hcoin+" where user_id = " + currentUserId);
			if(updateMoney){
				result.put("user_hcoin", getUniqueResult("select user_hcoin from user where user_id = "+currentUserId).getInt("user_hcoin"));
				result.put("code", 0);
			}else{
				result.put("code", 1);
			}
			// The reply name is "chongzhi_sucess", not the request name, so the client must listen
			// for that name.
			req.response("chongzhi_sucess", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重置每日任务数据
	 */
	public void updateDailyTask() {
		set("update task set day_integral =0 ,book_number = 0");
	}

}
