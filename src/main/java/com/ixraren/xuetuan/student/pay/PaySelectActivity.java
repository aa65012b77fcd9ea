/*
 * Runs the group sign-up payment: it loads pre-pay info for the contact's cid and shows the
 * balance against the first cost detail's price. The user can then pay every charge from the
 * balance, or recharge through AliPayActivity or CardsPayActivity. A recharge that returns
 * RESULT_OK sets hasRecharged and reloads the info. showPayInfo keeps the earlier balance in
 * previousBalance, which refreshPayLayout and the back-button analytics label use to tell whether
 * the recharge has arrived. Request id 1 is the pre-pay info and id 0 is the payment itself.
 */
package com.ixraren.xuetuan.student.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.billing.BalanceInfo;
import com.ixraren.xuetuan.text.TextFormatter;
import com.ixraren.xuetuan.text.style.ClickSpan;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DrawableUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectActivity extends BaseActivity {
    private final  int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;

    // 充值相关的界面
    private LinearLayout notEnoughLayout;
    private RelativeLayout enoughLayout;
    private LinearLayout ongoingLayout;
    private TextView chargeNumView;
    private TextView countBalanceView;
    private TextView payedBalanceView;
    private TextView countBalanceNotEnoughView;
    private TextView payedMentionEnoughView;
    private TextView payedMentionNoEnoughView;
    private TextView channelNameView;
    private TextView payButton;
    private TextView courseDateView;

    private TextView ongoingMentionView;

    private Contact contact;

    /**
     * Set only when a reply has at least one cost detail, by comparing the balance with that first
     * detail's price. With no details it keeps its earlier value.
     */
    private boolean enoughMoney = false;

    /**
     * Set only by a RESULT_OK from a recharge screen, and never cleared while this activity lives.
     */
    private boolean hasRecharged = false;

    private BalanceInfo payInfo;

    /**
     * The balance from the reply before the latest one, or 0 on the first load. A recharge counts
     * as arrived when the new balance differs from it.
     */
    private int previousBalance = 0;
    /**
     * Request codes that onActivityResult treats the same way: both mark a recharge and reload.
     */
    private final int REQUEST_CARD_PAY = 11;
    private final int REQUEST_ALIPAY = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this,
                R.layout.activity_pay_select);
        initViews();
        setupPage();
    }

    private void initViews() {
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_center)).setText("学团报名");

        findViewById(R.id.ll_zhifubao).setOnClickListener(this);
        findViewById(R.id.ll_card_pay).setOnClickListener(this);

        chargeNumView = (TextView) findViewById(R.id.charge_num);
        countBalanceView = (TextView) findViewById(R.id.count_balance);
        countBalanceNotEnoughView = (TextView) findViewById(R.id.count_balance_not_enough);
        payedBalanceView = (TextView) findViewById(R.id.payed_balance);
        notEnoughLayout = (LinearLayout) findViewById(R.id.ll_not_enough_money);
        enoughLayout = (RelativeLayout) findViewById(R.id.rl_enough_money);
        channelNameView = (TextView) findViewById(R.id.channel_name);
        courseDateView = (TextView) findViewById(R.id.course_date);
        payedMentionEnoughView = (TextView) findViewById(R.id.payed_mention_enough);
        payedMentionNoEnoughView = (TextView) findViewById(R.id.payed_mention_no_enough);
        payButton = (TextView) findViewById(R.id.pay);
        payButton.setOnClickListener(this);

        ongoingLayout = (LinearLayout) findViewById(R.id.ll_pay_ongoing);

        ongoingMentionView = (TextView) findViewById(R.id.pay_ongoing_mention);

    }

    private void setupPage() {
        payButton.setBackgroundDrawable(DrawableUtil.buttonBackground());
        Intent intent = getIntent();
        // The contact extra is required, because its name is read straight away and its cid is
        // read by every request.
        contact = intent.getParcelableExtra("contact");
        channelNameView.setText(getResources().getString(
                R.string.sign_up_title, contact.name));

        SpannableString ss = new SpannableString(getResources().getString(
                R.string.ongoing_pay_mention));
        // Only the last four characters of the string become clickable, so the string resource
        // needs at least four characters.
        ss.setSpan(new ClickSpan(new OngoingPayClickListener(this)),
                ss.length() - 4, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ongoingMentionView.setText(ss);
        // Without LinkMovementMethod, a ClickSpan in a TextView does not receive taps.
        ongoingMentionView.setMovementMethod(LinkMovementMethod.getInstance());

        loadPayInfo();
    }

    private void loadPayInfo() {
        // Runs on first show, on retry and after each successful recharge. Each reply goes through
        // showPayInfo.
        RequestBuilder.create(1, ApiConfig.prepayUrl,
                1, this).send("cid", contact.cid,
                "pay_type", 1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.home) {
            // Labels the back action for analytics from the recharge state. payInfo may still be
            // null if the reload after a recharge has not returned.
            String back = "没充值(正常)回退";
            if (hasRecharged) {
                if (payInfo == null || previousBalance == payInfo.balance) {
                    back = "充值完成没到帐回退";
                } else if (enoughMoney) {
                    back = "充值完成到帐且足够支付回退";
                } else {
                    back = "充值完成到帐且不够支付回退";
                }
            }
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("pay", back);
            AnalyticsEvents.logEventWithParams(this,
                    "dian_pay_select_back_version42", event);
            finishPage();
        } else if (id == R.id.ll_zhifubao) {
            AnalyticsEvents.logEvent(this, "dian_pay_select_ali_pay_version42");
            Intent intent = new Intent(this, AliPayActivity.class);
            // Passes the total cost in hundredths of a yuan, or 0 before the pre-pay reply has
            // arrived.
            intent.putExtra("money", payInfo == null ? 0 : payInfo.totalCost);
            startActivityForResult(intent, REQUEST_ALIPAY);
        } else if (id == R.id.ll_card_pay) {
            AnalyticsEvents.logEvent(this,
                    "dian_pay_select_card_pay_version42");
            Intent intent = new Intent(this, CardsPayActivity.class);
            intent.putExtra("money", payInfo == null ? 0 : payInfo.totalCost);
            startActivityForResult(intent, REQUEST_CARD_PAY);
        } else if (id == R.id.pay) {
            // Joins every cost detail's chargeId with commas, for example ids 7 and 9 give "7,9".
            // The size check guarantees at least one id, so deleteCharAt always removes a trailing
            // comma.
            if (payInfo != null && payInfo.costDetails != null && payInfo.costDetails.size() > 0) {
                int size = payInfo.costDetails.size();
                int tmp = 0;
                StringBuilder chargeIdStr = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    tmp = payInfo.costDetails.get(i).chargeId;
                    chargeIdStr.append(tmp).append(",");
                }
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("pay", hasRecharged ? "充值后支付" : "没有充值支付");
                AnalyticsEvents.logEventWithParams(this,
                        "dian_pay_select_charge_version42", event);
                chargeIdStr.deleteCharAt(chargeIdStr.length() - 1);
                RequestBuilder.create(0,
                        ApiConfig.payUrl, 1, this)
                        .send("cid", contact.cid, "pay_type", 1,
                                "transaction_id", payInfo.transactionId,
                                "charge_ids", chargeIdStr.toString());
            }
        } else if (id == R.id.retry) {
            loadPayInfo();
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        Object object = null;
        // Only the pre-pay reply becomes a BalanceInfo. A JSON failure returns null, which
        // showPayInfo ignores.
        if (event.response.code == 0) {
            switch (event.requestId) {
                // pre-buy info
                case 1:
                    try {
                        JSONObject json = new JSONObject(event.response.raw)
                                .getJSONObject("detail");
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
                // pay
                case 0:
                    // Sends the same "pay.join.xueyuan" broadcast with the cid that
                    // DirectPayActivity sends after a group payment.
                    Intent refreshContact = new Intent("pay.join.xueyuan");
                    refreshContact.putExtra("cid", contact.cid);
                    TupoApp.broadcastManager.sendBroadcast(refreshContact);
                    // 支付成功，跳转界面
                    Intent intent = new Intent(this, PaySuccessMentionActivity.class);
                    intent.putExtra("contact", contact);
                    // 课程说明
                    if (payInfo != null && payInfo.costDetails != null && payInfo.costDetails.size() > 0) {
                        intent.putExtra("explain", payInfo.costDetails.get(0).explain);
                    }
                    startActivity(intent);
                    // setResult comes before finishPage so the launcher receives RESULT_OK.
                    setResult(RESULT_OK);
                    finishPage();
                    break;
                // pre-buy info
                case 1:
                    showPayInfo(event.response.data);
                    break;
            }
        }
    }

    private void showPayInfo(Object object) {
        if (object instanceof BalanceInfo) {
            // Captures the old balance before payInfo is replaced, so refreshPayLayout can compare
            // the two.
            previousBalance = payInfo == null ? 0 : payInfo.balance;
            payInfo = (BalanceInfo) object;
            if (payInfo != null) {
                // Formats hundredths of a yuan with two decimals; for example, 12345 gives
                // "123.45".
                String strAccount = String.format("%.2f",
                        payInfo.balance / 100.0);
                countBalanceView.setText(strAccount);
                countBalanceNotEnoughView.setText(getResources().getString(
                        R.string.balance_mention, strAccount));
                // 目前只显示第一条详情
                if (payInfo.costDetails != null && payInfo.costDetails.size() > 0) {
                    courseDateView.setText(TextFormatter.format(payInfo.costDetails.get(0).explain));
                    // The displayed price and the enough-money check use only the first detail's
                    // price, while the pay button charges all detail ids.
                    int originCost = payInfo.costDetails.get(0).price;
                    chargeNumView.setText(String.format("%.2f",
                            originCost / 100.0) + "元");
                    // Can be negative; for example, balance 3000 and price 5000 show "-20.00元".
                    payedBalanceView
                            .setText(String.format("%.2f",
                                    (payInfo.balance - originCost) / 100.0)
                                    + "元");

                    enoughMoney = payInfo.balance >= originCost;
                }
            }
            refreshPayLayout();
        }
    }

    // 充值和支付界面
    private void refreshPayLayout() {
        // Hidden first, so the in-progress notice shows only in the case chosen below.
        ongoingLayout.setVisibility(View.GONE);
        if (enoughMoney) {
            enoughLayout.setVisibility(View.VISIBLE);
            notEnoughLayout.setVisibility(View.GONE);
            if (hasRecharged) {
                payedMentionEnoughView.setVisibility(View.VISIBLE);
                payedMentionEnoughView.setText("充值已到帐，可直接支付");
            }
        } else {
            enoughLayout.setVisibility(View.GONE);
            notEnoughLayout.setVisibility(View.VISIBLE);
            if (hasRecharged) {
                payedMentionNoEnoughView.setVisibility(View.VISIBLE);
                // After a recharge, an unchanged balance means the money has not arrived yet, so
                // the in-progress notice with its link replaces the recharge options. payInfo is
                // set here because showPayInfo assigns it before calling this method.
                if (previousBalance == payInfo.balance) {
                    notEnoughLayout.setVisibility(View.GONE);
                    ongoingLayout.setVisibility(View.VISIBLE);
                } else {
                    payedMentionNoEnoughView.setText("充值成功！");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CARD_PAY:
            case REQUEST_ALIPAY:
                // A cancelled or failed recharge leaves hasRecharged and the shown info unchanged.
                if (resultCode == RESULT_OK) {
                    hasRecharged = true;
                    loadPayInfo();
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, int errorCode, String msg,
                               ApiEvent event) {
        super.onRequestError(requestCode, errorCode, msg, event);
        // Only a failed pre-pay request shows the error view, whose retry button calls
        // loadPayInfo.
        switch (requestCode) {
            case 1:
                showErrorView();
                break;
        }
    }
}
