/*
 * Reads string and int settings with a fixed precedence; the properties file is read at most once
 * per JVM and shared by every caller.
 */
package com.evdevel.mina;

import java.io.InputStream;
import java.util.Properties;

/**
 * 设置：先取同名的系统属性，再取类路径上的 jxss.properties，最后用给出的默认值。
 */
public final class Settings {

	public static final String FILE = "jxss.properties";

	private static Properties file;

	private Settings() {
	}

	public static synchronized String get(String key, String def) {
		String value = System.getProperty(key);
		if (value != null)
			return value;
		// file is assigned before loading, so a missing or unreadable resource is not retried, and
		// later lookups fall through to defaults.
		if (file == null) {
			file = new Properties();
			try (InputStream in = Settings.class.getClassLoader().getResourceAsStream(FILE)) {
				if (in != null)
					file.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file.getProperty(key, def);
	}

	public static int getInt(String key, int def) {
		// trim allows padded values; non-numeric text throws NumberFormatException.
		return Integer.parseInt(get(key, String.valueOf(def)).trim());
	}
}
