/*
 * Builds the app's shared popups and dialogs, either in code or from a caller's layout. The one-,
 * two- and three-button helpers all pass their labels and listeners to showButtonPopup, which lays
 * them out as an equal-width strip and places it above the anchor. The grade list and the popup
 * menu appear under their anchor. Every PopupWindow here gets a transparent background and is
 * outside-touchable, so a tap outside closes it. The custom dialogs go through showDialog, which
 * removes the title bar and shows them at once. createPickerDialog only creates its dialog, so the
 * caller must show it.
 */
package com.ixraren.xuetuan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.notify.GradeConfig;

import java.util.List;

/**
 * Popups and dialogs that several screens share: button strips over a long-pressed view, the
 * grade list, pickers, confirm and menu dialogs.
 */
public class PopupUtil {

    /** A picked entry: its name and its id. */
    public interface OnItemPickListener {
        void onItemPicked(String name, String id);
    }

    /** The sticker or picture the chat's picker chose. */
    public interface OnSelectListener {
        void onSelect(String s1, String s2);
    }

    /**
     * Row i of the report dialog gets id REPORT_TYPE_IDS[i] and text reasons[i], so
     * R.array.report_types needs at least seven entries. With fewer, reasons[i] throws
     * ArrayIndexOutOfBoundsException. Listeners tell the reasons apart by these ids.
     */
    private static final int[] REPORT_TYPE_IDS = { R.id.type0, R.id.type1, R.id.type2, R.id.type3, R.id.type4,
            R.id.type5, R.id.type6 };

    /** The debug server switch: one row per server, which = its index. */
    private static final String[] SERVERS = { "172.16.1.21", "203.0.113.87", "www.company.example", "172.16.1.11",
            "172.16.2.21", "172.16.11.21", "172.16.2.23", "172.16.2.24", "172.16.2.25", "172.16.11.10" };

    /**
     * Takes a Context, while the two- and three-button variants take a LayoutInflater and use only
     * its context.
     */
    public static PopupWindow showSingleButtonPopup(Context context, View anchor, int text,
            View.OnClickListener listener, int widthDp, int heightDp) {
        return showButtonPopup(context, anchor, new int[] { text }, new View.OnClickListener[] { listener },
                widthDp, heightDp);
    }

    public static PopupWindow showTwoButtonPopup(LayoutInflater inflater, View anchor, int text1, int text2,
            View.OnClickListener l1, View.OnClickListener l2, int widthDp, int heightDp) {
        return showButtonPopup(inflater.getContext(), anchor, new int[] { text1, text2 },
                new View.OnClickListener[] { l1, l2 }, widthDp, heightDp);
    }

    public static PopupWindow showThreeButtonPopup(LayoutInflater inflater, View anchor, int text1, int text2,
            int text3, View.OnClickListener l1, View.OnClickListener l2, View.OnClickListener l3, int widthDp,
            int heightDp) {
        return showButtonPopup(inflater.getContext(), anchor, new int[] { text1, text2, text3 },
                new View.OnClickListener[] { l1, l2, l3 }, widthDp, heightDp);
    }

    /** A dark strip of equal buttons shown above the anchor's middle. */
    private static PopupWindow showButtonPopup(Context context, View anchor, int[] texts,
            View.OnClickListener[] listeners, int widthDp, int heightDp) {
        LinearLayout strip = new LinearLayout(context);
        strip.setBackgroundColor(Color.parseColor("#e0333333"));
        // texts and listeners are paired by index, so listeners must be at least as long as texts.
        // Each view has width 0 and weight 1, so the strip is split evenly: three buttons in a
        // 150dp strip are 50dp each.
        for (int i = 0; i < texts.length; i++) {
            TextView button = new TextView(context);
            button.setText(texts[i]);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(listeners[i]);
            strip.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        int width = ScreenUtils.dpToPx(widthDp);
        int height = ScreenUtils.dpToPx(heightDp);
        // Passing true makes the popup focusable, so it receives key events while open.
        PopupWindow popup = new PopupWindow(strip, width, height, true);
        // Outside-touch dismissal needs a background drawable. This one is transparent, so the
        // strip's own colour still shows.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // showAsDropDown offsets are measured from the anchor's bottom-left corner. For a 300px
        // anchor and a 200px popup, x = 50 centres the popup. For an 80px anchor and a 100px
        // popup, y = -180, so the popup's bottom meets the anchor's top.
        popup.showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);
        return popup;
    }

    /** The grade list under the anchor; each row holds its grade in the TextView R.id.grade. */
    public static PopupWindow showGradePopup(View anchor, View.OnClickListener rowListener) {
        Context context = anchor.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Rows follow the order of GradeConfig.grades. rowListener receives the row (a
        // LinearLayout), so it reads the grade from the child with id R.id.grade.
        for (String grade : GradeConfig.grades) {
            LinearLayout row = new LinearLayout(context);
            TextView text = new TextView(context);
            text.setId(R.id.grade);
            text.setText(grade);
            text.setTextColor(Color.parseColor("#333333"));
            int padding = ScreenUtils.dpToPx(10);
            text.setPadding(padding, padding, padding, padding);
            row.addView(text);
            row.setOnClickListener(rowListener);
            list.addView(row);
        }
        // Before the anchor is laid out its width is 0, so the list falls back to WRAP_CONTENT
        // instead of matching the anchor.
        PopupWindow popup = new PopupWindow(list, anchor.getWidth() > 0 ? anchor.getWidth()
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        return popup;
    }

    /** A list of (name, id) entries; a tap dismisses it and reports the entry. */
    public static Dialog createPickerDialog(Context context, String title, final List<Pair<String, String>> items,
            final OnItemPickListener listener) {
        // Names are copied in list order, so the index `which` in the click callback points back
        // to the same Pair in items.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).first;
        }
        return new AlertDialog.Builder(context).setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so the listener can
                        // open another dialog without this one still showing.
                        dialog.dismiss();
                        listener.onItemPicked(items.get(which).first, items.get(which).second);
                    }
                }).create();
    }

    /** Shows layout (with R.id.content, R.id.ok, R.id.cancel) holding the HTML message. */
    public static Dialog showConfirmDialog(Context context, String message, View.OnClickListener confirm,
            View.OnClickListener cancel, int layout) {
        // With a null root, the layout's root layout params are dropped and the dialog window
        // sizes the view. The message passes through Html.fromHtml, so it may carry tags but must
        // escape a literal '<'.
        View content = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) content.findViewById(R.id.content)).setText(Html.fromHtml(message));
        content.findViewById(R.id.ok).setOnClickListener(confirm);
        content.findViewById(R.id.cancel).setOnClickListener(cancel);
        // Neither button dismisses the dialog itself, so the confirm and cancel listeners need the
        // returned Dialog to close it.
        return showDialog(context, content);
    }

    /** Shows layout with two choices, R.id.ok and R.id.cancel. */
    public static Dialog showMenuDialog(Context context, View.OnClickListener first, View.OnClickListener second,
            int layout) {
        View content = LayoutInflater.from(context).inflate(layout, null);
        content.findViewById(R.id.ok).setOnClickListener(first);
        content.findViewById(R.id.cancel).setOnClickListener(second);
        return showDialog(context, content);
    }

    /** The report reasons, rows R.id.type0 to R.id.type6. */
    public static Dialog showReportDialog(Activity activity, View.OnClickListener listener) {
        // The reasons are read from the activity's resources, so they follow its locale and
        // configuration.
        String[] reasons = activity.getResources().getStringArray(R.array.report_types);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < REPORT_TYPE_IDS.length; i++) {
            TextView row = new TextView(activity);
            row.setId(REPORT_TYPE_IDS[i]);
            row.setText(reasons[i]);
            row.setTextColor(Color.parseColor("#333333"));
            int padding = ScreenUtils.dpToPx(12);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(listener);
            list.addView(row);
        }
        // Every row shares the same listener, so the listener tells the reason apart by the
        // clicked view's id.
        return showDialog(activity, list);
    }

    /** layout as a popup under the anchor, its two views wired to their listeners. */
    public static PopupWindow showPopupMenu(Context context, View anchor, int layout, int id1,
            View.OnClickListener l1, int id2, View.OnClickListener l2) {
        // id1 and id2 must exist in the layout; otherwise findViewById returns null and setting
        // the listener throws NullPointerException.
        View content = LayoutInflater.from(context).inflate(layout, null);
        content.findViewById(id1).setOnClickListener(l1);
        content.findViewById(id2).setOnClickListener(l2);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        return popup;
    }

    /**
     * The listener gets the index of the tapped row in SERVERS as `which`. The dialog is shown
     * directly and is not returned.
     */
    public static void showServerList(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setItems(SERVERS, listener).show();
    }

    private static Dialog showDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView; Android throws if it is called
        // after the content is set.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
