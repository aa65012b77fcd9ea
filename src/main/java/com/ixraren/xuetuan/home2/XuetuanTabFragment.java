/*
 * Creates the home list tab whose list type is 3, storing the tab position both in its arguments
 * under "index" and through setPosition.
 */
package com.ixraren.xuetuan.home2;

import android.os.Bundle;

public class XuetuanTabFragment extends HomeListFragment {

    public static XuetuanTabFragment newInstance(int position) {
        XuetuanTabFragment f = new XuetuanTabFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        f.setArguments(args);
        f.setPosition(position);
        return f;
    }

    @Override
    public int getListType() {
        return 3;
    }
}
