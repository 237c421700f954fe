/*
 * Stand-in for the MM billing SDK (mm.purchasesdk), an outside billing service that cannot be had
 * here. It always answers unpaid: init succeeds, and every order ends in onBillingFinish with a
 * failure code and no details, so nothing is credited.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

	/** init succeeded */
	public static final String INIT_OK = "100";
	/** the order was not paid */
	public static final String NOT_PAID = "401";

	static Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	/** The application's billing id and key; this stand-in checks neither. */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	/** Orders the item of this pay code; the result comes to the listener's onBillingFinish. */
	public void order(Context context, String paycode, OnPurchaseListener listener) {
		listener.onBillingFinish(NOT_PAID, null);
	}

	/** The text shown for a status code. */
	public static String getReason(String code) {
		if (INIT_OK.equals(code))
			return "初始化成功";
		if ("1030000".equals(code) || "1090003".equals(code))
			return "订购成功";
		return "未支付 (" + code + ")";
	}
}
