package com.evdevel.mina.client.inerfaces;

/**
 * 客户端连接状态的回调（BaseGame 实现）。
 */
public interface ClientListener {

	/** 开始连接服务器。 */
	void showConnect();

	/** 连接服务器失败。 */
	void onConnectFail();

	/** 与服务器的连接断开了。 */
	void showClose();
}
