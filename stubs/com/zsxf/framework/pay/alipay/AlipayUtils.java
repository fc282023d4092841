/*
 * Stand-in for the maker's Alipay payment (a payment service): no money moves, so startPay answers
 * unpaid; only a test may set testAnswerPaid. notifyOrder tells the app's server for real.
 */
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.request.RequestBase;

import java.util.Collections;

public class AlipayUtils {
    /** Set by a test's own call only: startPay then answers paid. */
    public static boolean testAnswerPaid = false;
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread. */
    public void startPay(RespOrderBean order, RechageBean product) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testAnswerPaid) {
                listener.success(order);
            } else {
                listener.error("支付未完成");
            }
        });
    }

    /** Tells the server that the order is paid. */
    public static void notifyOrder(String prepayid) {
        RequestBase.post("/order/paid", Collections.singletonMap("prepayid", prepayid), null);
    }
}
