/*
 * Starts the server parts in a fixed order. The database pool is set on BaseService before the
 * socket server starts, so no message is dispatched before it exists. Jetty then starts in the
 * same JVM. main blocks its thread on Jetty until Jetty stops.
 */
package org.evdevel.jxss;

import com.evdevel.mina.Settings;
import com.evdevel.mina.handler.HRequest;
import com.evdevel.mina.server.SocketServer;

import java.util.function.Consumer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.evdevel.jxss.chongzhi.Notice;
import org.evdevel.jxss.chongzhi.Syn;
import org.evdevel.jxss.service.BaseService;
import org.evdevel.jxss.util.DBPool;

/**
 * 游戏服务器的启动：读设置（jxss.properties，可用同名系统属性覆盖），建数据库连接池，
 * 启动套接字服务器（org.evdevel.jxss.service 里的 @Service，即 MessageHandler），
 * 并在同一个 JVM 里用 Jetty 提供 /Notice 和 /Syn。
 */
public class ServerMain {

	private SocketServer socketServer;
	private Server http;

	public static void main(String[] args) throws Exception {
		ServerMain server = new ServerMain();
		server.start();
		// join keeps the main thread waiting until Jetty stops, while the socket server runs on
		// MINA's own threads.
		server.http.join();
	}

	public void start() throws Exception {
		// A pool of 10 connections; each db.* value falls back to its default when neither a
		// system property nor the file sets it.
		BaseService.pool = new DBPool(Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/jxss"),
				Settings.get("db.user", "jxss"), Settings.get("db.password", "jxss"), 10);

		// 断开的连接不再算在线
		Consumer<HRequest> offline = request -> BaseService.idHRequestMapping.values().remove(request);
		// values().remove deletes one entry whose value is the closed connection, so that user no
		// longer counts as online.
		socketServer = new SocketServer(Settings.getInt("socket.port", 9123), "org.evdevel.jxss.service", offline);
		socketServer.start();

		int httpPort = Settings.getInt("http.port", 9124);
		http = new Server(httpPort);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(Notice.class, "/Notice");
		context.addServlet(Syn.class, "/Syn");
		http.setHandler(context);
		http.start();
		System.out.println("http server on port " + httpPort + ": /Notice /Syn");
	}

	/**
	 * Either part may be null if start failed partway, and the null checks let stop run anyway;
	 * Jetty stops first.
	 */
	public void stop() throws Exception {
		if (http != null)
			http.stop();
		if (socketServer != null)
			socketServer.stop();
	}
}
