/*
 * Handles a billing platform's HTTP notification. It checks the required parameters, parses
 * status, and passes the call to the given SMSBuyListener. It then writes the listener's answer
 * back as plain text. The single shared instance keeps no state, so one listener per call decides
 * all handling.
 */
package org.evdevel.jxss.service;

import atg.taglib.json.util.JSONObject;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 短信计费平台的通知：读出参数 user_id、goods_id、cpparam、hret、status，status 为 0（成功）时调用
 * onBuySuccess，否则 onBuyFaild，再把结果回给平台。
 */
public class ChongZhiService {

	private static final ChongZhiService instance = new ChongZhiService();

	public static ChongZhiService getInstance() {
		return instance;
	}

	public void notice(HttpServletRequest req, HttpServletResponse resp, SMSBuyListener listener)
			throws ServletException, IOException {
		String user_id = req.getParameter("user_id");
		String goods_id = req.getParameter("goods_id");
		// A missing user_id or goods_id ends with 400, and the listener is never called.
		if (user_id == null || goods_id == null) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "user_id and goods_id required");
			return;
		}
		String cpparam = req.getParameter("cpparam");
		int status;
		try {
			// Integer.parseInt throws NumberFormatException for null too, so a missing or
			// non-numeric status becomes -1 and goes to onBuyFaild.
			status = Integer.parseInt(req.getParameter("status"));
		} catch (NumberFormatException e) {
			status = -1;
		}
		JSONObject result = status == 0 ? listener.onBuySuccess(user_id, goods_id, cpparam)
				: listener.onBuyFaild(user_id, goods_id, cpparam, req.getParameter("hret"), status);
		// The content type must be set before getWriter is called so that the writer encodes in
		// UTF-8.
		resp.setContentType("text/plain;charset=UTF-8");
		// null：结果已推送给在线的玩家，只回一个收到
		resp.getWriter().print(result == null ? "0" : result.toString());
	}

	/** 计费结果的处理；返回 null 表示已推送给玩家 */
	public interface SMSBuyListener {

		JSONObject onBuySuccess(String user_id, String goods_id, String cpparam);

		JSONObject onBuyFaild(String user_id, String goods_id, String cpparam, String hret, int status);
	}
}
