package com.velrozo.myappslauncher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * A floating button over other apps. A tap opens the main screen on the pattern stored as
 * "FastAccessPattern". Without the overlay permission the service stops itself.
 */
public class fabservice extends Service {
    private Button fab;

    @Override
    public void onCreate() {
        super.onCreate();
        // Checked before any view is made, so in that case onDestroy finds fab null and removes
        // nothing.
        if (!Settings.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        fab = new Button(this);
        fab.setText("Apps");
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // NEW_TASK is required to start an activity from a service. CLEAR_TOP drops
                // screens above an open instance.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The pattern is read at tap time, so a pattern chosen after the service started
                // is used. It is empty when none is stored.
                launch.putExtra("FastAccessPattern", getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE)
                        .getString("FastAccessPattern", ""));
                startActivity(launch);
            }
        });
        WindowManager.LayoutParams params = trackservice.overlayparams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(fab, params);
    }

    @Override
    public void onDestroy() {
        if (fab != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(fab);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
