/*
 * Stand-in for the maker's login screen (a sign-in service): logs the account in at the app's server
 * with the extras myAppId and channelNo; hands the token back under the extra that "resultKey" names.
 */
package com.zsxf.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import okhttp3.Call;

public class LoginBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        EditText account = new EditText(this);
        account.setHint("请输入账号");
        Button login = new Button(this);
        login.setText("登录");
        layout.addView(account);
        layout.addView(login);
        setContentView(layout);
        login.setOnClickListener(v -> login(account.getText().toString().trim()));
    }

    private void login(String account) {
        if (account.isEmpty()) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqLoginBean bean = new ReqLoginBean();
        bean.setAppId(getIntent().getStringExtra("myAppId"));
        bean.setChannelNo(getIntent().getStringExtra("channelNo"));
        bean.setPlatform("1");
        bean.setAccount(account);
        RequestLogin.login(bean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginBaseActivity.this, "登录失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                RespLoginBean resp = new Gson().fromJson(response, RespLoginBean.class);
                if ("0".equals(resp.getCode())) {
                    setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), resp.getData()));
                    finish();
                } else {
                    Toast.makeText(LoginBaseActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
