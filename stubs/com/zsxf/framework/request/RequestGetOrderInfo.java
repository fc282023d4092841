/* Stand-in for the maker's framework: asks the app's server to create an order. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {

    public static void getData(ReqOrderBean bean, StringCallback callback) {
        RequestBase.post("/order/create", bean, callback);
    }
}
