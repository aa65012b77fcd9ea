package com.ixraren.xuetuan.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.db.ContactDao;

/**
 * Resources of the application context, and a few view helpers.
 */
public class ResourceUtil {

    public static Resources getResources() {
        return TupoApp.appContext.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /** The dimension in whole pixels. */
    public static int getDimension(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(TupoApp.appContext);
    }

    public static Drawable createColorDrawable(String color) {
        return new ColorDrawable(Color.parseColor(color));
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Whether the touch lies inside the view's bounds grown by slop pixels on every side. */
    public static boolean isTouchInside(View v, MotionEvent event, int slop) {
        Rect rect = new Rect(-slop, -slop, v.getWidth() + slop, v.getHeight() + slop);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /** The height the view takes when measured without limits. */
    public static int measureHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    /** Whether the signed-in student has a mobile number on the account. */
    public static boolean isMobileBound() {
        return TupoApp.account.studentInfo != null && !TextUtils.isEmpty(TupoApp.account.studentInfo.mobile);
    }

    /** A contact that is no longer one (deleted on the server) leaves the contacts and its session. */
    public static void setContactState(boolean isContact, String cid) {
        if (!isContact) {
            ContactDao.getInstance().deleteContact(cid);
            ChatDatabase2.getInstance().deleteSession(cid);
        }
    }

    /** After the user quit a group (quit true), the group's chat contact goes from the contacts. */
    public static void updateChannel(boolean quit, String channelId) {
        if (quit) {
            ContactDao.getInstance().disableChannel(channelId);
        }
    }
}
