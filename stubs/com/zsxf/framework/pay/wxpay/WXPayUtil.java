/* Stand-in for the maker's WeChat payment (a payment service): no money moves here. */
package com.zsxf.framework.pay.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    private static Context context;

    public static void registerApp(Context context) {
        WXPayUtil.context = context.getApplicationContext();
    }

    /** Tells the user that the payment did not go through. */
    public static void startPay(RespOrderBean order, RechageBean product) {
        Toast.makeText(context, "微信支付未完成", Toast.LENGTH_SHORT).show();
    }
}
