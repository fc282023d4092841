/*
 * Stores the login token and profile fields as string entries under the keys below, which the
 * getters read back. updateLogin refreshes them from the server asynchronously, so callers see new
 * values only after its callback runs. isSuccess is the check each server answer passes before its
 * data is used, and loginOut removes every key the class writes.
 */
package com.selvenor.read.bean;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import okhttp3.Call;

/**
 * The server's answers (code "0" is success) and the logged-in user, kept with SPUtils: the token
 * and the cached profile (user type "1" is VIP; the end date is yyyy-MM-dd).
 */
public class ResponseUtils {
    /**
     * loginOut clears exactly these five keys, so a new key must be added there too.
     */
    private static final String USER_TOKEN = "user_token";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_TYPE = "user_type";
    private static final String USER_END_DATE = "user_end_date";

    public static boolean isSuccess(String json) {
        try {
            // A body Gson cannot parse gives false, as does one that parses to null or carries any
            // code other than the string "0".
            RespCommon resp = new Gson().fromJson(json, RespCommon.class);
            return resp != null && "0".equals(resp.getCode());
        } catch (JsonParseException e) {
            return false;
        }
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put(USER_TOKEN, token);
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString(USER_TOKEN);
    }

    public static boolean isLogin() {
        // Logged in means any non-empty stored token; whether the server still accepts it is not
        // checked here.
        return !getUserToken().isEmpty();
    }

    public static void loginOut() {
        SPUtils sp = SPUtils.getInstance();
        for (String key : new String[]{USER_TOKEN, USER_NAME, USER_AVATAR, USER_TYPE, USER_END_DATE}) {
            sp.remove(key);
        }
    }

    public static void setUserName(String name) {
        SPUtils.getInstance().put(USER_NAME, name);
    }

    public static String getUserName() {
        return SPUtils.getInstance().getString(USER_NAME);
    }

    public static void setUserAvatar(String avatar) {
        SPUtils.getInstance().put(USER_AVATAR, avatar);
    }

    public static String getUserAvatar() {
        return SPUtils.getInstance().getString(USER_AVATAR);
    }

    public static void setUserType(String type) {
        SPUtils.getInstance().put(USER_TYPE, type);
    }

    public static boolean isVipUser() {
        // Only the exact string "1" counts; any other type is non-VIP.
        return "1".equals(SPUtils.getInstance().getString(USER_TYPE));
    }

    public static void setExpiresDate(String date) {
        SPUtils.getInstance().put(USER_END_DATE, date);
    }

    public static String getExpiresDateDays() {
        try {
            LocalDate end = LocalDate.parse(SPUtils.getInstance().getString(USER_END_DATE));
            // Counts days forward from today to the end date: an end ten days ahead gives "10",
            // today gives "0", and a date already past gives a negative count.
            return String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), end));
        } catch (DateTimeParseException e) {
            return "0";
        }
    }

    /**
     * Reads the user again from the server and caches it, as after a payment.
     */
    public static void updateLogin() {
        // Without a token there is nothing to send, so no request is made.
        if (!isLogin()) {
            return;
        }
        ReqUser req = new ReqUser();
        req.setAppId("read");
        req.setToken(getUserToken());
        RequestGetUserInfo.getUserInfo(req, new StringCallback() {
            // A failed request leaves the cached profile as it was.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body goes through getRealResponse first, and both the success check and
                // the parse use that result.
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                if (isSuccess(realResponse)) {
                    // All four profile fields are replaced together from the same answer; the
                    // token is kept.
                    RespUserInfoBean.UserInfo info = new Gson().fromJson(realResponse, RespUserInfoBean.class).getData();
                    setUserName(info.getUserName());
                    setUserAvatar(info.getAvatar());
                    setUserType(info.getUserType());
                    setExpiresDate(info.getEndDate());
                }
            }
        });
    }

    /**
     * Builds a login request from a map of account fields; a missing key leaves that field null,
     * and the platform string is passed on as given.
     */
    public static ReqLoginBean getUserInfo(Map<String, String> data, String platform) {
        ReqLoginBean bean = new ReqLoginBean();
        bean.setPlatform(platform);
        bean.setOpenId(data.get("uid"));
        bean.setUserName(data.get("name"));
        bean.setAvatar(data.get("iconurl"));
        return bean;
    }
}
