/* Stand-in for the maker's framework: asks the app's server for the login. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;

public class RequestLogin {

    public static void login(ReqLoginBean bean, StringCallback callback) {
        RequestBase.post("/login", bean, callback);
    }
}
