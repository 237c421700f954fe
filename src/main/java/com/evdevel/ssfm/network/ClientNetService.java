/*
 * Holds one server connection at a time and sends in two ways. send goes through write and does
 * not wait; post registers a SynchronousQueue under the message name and blocks until the reply
 * arrives. On MINA's I/O thread, Handler first offers each reply to a waiting post. Otherwise it
 * schedules delivery to every registered receiver's matching @Request methods on the render
 * thread. Until connect succeeds, writes are logged and dropped. closing tells Handler whether a
 * closed session was asked for through close, in which case the listener is not told.
 */
package com.evdevel.ssfm.network;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeoutException;
import com.evdevel.anotation.Request;
import com.evdevel.mina.Message;
import com.evdevel.mina.Settings;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 游戏与服务器的连接。发消息用 send/post；服务器的回复交给登记过的对象上 @Request(名字) 的方法，
 * 方法的 @SrcParam 参数（JSONObject 或 JSONArray）收到回复的数据。有 Gdx.app 时在渲染线程上调用。
 * 服务器地址取设置 server.host / server.port（jxss.properties 或系统属性）。
 */
public class ClientNetService {

	/** post 等回复的最长时间 */
	private static final long POST_TIMEOUT_SECONDS = 10;

	private final ClientListener listener;
	/**
	 * CopyOnWriteArrayList lets the render thread iterate while other threads add or remove
	 * receivers, without ConcurrentModificationException.
	 */
	private final List<Object> receivers = new CopyOnWriteArrayList<Object>();
	/**
	 * One waiting post per message name: a second post for the same name replaces the first one's
	 * queue in the map.
	 */
	private final Map<String, SynchronousQueue<Message>> waiting = new ConcurrentHashMap<String, SynchronousQueue<Message>>();
	private NioSocketConnector connector;
	/**
	 * volatile because the I/O thread clears it on close while game threads read it.
	 */
	private volatile IoSession session;
	private volatile boolean closing;

	public ClientNetService(ClientListener listener) {
		this.listener = listener;
	}

	/**
	 * 连接服务器，已连上时直接返回 true。
	 * 
	 * @param address "host:port"，空时用设置里的地址
	 * @return 是否连上
	 */
	public synchronized boolean connect(String address) {
		// Returns before looking at address, so a different address is ignored while connected.
		if (session != null && session.isConnected())
			return true;
		String host = Settings.get("server.host", "127.0.0.1");
		// The port falls back from server.port to socket.port to 9123, so a client reading the
		// server's properties uses its socket port.
		int port = Settings.getInt("server.port", Settings.getInt("socket.port", 9123));
		if (address != null && address.contains(":")) {
			host = address.substring(0, address.lastIndexOf(':'));
			port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
		}
		// The connector is built once and reused across reconnects. close disposes it and nulls
		// it, so the next connect builds a new one.
		if (connector == null) {
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(5000);
			connector.getFilterChain().addLast("codec", Message.codec());
			connector.setHandler(new Handler());
		}
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
		// Blocks the caller for up to the 5 s connect timeout.
		future.awaitUninterruptibly();
		if (!future.isConnected()) {
			System.err.println("connect " + host + ":" + port + " failed: " + future.getException());
			if (listener != null)
				listener.onConnectFail();
			return false;
		}
		// Reset before the session is published, so a later drop of this connection does reach
		// showClose.
		closing = false;
		session = future.getSession();
		return true;
	}

	/** 断开连接（不通知 showClose）。 */
	public synchronized void close() {
		// Set first, so the sessionClosed that fires during the await below skips showClose.
		closing = true;
		if (session != null)
			session.closeNow().awaitUninterruptibly();
		if (connector != null)
			connector.dispose();
		connector = null;
		session = null;
	}

	/** 登记接收回复的对象（null 不登记）。 */
	public void addReceiver(Object receiver) {
		if (receiver != null && !receivers.contains(receiver))
			receivers.add(receiver);
	}

	public void removeReceiver(Object receiver) {
		if (receiver != null)
			receivers.remove(receiver);
	}

	public void send(String messagetype) {
		write(messagetype, null);
	}

	public void send(String messagetype, JSONObject data) {
		write(messagetype, data);
	}

	public void send(String messagetype, int data) {
		write(messagetype, data);
	}

	/**
	 * @param showProgress 游戏里的“显示等待”标记，这里不用
	 */
	public void send(String messagetype, Object data, boolean showProgress) {
		write(messagetype, data);
	}

	/**
	 * 发消息并等它的同名回复，返回回复的数据；这个回复不再交给登记的对象。
	 */
	public Object post(String messagetype) throws TimeoutException {
		// A SynchronousQueue holds nothing: the I/O thread's offer succeeds only while this thread
		// is blocked in poll. That is why Handler waits up to one second in offer.
		SynchronousQueue<Message> queue = new SynchronousQueue<Message>();
		waiting.put(messagetype, queue);
		try {
			// Sent only after the queue is registered, so a fast reply finds it. If not connected,
			// write drops the message, and the call ends in TimeoutException after 10 s.
			write(messagetype, null);
			Message reply = queue.poll(POST_TIMEOUT_SECONDS, TimeUnit.SECONDS);
			if (reply == null)
				throw new TimeoutException("no reply to " + messagetype);
			return reply.data;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new TimeoutException("interrupted waiting for " + messagetype);
		} finally {
			// The two-argument remove deletes only this call's queue, leaving one that a later
			// post for the same name has put there.
			waiting.remove(messagetype, queue);
		}
	}

	private void write(String messagetype, Object data) {
		IoSession current = session;
		if (current == null || !current.isConnected()) {
			System.err.println("not connected, " + messagetype + " not sent");
			return;
		}
		current.write(Message.pack(messagetype, data));
	}

	/**
	 * Every exception, including one thrown by the receiver's method, is printed, so one failing
	 * receiver does not stop delivery to the rest.
	 */
	private static void invoke(Object receiver, Method method, Message message) {
		try {
			method.invoke(receiver, message.arguments(method, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Runs on the render thread when there is one (Gdx.app), else at once on this thread. */
	private static void onRenderThread(Runnable runnable) {
		// Without Gdx.app, the runnable runs at once on the calling thread, which for replies is
		// MINA's I/O thread.
		if (Gdx.app != null)
			Gdx.app.postRunnable(runnable);
		else
			runnable.run();
	}

	/** 连接上的事件 */
	private class Handler extends IoHandlerAdapter {

		@Override
		public void messageReceived(IoSession ioSession, Object text) throws Exception {
			final Message message = Message.parse(text.toString());
			// A reply goes to a waiting post only if that thread takes it within one second;
			// otherwise it falls through to the receivers.
			SynchronousQueue<Message> queue = waiting.get(message.messagetype);
			if (queue != null && queue.offer(message, 1, TimeUnit.SECONDS))
				return;
			// The receivers are looked up when the reply is handed on, on the render thread: a
			// screen sends its first requests while it is created (loadData), before BaseGame
			// registers it.
			onRenderThread(new Runnable() {
				@Override
				public void run() {
					// Every matching public @Request method on every receiver runs, so one reply
					// can reach several objects.
					for (Object receiver : receivers) {
						for (Method method : receiver.getClass().getMethods()) {
							Request request = method.getAnnotation(Request.class);
							if (request != null && request.value().equals(message.messagetype))
								invoke(receiver, method, message);
						}
					}
				}
			});
		}

		@Override
		public void sessionClosed(IoSession ioSession) {
			// Cleared only when the closed session is the current one, so a late close of an old
			// session does not drop a newer connection.
			if (ioSession == session)
				session = null;
			// closing is true only after close(), so only drops that were not asked for reach
			// showClose.
			if (!closing && listener != null) {
				onRenderThread(new Runnable() {
					@Override
					public void run() {
						listener.showClose();
					}
				});
			}
		}

		@Override
		public void exceptionCaught(IoSession ioSession, Throwable cause) {
			// Any exception closes the session, which then goes through sessionClosed and, unless
			// closing, showClose.
			System.err.println("client: " + cause);
			ioSession.closeNow();
		}
	}
}
