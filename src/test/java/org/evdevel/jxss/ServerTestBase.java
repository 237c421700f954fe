/*
 * Base class that starts one server per test class on free ports, pointed at the test database,
 * and closes every client and the server afterwards. Tests talk to it through Player, which wraps
 * the game's ClientNetService and registers itself as a receiver. Each @Request handler files its
 * payload in a per-name queue, and call, list, reply, take and poll wait on those queues. game()
 * creates the game's GameManager with a proxy bridge, so tests can read the (login name, password)
 * pairs it saves from the saved queue.
 */
package org.evdevel.jxss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.mina.Settings;
import com.evdevel.ssfm.network.ClientNetService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.ssfm.GameManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the server by its own start class on free ports, against the test database
 * (<database>_test, recreated by test.sh); the tests drive it through the game's ClientNetService.
 */
public abstract class ServerTestBase {

	/**
	 * Created in startServer and stopped in stopServer; one server serves every test in the class.
	 */
	private static ServerMain server;
	/**
	 * Every connection the tests open, so the class can close them all before the server stops.
	 */
	protected static final List<ClientNetService> clients = new ArrayList<ClientNetService>();

	@BeforeClass
	public static void startServer() throws Exception {
		// The properties must be set before ServerMain is constructed. One free port is set under
		// both socket keys, and HTTP gets a second one.
		String socketPort = String.valueOf(freePort());
		System.setProperty("socket.port", socketPort);
		System.setProperty("server.port", socketPort);
		System.setProperty("http.port", String.valueOf(freePort()));
		// The suffix is added only once, so a URL already ending in _test is left as it is.
		String url = Settings.get("db.url", null);
		if (!url.endsWith("_test"))
			System.setProperty("db.url", url + "_test");
		server = new ServerMain();
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		for (ClientNetService client : clients)
			client.close();
		clients.clear();
		// Clients are closed above, before the server stops.
		server.stop();
	}

	protected static JSONObject account(String name, String nickname, int profession) throws Exception {
		// Every account built here has the password "secret" and isquickRegist false.
		return new JSONObject().put("user_loginname", name).put("user_nickname", nickname)
				.put("user_password", "secret").put("user_profession", profession).put("isquickRegist", false);
	}

	/** What the game saved through its bridge's setInfo: (login name, password), one per call. */
	protected static final BlockingQueue<List<Object>> saved = new LinkedBlockingQueue<List<Object>>();

	/**
	 * The game's GameManager (no screen, not connected) as the screens reach it, with a bridge that
	 * records setInfo in {@link #saved} and does nothing else.
	 */
	protected static void game() {
		// Empties the queue so it holds only the calls made by the current test.
		saved.clear();
		new GameManager(null).setListener((BridgeListener) Proxy.newProxyInstance(
				BridgeListener.class.getClassLoader(), new Class<?>[] { BridgeListener.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only setInfo is recorded, with its arguments in call order; every other
						// bridge method returns null.
						if (method.getName().equals("setInfo"))
							saved.add(Arrays.asList(args));
						return null;
					}
				}));
	}

	protected static int freePort() throws Exception {
		// Port 0 lets the system pick a free port, and the socket is closed before the number is
		// returned.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A number read straight from the test database, to see what a request left there. */
	protected static int count(String sql, Object... params) {
		return new BaseService().getCount(sql, params);
	}

	/** A game connection whose registered object collects the server's replies by name. */
	public static class Player {
		final ClientNetService client = new ClientNetService(null);
		/**
		 * One queue per request name. The concurrent map and blocking queues let the thread that
		 * delivers replies and the test thread waiting on them share this map.
		 */
		private final Map<String, BlockingQueue<Object>> replies = new ConcurrentHashMap<String, BlockingQueue<Object>>();
		/** set by {@link #quickRegist()} */
		int userId;
		String name;
		String password;

		Player() {
			// The client is listed before the connect assertion, so it is closed even if that
			// assertion fails.
			clients.add(client);
			assertTrue(client.connect(""));
			// Registering this object makes its @Request methods receive the server's replies.
			client.addReceiver(this);
		}

		/** A new player, quick-registered (so logged in) on a new connection. */
		static Player registered() throws Exception {
			return new Player().quickRegist();
		}

		Player quickRegist() throws Exception {
			// The generated id, login name and password are kept for later logins and lookups.
			JSONObject regist = call("regist", new JSONObject().put("isquickRegist", true));
			assertEquals(0, regist.getInt("code"));
			userId = regist.getJSONObject("data").getInt("user_id");
			name = regist.getString("user_loginname");
			password = regist.getString("user_password");
			return this;
		}

		/**
		 * Waits only for a reply under the same name; replies under other names stay queued.
		 */
		JSONObject call(String name, Object data) throws Exception {
			client.send(name, data, false);
			return reply(name);
		}

		JSONArray list(String name, Object data) throws Exception {
			client.send(name, data, false);
			// The cast requires the reply to be a JSON array, as the list requests return.
			return (JSONArray) take(name);
		}

		JSONObject reply(String name) throws Exception {
			return (JSONObject) take(name);
		}

		Object take(String name) throws Exception {
			// A missing reply fails after 10 s with a message naming the request.
			Object reply = queue(name).poll(10, TimeUnit.SECONDS);
			assertNotNull("no reply " + name, reply);
			return reply;
		}

		/** A reply that came within a second, or null. */
		Object poll(String name) throws Exception {
			return queue(name).poll(1, TimeUnit.SECONDS);
		}

		/** The player's row as updateHome sends it; also waits for requests sent before it. */
		JSONObject user() throws Exception {
			return call("updateHome", null).getJSONObject("userInfo");
		}

		private BlockingQueue<Object> queue(String name) {
			// putIfAbsent then get means that two threads asking for the same name end up sharing
			// a single queue.
			replies.putIfAbsent(name, new LinkedBlockingQueue<Object>());
			return replies.get(name);
		}

		private void add(String name, Object data) {
			// LinkedBlockingQueue refuses null, so a null payload is queued as JSONObject.NULL.
			queue(name).add(data == null ? JSONObject.NULL : data);
		}

		/**
		 * Every handler below files its payload under its own request name.
		 */
		@Request("regist")
		public void regist(@SrcParam Object data) {
			add("regist", data);
		}

		@Request("login")
		public void login(@SrcParam Object data) {
			add("login", data);
		}

		@Request("offline")
		public void offline(@SrcParam Object data) {
			add("offline", data);
		}

		@Request("updateHome")
		public void updateHome(@SrcParam Object data) {
			add("updateHome", data);
		}

		@Request("upgradeItem")
		public void upgradeItem(@SrcParam Object data) {
			add("upgradeItem", data);
		}

		@Request("chat")
		public void chat(@SrcParam Object data) {
			add("chat", data);
		}

		@Request("chatHistory")
		public void chatHistory(@SrcParam Object data) {
			add("chatHistory", data);
		}

		@Request("buyitem")
		public void buyitem(@SrcParam Object data) {
			add("buyitem", data);
		}

		@Request("unlockitem")
		public void unlockitem(@SrcParam Object data) {
			add("unlockitem", data);
		}

		@Request("friendlist")
		public void friendlist(@SrcParam Object data) {
			add("friendlist", data);
		}

		@Request("recommendlist")
		public void recommendlist(@SrcParam Object data) {
			add("recommendlist", data);
		}

		@Request("searchlist")
		public void searchlist(@SrcParam Object data) {
			add("searchlist", data);
		}

		@Request("addfriend")
		public void addfriend(@SrcParam Object data) {
			add("addfriend", data);
		}

		@Request("delfriend")
		public void delfriend(@SrcParam Object data) {
			add("delfriend", data);
		}

		@Request("maillist")
		public void maillist(@SrcParam Object data) {
			add("maillist", data);
		}

		@Request("usermaillist")
		public void usermaillist(@SrcParam Object data) {
			add("usermaillist", data);
		}

		@Request("sendmail")
		public void sendmail(@SrcParam Object data) {
			add("sendmail", data);
		}

		@Request("receivemail")
		public void receivemail(@SrcParam Object data) {
			add("receivemail", data);
		}

		@Request("getTaskInfo")
		public void getTaskInfo(@SrcParam Object data) {
			add("getTaskInfo", data);
		}

		@Request("ranklist")
		public void ranklist(@SrcParam Object data) {
			add("ranklist", data);
		}

		@Request("notice")
		public void notice(@SrcParam Object data) {
			add("notice", data);
		}

		@Request("fightover")
		public void fightover(@SrcParam Object data) {
			add("fightover", data);
		}

		@Request("ModifyPwd")
		public void modifyPwd(@SrcParam Object data) {
			add("ModifyPwd", data);
		}

		@Request("chongzhi_sucess")
		public void chongzhiSucess(@SrcParam Object data) {
			add("chongzhi_sucess", data);
		}

		@Request("chongzhi_failed")
		public void chongzhiFailed(@SrcParam Object data) {
			add("chongzhi_failed", data);
		}
	}
}
