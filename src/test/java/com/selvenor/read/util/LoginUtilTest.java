/*
 * Tests LoginUtil against the local server. toLogin must start the login screen with request code
 * 2457 for an activity, or send the result to a fragment when one is given. getUserInfo must cache
 * the user and answer success, ask nothing when logged out, and log out with an error when the
 * server is gone. The logIn helper drives the real login screen and stores the token it hands
 * back, which getUserInfo then needs.
 */
package com.selvenor.read.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvenor.read.AppTest;
import com.selvenor.read.bean.ResponseUtils;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class LoginUtilTest extends AppTest {
    /**
     * A field initializer, so each test instance gets its own hosting activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private String answer;

    /** The fragment that asked sees the login screen's result. */
    public static class AskingFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Records only the code; the test checks that the result reached this fragment with
            // the login request code.
            this.requestCode = requestCode;
        }
    }

    private LoginUtil.DataInfoListener listener() {
        return new LoginUtil.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo user) {
                answer = "success " + user.getUserName();
            }

            @Override
            public void error(String error) {
                answer = "error " + error;
            }
        };
    }

    private void logIn() {
        LoginUtil.toLogin(activity, null);
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2457, login.requestCode);
        assertEquals("huawei", login.intent.getStringExtra("channelNo"));
        // The token comes from the result's resultKey extra; without storing it, getUserInfo would
        // see nobody logged in and ask nothing.
        ResponseUtils.setUserToken(logIn(login.intent, "reader").getStringExtra("resultKey"));
    }

    @Test
    public void toLoginThroughAFragmentAnswersTheFragment() {
        AskingFragment fragment = new AskingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
        LoginUtil.toLogin(activity, fragment);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginBaseActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(2457, fragment.requestCode);
    }

    @Test
    public void getUserInfoCachesTheUserThenAnswers() {
        logIn();
        LoginUtil.getUserInfo(listener());
        waitFor(() -> answer != null);
        assertEquals("success reader", answer);
        assertEquals("reader", ResponseUtils.getUserName());
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void getUserInfoLoggedOutAsksNothing() {
        LoginUtil.getUserInfo(listener());
        // waitFor returns at once here without running the looper, so answer is checked as the
        // call itself left it.
        waitFor(() -> true);
        assertNull(answer);
    }

    @Test
    public void failedGetUserInfoLogsOut() {
        logIn();
        // Stopping the server makes the request fail; the listener gets the fixed error text and
        // the token is cleared.
        server.stop();
        LoginUtil.getUserInfo(listener());
        waitFor(() -> answer != null);
        assertEquals("error 登陆超时,请稍后重试...", answer);
        assertFalse(ResponseUtils.isLogin());
    }
}
