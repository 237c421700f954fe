/*
 * Kept at runtime for reflection; value must equal a message's messagetype exactly for the method
 * to run.
 */
package com.evdevel.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 处理名为 value 的消息的方法（服务器上收请求，客户端上收回复）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Request {
	String value();
}
