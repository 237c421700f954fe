/*
 * Wraps JDBC calls so that callers see no checked exceptions. A failure to create a statement or
 * run a query becomes an IllegalStateException carrying the SQLException. The close methods accept
 * null and only print errors.
 */
package org.evdevel.jxss.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC 的小工具，不抛受检异常。
 */
public class JDBCUtil {

	public static Statement getStatement(Connection conn) {
		try {
			return conn.createStatement();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static ResultSet getResultSet(Statement stat, String sql) {
		try {
			return stat.executeQuery(sql);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void close(ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void close(Statement stat) {
		try {
			if (stat != null)
				stat.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
