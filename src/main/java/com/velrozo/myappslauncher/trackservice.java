package com.velrozo.myappslauncher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Records the phone's use in touchtable: a session row on each unlock, closed when the screen goes
 * off, and the touches counted while the phone is unlocked. On each start it rolls the days before
 * today up into touchtablesummary, which app_stats reads.
 */
public class trackservice extends Service {
    private SharedPreferences prefsmas;
    private Dbtool dbadd;
    private View touchview;
    /**
     * Touches since the last unlock, kept only in memory and written as one row at screen off.
     */
    private int touchcount;

    private final BroadcastReceiver screenreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long time = Calendar.getInstance().getTimeInMillis();
            ArrayList<ContentValues> queryValuesMapArray = new ArrayList<ContentValues>();
            ContentValues queryValuesMap = new ContentValues();
            queryValuesMap.put("touchcount", 0);
            queryValuesMap.put("datablock", time);
            // Both events start from this row. An unlock inserts it; a screen off uses it to
            // update the session row.
            queryValuesMapArray.add(queryValuesMap);
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // userpresent lives in preferences, so a screen off after a service restart still
                // closes the open session.
                prefsmas.edit().putInt("userpresent", 1).commit();
                queryValuesMap.put("phoneunblock", 1);
                queryValuesMap.put("phoneblock", 0);
                queryValuesMap.put("datatouch", time);
                dbadd.addtouch(queryValuesMapArray, context);
            } else if (prefsmas.getInt("userpresent", 0) > 0) {
                prefsmas.edit().putInt("userpresent", 0).commit();
                // The session closes as calldetecter closes an answered call.
                queryValuesMap.put("phoneblock", 1);
                // The row with the highest id is updated with these values: phoneblock 1 and the
                // screen-off time as datablock.
                dbadd.updateblock(queryValuesMapArray, String.valueOf(dbadd.get_maxIdblock()));
                // Touches get their own row, with neither flag set, and only when there were any.
                if (touchcount > 0) {
                    queryValuesMapArray = new ArrayList<ContentValues>();
                    queryValuesMap = new ContentValues();
                    queryValuesMap.put("touchcount", touchcount);
                    queryValuesMap.put("phoneunblock", 0);
                    queryValuesMap.put("phoneblock", 0);
                    queryValuesMap.put("datatouch", time);
                    queryValuesMap.put("datablock", time);
                    queryValuesMapArray.add(queryValuesMap);
                    dbadd.addtouch(queryValuesMapArray, context);
                    touchcount = 0;
                }
            }
        }
    };

    // A window over other apps, as the floating button of fabservice.
    static WindowManager.LayoutParams overlayparams(int size, int flags) {
        // TYPE_PHONE can't be used for overlays from API 26 on. TYPE_APPLICATION_OVERLAY takes its
        // place.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // size is used for both width and height.
        return new WindowManager.LayoutParams(size, size, type, flags, PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefsmas = getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE);
        dbadd = new Dbtool(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenreceiver, filter);

        // Touches elsewhere on the screen reach this one-pixel window as ACTION_OUTSIDE.
        if (Settings.canDrawOverlays(this)) {
            touchview = new View(this);
            touchview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are counted only while the phone is unlocked. Returning false leaves
                    // the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE && prefsmas.getInt("userpresent", 0) > 0) {
                        touchcount++;
                    }
                    return false;
                }
            });
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(touchview, overlayparams(1,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The last millisecond of yesterday. With midnight today at T, rows up to T-1 are rolled
        // up and today's rows stay.
        long lastday = today.getTimeInMillis() - 1;

        // get_Alltotaltouch: 1 touches, 2 sessions, 3 duration, 4 longest session, 5 to 7 the date
        Cursor days = dbadd.get_Alltotaltouch(0, lastday);
        ArrayList<ContentValues> summary = new ArrayList<ContentValues>();
        for (days.moveToFirst(); !days.isAfterLast(); days.moveToNext()) {
            ContentValues day = new ContentValues();
            day.put("year", days.getInt(5));
            day.put("month", days.getInt(6));
            day.put("day", days.getInt(7));
            day.put("totaltouchcount", days.getLong(1));
            day.put("totalphoneunblock", days.getLong(2));
            day.put("sessionduration", days.getLong(3));
            day.put("maxsessionduration", days.getLong(4));
            summary.add(day);
        }
        // Rows are deleted only after their summary was written. With no earlier day in the table,
        // nothing changes.
        if (!summary.isEmpty()) {
            dbadd.addtouchsummary(summary, this);
            dbadd.deletetouchtable(this, lastday);
        }
        // START_STICKY has the system restart the service after it is killed, which runs the
        // roll-up again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenreceiver);
        // touchview is null when the overlay permission was missing, so there is no window to
        // remove.
        if (touchview != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(touchview);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
