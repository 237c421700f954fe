/*
 * Bound to the main looper, so billing results are handled on the UI thread: an init result is
 * only logged, an order result becomes a toast through the activity, and other codes are ignored.
 */
package MM;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.evdevel.jfssMM.MainActivity;

/**
 * 计费结果: IAPListener 把计费 SDK 的初始化结果 (10000) 和订购结果 (10001) 发到主线程.
 */
public class IAPHandler extends Handler {

	private final MainActivity context;

	public IAPHandler(MainActivity context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:// 初始化结果
			Log.d("IAPHandler", "init: " + msg.obj);
			break;
		case 10001:// 订购结果
			// String.valueOf shows a null obj as the text "null" instead of failing.
			context.showToast(String.valueOf(msg.obj));
			break;
		default:
			break;
		}
	}
}
