/* Stand-in for the maker's framework: the app's recent paid orders, a line each in a flipper. */
package com.zsxf.framework.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.request.RequestBase;

import okhttp3.Call;

public class SuccOrderUtils {

    /** Shows the flipper and starts it flipping when there is any paid order. */
    public static void getSuccOrderList(ReqOrderBean req, Context context, ViewFlipper flipper) {
        RequestBase.post("/order/list", req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
                if (!"0".equals(answer.get("code").getAsString())) {
                    return;
                }
                for (JsonElement element : answer.getAsJsonArray("data")) {
                    JsonObject order = element.getAsJsonObject();
                    TextView line = new TextView(context);
                    line.setText(order.get("userName").getAsString() + " 开通了" + order.get("productName").getAsString());
                    flipper.addView(line);
                }
                if (flipper.getChildCount() > 0) {
                    flipper.setVisibility(View.VISIBLE);
                    flipper.startFlipping();
                }
            }
        });
    }
}
