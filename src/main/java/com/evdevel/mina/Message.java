/*
 * Both ends frame every message with this class. pack builds one JSON line, the codec filter
 * splits the stream into lines, and parse turns a line back into a name and its data. arguments
 * then fills the parameters of a reflected @Request method from that data. Instances are immutable
 * and exist only after parse.
 */
package com.evdevel.mina;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.SrcParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;

/**
 * 线路格式：每行一个 UTF-8 的 JSON 对象 {"messagetype":名字,"data":数据}，
 * 数据可以是 JSONObject、JSONArray、数字或没有。两端都用它。
 */
public class Message {

	public static final String TYPE = "messagetype";
	public static final String DATA = "data";
	/** 一行最长 1 MB（MINA 默认只有 1 KB）。 */
	private static final int MAX_LINE = 1024 * 1024;

	public final String messagetype;
	public final Object data;

	private Message(String messagetype, Object data) {
		this.messagetype = messagetype;
		this.data = data;
	}

	/**
	 * The decoder accepts any line ending (AUTO), while the encoder always writes \n. Both sides
	 * must install this same filter. A line longer than MAX_LINE makes the decoder raise an error
	 * instead of yielding a message.
	 */
	public static ProtocolCodecFilter codec() {
		TextLineCodecFactory factory = new TextLineCodecFactory(StandardCharsets.UTF_8,
				LineDelimiter.UNIX, LineDelimiter.AUTO);
		factory.setDecoderMaxLineLength(MAX_LINE);
		factory.setEncoderMaxLineLength(MAX_LINE);
		return new ProtocolCodecFilter(factory);
	}

	/**
	 * Null data leaves the data key out. For example, pack("login", null) gives
	 * {"messagetype":"login"}. A JSONException from put is rethrown unchecked, so callers need no
	 * try.
	 */
	public static String pack(String messagetype, Object data) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TYPE, messagetype);
			if (data != null)
				obj.put(DATA, data);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return obj.toString();
	}

	/**
	 * Throws if the line is not JSON or has no messagetype. A missing data key and an explicit
	 * JSON null both become null data.
	 */
	public static Message parse(String line) throws JSONException {
		JSONObject obj = new JSONObject(line);
		Object data = obj.opt(DATA);
		return new Message(obj.getString(TYPE), data == JSONObject.NULL ? null : data);
	}

	/** 调用 @Request 方法的参数：@HReq 参数得 request（客户端没有，为 null），@SrcParam 参数得这条消息的数据。 */
	public Object[] arguments(Method method, Object request) {
		// Parameters with neither annotation stay null. If a parameter carries both annotations,
		// the later one in declaration order decides. For example, (@HReq HRequest r, @SrcParam
		// JSONObject d) with array data gives {request, empty JSONObject}.
		Class<?>[] types = method.getParameterTypes();
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			for (Annotation annotation : annotations[i]) {
				if (annotation instanceof HReq)
					args[i] = request;
				else if (annotation instanceof SrcParam)
					args[i] = argument(types[i]);
			}
		}
		return args;
	}

	/** 给 @SrcParam 参数的值：类型不符时给空的 JSONObject / JSONArray。 */
	private Object argument(Class<?> type) {
		if (type == JSONObject.class)
			return data instanceof JSONObject ? data : new JSONObject();
		if (type == JSONArray.class)
			return data instanceof JSONArray ? data : new JSONArray();
		// Any other type gets data only when type.isInstance(data); a primitive parameter type
		// never matches, because isInstance is false for primitive classes.
		return type.isInstance(data) ? data : null;
	}
}
