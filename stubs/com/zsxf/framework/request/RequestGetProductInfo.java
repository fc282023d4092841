/* Stand-in for the maker's framework: asks the app's server for the product list. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {

    public static void getData(ReqRechageBean bean, StringCallback callback) {
        RequestBase.post("/product/list", bean, callback);
    }
}
