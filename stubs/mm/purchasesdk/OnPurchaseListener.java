/*
 * Stand-in for the MM billing SDK (mm.purchasesdk), an outside billing service that cannot be had
 * here: the callbacks of an order, as the game's MM.IAPListener implements them.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	/** The order ended with this status code; the map holds the order's details, or is null. */
	@SuppressWarnings("rawtypes")
	void onBillingFinish(String code, HashMap arg1);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap<String, Object> arg1);

	void onUnsubscribeFinish(String code);
}
