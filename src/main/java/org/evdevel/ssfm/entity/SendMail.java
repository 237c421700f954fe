/*
 * Mutable holder of one private message between two user ids, sent at a java.sql.Timestamp;
 * user_id_to has no getter, so readers use the public field.
 */
package org.evdevel.ssfm.entity;

import java.sql.Timestamp;

/**
 * 私信 (mail 表的一行: user_id_from, user_id_to, message, time).
 */
public class SendMail {
	public int user_id_from;		//发信人id
	public int user_id_to;			//收信人id
	public String message;			//内容
	public Timestamp time;			//时间

	public int getUser_id_from() {
		return user_id_from;
	}
	public void setUser_id_from(int user_id_from) {
		this.user_id_from = user_id_from;
	}
	public void setUser_id_to(int user_id_to) {
		this.user_id_to = user_id_to;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Timestamp getTime() {
		return time;
	}
	public void setTime(Timestamp time) {
		this.time = time;
	}
}
