/*
 * Checked, so any method that waits for a reply must declare or handle it.
 */
package com.evdevel.Exception;

/**
 * 同步请求在限定时间内没有等到回复。
 */
public class TimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeoutException(String message) {
		super(message);
	}
}
