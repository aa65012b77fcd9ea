package com.ixraren.xuetuan.student.widget.self;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

/**
 * The weike course's undiscounted price, struck through above the price to pay.
 */
public class WeikeDiscountView extends TextView {

    public WeikeDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** The price before the discount, in yuan. */
    public void setPrimePrice(int price) {
        setText(getContext().getString(R.string.weike_prime_price, price));
    }
}
