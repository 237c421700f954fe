/*
 * Mutable holder of one player's daily counters; id and user_id have setters only, while both
 * counters can be read and set without checks.
 */
package org.evdevel.ssfm.entity;

/**
 * 每日任务数值 (task 表的一行), 服务器每天零点清零.
 */
public class DayTaskInfo {
	public int id;
	public int day_integral;	//当日积分
	public int book_number;		//当日使用天书数
	public int user_id;

	public void setId(int id) {
		this.id = id;
	}
	public int getDay_integral() {
		return day_integral;
	}
	public void setDay_integral(int day_integral) {
		this.day_integral = day_integral;
	}
	public int getBook_number() {
		return book_number;
	}
	public void setBook_number(int book_number) {
		this.book_number = book_number;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
