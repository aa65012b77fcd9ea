package com.ixraren.xuetuan.widget.card;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A card row of the home list (adapter.HomeListAdapter, channel type 1); the adapter sets the row's
 * data as its tag.
 */
public class CardView extends LinearLayout {

    public CardView(Context context) {
        super(context);
    }
}
