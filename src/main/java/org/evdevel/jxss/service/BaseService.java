/*
 * Runs SQL for service subclasses through the shared static pool and turns result rows into JSON.
 * It also holds the static map of online connections and the shared chat history. Each database
 * method takes a connection, runs one statement, and in its finally block closes the statement
 * (and result set) and hands the connection back. A failure is printed and becomes false, 0 or an
 * empty result instead of an exception. pool must be assigned before any of these methods is
 * called.
 */
package org.evdevel.jxss.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.handler.HRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.evdevel.jxss.util.DBPool;
import org.evdevel.jxss.util.JDBCUtil;

/**
 * 服务的基类：数据库连接池、在线用户的连接、聊天记录和查询方法。查询方法不抛受检异常，出错时打印并返回空结果。
 */
public class BaseService {

	/** 数据库连接池（服务器启动时建立） */
	public static DBPool pool;
	/** 在线用户：user_id -> 连接 */
	public static Map<Integer, HRequest> idHRequestMapping = new ConcurrentHashMap<Integer, HRequest>();
	/** 聊天室记录 */
	protected static ChatHistory chatinfos = new ChatHistory();

	/** 执行一条更新语句，成功时为 true */
	public boolean set(String sql) {
		// Every database method echoes its SQL to standard error before running it.
		System.err.println(sql);
		Connection conn = null;
		Statement stat = null;
		try {
			// If getConnection throws, conn stays null, and returnConnection in the finally block
			// skips a null connection.
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			stat.execute(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
	}

	/** 执行一条带参数的更新语句，params 依次填入 sql 的 ?，成功时为 true */
	public boolean set(String sql, Object... params) {
		System.err.println(sql);
		Connection conn = null;
		PreparedStatement stat = null;
		try {
			conn = pool.getConnection();
			stat = prepare(conn, sql, params);
			stat.execute();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
	}

	/** 所有行，每行一个 JSONObject */
	public JSONArray get(String sql) {
		// A limit of 0 reads every row.
		return new JSONArray(query(sql, 0));
	}

	/** 第一行，没有时为空的 JSONObject */
	public JSONObject getUniqueResult(String sql) {
		// A limit of 1 stops the cursor after the first row instead of reading the whole result.
		List<JSONObject> rows = query(sql, 1);
		return rows.isEmpty() ? new JSONObject() : rows.get(0);
	}

	/** 第一行第一列的数（如 count(*) rowCount），params 依次填入 sql 的 ? */
	public int getCount(String sql, Object... params) {
		System.err.println(sql);
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			stat = prepare(conn, sql, params);
			rs = stat.executeQuery();
			// An empty result gives 0, and JDBC's getInt also gives 0 for an SQL NULL.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
	}

	/**
	 * 以 key 列的值（字符串）为键的行。
	 * 
	 * @param keyOnly 为 true 时值只是 true，否则是整行
	 */
	public JSONObject getWithKeyValue(String sql, String key, boolean keyOnly) {
		JSONObject result = new JSONObject();
		try {
			// A later row with the same key string replaces an earlier one. If a row throws, the
			// loop stops and the rows already put are returned.
			for (JSONObject row : query(sql, 0))
				result.put(row.getString(key), keyOnly ? Boolean.TRUE : row);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** params 依次填入 sql 的 ? */
	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement stat = conn.prepareStatement(sql);
		// JDBC parameter indexes start at 1, so params[0] fills the first ?.
		for (int i = 0; i < params.length; i++)
			stat.setObject(i + 1, params[i]);
		return stat;
	}

	/** 连接上登录的用户的 user_id，未登录时为 -1 */
	public int getUser_id(HRequest request) {
		JSONObject user = (JSONObject) request.getAttribute("curuser");
		// A connection with no curuser attribute, or a user object without user_id, yields -1.
		return user == null ? -1 : user.optInt("user_id", -1);
	}

	/** 最多 max 行（0 为不限），列名用别名，NULL 为 ""，日期时间为 Timestamp.valueOf 能读的字符串 */
	private List<JSONObject> query(String sql, int max) {
		System.err.println(sql);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			int count = data.getColumnCount();
			// The limit is checked before rs.next(), so with max 1 the loop ends after one row
			// without moving the cursor again.
			while ((max == 0 || rows.size() < max) && rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= count; i++)
					row.put(data.getColumnLabel(i), value(rs.getObject(i)));
				rows.add(row);
			}
		} catch (Exception e) {
			// On failure, the rows already read are still returned.
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			pool.returnConnection(conn);
		}
		return rows;
	}

	private static Object value(Object object) {
		if (object == null)
			return "";
		// LocalDateTime is checked first because it is also a Temporal. Its own toString puts a T
		// between date and time, which Timestamp.valueOf(String) cannot read back.
		if (object instanceof LocalDateTime)
			return Timestamp.valueOf((LocalDateTime) object).toString();
		if (object instanceof java.util.Date || object instanceof java.time.temporal.Temporal)
			return object.toString();
		return object;
	}
}
