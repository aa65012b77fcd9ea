/*
 * Recharge by prepaid phone card: the user picks a card type and face value, enters card number,
 * card password and amount, and submits. initData restores the last type and face value from
 * SharedPrefs, and each submit that passes validation saves them again. The two dialogs and the
 * amount field report through listener classes built with this activity. A requestSubmitted flag
 * allows one pending payment request; a reply or error clears it, and a zero reply code closes the
 * screen with result code 200.
 */
package com.ixraren.xuetuan.student.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.R;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

/**
 * 电话卡支付
 *
 */
public class CardPayActivity extends BaseActivity {

    private Button chargeButton;

    private TextView cardMoneyText;
    private TextView typeCombineText;
    private TextView rechargeAmountText;
    EditText payMoneyEdit;
    private EditText cardSnEdit;
    private EditText cardPswEdit;

    /**
     * Display names looked up by cardTypeIndex and by moneyToIndex; the arrays need at least three
     * and five entries, or the lookups go out of range.
     */
    private String[] typeCombineNames;
    private String[] cardMoneyNames;

    /** 卡类型. 0,1,2 */
    private int cardTypeIndex;
    /** 卡面值. 10,20,30,50,100 */
    int cardMoney;
    /** 支付金额. 单位元 */
    private int payAmount;

    /**
     * Static constants so the switches can use them as case labels.
     */
    private final static int INDEX_0 = 0;
    private final static int INDEX_1 = 1;
    private final static int INDEX_2 = 2;
    private final static int AMOUNT_10 = 10;
    private final static int AMOUNT_20 = 20;
    private final static int AMOUNT_30 = 30;
    private final static int AMOUNT_50 = 50;
    private final static int AMOUNT_100 = 100;
    private ImageView homeImage;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_card_pay);
        bindViews();
        initData();
    }

    private void initData() {
        titleText.setText("电话卡充值");
        typeCombineNames = ResourceUtil.getStringArray(R.array.card_type_combine);
        cardMoneyNames = ResourceUtil.getStringArray(R.array.card_money);
        // First use falls back to type 0 and face value 10.
        cardTypeIndex = SharedPrefs.getInstance().getInt("card_type_combine", 0);
        cardMoney = SharedPrefs.getInstance().getInt("card_money", 10);
        showCardType(cardTypeIndex);
        showCardMoney(cardMoney);
    }

    /**
     * 显示金额
     *
     * @param money 元
     */
    void showRechargeAmount(int money) {
        // Example: 30 shows "30元".
        rechargeAmountText.setText(String.valueOf(money) + "元");
    }

    /**
     * 显示卡面值
     *
     */
    void showCardMoney(int money) {
        // cardMoney keeps the given value even when moneyToIndex falls back to index 0 for an
        // unknown amount.
        cardMoney = money;
        int index = moneyToIndex(money);
        cardMoneyText.setText(cardMoneyNames[index]);
    }

    /** 将金额转换为数组内容 */

    private int moneyToIndex(int cardMoney) {
        // Maps 10, 20, 30, 50 and 100 to indexes 0 to 4; any other amount, such as 25, gives 0.
        int index = INDEX_0;
        switch (cardMoney) {
            case AMOUNT_10:
                index = INDEX_0;
                break;
            case AMOUNT_20:
                index = INDEX_1;
                break;
            case AMOUNT_30:
                index = INDEX_2;
                break;
            case AMOUNT_50:
                index = 3;
                break;
            case AMOUNT_100:
                index = 4;
                break;
        }
        return index;
    }

    /** 根据选中的内容, 转换卡的面值 */
    int indexToMoney(int index) {
        // Inverse of moneyToIndex: index 3 gives 50, and an index outside 0 to 4 gives 10.
        int money = 10;
        switch (index) {
            case 0:
                money = AMOUNT_10;
                break;
            case 1:
                money = AMOUNT_20;
                break;
            case 2:
                money = AMOUNT_30;
                break;
            case 3:
                money = AMOUNT_50;
                break;
            case 4:
                money = AMOUNT_100;
                break;
        }
        return money;
    }

    /**
     * 显示卡类型
     *
     */
    void showCardType(int cardType) {
        // Only 1 and 2 pass through; any other type, such as 5, becomes 0 before the lookup, and
        // that value is what gets stored.
        int index = INDEX_0;
        switch (cardType) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
        }
        cardTypeIndex = index;
        typeCombineText.setText(typeCombineNames[index]);
    }

    private void bindViews() {
        cardMoneyText = (TextView) findViewById(R.id.card_money);
        typeCombineText = (TextView) findViewById(R.id.card_type_combine);
        rechargeAmountText = (TextView) findViewById(R.id.recharge_amount);
        payMoneyEdit = (EditText) findViewById(R.id.pay_money);
        cardSnEdit = (EditText) findViewById(R.id.card_sn);
        cardPswEdit = (EditText) findViewById(R.id.card_psw);
        chargeButton = (Button) findViewById(R.id.charge_btn);
        titleText = (TextView) findViewById(R.id.home_left);
        homeImage = (ImageView) findViewById(R.id.home);
        cardMoneyText.setOnClickListener(this);
        typeCombineText.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        homeImage.setOnClickListener(this);
        payMoneyEdit.setOnFocusChangeListener(new CardPayFocusListener(this));
        payMoneyEdit.addTextChangedListener(new CardPayAmountWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.card_type_combine) {
            showCardTypeDialog();
        } else if (id == R.id.card_money) {
            showCardMoneyDialog();
        } else if (id == R.id.charge_btn) {
            submitRecharge();
        } else if (id == R.id.home) {
            finishPage();
        }
    }

    /**
     * Stops a second send while one is pending; cleared by the reply or the request's failure.
     */
    private boolean requestSubmitted = false;

    /**
     * 提交充值
     */
    private void submitRecharge() {
        String cardSn;
        String cardPwd;

        cardSn = cardSnEdit.getText().toString().trim();
        cardPwd = cardPswEdit.getText().toString().trim();
        String payMoneyText = payMoneyEdit.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim above.
        if (TextUtils.isEmpty(payMoneyText)) {
            ToastUtil.showToast("充值金额不能为空！");
            payMoneyEdit.requestFocus();
        } else {
            // Parsed before the card fields are checked, so payAmount is updated even when a later
            // check fails.
            payAmount = Integer.valueOf(payMoneyText);
            if (TextUtils.isEmpty(cardSn)) {
                ToastUtil.showToast("卡号不能为空！");
                cardSnEdit.requestFocus();
            } else if (TextUtils.isEmpty(cardPwd)) {
                ToastUtil.showToast("密码不能为空！");
                cardPswEdit.requestFocus();
            } else if (payAmount > cardMoney) {
                ToastUtil.showToast("当前金额高于卡面额度！");
            } else {
                // Saved before the pending-request check, so the choice is remembered even when
                // the send is refused.
                SharedPrefs.getInstance().putInt("card_type_combine",
                        cardTypeIndex);
                SharedPrefs.getInstance()
                        .putInt("card_money", cardMoney);
                if (!requestSubmitted) {
                    // pay_money goes out as payAmount times 100, so 30 yuan is sent as "3000";
                    // type and face value are sent as their stored numbers.
                    RequestBuilder.create(0, ApiConfig.shenzhoufuPayUrl, 2, this)
                            .send("card_sn", cardSn, "card_pwd", cardPwd, "card_type_combine", String.valueOf(cardTypeIndex), "card_money", String.valueOf(cardMoney), "pay_money", String.valueOf(payAmount * 100));
                    requestSubmitted = true;
                } else {
                    ToastUtil.showToast("请求已提交，请稍等!");
                }
            }
        }
    }

    /**
     * 选择卡类型
     *
     */
    private void showCardTypeDialog() {
        // The list always opens with its first entry checked, whatever type is currently shown.
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("选择支付卡的类型")
                .setSingleChoiceItems(R.array.card_type_combine, 0,
                        new CardPayDialogClickListener(this));
        b.create();
        b.show();
    }

    /**
     * 选择支付卡的数额
     *
     */
    private void showCardMoneyDialog() {
        // As with the type dialog, the first entry starts checked.
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("选择支付卡的数额")
                .setSingleChoiceItems(R.array.card_money, 0,
                        new CardPayOptionClickListener(this));
        b.create();
        b.show();
    }

    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.response.code == 0) {
            // Result code 200 rather than RESULT_OK, so the caller has to check for that value.
            setResult(200);
            finishPage();
        }
        // Cleared for any reply, so after a failed payment the user can submit again.
        requestSubmitted = false;
    }

    @Override
    public void onRequestError(int requestId, int code, String message, ApiEvent event) {
        super.onRequestError(requestId, code, message, event);
        // A request that got no reply may be submitted again too.
        requestSubmitted = false;
    }

}
