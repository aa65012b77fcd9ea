/*
 * Watches the card-pay amount field, warning when the typed amount exceeds the activity's
 * cardMoney and passing each non-empty value to showRechargeAmount.
 */
package com.ixraren.xuetuan.student.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixraren.xuetuan.util.ToastUtil;

class CardPayAmountWatcher implements TextWatcher {

	final CardPayActivity activity;

	CardPayAmountWatcher(CardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before,
			int count) {
		// Empty text is skipped, so clearing the field leaves the last shown amount in place.
		if (!TextUtils.isEmpty(sequence)) {
			int amount = Integer.valueOf(sequence.toString());
			// The warning does not stop the update: with cardMoney 100 and text "150", the toast
			// appears and showRechargeAmount(150) still runs.
			if (amount > activity.cardMoney) {
				ToastUtil.showToast("当前金额高于卡面额度！");
			}
			activity.showRechargeAmount(amount);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

}
