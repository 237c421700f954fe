/*
 * A servlet that prints every request parameter as key:value to standard output and answers each
 * request with the text 0. service never calls set or getUniqueResult. Those helpers run SQL on a
 * pooled connection from BaseService and hand it back in finally.
 */
package org.evdevel.jxss.chongzhi;

import atg.taglib.json.util.JSONObject;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.jxss.util.JDBCUtil;

public class Syn extends HttpServlet { 
	private static final long serialVersionUID = 1L;
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Enumeration<String> en = request.getParameterNames();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			// getParameter gives only the first value of a parameter sent more than once.
			System.out.println(""+key+":"+request.getParameter(key));
		}
		// The reply is 0 no matter which parameters arrived.
		response.getWriter().print(0);
	}
	
	/**
	 * Returns false only when execute throws SQLException; an update that touches no row still
	 * gives true.
	 */
	public boolean set(String sql){
		System.err.println(sql);
		Connection conn = null;
		Statement stat = null;
		try {
			conn = BaseService.pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			stat.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(stat);
			BaseService.pool.returnConnection(conn);
		}
		return true;
	}
	
	public JSONObject getUniqueResult(String sql) {
		System.err.println(sql);
		Connection conn = null;
		Statement stat = null;
		ResultSet rs = null;
		JSONObject obj = new JSONObject();
		try {
			conn = BaseService.pool.getConnection();
			stat = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(stat, sql);
			ResultSetMetaData data = rs.getMetaData();
			// Only the first row is read, with nulls stored as ""; an empty result or any
			// exception returns an empty object.
			if (rs.next()) {
				int count = data.getColumnCount();
				for (int i = 0; i < count; ++i) {
					String name = data.getColumnName(i + 1);
					Object object = rs.getObject(i + 1);
					if (object == null)
						object = "";
					obj.put(name, object);
				}
				return obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(stat);
			BaseService.pool.returnConnection(conn);
		}
		return obj;
	}
	
}
