/*
 * Runs the buy screen for either a group's fee or a weike course, picking the API path from the
 * shared TupoApp.apiVersion: version 2 uses the prebuy/buy URLs, and any other value uses
 * prepay/pay with the group's cid. onCreate binds views, reads the intent and requests pre-buy
 * info. parseResponse turns that reply into a BalanceInfo, and showPayInfo stores it in payInfo
 * and lays out the balance or Alipay options. Clicks send a balance-pay request or an Alipay order
 * request. A balance payment finishes through onResponse, while an Alipay order goes to an
 * AlipayThread and finishes through onPaid. Request ids 0/3 are pre-buy info, 1/4 are balance pay
 * and 2/5 are Alipay orders, with the higher id of each pair used on the version 2 path.
 */
package com.ixraren.xuetuan.student.pay;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.analytics.ActionLogger;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.billing.BalanceInfo;
import com.ixraren.xuetuan.student.widget.self.WeikeDiscountView;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayHandler.Purchase so that the PayHandler built in the handler field can report a
 * finished Alipay payment through onPaid.
 */
public class DirectPayActivity extends BaseActivity implements PayHandler.Purchase {

    private final int STATE_NONE = 0;

    private static final int MODE_ONE=1;
    private static final int MODE_TWO=2;
    private static final int MODE_THREE=3;


    private final int STATE_ACTIVE = 1;
    private final int STATE_CHARGED = 2;
    private final int STATE_PAYING = 3;
    private final int STATE_DONE = 4;
    private final int STATE_RETRY = 5;

    private Contact contact;
    /**
     * Stays -1 when the intent has no "weike_id" extra, and onWeikePaySuccess then skips opening
     * the course page.
     */
    private int weikeId;


    // 充值相关的界面
    private TextView aliNumView;
    private TextView balanceNumView;
    private TextView useAliText;
    private TextView useBalanceText;
    private TextView channelNameView;
    private TextView chargeNumView;
    private View enoughMoneyLayout;
    private View aliPayLayout;
    private TextView payByBalanceButton;
    private TextView alipayMentionView;
    private View aliPayEnoughLayout;
    private ImageView useBalanceIcon;

    private WeikeDiscountView discountView;

    /**
     * Stays null until the first pre-buy reply arrives. Its amounts are in hundredths of a yuan,
     * so every label divides them by 100.
     */
    private BalanceInfo payInfo;

    /**
     * Sent as use_balance 1 or 0 with an Alipay order. showPayInfo resets it to balance > 0, and
     * the use_balance icon toggles it afterwards.
     */
    private boolean useBalance = true;

    /**
     * Used as charge_ids on the non-version-2 path. It keeps 1000 unless updateChargeId finds at
     * least one cost detail.
     */
    private int chargeId = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_pay_direct);
        // initViews must run first because readIntentAndInit sets a background on aliPayLayout and
        // then starts the request whose reply fills the views.
        initViews();
        readIntentAndInit();
    }

    private void initViews() {
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText("支付");

        useBalanceIcon = (ImageView) findViewById(R.id.use_balance);
        useBalanceText = (TextView) findViewById(R.id.use_balance_text);

        useAliText = (TextView) findViewById(R.id.use_ali_text);
        balanceNumView = (TextView) findViewById(R.id.balance_num);
        aliNumView = (TextView) findViewById(R.id.ali_num);
        channelNameView = (TextView) findViewById(R.id.channel_name);
        chargeNumView = (TextView) findViewById(R.id.charge_num);
        aliPayLayout = findViewById(R.id.ll_zhifubao);
        enoughMoneyLayout = findViewById(R.id.rl_enough_money);
        payByBalanceButton = (TextView) findViewById(R.id.btn_pay_use_balance);
        alipayMentionView = (TextView) findViewById(R.id.alipay_mention);
        aliPayEnoughLayout = findViewById(R.id.ll_zhifubao_enough);
        payByBalanceButton.setOnClickListener(this);
        aliPayEnoughLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        useBalanceIcon.setOnClickListener(this);

        discountView = (WeikeDiscountView) findViewById(R.id.discount_view);
    }

    private void expandPayTouchArea() {
        // measure(0, 0) passes UNSPECIFIED specs, so the parent reports its wrap-content size even
        // before layout. Taps in the left third of the parent, in its own coordinates, are
        // forwarded to the use_balance icon. Each pre-buy reply replaces the previous delegate.
        View view = (View) useBalanceIcon.getParent();
        view.measure(0, 0);
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        TouchDelegate delegate = new TouchDelegate(new Rect(0, 0, viewWidth / 3, viewHeight),
                useBalanceIcon);
        view.setTouchDelegate(delegate);
    }

    private void readIntentAndInit() {
        Intent intent = getIntent();
        contact = intent.getParcelableExtra("contact");
        weikeId = intent.getIntExtra("weike_id", -1);
        // Started without a group (CourseFragment's buy buttons): the purchase is the weike course's.
        if (contact == null) {
            TupoApp.apiVersion = 2;
        }
        switch (sourceType) {
            case 20:
                if (TupoApp.apiVersion == 2) {
                    ActionLogger.logAction(2);
                }
                break;
        }
        aliPayLayout.setBackgroundDrawable(DrawableUtil.buttonBackground());
        loadPayInfo();
    }

    /**
     * 根据api版本处理不同的预购接口
     *
     */
    private void loadPayInfo() {
        // Also runs from the retry view. The default branch reads contact.cid, so that path needs
        // a contact extra.
        switch (TupoApp.apiVersion) {
            case 2: {
                RequestBuilder.create(3, ApiConfig.prebuyUrl, 1, this).send();
                break;
            }
            default: {
                RequestBuilder.create(0, ApiConfig.prepayUrl, 1, this).send("cid", contact.cid,
                        "pay_type", 1);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.ll_zhifubao) {
            AnalyticsEvents.logEvent(this, "dian_direct_pay_ali");
            ActionLogger.logAction(30);
            payWithAlipay();
        } else if (id == R.id.ll_zhifubao_enough) {
            AnalyticsEvents.logEvent(this, "dian_direct_pay_ali");
            ActionLogger.logAction(30);
            payWithAlipay();
        } else if (id == R.id.btn_pay_use_balance) {
            AnalyticsEvents.logEvent(this, "dian_direct_pay_balance");
            ActionLogger.logAction(31);
            payWithBalance();
        } else if (id == R.id.retry) {
            loadPayInfo();
        } else if (id == R.id.use_balance) {
            // The toggle does nothing before payInfo exists. For example, with totalCost 5000 and
            // balance 2000, turning the balance on shows (5000 - 2000) / 100 = "30元" still owed by
            // Alipay, and turning it off shows "50元".
            if (payInfo != null) {
                useBalance = !useBalance;
                if (useBalance) {
                    useBalanceIcon.setImageResource(R.drawable.pay_use_balance);
                    aliNumView.setText(String.valueOf((payInfo.totalCost - payInfo.balance) / 100)
                            + "元");
                } else {
                    useBalanceIcon.setImageResource(R.drawable.pay_unuse_balance);
                    aliNumView.setText(String.valueOf(payInfo.totalCost / 100) + "元");
                }
            }
        }
    }

    private void updateChargeId() {
        // Only the first cost detail's chargeId is sent, even when there are several.
        if (payInfo != null && payInfo.costDetails != null && payInfo.costDetails.size() > 0) {
            chargeId = payInfo.costDetails.get(0).chargeId;
        }
    }

    private void payWithBalance() {
        switch (TupoApp.apiVersion) {
            case 2: {
                // The version 2 request sends no cid; the server identifies the purchase by the
                // transaction_id from the pre-buy reply.
                RequestBuilder.create(4, ApiConfig.buyUrl, 2, this).send("pay_type", 1,
                        "transaction_id", payInfo.transactionId);
                break;
            }
            default: {
                updateChargeId();
                RequestBuilder.create(1, ApiConfig.payUrl, 1, this).send("cid", contact.cid,
                        "pay_type", 1, "transaction_id", payInfo.transactionId, "charge_ids", chargeId);
                break;
            }
        }
    }

    private void payWithAlipay() {
        // Taps that arrive before the pre-buy reply are ignored, because the order needs
        // payInfo.transactionId.
        if (payInfo != null) {
            switch (TupoApp.apiVersion) {
                case 2: {
                    RequestBuilder.create(5, ApiConfig.buyUrl, 2, this).send("pay_type", 2,
                            "transaction_id", payInfo.transactionId, "use_balance", useBalance ? 1 : 0);
                    break;
                }
                default: {
                    updateChargeId();
                    RequestBuilder.create(2, ApiConfig.payUrl, 1, this).send("cid", contact.cid, "pay_type",
                            2, "transaction_id", payInfo.transactionId, "charge_ids", chargeId, "use_balance", useBalance ? 1 : 0);
                }
                break;
            }
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        Object object = null;
        // Only the pre-buy replies are parsed. Every other id, and a JSON failure, yields null,
        // which showPayInfo's instanceof check then skips.
        if (event.response.code == 0) {
            switch (event.requestId) {
                // pre-buy info requests
                case 0:
                case 3:
                    try {
                        JSONObject json = new JSONObject(event.response.raw).getJSONObject("detail");
                        object = BalanceInfo.fromJson(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return object;
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.response.code == 0) {
            switch (event.requestId) {
                // pre-buy info
                case 0:
                case 3:
                    showPayInfo(event.response.data);
                    break;
                // balance pay
                case 1:
                    // onPaySuccess sets RESULT_OK before finishPage runs, so the result reaches the
                    // caller.
                    onPaySuccess();
                    finishPage();
                    break;
                // weike balance pay
                case 4:
                    // onWeikePaySuccess finishes the page itself, so this case does not call
                    // finishPage.
                    onWeikePaySuccess();
                    break;
                // alipay order
                case 2:
                case 5:
                    try {
                        // The "orderinfo" string from the reply's detail object goes to
                        // AlipayThread. A missing field drops the order silently, and prints the
                        // stack trace only in debug builds.
                        JSONObject json = new JSONObject(event.response.raw).getJSONObject("detail");
                        String orderInfo = json.getString("orderinfo");
                        startAlipay(orderInfo);
                    } catch (Exception e) {
                        if (TupoApp.debug) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private void showPayInfo(Object object) {
        // When the reply did not parse, the labels keep their old values, but expandPayTouchArea
        // still runs.
        if (object instanceof BalanceInfo) {
            payInfo = (BalanceInfo) object;
            if (payInfo.showOrigin != 0) {
                discountView.setVisibility(View.VISIBLE);
                discountView.setPrimePrice(payInfo.originCost / 100);
            } else {
                discountView.setVisibility(View.INVISIBLE);
            }

            if (payInfo.balanceIsEnough) {
                enoughMoneyLayout.setVisibility(View.VISIBLE);
                useBalanceText.setText("当前余额");
                useAliText.setText("支付后剩余");
                balanceNumView.setText(String.valueOf(payInfo.balance / 100) + "元");
                // Shows the balance left after paying; for example, balance 8000 and cost 5000
                // give "30元".
                aliNumView.setText(String.valueOf((payInfo.balance - payInfo.totalCost) / 100) + "元");
                alipayMentionView.setText(getResources().getString(R.string.alipay_mention,
                        String.valueOf(payInfo.totalCost / 100)));
                useBalanceIcon.setVisibility(View.GONE);
                aliPayLayout.setVisibility(View.GONE);
                aliPayEnoughLayout.setBackgroundDrawable(DrawableUtil.buttonBackground());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aliPayEnoughLayout.getLayoutParams();
                if (params != null) {
                    // Sets the button to 380/720 of the screen width; for example, a 1080 px wide
                    // screen gives 570 px.
                    params.width = ScreenUtils.screenWidth * 380 / 720;
                    aliPayEnoughLayout.setLayoutParams(params);
                }

            } else {
                // 显示支付宝支付
                enoughMoneyLayout.setVisibility(View.GONE);
                aliPayLayout.setVisibility(View.VISIBLE);
                // The toggle icon appears only when the balance holds at least one whole yuan,
                // because balance 99 gives 99 / 100 = 0.
                if ((payInfo.balance / 100) > 0) {
                    useBalanceIcon.setVisibility(View.VISIBLE);
                    useBalanceText.setText("使用余额支付");
                } else {
                    useBalanceText.setText("当前余额");
                    useBalanceIcon.setVisibility(View.GONE);
                }

                useAliText.setText("还需支付");
                balanceNumView.setText(String.valueOf(payInfo.balance / 100) + "元");
                // Each amount is truncated to whole yuan before subtracting. For example, cost
                // 5000 and balance 2000 show "30元".
                aliNumView.setText(String.valueOf((payInfo.totalCost / 100) - (payInfo.balance / 100))
                        + "元");
            }
            chargeNumView.setText(String.valueOf(payInfo.totalCost / 100));
            channelNameView.setText("我要购买：" + payInfo.name);
            // Recomputed on every reply, so a reload discards an earlier toggle.
            useBalance = payInfo.balance > 0;
        }
        expandPayTouchArea();
    }

    @Override
    public void onRequestError(int requestCode, int errorCode, String msg, ApiEvent event) {
        super.onRequestError(requestCode, errorCode, msg, event);
        // Only failures of the pre-buy request show the error view, whose retry button calls
        // loadPayInfo again. Failures of a pay request are left to the base class.
        switch (requestCode) {
            case 0:
            case 3:
                showErrorView();
                break;
        }
    }

    private void startAlipay(String orderInfo) {
        new AlipayThread(this, orderInfo).start();
    }

    Handler handler = new PayHandler(this);

    /** Alipay paid the order: the weike course (API version 2) or the group's fee. */
    @Override
    public void onPaid() {
        // onWeikePaySuccess finishes the page on its own, so only the group path calls finishPage
        // here.
        if (TupoApp.apiVersion == 2) {
            onWeikePaySuccess();
        } else {
            onPaySuccess();
            finishPage();
        }
    }

    /**
     * Reads contact.cid, so it only runs on the group path. Both callers follow it with finishPage
     * so that RESULT_OK set here reaches the activity that launched this one.
     */
    final void onPaySuccess() {
        // 广播通知已参加学团
        Intent refreshContact = new Intent("pay.join.xueyuan");
        refreshContact.putExtra("cid", contact.cid);
        TupoApp.broadcastManager.sendBroadcast(refreshContact);

        Intent intent = new Intent(this, PaySuccessMentionActivity.class);
        intent.putExtra("contact", contact);
        if (payInfo != null && payInfo.costDetails != null && payInfo.costDetails.size() > 0) {
            intent.putExtra("explain", payInfo.costDetails.get(0).explain);
        }
        // 跳转到提醒界面
        startActivity(intent);
        // 返回结果
        setResult(RESULT_OK);
    }

    final void onWeikePaySuccess() {
        // Marks the shared account as a member locally before the broadcast, so any receiver of
        // "weike.pay.success" already sees the new value.
        TupoApp.account.studentInfo.membership = true;// set info's payed value to true
        TupoApp.broadcastManager.sendBroadcast(new Intent("weike.pay.success"));
        // Opens the course page only when the launcher passed a weike_id.
        if (weikeId != -1) {
            Intent intentNew = IntentFactory.weikeIntent(this, weikeId);
            startActivity(intentNew);
        }
        finishPage();
    }
}
