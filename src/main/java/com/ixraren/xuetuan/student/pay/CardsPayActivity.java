/*
 * Prepaid phone-card top-up screen: the user picks one of three carriers and one of five face
 * values, then types the card serial and password, whose edits and keys go to two text watchers
 * and one shared key listener. The charge button validates these choices and stores carrier and
 * face value in SharedPrefs. It then posts them with the card data to the shenzhoufu pay URL as
 * request 0. A code-0 reply sets RESULT_OK and closes the page, and the first face-value tap also
 * opens a one-time notice dialog.
 */
package com.ixraren.xuetuan.student.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

public class CardsPayActivity extends BaseActivity {
	
	/**
	 * Face values serve both as the switch keys for the five buttons and as the card_money sent.
	 * pay_money is this value times 100.
	 */
	private final int FACE_10 = 10;
	private final int FACE_20 = 20;
	private final int FACE_30 = 30;
	private final int FACE_50 = 50;
	private final int FACE_100 = 100;
	
	/**
	 * Carrier codes are sent as card_type_combine and saved under the same prefs key.
	 */
	private final int CARRIER_YIDONG = 0;
	private final int CARRIER_LIANTONG = 1;
	private final int CARRIER_DIANXIN = 2;
	
	/**
	 * -1 means no carrier is picked yet, and selectedFaceValue's default 0 means no face value.
	 * submitCard rejects either.
	 */
	private int selectedCarrier = -1;
	private int selectedFaceValue;
	
	private TextView face10Button;
	private TextView face20Button;
	private TextView face30Button;
	private TextView face50Button;
	private TextView face100Button;
	
	private TextView yidongButton;
	private TextView liantongButton;
	private TextView dianxinButton;
	private TextView chargeButton;
	
	/**
	 * Set on the first face-value tap so the notice dialog opens only once per activity instance.
	 */
	private boolean dialogShown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this, R.layout.activity_pay_cards);
		initViews();
		// bindListeners must follow initViews, which assigns the two EditText fields it attaches
		// to.
		bindListeners();
	};
	
	private void initViews() {
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.rl_bg).setOnClickListener(this);
		cardPswInput = (EditText) findViewById(R.id.card_psw);
		cardSnInput = (EditText) findViewById(R.id.card_sn);
		
		chargeButton = (TextView) findViewById(R.id.charge);
		chargeButton.setBackgroundDrawable(DrawableUtil.buttonBackground());
		chargeButton.setOnClickListener(this);

		yidongButton = (TextView) findViewById(R.id.card_type_yidong);
		liantongButton = (TextView) findViewById(R.id.card_type_liantong);
		dianxinButton = (TextView) findViewById(R.id.card_type_dianxin);
		yidongButton.setOnClickListener(this);
		liantongButton.setOnClickListener(this);
		dianxinButton.setOnClickListener(this);
		
		face10Button = (TextView) findViewById(R.id.card_num_10);
		face10Button.setOnClickListener(this);
		face20Button = (TextView) findViewById(R.id.card_num_20);
		face20Button.setOnClickListener(this);
		face30Button = (TextView) findViewById(R.id.card_num_30);
		face30Button.setOnClickListener(this);
		face50Button = (TextView) findViewById(R.id.card_num_50);
		face50Button.setOnClickListener(this);
		face100Button = (TextView) findViewById(R.id.card_num_100);
		face100Button.setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.home_center));
		
		title.setText("账户充值");
	};

	private void bindListeners() {
		cardPswInput.addTextChangedListener(new PswTextWatcher(this));
		cardSnInput.addTextChangedListener(new SnTextWatcher(this));
		cardPswInput.setOnKeyListener(keyListener);
		cardSnInput.setOnKeyListener(keyListener);
	}

	// Deletes the last character, together with the group separator before it
	protected void trimLastChar(View v) {
		EditText editText = (EditText) v;
		String text = editText.getText().toString();
		int length = text.length();
		// Text is grouped as four characters plus a separator, so lengths 6, 11, 16 end just after
		// a separator. For example, "1234 5" (length 6) becomes "1234". Length 1 also gives 1
		// under % 5 but is excluded here and cleared by the else branch.
		if (length > 1 && length % 5 == 1) {
			editText.setText(text.substring(0, length - 2));
			editText.setSelection(length - 2);
		} else if (length > 0) {
			editText.setText(text.substring(0, length - 1));
			editText.setSelection(length - 1);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		if (vid == R.id.home) {
			AnalyticsEvents.logEvent(this, "dian_card_pay_back_version42");
			finishPage();
		} else if (vid == R.id.charge) {// 充值
			AnalyticsEvents.logEvent(this, "dian_card_pay_charge_version42");
			submitCard();
		} else if (vid == R.id.card_type_yidong) {
			selectCarrier(CARRIER_YIDONG);
		} else if (vid == R.id.card_type_liantong) {
			selectCarrier(CARRIER_LIANTONG);
		} else if (vid == R.id.card_type_dianxin) {
			selectCarrier(CARRIER_DIANXIN);
		} else if (vid == R.id.card_num_10) {
			selectFaceValue(FACE_10);
		} else if (vid == R.id.card_num_20) {
			selectFaceValue(FACE_20);
		} else if (vid == R.id.card_num_30) {
			selectFaceValue(FACE_30);
		} else if (vid == R.id.card_num_50) {
			selectFaceValue(FACE_50);
		} else if (vid == R.id.card_num_100) {
			selectFaceValue(FACE_100);
		} else if (vid == R.id.rl_bg) {
			hideKeyboard();
		}
	}

	private void hideKeyboard() {
		View v = getWindow().peekDecorView();
		if (v != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void selectCarrier(int carrier) {
		// The old button is cleared before the field changes because setCarrierSelected acts on
		// the current field. With the initial -1 the switch matches nothing, and tapping the
		// selected carrier again does nothing.
		if (selectedCarrier != carrier) {
			setCarrierSelected(false);
			selectedCarrier = carrier;
			setCarrierSelected(true);
		}
	}
	
	private void setCarrierSelected(boolean selected) {
		switch(selectedCarrier) {
		case CARRIER_DIANXIN:
			dianxinButton.setSelected(selected);
			break;
		case CARRIER_YIDONG:
			yidongButton.setSelected(selected);
			break;
		case CARRIER_LIANTONG:
			liantongButton.setSelected(selected);
			break;
		}
	}
	
	private void selectFaceValue(int faceValue) {
		if(!dialogShown) {
			dialogShown = true;
			dialog  = DialogHelper.getInstance().showContentOkDialog(this, R.layout.dialog_pay_mention, ResourceUtil.getString(R.string.pay_mention),ResourceUtil.getString(R.string.btn_knows), new MentionDialogListener(this));
		}
		
		// Same swap as in selectCarrier. The initial 0 matches no case, so the first clear does
		// nothing.
		if (selectedFaceValue != faceValue) {
			setFaceValueSelected(false);
			selectedFaceValue = faceValue;
			setFaceValueSelected(true);
		}
	}
	
	private void setFaceValueSelected(boolean selected) {
		switch(selectedFaceValue) {
		case FACE_10:
			face10Button.setSelected(selected);
			break;
		case FACE_20:
			face20Button.setSelected(selected);
			break;
		case FACE_30:
			face30Button.setSelected(selected);
			break;
		case FACE_50:
			face50Button.setSelected(selected);
			break;
		case FACE_100:
			face100Button.setSelected(selected);
			break;
		}
	}

	private void submitCard() {
		// Only space characters are removed, which drops the group separators shown in the inputs.
		String cardNo = cardSnInput.getText().toString().replaceAll(" +", "");
		String cardPwd = cardPswInput.getText().toString().replaceAll(" +", "");
		// Checks run in the order carrier, face value, number, password. The first failure shows a
		// toast and, for a text field, also moves focus there.
		if (selectedCarrier == -1) {
			ToastUtil.showToast("请选择运营商");
		} else if(selectedFaceValue <= 0) {
			ToastUtil.showToast("请选择卡的面值");
		} else if (TextUtils.isEmpty(cardNo)) {
			ToastUtil.showToast("卡号不能为空！");
			cardSnInput.requestFocus();
		} else if(TextUtils.isEmpty(cardPwd)) {
			ToastUtil.showToast("密码不能为空！");
			cardPswInput.requestFocus();
		} else {
			// Prefs are written before the request is sent, so they hold the last submitted choice
			// whether or not the payment succeeds.
			SharedPrefs.getInstance().putInt("card_type_combine", selectedCarrier);
			SharedPrefs.getInstance().putInt("card_money", selectedFaceValue);
			// Example: carrier 1 and face 50 send card_type_combine "1", card_money "50" and
			// pay_money "5000".
			RequestBuilder.create(0, ApiConfig.shenzhoufuPayUrl, 2, this)
			.send("card_sn", cardNo, "card_pwd", cardPwd, "card_type_combine", String.valueOf(selectedCarrier),
			"card_money", String.valueOf(selectedFaceValue),"pay_money", String.valueOf(selectedFaceValue*100));
		}
	}

	EditText cardSnInput;
	EditText cardPswInput;
	/**
	 * Built during field initialization with this activity and shared by both inputs.
	 */
	private View.OnKeyListener keyListener = new CardKeyListener(this);

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// requestId is not checked here. The one request this screen sends uses id 0.
		if (event.response.code == 0) {
			setResult(RESULT_OK);
			finishPage();
		}
	}

}
