/*
 * Shows a long Toast when a broadcast with a data string arrives, with text chosen by an integer
 * action-source extra and formatted with that string. onReceive drops any intent whose data string
 * is null. getToastText maps the extra to one of four string resources.
 */
package com.velrozo.myappslauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class WebActionBroadcastreceiver extends BroadcastReceiver
{
    /**
     * Extra key a sender sets to one of the ACTION_ constants below. If the extra is absent,
     * onReceive reads -1, which gives the unknown text.
     */
    public static final String KEY_ACTION_SOURCE = "com.velrozo.myappslauncher.ACTION_SOURCE";

    // Action source constants
    public static final int ACTION_ACTION_BUTTON = 1;
    public static final int ACTION_MENU_ITEM = 2;
    public static final int ACTION_TOOLBAR = 3;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String data = intent.getDataString();
        if (data != null) {
            int actionSource = intent.getIntExtra(KEY_ACTION_SOURCE, -1);
            String toastText = getToastText(context, actionSource, data);

            Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
        }
    }
    /*
     * Gets the text for the Toast notification.
     */
    private String getToastText(Context context, int actionSource, String data)
    {
        String toastText;

        // Any value other than 1, 2 or 3, including the -1 default, uses unknown_toast_text. Each
        // resource gets the data string as its format argument.
        switch (actionSource) {
            case ACTION_ACTION_BUTTON:
                toastText = context.getString(R.string.action_button_toast_text,
                        data);
                break;

            case ACTION_MENU_ITEM:
                toastText = context.getString(R.string.menu_item_toast_text,
                        data);
                break;

            case ACTION_TOOLBAR:
                toastText = context.getString(R.string.toolbar_toast_text,
                        data);
                break;

            default:
                toastText = context.getString(R.string.unknown_toast_text,
                        data);
                break;
        }
        return toastText;
    }
    public interface Webactionreceivedlistener{
        void onWebActionreceived(Integer actionSource,String data);
    }

}
