/*
 * Keeps the most recent chat messages in a thread-safe bounded list. add drops the oldest once
 * more than MAX are held, and getAllItems returns a snapshot in arrival order.
 */
package org.evdevel.jxss.service;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天室的历史记录，保留最近的 MAX 条。
 */
public class ChatHistory {

	private static final int MAX = 100;

	private final LinkedList<ChatRoom> items = new LinkedList<ChatRoom>();

	public synchronized void add(ChatRoom chatRoom) {
		items.add(chatRoom);
		if (items.size() > MAX)
			items.removeFirst();
	}

	/** 从旧到新的副本 */
	public synchronized List<ChatRoom> getAllItems() {
		return new ArrayList<ChatRoom>(items);
	}
}
