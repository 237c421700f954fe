/*
 * Mutable holder of one notice's text and its publish time as a java.sql.Timestamp; id has only a
 * setter, and the setter stores the timestamp given.
 */
package org.evdevel.ssfm.entity;

import java.sql.Timestamp;

/**
 * 公告 (notice 表的一行).
 */
public class Notice {
	public int id;
	public String notice_context;	//内容
	public Timestamp notice_times;	//发布时间

	public void setId(int id) {
		this.id = id;
	}
	public String getNotice_context() {
		return notice_context;
	}
	public void setNotice_context(String notice_context) {
		this.notice_context = notice_context;
	}
	public Timestamp getNotice_times() {
		return notice_times;
	}
	public void setNotice_times(Timestamp notice_times) {
		this.notice_times = notice_times;
	}
}
