/*
 * Mutable holder for a chat message, read either through its public fields or through the bean
 * accessors, with no checks on any value.
 */
package org.evdevel.ssfm.entity;

/**
 * 聊天室的一条消息: 发言人, 内容, 时间(毫秒).
 */
public class ChatRoom {
	public String name;			//发言人昵称
	public String content;		//内容
	public long time;			//时间

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
