package org.evdevel.ssfm.vo;

/**
 * 任务. id 1-6 日常积分任务 (receive = 当日积分目标), id 10-15 主线任务 (receive = 章节).
 */
public class TaskInfo {
	public int id;
	public String taskname;		//任务名
	public String taskdesc;		//任务描述
	public int reward;			//奖励铜钱
	public String receive;		//完成条件, 数字字符串

	public int getId() {
		return id;
	}
	public String getTaskname() {
		return taskname;
	}
	public String getTaskdesc() {
		return taskdesc;
	}
	public int getReward() {
		return reward;
	}
	public String getReceive() {
		return receive;
	}
}
