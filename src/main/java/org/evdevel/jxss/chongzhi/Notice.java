/*
 * A servlet that hands each request to ChongZhiService.notice with a listener. On a successful
 * purchase, the listener credits the user by goods id, rereads the user row and pushes the result
 * to the user's open session if there is one. On a failed purchase, it pushes a failure message
 * the same way. set and getUniqueResult run the SQL on a pooled connection, and the connection is
 * handed back in finally on every path.
 */
package org.evdevel.jxss.chongzhi;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.handler.HRequest;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.jxss.service.ChongZhiService;
import org.evdevel.jxss.util.JDBCUtil;
import org.evdevel.jxss.util.Tools;

public class Notice extends HttpServlet { 
	private static final long serialVersionUID = 1L;
	//对应hcoin
	private  int[] goldCount={10,20,30,40,50,60,70,80,90,100};
	/**
	 * Coin amounts for goods ids 214–245, indexed by goodId-214; there are 32 entries, so id 214
	 * adds 11 and id 245 adds 110.
	 */
	private  int[] vipGift = {11,22,33,44,55,66,77,88,12,23,34,45,56,67,78,89,13,24,35,46,57,68,79,90,15,27,39,51,63,75,87,110};
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		ChongZhiService.getInstance().notice(request, response, new  ChongZhiService.SMSBuyListener() {
			
			@Override
			public JSONObject onBuySuccess(String user_id, String goods_id,
					String cpparam) {
				JSONObject obj = new JSONObject();
				try {
					// A non-numeric id throws NumberFormatException, which the JSONException catch
					// below does not take, so it leaves the listener.
					int goodId = Integer.valueOf(goods_id);
					int currentUserId = Integer.valueOf(user_id);
					// Ids outside 200–245 change nothing and leave isOk false, so the reply
					// carries code 1.
					boolean isOk = false;
					// Ids 200–209 index goldCount from 0; for example, 203 adds goldCount[3] = 40
					// coins.
					if(goodId>=200&&goodId<=209){
					isOk	=	set("update user set user_hcoin = user_hcoin +"+goldCount[goodId-200]+" where user_id = " + currentUserId);
					}else if(goodId>=210&&goodId<=213){
						// Ids 210–213 replace the vip level with 0–3 rather than adding to it.
						isOk	=	set("update user set user_vip="+(goodId-210)+" where user_id = " + currentUserId);
					}else if(goodId>=214&&goodId<=245){
						isOk	=	set("update user set user_hcoin = user_hcoin +"+vipGift[goodId-214]+" where user_id = " + currentUserId);
					}
					if(isOk){
						// The row is read after the update, so the reply shows the new balance and
						// vip level.
						JSONObject user = getUniqueResult("select " + Tools.userSql + " from user where user_id = " + currentUserId);
						obj.put("user", user);
						// 客户端（ShopScreen）在顶层读 user_hcoin
						obj.put("user_hcoin", user.opt("user_hcoin"));
						obj.put("user_vip", user.opt("user_vip"));
						obj.put("code", 0);
					}else{
						obj.put("code", 1);
					}
					// With a live session, the object is sent as chongzhi_sucess and the method
					// returns null; otherwise the object itself goes back to the service.
					HRequest hRequest = BaseService.idHRequestMapping.get(currentUserId);
					if(hRequest != null){
						hRequest.response("chongzhi_sucess", obj);
						obj = null;
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return obj;
			}
			
			@Override
			public JSONObject onBuyFaild(String user_id, String goods_id,
					String cpparam, String hret, int status) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("status",status);
					// Status 0 yields only the status field and no code.
					if(status!=0){
						obj.put("code", 1);
					}
					
					// Here a non-numeric user id is caught by the broad catch, so the object with
					// its status is still returned.
					HRequest hRequest = BaseService.idHRequestMapping.get(Integer.parseInt(user_id));
					if(hRequest != null){
						hRequest.response("chongzhi_failed", obj);
						obj = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}
	
	/**
	 * Returns true whenever execute throws no SQLException, so an update that matches no user_id
	 * also counts as success.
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
	
	/**
	 * Copies only the first row into JSON keyed by column name, turning SQL nulls into ""; no row
	 * or any exception gives an empty object.
	 */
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
