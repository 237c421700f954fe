/*
 * Wraps one MINA session with a concurrent attribute map and a send method that frames data
 * through Message.pack.
 */
package com.evdevel.mina.handler;

import com.evdevel.mina.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

/**
 * 一个客户端连接：每个 MINA 会话一个，保存会话的属性（如登录的用户），并向客户端发消息。
 */
public class HRequest {

	private final IoSession session;
	private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

	public HRequest(IoSession session) {
		this.session = session;
	}

	public IoSession getSession() {
		return session;
	}

	public void setAttribute(String key, Object value) {
		// ConcurrentHashMap rejects null values, so a null value removes the key instead of
		// storing it.
		if (value == null)
			attributes.remove(key);
		else
			attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/** 向这个客户端发名为 messagetype 的消息，data 为 JSONObject、JSONArray 或 null。 */
	public void response(String messagetype, Object data) {
		// MINA writes asynchronously, so this returns before the line has actually been sent.
		session.write(Message.pack(messagetype, data));
	}
}
