/*
 * Runs a membership purchase screen: it shows the user's login and VIP state, loads purchasable
 * products into a one-row horizontal list, lets the user pick a product and a payment method, then
 * creates an order on the server and hands it to WeChat Pay (native SDK or an H5 page) or Alipay.
 * The fields rechageList, currentPosition and payType are shared by the item-click listener, the
 * price display and toPay, so what the user sees and what gets ordered come from the same product.
 * Login and H5 payment run as activities started for a result, and onActivityResult routes their
 * results by request code. Both of those paths and onResume end in getUserInfo, which refreshes
 * the stored profile and the header views.
 */
package com.selvenor.read.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selvenor.read.R;
import com.selvenor.read.adapter.RechageProductDataAdapter;
import com.selvenor.read.base.system.StatusBarUtil;
import com.selvenor.read.bean.ResponseUtils;
import com.selvenor.read.util.EmptyUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class RechangeActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "RechangeActivity";
    private RecyclerView rechageRecView;
    private RechageProductDataAdapter rechageAdapter;
    /**
     * Starts empty and is passed to the adapter at construction; the product-list callback
     * replaces the reference with the server's list, and both the click listener and toPay index
     * it with currentPosition.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private ImageView ivBack;

    private FrameLayout rechage_wxpay_btn;
    private FrameLayout rechage_alipay_btn;

    private ImageView rechage_wxpay_img;
    private ImageView rechage_alipay_img;
    private TextView pay_confirm_btn;
    private TextView pay_price;
    private TextView pay_discount;

    /**
     * Index of the selected product in rechageList. It stays 0 until an item is tapped, so the
     * first product is the default, which matches the price filled in when the list loads.
     */
    private int currentPosition = 0;

    /**
     * Set to this in onCreate; the user-info callback uses it as the Glide context for the avatar.
     */
    private Context context;
    private PromptDialog promptDialog;
    private TextView rechage_user_name;
    private TextView rechage_vip_desc;
    private ImageView my_user_head;

    /**
     * Default header texts: the login prompt is only set in initView, while vipDescString is also
     * restored by getUserInfo for non-VIP users.
     */
    private String userNameString = "您还没有登录，快登录吧";
    private String vipDescString = "专享服务 会员特权";
    /**
     * Format pattern with one %s, filled with the remaining days from
     * ResponseUtils.getExpiresDateDays.
     */
    private String vipDaysString = "会员到期时间还剩%s天";

    /**
     * 1 is WeChat Pay and 2 is Alipay. It becomes 2, or 1 when Alipay is not set up, once the
     * product list loads or an item is tapped.
     */
    private int payType = 1;
    private ViewFlipper flipper;

    private TextView open_vip;
    /**
     * Auto-renew block, whose visibility updatePriceDesc switches together with the WeChat button.
     */
    private LinearLayout autos;
    /**
     * Must be checked before toPay will order a product whose sign type is 1.
     */
    private AppCompatCheckBox agreementBox;
    private TextView bt_subscribe_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);
        // 加载框
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF,false);
        context = this;
        initView();
        // Registers with the WeChat pay helper here in onCreate, before the user can reach the pay
        // button.
        WXPayUtil.registerApp(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Gives the top bar its height from StatusBarUtil.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        open_vip = findViewById(R.id.open_vip);
        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        // Logged-out texts go in first; the login branch below overwrites them when a session
        // exists.
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);
        open_vip.setText("未开通");

        my_user_head = findViewById(R.id.myUserHead);
        my_user_head.setOnClickListener(this);

        flipper = findViewById(R.id.flipper);

        // The flipper starts hidden; the success-order request below is handed this view along
        // with the first page of up to 20 entries.
        flipper.setVisibility(View.GONE);

        ReqOrderBean req = new ReqOrderBean();
        req.setAppId("read");
        req.setPageIndex("1");
        req.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(req,context, flipper);

        // Header content comes from locally stored session data here; onResume and getUserInfo
        // later refresh it from the server.
        if (ResponseUtils.isLogin()) {
            rechage_user_name.setText(ResponseUtils.getUserName());
            // 加载头像
            if(StringUtils.isEmpty(ResponseUtils.getUserAvatar())){
                Glide.with(this).load(R.mipmap.defaults).fitCenter().into(my_user_head);
            }else{
                Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(my_user_head);
            }
            // A VIP user sees the remaining days and the "已开通" label; otherwise the defaults set
            // above stay.
            if(ResponseUtils.isVipUser()){
                rechage_vip_desc.setText(String.format(vipDaysString,ResponseUtils.getExpiresDateDays()));
                open_vip.setText("已开通");
            }
        }else{
            Glide.with(this).load(R.mipmap.defaults).fitCenter().into(my_user_head);
        }

        rechageRecView = findViewById(R.id.rechage_rec_view);
        // One span with horizontal orientation lays the products out as a single scrolling row.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL);
        rechageAdapter = new RechageProductDataAdapter(this, rechageList);
        // The product request starts before the adapter is attached; its callback fills the
        // adapter through updateData.
        getProductDataList();
        rechageRecView.setLayoutManager(mLayoutManager);
        rechageRecView.setAdapter(rechageAdapter);

        // Tapping a product also switches the method to Alipay when it is set up. The bounds check
        // keeps a stale position from reaching rechageList.get.
        rechageAdapter.setOnItemClickListener(position -> {
            try {
                if(position >= 0 && position<rechageList.size()) {
                    currentPosition = position;
                    RechageBean data = rechageList.get(currentPosition);
                    payType = InitPayConfig.ALI_INIT_FLAG ? 2 : 1;
                    updatePayBtnCss(payType);
                    updatePriceDesc(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);

        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);

        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);
        pay_discount = findViewById(R.id.pay_discount);

        // WeChat counts as set up if either the native flag or the H5 flag is on; Alipay has a
        // single flag. An unconfigured method's button is hidden.
        if(!InitPayConfig.WX_INIT_FLAG && !InitPayConfig.WX_H5_INIT_FLAG){
            rechage_wxpay_btn.setVisibility(View.GONE);
        }
        if(!InitPayConfig.ALI_INIT_FLAG){
            rechage_alipay_btn.setVisibility(View.GONE);
        }

        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);

        autos = findViewById(R.id.autos);
        agreementBox = findViewById(R.id.box);

        // The privacy-policy and user-agreement rows both open CommentActivity, differing only in
        // the title and the keyword extra that names the URL setting.
        findViewById(R.id.ll_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechangeActivity.this,CommentActivity.class).putExtra("title","隐私政策").putExtra("keyword","app.privacy.url"));
            }
        });
        findViewById(R.id.ll_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechangeActivity.this,CommentActivity.class).putExtra("title","用户协议").putExtra("keyword","app.protocol.url"));
            }
        });
        // Opens the auto-renew page.
        findViewById(R.id.to_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechangeActivity.this,AutoActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Selecting a method button updates both the check images and payType, which the confirm
        // branch reads.
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow and the system back key both call supportFinishAfterTransition,
                // so they close the screen the same way.
                supportFinishAfterTransition();
                break;
            case R.id.rechage_wxpay_btn:
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.myUserHead:
                // Tapping the avatar only starts login when there is no session; logged-in users
                // get no action.
                if(!ResponseUtils.isLogin()){
                    authLogin();
                }
                break;
            case R.id.rechage_alipay_btn:
                updatePayBtnCss(2);
                payType = 2;
                break;
            case R.id.pay_confirm_btn:
                // Shows the error unless the chosen method is usable: payType 1 needs a WeChat
                // flag, payType 2 needs the Alipay flag. Example: payType 2 with ALI_INIT_FLAG
                // false makes both halves true, so the error shows instead of toPay.
                if ((payType != 1 || (!InitPayConfig.WX_INIT_FLAG && !InitPayConfig.WX_H5_INIT_FLAG))
                        && (payType != 2 || !InitPayConfig.ALI_INIT_FLAG)) {
                    promptDialog.showError("未配置支付信息");
                } else {
                    toPay(payType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * 更新支付按钮样式
     */
    private void updatePayBtnCss(int type) {
        // Resource ids are boxed to Integer so Glide loads them as drawable resources.
        Integer noSelect = R.mipmap.unchecked;
        Integer isSelect = R.mipmap.select;
        if (type == 1) {
            Glide.with(this).load(isSelect).into(rechage_wxpay_img);
            Glide.with(this).load(noSelect).into(rechage_alipay_img);
        } else if (type == 2) {
            Glide.with(this).load(isSelect).into(rechage_alipay_img);
            Glide.with(this).load(noSelect).into(rechage_wxpay_img);
        } else {
            Glide.with(this).load(isSelect).into(rechage_wxpay_img);
            Glide.with(this).load(noSelect).into(rechage_alipay_img);
        }
    }

    /**
     * 获取产品信息列表
     */
    public void getProductDataList() {
        try {
            ReqRechageBean req = new ReqRechageBean();
            // Request parameters for the product list: use type, product code and app id.
            req.setUseType("0");
            req.setProductCode("vip_forever");
            req.setAppId("read");
            RequestGetProductInfo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body goes through ResponseBaseUtils.getRealResponse before the
                    // success check and parsing; the same step is used in the order and user-info
                    // callbacks.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(realResponse)){
                        RespRechageBean respRechageBean = new Gson().fromJson(realResponse,RespRechageBean.class);
                        // A null or empty data list leaves the current list, price and buttons
                        // unchanged.
                        if(respRechageBean.getData() != null && respRechageBean.getData().size()>0){
                            rechageList = respRechageBean.getData();
                            RechageBean data = rechageList.get(0);
                            updatePriceDesc(data);
                            rechageAdapter.updateData(respRechageBean.getData());
                            // After a load, Alipay is preselected when it is set up, otherwise
                            // WeChat, and the check images follow.
                            payType = InitPayConfig.ALI_INIT_FLAG ? 2 : 1;
                            updatePayBtnCss(payType);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 更新价格描述内容
     */
    private void updatePriceDesc(RechageBean data) {
        pay_price.setText("¥" + data.getSalePrice());
        // Discount is list price minus sale price, rounded to two places half-up. Example: price
        // 30 and sale 19.9 give 10.10, and doubleValue prints it as 10.1, so the label reads "已优惠
        // ¥10.1".
        double disPrice = new BigDecimal(data.getPrice()).subtract(new BigDecimal(data.getSalePrice()))
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        pay_discount.setText("已优惠 ¥" + disPrice);

        // True only when the sale price is strictly between 0 and 2. Example: 0.01 gives |0.99| <
        // 1, so WeChat is hidden and the auto-renew block shows. 2.00 gives exactly 1, so WeChat
        // shows when it is set up.
        if(Math.abs(1-data.getSalePrice())<1){
            rechage_wxpay_btn.setVisibility(View.GONE);
            autos.setVisibility(View.VISIBLE);
        }else{
            // Outside the low-price range, WeChat visibility goes back to depending on its config
            // flags, and the auto-renew block hides.
            rechage_wxpay_btn.setVisibility(InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG ? View.VISIBLE : View.GONE);
            autos.setVisibility(View.GONE);
        }
    }

    /**
     * 根据支付类型进行支付
     *
     * @param payType 支付类型1：微信支付，2：支付宝
     */
    private void toPay(int payType) {
        // Guards the rechageList.get just below, so an unloaded list or a stale index shows an
        // error instead of throwing.
        if (rechageList == null || currentPosition < 0 || currentPosition >= rechageList.size()) {
            promptDialog.showError("获取不到支付产品");
            return;
        }
        RechageBean rechageBean = rechageList.get(currentPosition);
        // Products with sign type 1 are blocked until the agreement box is checked; other products
        // skip this check.
        if(rechageBean.getSignType() == 1 && !agreementBox.isChecked()){
            Toast.makeText(this,"请勾选隐私政策和用户协议",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Without a session the order is not created and the login screen opens instead.
            if (ResponseUtils.isLogin()) {
                if (rechageList == null || rechageList.size() == 0) {
                    promptDialog.showError("获取不到支付产品");
                }
                if (currentPosition >= 0 && currentPosition < rechageList.size()) {
                    ReqOrderBean reqOrderBean = new ReqOrderBean();
                    // The order carries the method, the selected product id, the app id, the
                    // session token and the stored channel number, which falls back to a default
                    // string when none is saved.
                    reqOrderBean.setPayType(payType);
                    reqOrderBean.setProductId(rechageBean.getProductId());
                    reqOrderBean.setAppId("read");
                    reqOrderBean.setToken(ResponseUtils.getUserToken());
                    reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
                    RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                            promptDialog.showError("支付失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "getPrepayId success=====" + response);
                            String realResponse = ResponseBaseUtils.getRealResponse(response);
                            if(EmptyUtils.isNotEmpty(realResponse)){
                                RespCommon respCommon = new Gson().fromJson(realResponse,RespCommon.class);
                                // Only code "0" counts as success; the same body is then parsed
                                // again as RespOrderBean to get the payment data.
                                if (respCommon != null && "0".equals(respCommon.getCode())) {
                                    RespOrderBean respOrderBean = new Gson().fromJson(realResponse,RespOrderBean.class);
                                    // This payType is the method parameter captured when the order
                                    // was sent, so switching the method button while the request
                                    // is in flight does not change how this order is paid.
                                    if (payType == 1) {
                                        // A non-blank mweb URL means H5 payment in
                                        // PayWebBaseActivity; otherwise the native WeChat SDK is
                                        // used with the order and product.
                                        if (!StringUtils.isTrimEmpty(respOrderBean.getData().getMwebUrl())) {
                                            // 跳转H5支付
                                            Intent payIntent = new Intent(RechangeActivity.this, PayWebBaseActivity.class);
                                            payIntent.putExtra("appId", "read");
                                            payIntent.putExtra("title", "正在支付...");
                                            payIntent.putExtra("url", respOrderBean.getData().getMwebUrl());
                                            payIntent.putExtra("outTradeNo", respOrderBean.getData().getOutTradeNo());
                                            payIntent.putExtra("domain", respOrderBean.getData().getPayDomain());
                                            // Request code 2184 is the value onActivityResult
                                            // matches to refresh the session after the pay page
                                            // returns.
                                            payIntent.putExtra("requestCode", 2184);
                                            payIntent.putExtra("resultKey", "resultKey");
                                            startActivityForResult(payIntent, 2184);
                                        } else {
                                            WXPayUtil.startPay(respOrderBean,rechageBean);
                                        }
                                    } else if (payType == 2) {
                                        // 发起支付宝支付
                                        AlipayUtils aliPayUtils = new AlipayUtils(RechangeActivity.this, new NotifyListener() {
                                            @Override
                                            public void success(Object obj) {
                                                // 通知服务端订单号已支付
                                                AlipayUtils.notifyOrder(respOrderBean.getData().getPrepayid());
                                                ResponseUtils.updateLogin();
                                                new XPopup.Builder(RechangeActivity.this).asConfirm("提示", "支付成功", "", "确定",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                            }
                                                        }, new OnCancelListener() {
                                                            @Override
                                                            public void onCancel() {
                                                            }
                                                        }, false).show();
                                            }

                                            @Override
                                            public void error(Object obj) {
                                                new XPopup.Builder(RechangeActivity.this).asConfirm("提示", "支付失败", "", "确定",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                            }
                                                        }, new OnCancelListener() {
                                                            @Override
                                                            public void onCancel() {
                                                            }
                                                        }, false).show();
                                            }
                                        });
                                        aliPayUtils.startPay(respOrderBean,rechageBean);
                                    }
                                }else{
                                    new XPopup.Builder(RechangeActivity.this).asConfirm("提示", "" + respCommon.getMsg(), "",
                                            "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                }
                                            }, new OnCancelListener() {
                                                @Override
                                                public void onCancel() {
                                                }
                                            }, false).show();
                                }
                            }else{
                                new XPopup.Builder(RechangeActivity.this).asConfirm("提示", "支付异常,请稍微重试", "", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        }, new OnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                            }
                                        }, false).show();
                            }
                        }
                    });
                }
            }else{
                authLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    public void authLogin() {
        // Starts the login activity with request code 2457; it also names "resultKey" as the extra
        // that onActivityResult reads the token from.
        Intent intent = new Intent(this, LoginBaseActivity.class);
        intent.putExtra("myAppId", "read");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.0.7");
        intent.putExtra("channelNo",SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("platform","android");
        startActivityForResult(intent, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first, before the request-code checks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Login result: a non-empty token is stored and the profile fetched; an empty one is
        // ignored and the session stays as it was.
        if (requestCode == 2457 && data != null) {
            try {
                String result = data.getStringExtra("resultKey");
                if (StringUtils.isEmpty(result)) {
                    return;
                }
                ResponseUtils.setUserToken(result);
                getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == 2184 && data != null){
            try {
                ResponseUtils.updateLogin();
                getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getUserInfo() {
        try {
            // Does nothing without a session; the caller decides the logged-out display.
            if (ResponseUtils.isLogin()) {
                ReqUser req = new ReqUser();
                req.setAppId("read");
                req.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(req, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request failure ends the local session.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(realResponse,RespUserInfoBean.class);
                            // The stored name, avatar, user type and end date are updated together
                            // with the header, so later isLogin and VIP checks see the server's
                            // values.
                            RespUserInfoBean.UserInfo data = respUserInfoBean.getData();
                            rechage_user_name.setText(data.getUserName());
                            ResponseUtils.setUserName(data.getUserName());
                            ResponseUtils.setUserAvatar(data.getAvatar());
                            ResponseUtils.setUserType(data.getUserType());
                            ResponseUtils.setExpiresDate(data.getEndDate());
                            if(StringUtils.isEmpty(data.getAvatar())){
                                Glide.with(context).load(R.mipmap.defaults).fitCenter().into(my_user_head);
                            }else{
                                Glide.with(context).load(data.getAvatar()).fitCenter().into(my_user_head);
                            }
                            // User type "1" is treated as VIP and shows the remaining days and
                            // "已开通". Anything else resets the text and the label to "未开通".
                            if("1".equals(data.getUserType())){
                                String expiresDateDays = ResponseUtils.getExpiresDateDays();
                                rechage_vip_desc.setText(String.format(vipDaysString,expiresDateDays));
                                open_vip.setText("已开通");
                            }else{
                                rechage_vip_desc.setText(vipDescString);
                                open_vip.setText("未开通");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        // Runs on every return to the screen, including right after onCreate: with a session the
        // profile is fetched again, otherwise the header shows the login prompt and the default
        // avatar.
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        }else{
            rechage_user_name.setText("请登录账号");
            Glide.with(this).load(R.mipmap.defaults).fitCenter().into(my_user_head);
        }
        super.onResume();
    }

}
