/*
 * Serves as the MINA handler for every server session. Each new session gets its own HRequest
 * stored as a session attribute. Each incoming line is parsed and passed with that HRequest to the
 * dispatcher. On close, the HRequest goes to the optional onClose callback.
 */
package com.evdevel.mina.server;

import com.evdevel.mina.Message;
import com.evdevel.mina.handler.HRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.Consumer;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * MINA 套接字服务器：每个会话一个 HRequest（会话属性），每条消息交给 ServiceDispatcher。
 */
public class SocketServer extends IoHandlerAdapter {

	private static final String REQUEST = HRequest.class.getName();

	private final int port;
	private final ServiceDispatcher dispatcher;
	private final Consumer<HRequest> onClose;
	private NioSocketAcceptor acceptor;

	/**
	 * @param packageName 找 @Service 类的包
	 * @param onClose 会话关闭时调用，可为 null
	 */
	public SocketServer(int port, String packageName, Consumer<HRequest> onClose) throws Exception {
		this.port = port;
		this.dispatcher = new ServiceDispatcher(packageName);
		this.onClose = onClose;
	}

	public void start() throws IOException {
		acceptor = new NioSocketAcceptor();
		// Reuse-address lets a restarted server bind the port while old connections linger in
		// TIME_WAIT.
		acceptor.setReuseAddress(true);
		// The codec sits in the filter chain before the handler, so messageReceived gets decoded
		// String lines.
		acceptor.getFilterChain().addLast("codec", Message.codec());
		acceptor.setHandler(this);
		acceptor.bind(new InetSocketAddress(port));
		System.out.println("socket server on port " + port);
	}

	public void stop() {
		if (acceptor != null)
			acceptor.dispose(true);
	}

	@Override
	public void sessionCreated(IoSession session) {
		session.setAttribute(REQUEST, new HRequest(session));
	}

	@Override
	public void messageReceived(IoSession session, Object text) throws Exception {
		// A malformed line makes parse throw JSONException, which MINA routes to exceptionCaught.
		// Since it is not an IOException, the session stays open.
		dispatcher.dispatch((HRequest) session.getAttribute(REQUEST), Message.parse(text.toString()));
	}

	@Override
	public void sessionClosed(IoSession session) {
		HRequest request = (HRequest) session.getAttribute(REQUEST);
		if (onClose != null && request != null)
			onClose.accept(request);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		// I/O errors close that connection; anything else is only printed, and the session keeps
		// running.
		if (cause instanceof IOException) {
			System.err.println(session + ": " + cause);
			session.closeNow();
		} else {
			cause.printStackTrace();
		}
	}
}
