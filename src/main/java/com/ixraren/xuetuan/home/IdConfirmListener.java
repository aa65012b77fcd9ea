package com.ixraren.xuetuan.home;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixraren.xuetuan.debug.RedirectLauncher;

/**
 * Passes the typed ID to RedirectLauncher.
 */
class IdConfirmListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final ServerIdInputListener owner;

    IdConfirmListener(ServerIdInputListener serverIdInputListener, EditText editText) {
        owner = serverIdInputListener;
        input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty or out-of-int-range entry makes Integer.valueOf throw NumberFormatException
        // here; such an entry is ignored.
        try {
            RedirectLauncher.startRedirect(owner.fragment.getContext(), Integer.valueOf(input.getText().toString()));
        } catch (NumberFormatException e) {
            // Not a valid int ID; nothing to launch.
        }
    }
}
