/*
 * Starts the app's background services when its broadcast arrives, each one gated by a preference
 * that defaults to on. fabservice starts unless masfabactivated is 0 or below. trackservice starts
 * unless dimactivated is 0 or below, and in that case a new row is also added through Dbtool with
 * datatouch set to the current time.
 */
package com.velrozo.myappslauncher;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;

public class dimservicesetter extends BroadcastReceiver {

    Context context;
    SharedPreferences.Editor editor;
    public SharedPreferences prefsmas;


    @Override
    public void onReceive(Context context, Intent intent) {

        prefsmas = context.getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE);
        int masfabactivated = prefsmas.getInt("masfabactivated", 1);
        if (masfabactivated>0){
            context.startService(new Intent(context, fabservice.class));}
        int dimactivate = prefsmas.getInt("dimactivated", 1);

        if(dimactivate>0){
            context.startService(new Intent(context, trackservice.class));
            long datetrack = Calendar.getInstance().getTimeInMillis();
            Dbtool dbadd = new Dbtool(context);
            ArrayList<ContentValues> queryValuesMapArray;
            ContentValues queryValuesMap;
            queryValuesMapArray = new ArrayList<ContentValues>();

            queryValuesMap = new ContentValues();

            queryValuesMap.put("touchcount", 0);

            queryValuesMap.put("datatouch", datetrack);

            // datablock is twenty seconds after datatouch, the same 20000 ms offset calldetecter
            // writes when a call is answered.
            queryValuesMap.put("datablock", datetrack + 20000 );


            queryValuesMap.put("phoneunblock", 1);
            queryValuesMap.put("phoneblock", 1);

            queryValuesMapArray.add(queryValuesMap);
            dbadd.addtouch(queryValuesMapArray, context);

        }





    }
}
