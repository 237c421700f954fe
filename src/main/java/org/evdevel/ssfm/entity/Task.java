/*
 * Carries one task's content text and its completion status as two plain strings.
 */
package org.evdevel.ssfm.entity;

public class Task {

	private String content;//任务内容
	private String stated;//完成情况
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getStated() {
		return stated;
	}
	public void setStated(String stated) {
		this.stated = stated;
	}
	
	
}
