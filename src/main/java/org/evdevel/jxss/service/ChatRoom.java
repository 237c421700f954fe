/*
 * Mutable holder for one chat message: sender name, time as a long, and text content; no setter
 * checks its value.
 */
package org.evdevel.jxss.service;

/**
 * 聊天室的一条消息。
 */
public class ChatRoom {

	private String name;
	private long time;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
