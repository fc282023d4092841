/*
 * Drives the membership purchase screen against the local server. Opening it loads two products;
 * tapping cards and pay buttons changes the price, discount and pay choice; and paying leads to
 * the login screen, an order dialog, a pay page or a VIP header, depending on setup. Helpers open
 * the screen, wait for views, and read texts, colours and started activities. The pay flags and
 * the paid answer are static, so they are reset after every test.
 */
package com.selvenor.read.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.selvenor.read.AppTest;
import com.selvenor.read.R;
import com.selvenor.read.bean.ResponseUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechangeActivityTest extends AppTest {
    /**
     * Centre pixel colours of the chosen and unchosen pay-method images, compared through
     * colour().
     */
    private static final int SELECT = 0xFFFF5722;
    private static final int UNCHECKED = 0xFFDDDDDD;
    private RechangeActivity activity;

    @After
    public void resetPayStandIns() {
        // These fields are static, so a test that turns a method off would otherwise carry into
        // the next one.
        InitPayConfig.WX_INIT_FLAG = InitPayConfig.WX_H5_INIT_FLAG = InitPayConfig.ALI_INIT_FLAG = true;
        AlipayUtils.testAnswerPaid = false;
    }

    private void open() {
        activity = Robolectric.buildActivity(RechangeActivity.class).setup().get();
    }

    private void openWithProducts() {
        open();
        // Two is the count this server's product list gives, so the wait ends once both rows are
        // in the adapter.
        waitFor(() -> products().getAdapter().getItemCount() == 2);
    }

    /** Job 6: the avatar opens the login screen; the screen stores the token it hands back and shows the user. */
    private void openLoggedIn() {
        openWithProducts();
        click(R.id.myUserHead);
        // 2457 is the request code that every login launch in these tests expects.
        IntentForResult login = started(LoginBaseActivity.class, 2457);
        // The login screen's result intent is fed back as if that screen had returned, so this
        // screen can store the token.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, logIn(login.intent, "reader"));
        assertTrue(ResponseUtils.isLogin());
        waitFor(() -> text(R.id.rechage_user_name).equals("reader"));
    }

    private IntentForResult started(Class<?> screen, int requestCode) {
        // Peeks first, so the wait does not consume the entry that is then taken and checked.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private RecyclerView products() {
        return activity.findViewById(R.id.rechage_rec_view);
    }

    private View product(int position) {
        // A holder exists only after layout, so the wait runs the looper until the row is bound.
        waitFor(() -> products().findViewHolderForAdapterPosition(position) != null);
        return products().findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The colour in the middle of an image: each placeholder is one solid shape. */
    private int colour(int id) {
        // Needs a BitmapDrawable; any other drawable type fails the cast.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        // Centre pixel, for example (50, 50) in a 100 by 100 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void waitForPayImages(int wechat, int alipay) {
        waitFor(() -> colour(R.id.rechage_wxpay_img) == wechat && colour(R.id.rechage_alipay_img) == alipay);
    }

    private String payAndRead() {
        click(R.id.pay_confirm_btn);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void openLoggedOutShowsDefaultHeaderAndServerProducts() {
        openWithProducts();
        assertEquals("请登录账号", text(R.id.rechage_user_name));
        assertEquals("未开通", text(R.id.open_vip));
        // The default avatar's centre is grey; the wait allows the image to be set after opening.
        waitFor(() -> colour(R.id.myUserHead) == 0xFF9E9E9E);
        assertEquals(View.GONE, activity.findViewById(R.id.flipper).getVisibility());
        // The first product is chosen at start, so its prices fill the footer.
        assertEquals("¥19.9", text(R.id.pay_price));
        assertEquals("已优惠 ¥10.1", text(R.id.pay_discount));
        assertTrue(shown(R.id.rechage_wxpay_btn) && shown(R.id.rechage_alipay_btn) && !shown(R.id.autos));
        // Alipay is the initial choice when both methods are set up.
        waitForPayImages(UNCHECKED, SELECT);
    }

    @Test
    public void tappingAProductMakesItCurrentWithAlipay() {
        openWithProducts();
        click(R.id.rechage_wxpay_btn);
        product(1).performClick();
        waitFor(() -> product(1).isSelected());
        assertEquals("¥1.0", text(R.id.pay_price));
        assertEquals("已优惠 ¥14.0", text(R.id.pay_discount));
        // With the second product the wxpay button is gone and the auto-renew row shows, and the
        // earlier wxpay choice falls back to alipay.
        assertTrue(!shown(R.id.rechage_wxpay_btn) && shown(R.id.autos));
        waitForPayImages(UNCHECKED, SELECT);
        product(0).performClick();
        // Going back to the first product brings the wxpay button back and hides the auto-renew
        // row.
        assertTrue(shown(R.id.rechage_wxpay_btn) && !shown(R.id.autos));
    }

    @Test
    public void paymentButtonsSwapTheSelectImage() {
        openWithProducts();
        click(R.id.rechage_wxpay_btn);
        waitForPayImages(SELECT, UNCHECKED);
        click(R.id.rechage_alipay_btn);
        waitForPayImages(UNCHECKED, SELECT);
    }

    @Test
    public void payNeedsAMethodSetUpAndAProduct() {
        // Only alipay stays configured, and stopping the server leaves the product list empty.
        InitPayConfig.WX_INIT_FLAG = InitPayConfig.WX_H5_INIT_FLAG = false;
        server.stop();
        open();
        assertTrue(!shown(R.id.rechage_wxpay_btn) && shown(R.id.rechage_alipay_btn));
        // Before alipay is tapped, paying reports missing pay settings; after the tap, the empty
        // product list is reported.
        assertEquals("未配置支付信息", payAndRead());
        click(R.id.rechage_alipay_btn);
        assertEquals("获取不到支付产品", payAndRead());
    }

    @Test
    public void onlyWechatSetUpStaysChosenAfterLoadAndTap() {
        InitPayConfig.ALI_INIT_FLAG = false;
        openWithProducts();
        // With only wxpay set up, paying while logged out opens login, both before and after a
        // product tap.
        click(R.id.pay_confirm_btn);
        started(LoginBaseActivity.class, 2457);
        product(0).performClick();
        click(R.id.pay_confirm_btn);
        started(LoginBaseActivity.class, 2457);
    }

    @Test
    public void signedProductNeedsTheAgreementThenLogin() {
        openWithProducts();
        product(1).performClick();
        click(R.id.pay_confirm_btn);
        // Nothing is started until the agreement box is ticked; a toast asks for it instead.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals("请勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        click(R.id.box);
        click(R.id.pay_confirm_btn);
        started(LoginBaseActivity.class, 2457);
    }

    @Test
    public void refusedOrderShowsTheServersMessage() {
        // A token the server does not know still passes isLogin, so the order goes out and the
        // server's refusal is shown.
        ResponseUtils.setUserToken("unknown");
        openWithProducts();
        assertEquals("用户未登录", payAndRead());
    }

    @Test
    public void unpaidWechatAndAlipayTellTheUser() {
        openLoggedIn();
        click(R.id.rechage_wxpay_btn);
        click(R.id.pay_confirm_btn);
        // An unpaid wxpay order ends with a toast and an unpaid alipay order with a dialog, and
        // neither changes the user type.
        waitFor(() -> "微信支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.rechage_alipay_btn);
        assertEquals("支付失败", payAndRead());
        assertTrue(!ResponseUtils.isVipUser());
    }

    /** Then job 1 for a VIP: the cached header at once, the server's copy on resume, the paid order in the flipper. */
    @Test
    public void paidAlipayMakesTheUserVip() {
        AlipayUtils.testAnswerPaid = true;
        openLoggedIn();
        assertEquals("支付成功", payAndRead());
        waitFor(ResponseUtils::isVipUser);
        // Changes the cached name after paying, so the screen's first text must come from the
        // cache, not the server.
        ResponseUtils.setUserName("cached");
        // Created but not started or resumed, so the header shows what onCreate reads from
        // preferences.
        ActivityController<RechangeActivity> screen = Robolectric.buildActivity(RechangeActivity.class).create();
        activity = screen.get();
        assertEquals("cached", text(R.id.rechage_user_name));
        assertEquals("会员到期时间还剩36500天", text(R.id.rechage_vip_desc));
        assertEquals("已开通", text(R.id.open_vip));
        // Resuming asks the server again, which brings back the server's name and fills the
        // flipper with the paid order.
        screen.start().resume();
        waitFor(() -> text(R.id.rechage_user_name).equals("reader") && shown(R.id.flipper));
        assertEquals("reader 开通了永久会员", ((TextView) ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildAt(0)).getText());
    }

    @Test
    public void wechatByH5OpensThePayPageAndTheUserIsReadAgainAfter() {
        // Makes the server answer wxpay orders with a pay page, which opens with request code
        // 2184.
        server.wechatH5 = true;
        openLoggedIn();
        click(R.id.rechage_wxpay_btn);
        click(R.id.pay_confirm_btn);
        Intent payPage = started(PayWebBaseActivity.class, 2184).intent;
        String url = payPage.getStringExtra("url");
        assertTrue(url.startsWith(server.url()));
        // Marks the order as paid, using the prepayid from the page's address, before the page
        // closes.
        AlipayUtils.notifyOrder(Uri.parse(url).getQueryParameter("prepayid"));
        PayWebBaseActivity page = Robolectric.buildActivity(PayWebBaseActivity.class, payPage).setup().get();
        page.finish();
        // The page's own result is handed back, after which the screen reads the user again.
        shadowOf(activity).receiveResult(payPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> text(R.id.open_vip).equals("已开通"));
        assertEquals("会员到期时间还剩36500天", text(R.id.rechage_vip_desc));
    }

    @Test
    public void linksOpenThePrivacyPolicyAndUserAgreement() throws IOException {
        open();
        int[] links = {R.id.ll_zc, R.id.ll_xy};
        String[] titles = {"隐私政策", "用户协议"};
        String[] documents = {"privacy.html", "protocol.html"};
        // Each link must open CommentActivity with its own title and load its asset file, and that
        // file must exist in assets.
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) comment.findViewById(R.id.tv_title)).getText().toString());
            WebView web = comment.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/" + documents[i], shadowOf(web).getLastLoadedUrl());
            // Opening the asset throws IOException when the file is absent, which fails the test.
            comment.getAssets().open(documents[i]).close();
        }
    }

    @Test
    public void autoRenewTermsOpen() {
        open();
        click(R.id.to_auto);
        AutoActivity auto = Robolectric.buildActivity(AutoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The terms text shown must equal the auto_terms string resource.
        assertEquals(auto.getString(R.string.auto_terms), ((TextView) auto.findViewById(R.id.auto_terms)).getText().toString());
    }

    @Test
    public void backButtonAndBackKeyCloseTheScreen() {
        open();
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
        open();
        // Both the on-screen back arrow and the system back press finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
