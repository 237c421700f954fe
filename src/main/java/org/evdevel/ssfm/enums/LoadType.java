package org.evdevel.ssfm.enums;

/**
 * 切换场景时资源的处理方式: DISS 释放当前资源, LOAD 加载新状态的资源
 */
public enum LoadType {
	DISS_LOAD, DISS_NOLOAD, NODISS_LOAD, NODISS_NOLOAD
}
