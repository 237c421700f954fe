/*
 * Keeps up to size idle JDBC connections in a bounded queue. getConnection reuses an idle one that
 * passes a validity check, or else opens a new one. returnConnection queues a connection again, or
 * closes it when the queue is full. Connections in use are not counted or limited.
 */
package org.evdevel.jxss.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 简单的数据库连接池：最多保留 size 个空闲连接，不够时新开。
 */
public class DBPool {

	private final String url;
	private final String user;
	private final String password;
	private final BlockingQueue<Connection> idle;

	/** 先开一个连接，数据库连不上时直接抛出。 */
	public DBPool(String url, String user, String password, int size) throws SQLException {
		this.url = url;
		this.user = user;
		this.password = password;
		this.idle = new ArrayBlockingQueue<Connection>(size);
		// Opening one connection here makes a wrong URL or login fail at construction, and that
		// connection becomes the first idle one.
		returnConnection(DriverManager.getConnection(url, user, password));
	}

	public Connection getConnection() throws SQLException {
		Connection conn;
		while ((conn = idle.poll()) != null) {
			// isValid waits up to two seconds; a connection that fails is closed, and the next
			// idle one is tried.
			if (conn.isValid(2))
				return conn;
			closeQuietly(conn);
		}
		return DriverManager.getConnection(url, user, password);
	}

	public void returnConnection(Connection conn) {
		if (conn != null && !idle.offer(conn))
			closeQuietly(conn);
	}

	private static void closeQuietly(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
