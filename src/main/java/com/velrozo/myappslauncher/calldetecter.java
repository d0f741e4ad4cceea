/*
 * Records answered incoming calls as rows through Dbtool while tracking is on and the user is not
 * marked present. onReceive turns the broadcast's phone state string into 0 for idle, 1 for
 * ringing or 2 for off-hook, and passes it to onCallStateChanged. onCallStateChanged compares it
 * with the state saved by the previous broadcast: an answered call adds a row through addtouch,
 * and its hang-up updates a row with the end time. Each step relies on the state the last
 * broadcast saved, so the states must arrive in the order the phone reports them.
 */
package com.velrozo.myappslauncher;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class calldetecter extends BroadcastReceiver {
    Context context;
    private int lastState;
    private SharedPreferences prefsmas;
    private SharedPreferences.Editor editor;
    private ArrayList<ContentValues> queryValuesMapArray;
    private ContentValues queryValuesMap;
    Dbtool dbadd;
    private Calendar cal;
    private boolean isIncoming;







    public void onReceive(Context context, Intent intent) {


        prefsmas = context.getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE);

        this.context = context;
        dbadd = new Dbtool(context);

        Integer state = 0;
        Log.v("checkphonestate"," intent is   "+intent.getAction().toString());
        // Calls are handled only when the user is not marked present and tracking is on, which it
        // is until something turns it off, as in dimservicesetter. An unknown state string falls
        // through as 0, the idle state.
        if (prefsmas.getInt("userpresent", 0)< 1 && prefsmas.getInt("dimactivated",1)>0) {


            String stateStr = intent.getExtras().getString("state");

            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                state = 0;
                Log.v("checkphonestate", "idle  " + state.toString());
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = 2;
                Log.v("checkphonestate", "hangon  " + state.toString());
            } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = 1;
                Log.v("checkphonestate", "ringing  " + state.toString());
            }

            Log.v("checkphonestate", " intent is " + state + "  " + intent.getAction().toString());
            this.onCallStateChanged(state);
        }

    }

    /**
     * Works out the call transition from the saved previous state: ringing then off-hook is an
     * answered call, off-hook then idle after an answered call ends it, and ringing then idle is a
     * missed call. The previous state and the incoming flag live in preferences rather than fields
     * so they carry from one broadcast to the next.
     */
    public void onCallStateChanged(int state) {
        Log.v("checkphonestate","oncallstatechangedcalled");

        lastState = prefsmas.getInt("laststatecall", 0);
        isIncoming = prefsmas.getBoolean("isIncoming", false);
        Log.v("checkphonestate","laststate 1  "+lastState);


        cal = Calendar.getInstance();
        long time = cal.getTimeInMillis();


        switch (state) {
            case 0:

                Log.v("checkphonestate", " change IDLE");
                 // Idle straight after ringing is a missed call and writes nothing. isIncoming
                 // stays true until the next off-hook without ringing clears it.
                 if (String.valueOf(lastState).equals("1")) {
                    Log.v("checkphonestate", " chiamata persa");
                } else {
                    // An answered call that ends updates the row whose id get_maxIdblock returns,
                    // setting datablock to the hang-up time. For example, RINGING, OFFHOOK, IDLE
                    // saves 1, then 2, and then reaches this branch with isIncoming true.
                    if (isIncoming == true) {
                        Log.v("checkphonestate", " terminata la sessione perche risposto alla chiamata");

                        String idblockget = String.valueOf(dbadd.get_maxIdblock());
                        Log.v("testtotali", " l'id passato x update " + idblockget);
                        queryValuesMapArray = new ArrayList<ContentValues>();
                        queryValuesMap = new ContentValues();
                        queryValuesMap.put("touchcount", 0);
                        queryValuesMap.put("phoneblock", 1);


                        queryValuesMap.put("datablock", time);
                        queryValuesMapArray.add(queryValuesMap);
                        try {
                            dbadd.updateblock(queryValuesMapArray, idblockget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    break;
                }
                break;
            case 1:


                Log.v("checkphonestate", "change ringing");
                isIncoming = true;
                break;
            case 2:

                Log.v("checkphonestate", " change HOOK");
                // For states 0 to 2, contains("1") is the same as lastState being 1, so only an
                // off-hook right after ringing counts as answered. An outgoing call goes from idle
                // to off-hook and clears isIncoming.
                if (!String.valueOf(lastState).contains("1")) {
                    isIncoming = false;
                } else {
                    isIncoming = true;
                    Log.v("checkphonestate", " avviata la sessione perche risposto alla chiamata");
                    queryValuesMapArray = new ArrayList<ContentValues>();
                    queryValuesMap = new ContentValues();
                    queryValuesMap.put("touchcount", 0);

                    queryValuesMap.put("datatouch", time);
                    // datablock is set 20000 ms, or twenty seconds, after the answer time. The
                    // hang-up update overwrites it with the real end time.
                    queryValuesMap.put("datablock", time + 20000 );
                    queryValuesMap.put("phoneunblock", 1);
                    queryValuesMap.put("phoneblock", 1);
                    queryValuesMapArray.add(queryValuesMap);
                    dbadd.addtouch(queryValuesMapArray, context);

                }
        }

        // Both values are saved after every handled broadcast, so the next one compares against
        // this state. commit writes synchronously before onReceive returns.
        editor = prefsmas.edit();
        editor.putInt("laststatecall", state);
        editor.commit();
        editor = prefsmas.edit();
        editor.putBoolean("isIncoming", isIncoming);
        editor.commit();
        Log.v("checkphonestate","laststate 2  "+lastState);
    }
}
