package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * For tests only: the billing stand-in switched to paid. An order succeeds and names its pay code,
 * as the game's IAPListener reads it.
 */
public class Paid extends Purchase {

	public static void install() {
		instance = new Paid();
	}

	public static void uninstall() {
		instance = new Purchase();
	}

	@Override
	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, Object> details = new HashMap<String, Object>();
		details.put("Paycode", paycode);
		listener.onBillingFinish("1030000", details);
	}
}
