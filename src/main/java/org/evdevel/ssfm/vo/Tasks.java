/*
 * Keeps tasks in a map keyed by id; add ignores null or non-TaskInfo values, and a repeated id
 * replaces the earlier task.
 */
package org.evdevel.ssfm.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 	任务 
 */
public class Tasks<T> {
	private Map<Integer, TaskInfo> tasksMap = new HashMap<Integer, TaskInfo>();
	
	public void add(T t) {
		if(t != null && t instanceof TaskInfo){
			TaskInfo task = (TaskInfo) t;
			tasksMap.put(task.getId(), task);
		}
	}
	
	public Map<Integer, TaskInfo> getTasksMap() {
		return tasksMap;
	}
}
