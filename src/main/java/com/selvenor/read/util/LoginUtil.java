/*
 * Starts the login flow and carries it through to a cached user profile. toLogin stores the
 * caller's activity, fragment and a prompt dialog in static fields, then opens LoginBaseActivity
 * for result with request code 2457. The WeChat and QQ handlers instead authorize through UMeng:
 * umAuthListener turns the returned data into a login request, sendLogin stores the token, and the
 * private getUserInfo fetches and caches the profile. Results go to mdataInfoListener, which only
 * the public getUserInfo sets. So toLogin must run before any handler fires, and
 * getUserInfo(listener) must run before a social login finishes.
 */
package com.selvenor.read.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.selvenor.read.base.Utils;
import com.selvenor.read.bean.ResponseUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.LoginDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class LoginUtil {
    private static final String TAG = "LoginUtil";
    /**
     * Activity and fragment from the latest toLogin call; the dialog handlers and the UMeng calls
     * read them.
     */
    private static Activity mactivity;
    /**
     * Set only by the public getUserInfo; the auth error path and the fetch after a social login
     * both report to it.
     */
    private static DataInfoListener mdataInfoListener;
    private static Fragment mfragment;
    /**
     * Created in toLogin for the given activity and shared by every callback below.
     */
    private static PromptDialog promptDialog;

    /**
     * When a fragment is given, the login screen is started from it, so the 2457 result comes back
     * to the fragment's onActivityResult rather than the activity's.
     */
    public static void toLogin(Activity mactivity, Fragment mfragment) {
        LoginUtil.mactivity = mactivity;
        LoginUtil.mfragment = mfragment;
        promptDialog = new PromptDialog(mactivity);
        Intent intent = new Intent(mactivity, LoginBaseActivity.class);
        intent.putExtra("myAppId", "YOUR_APP_ID");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        // The channel defaults to huawei here but to Umeng in onComplete, so the two paths send
        // different channels when none is stored.
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("appVersion", "1.1.3");
        intent.putExtra("platform", "android");
        if (mfragment != null) {
            mfragment.startActivityForResult(intent, 2457);
        } else {
            mactivity.startActivityForResult(intent, 2457);
        }
    }

    /**
     * Button handlers for the login dialog. Each one uses the static mactivity and mfragment that
     * toLogin sets, so toLogin must run before any button is tapped.
     */
    private static LoginDialogUtil.LoginListener listener = new LoginDialogUtil.LoginListener() {
        @Override
        public void loginFromWX() {
            if (UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.WEIXIN)) {
                UMShareConfig config = new UMShareConfig();
                // Makes UMeng authorize while fetching user info, so umAuthListener.onComplete
                // receives the profile map it turns into a login request.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(mactivity).setShareConfig(config);
                UMShareAPI.get(mactivity).getPlatformInfo(mactivity, SHARE_MEDIA.WEIXIN, umAuthListener);
            } else {
                promptDialog.showError("请先安装微信!");
            }
        }

        @Override
        public void loginFromQQ() {
            // There are two checks, the app's own client check and then UMeng's; when the first
            // one fails, nothing happens and no message is shown.
            if (Utils.isQQClientAvailable(mactivity)) {
                if (UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.QQ)) {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(mactivity).setShareConfig(config);
                    UMShareAPI.get(mactivity).getPlatformInfo(mactivity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    promptDialog.showError("请先安装QQ!");
                }
            }
        }

        @Override
        public void loginFromAccount() {
            // Opens the same login screen as toLogin, but without the channel, version and
            // platform extras.
            Intent intent = new Intent(mactivity, LoginBaseActivity.class);
            intent.putExtra("myAppId", "YOUR_APP_ID");
            intent.putExtra("requestCode", 2457);
            intent.putExtra("resultKey", "resultKey");
            if (mfragment != null) {
                mfragment.startActivityForResult(intent, 2457);
            } else {
                mactivity.startActivityForResult(intent, 2457);
            }

        }
    };
    //授权回调
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//授权开始的回调
            promptDialog.showLoading("正在登录中...");
            Log.d(TAG, "onStart" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Hides the loading message that onStart showed before the login request is sent.
            promptDialog.dismiss();
            Log.d(TAG, "onComplete map" + (data == null ? null : data.keySet()));
            Log.d(TAG, "onComplete" + platform.toString());
            // QQ maps to 3, while WEIXIN and any other platform map to 2; for example, a QQ login
            // sends 3 and a WeChat login sends 2.
            String platformCode = "2";
            if ("QQ".equals(platform.toString())) {
                platformCode = "3";
            } else if ("WEIXIN".equals(platform.toString())) {
                platformCode = "2";
            } else {
                platformCode = "2";
            }
            // ResponseUtils builds the request from UMeng's data map and the platform code. The
            // app id and channel are then set here, with the channel defaulting to Umeng.
            ReqLoginBean loginBean = ResponseUtils.getUserInfo(data, platformCode);
            loginBean.setAppId("YOUR_APP_ID");
            loginBean.setChannelNo(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            sendLogin(loginBean);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
//授权失败的回调
            promptDialog.dismiss();
            // Only this path reports through mdataInfoListener; a cancel just closes the dialog
            // and tells no listener.
            mdataInfoListener.error("登陆超时,请稍后重试...");
            Log.d(TAG, "onError" + platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            promptDialog.dismiss();
//授权取消的回调
            Log.d(TAG, "onCancel" + platform);
        }
    };

    /**
     * Sends the login request and, on success, stores the token before calling getUserInfo, which
     * checks isLogin and sends that same token. On a network error only the dialog shows a
     * message; no listener is told.
     */
    private static void sendLogin(ReqLoginBean bean) {
        try {
            RequestLogin.login(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "sendLogin onError = " + e.getMessage());
                    promptDialog.showError("登陆超时,请稍后重试...");
                }

                @Override
                public void onResponse(String response, int id) {
                    // Unwraps the raw body through ResponseBaseUtils before both the parse and the
                    // success check.
                    String result = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "sendLogin onResponse");
                    // Parsed before the success check so that the server's failure message from
                    // the same body can be shown.
                    RespLoginBean respLoginBean = new Gson().fromJson(result, RespLoginBean.class);
                    if (ResponseUtils.isSuccess(result)) {
                        promptDialog.showSuccessDelay("登录成功", 300);
                        ResponseUtils.setUserToken(respLoginBean.getData());
                        getUserInfo();
                    } else {
                        promptDialog.showError(respLoginBean.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the profile with the stored token after a login and reports to mdataInfoListener. A
     * network error logs the user out, and a non-success reply reports nothing.
     */
    private static void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setToken(ResponseUtils.getUserToken());
                reqUser.setAppId("YOUR_APP_ID");
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mdataInfoListener.error("登陆超时,请稍后重试...");
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + result);
                        if (ResponseUtils.isSuccess(result)) {
                            // Name, avatar, type and end date are cached through ResponseUtils
                            // before the profile reaches the listener.
                            RespUserInfoBean user = new Gson().fromJson(result, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo info = user.getData();
                            ResponseUtils.setUserName(info.getUserName());
                            ResponseUtils.setUserAvatar(info.getAvatar());
                            ResponseUtils.setUserType(info.getUserType());
                            ResponseUtils.setExpiresDate(info.getEndDate());
                            mdataInfoListener.success(info);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the profile after a successful fetch, or a message string on failure.
     */
    public interface DataInfoListener {
        void success(RespUserInfoBean.UserInfo user);

        void error(String error);
    }

    /**
     * Same as the private overload but reports to the given listener, which also becomes the one
     * that a later login reports to. When not logged in, the listener is never called.
     */
    public static void getUserInfo(DataInfoListener listener) {
        // Stored before the login check, so it becomes the target of later social logins even when
        // no request is sent here.
        mdataInfoListener = listener;
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setToken(ResponseUtils.getUserToken());
                reqUser.setAppId("YOUR_APP_ID");
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Uses the argument rather than the static field, so a later call that
                        // replaces mdataInfoListener does not redirect this pending reply.
                        listener.error("登陆超时,请稍后重试...");
                        // Any network error while fetching the profile logs the user out through
                        // ResponseUtils.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + result);
                        if (ResponseUtils.isSuccess(result)) {
                            RespUserInfoBean user = new Gson().fromJson(result, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo info = user.getData();
                            ResponseUtils.setUserName(info.getUserName());
                            ResponseUtils.setUserAvatar(info.getAvatar());
                            ResponseUtils.setUserType(info.getUserType());
                            ResponseUtils.setExpiresDate(info.getEndDate());
                            listener.success(info);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
