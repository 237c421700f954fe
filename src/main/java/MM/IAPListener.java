/*
 * Receives purchase SDK callbacks and turns the init and billing results into messages for the
 * IAPHandler, with what 10000 for init and what 10001 for billing, each carrying a result text. On
 * a billing success code with a non-blank pay code, it derives a product id from that code and
 * passes it to MainActivity.buyitem. It then dismisses the activity's progress dialog on success
 * and on failure alike. The other callbacks do nothing.
 */
package MM;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.evdevel.jfssMM.MainActivity;

public class IAPListener implements OnPurchaseListener{
	private final String TAG="IAPListener";
	private MainActivity context;
    private  IAPHandler iapHandler;
   
    public IAPListener(Context context, IAPHandler iapHandler){
        super();
        // The cast throws ClassCastException unless the given Context is a MainActivity.
        this.context=(MainActivity)context;
        this.iapHandler=iapHandler;
    }
	@Override
    public void onAfterApply() {
    }
	
	@Override
    public void onAfterDownload() {
    }
	
	@Override 
	public void onBeforeApply() {
    }
	
	@Override 
	public void onBeforeDownload() {
    }
    
	@Override
    public void onBillingFinish(String code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
        String result = "订购结果：订购成功"; // 支付信息说明
        
        // The message is obtained before branching so that both outcomes send what 10001 with the
        // final text.
        Message message = iapHandler.obtainMessage(10001);
        // Only these two status codes count as success; any other code takes the failure branch,
        // whose text comes from Purchase.getReason.
        if ("1030000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)) {
            if (arg1!=null) {
                String paycode = (String)arg1.get("Paycode");
                
                if(paycode != null && paycode.trim().length() != 0){
                    // 商品编号取计费代码末位，末尾为10~12的取末两位
                    String productId=paycode.substring(paycode.length()-1, paycode.length());
                    // For example, "30000918991911" first yields "1" and is then overridden to
                    // "11"; every other pay code keeps only its last character.
                    if(paycode.equals("30000918991910")||paycode.equals("30000918991911")||paycode.equals("30000918991912")){
                    	productId=paycode.substring(paycode.length()-2, paycode.length());
                    }
                    result += "," + "Paycode:" + paycode; //支付信息
                    MainActivity.buyitem(productId);
                   
                }
            }
        } else {
            result = "订购结果：" + Purchase.getReason(code) ;
        }
      
        // This runs after buyitem and on both branches, so the dialog is closed whatever the
        // outcome.
        context.dismissProgressDialog();
        System.out.println(result);
        message.obj = result;
        message.sendToTarget();
    }
	
	@Override 
	public void onInitFinish(String code) {
        Log.d(TAG, "Init finish, status code = " + code);
        Message message = iapHandler.obtainMessage(10000);
        String result = Purchase.getReason(code);
        message.obj = result;
        message.sendToTarget();
    }
	
	@Override 
	public void onQueryFinish(String code, HashMap<String, Object> arg1) {
    }
	
	@Override 
	public void onUnsubscribeFinish(String code) {
    }
 
}
