/*
 * Built once when the server starts. The constructor scans one package, creates each @Service
 * class through its no-arg constructor, and indexes every public @Request method by name in two
 * parallel maps. dispatch looks up a message's name, builds the arguments from the message and the
 * sending connection, and invokes the method on its instance. The maps are filled only in the
 * constructor and only read afterwards.
 */
package com.evdevel.mina.server;

import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.mina.Message;
import com.evdevel.mina.handler.HRequest;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 在类路径（目录或 jar）的一个包里找 @Service 类，各建一个实例，把它们的 @Request 方法按消息名登记，
 * 再把收到的消息交给对应的方法。
 */
public class ServiceDispatcher {

	private final Map<String, Object> targets = new HashMap<String, Object>();
	private final Map<String, Method> methods = new HashMap<String, Method>();

	public ServiceDispatcher(String packageName) throws Exception {
		for (Class<?> type : findClasses(packageName)) {
			if (!type.isAnnotationPresent(Service.class))
				continue;
			Object target = type.getDeclaredConstructor().newInstance();
			// getMethods returns only public methods, inherited ones included, so a non-public
			// @Request method is never registered.
			for (Method method : type.getMethods()) {
				Request request = method.getAnnotation(Request.class);
				if (request != null) {
					targets.put(request.value(), target);
					methods.put(request.value(), method);
				}
			}
		}
	}

	public void dispatch(HRequest request, Message message) {
		Method method = methods.get(message.messagetype);
		// Unknown names are logged and dropped, and the client gets no reply.
		if (method == null) {
			System.err.println("no @Request for " + message.messagetype);
			return;
		}
		Object[] args = message.arguments(method, request);
		try {
			method.invoke(targets.get(message.messagetype), args);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects classes directly in the package, not in subpackages, across every classpath root.
	 * They are loaded without static initialisation, because forName gets false.
	 */
	private static List<Class<?>> findClasses(String packageName) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
			loader = ServiceDispatcher.class.getClassLoader();
		String path = packageName.replace('.', '/');
		List<String> names = new ArrayList<String>();
		Enumeration<URL> urls = loader.getResources(path);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			if ("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					// Example: path org/evdevel/jxss/service matches
					// org/evdevel/jxss/service/MessageHandler.class but not
					// org/evdevel/jxss/service/sub/X.class, because another '/' follows the
					// prefix.
					if (name.startsWith(path + "/") && name.endsWith(".class")
							&& name.indexOf('/', path.length() + 1) < 0)
						names.add(name.substring(0, name.length() - 6).replace('/', '.'));
				}
			} else {
				// URL paths escape characters such as spaces (%20), so the path is decoded before
				// it is used as a file.
				File dir = new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8.name()));
				String[] files = dir.list();
				// list returns null for a location that is not a readable directory, and that
				// location is skipped.
				if (files == null)
					continue;
				for (String file : files) {
					// Nested class files such as X$1.class are collected too; only those carrying
					// @Service get registered.
					if (file.endsWith(".class"))
						names.add(packageName + "." + file.substring(0, file.length() - 6));
				}
			}
		}
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names)
			classes.add(Class.forName(name, false, loader));
		return classes;
	}
}
