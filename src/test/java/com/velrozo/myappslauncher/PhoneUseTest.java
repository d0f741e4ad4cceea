package com.velrozo.myappslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PhoneUseTest {
    Context context = RuntimeEnvironment.getApplication();
    Dbtool db = new Dbtool(context);
    Calendar now = Calendar.getInstance();

    void touchrow(int touchcount, int phoneunblock, int phoneblock, long datatouch, long datablock) {
        ContentValues row = new ContentValues();
        row.put("touchcount", touchcount);
        row.put("phoneunblock", phoneunblock);
        row.put("phoneblock", phoneblock);
        row.put("datatouch", datatouch);
        row.put("datablock", datablock);
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        rows.add(row);
        db.addtouch(rows, context);
    }

    void summaryrow(int year, int month, int day, int touches, int sessions, long duration) {
        ContentValues row = new ContentValues();
        row.put("year", year);
        row.put("month", month);
        row.put("day", day);
        row.put("totaltouchcount", touches);
        row.put("totalphoneunblock", sessions);
        row.put("sessionduration", duration);
        row.put("maxsessionduration", duration);
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        rows.add(row);
        db.addtouchsummary(rows, context);
    }

    Cursor rows(String table) {
        // Ordering by touchId returns rows in insertion order. Moving to the first row lets
        // value() read it straight away.
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY touchId", null);
        cursor.moveToFirst();
        return cursor;
    }

    long value(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    String text(ListView list, int position, int id) {
        return ((TextView) AppMainTest.row(list, position).findViewById(id)).getText().toString();
    }

    void pickdate(app_stats stats, int button, int year, int month, int day) {
        stats.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month, day);
        picker.dismiss();
    }

    void send(Intent intent) {
        context.sendBroadcast(intent);
        // Runs queued main-looper work, so the receiver's effects are in place before asserting.
        AppMainTest.idle();
    }

    void phone(String state) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void statsShowTodayWeekMonthYearAndPickedRanges() {
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while summary rows store months from 1.
        int month = now.get(Calendar.MONTH) + 1;
        // One closed session ending now that began 60000 ms earlier, so today's session time reads
        // 00:01:00.
        touchrow(12, 1, 1, now.getTimeInMillis() - 60000, now.getTimeInMillis());
        summaryrow(year, month, now.get(Calendar.DAY_OF_MONTH), 40, 4, 3725000);
        // A row from last January must stay out of the today, week, month and year views, so each
        // of them lists one row.
        summaryrow(year - 1, 1, 3, 9, 1, 1000);
        app_stats stats = Robolectric.buildActivity(app_stats.class).setup().get();
        ListView list = stats.findViewById(R.id.LV_statslistview);
        assertEquals(1, list.getCount());
        assertEquals("12", text(list, 0, R.id.TVtouchcount));
        assertEquals("00:01:00", text(list, 0, R.id.TVsessiontimecount));

        stats.findViewById(R.id.TVweek).performClick();
        assertEquals(1, list.getCount());
        stats.findViewById(R.id.TVmonthly).performClick();
        assertEquals(1, list.getCount());
        assertEquals(app_stats_adapter.getMonthName(month), text(list, 0, R.id.TVitemstatmonth));
        // The month view shows the summary duration: 3725000 ms is 3725 s, which is 1 h 2 min 5 s.
        assertEquals("01:02:05", text(list, 0, R.id.TVsessiontimecount));
        stats.findViewById(R.id.TVyearly).performClick();
        assertEquals(1, list.getCount());
        assertEquals(String.valueOf(year), text(list, 0, R.id.TVitemstatyear));

        stats.findViewById(R.id.TVdaily).performClick();
        // Date picker months count from 0, so this picks January 1 of last year. The January 3 row
        // is then the only one listed.
        pickdate(stats, R.id.tvfrom, year - 1, 0, 1);
        assertEquals(1, list.getCount());
        assertEquals("3", text(list, 0, R.id.TVitemstatvalue));
        // Ending the range on January 2 drops the January 3 row, which leaves the list empty and
        // raises the toast.
        pickdate(stats, R.id.tvto, year - 1, 0, 2);
        assertEquals(0, list.getCount());
        assertEquals("Data are not yet available for this time range", ShadowToast.getTextOfLatestToast());
    }

    // A range across two months keeps each of its days, and the month view a range across
    // two years each of its months
    @Test
    public void statsRangesAcrossMonthsAndYears() {
        // Using last year keeps every summary row in the past.
        int year = now.get(Calendar.YEAR) - 1;
        summaryrow(year - 1, 12, 31, 10, 1, 1000);
        summaryrow(year, 1, 31, 20, 1, 1000);
        summaryrow(year, 2, 1, 30, 1, 1000);
        summaryrow(year, 3, 1, 40, 1, 1000);
        app_stats stats = Robolectric.buildActivity(app_stats.class).setup().get();
        ListView list = stats.findViewById(R.id.LV_statslistview);
        stats.findViewById(R.id.TVdaily).performClick();
        // From January 28, only the January 31 and February 1 rows are listed. The December 31 row
        // of the year before falls outside.
        pickdate(stats, R.id.tvfrom, year, 0, 28);
        assertEquals(2, list.getCount());
        assertEquals("31", text(list, 0, R.id.TVitemstatvalue));
        assertEquals("1", text(list, 1, R.id.TVitemstatvalue));

        // Month 11 is December, so the range now spans two years. The month view then lists two
        // rows.
        pickdate(stats, R.id.tvfrom, year - 1, 11, 28);
        stats.findViewById(R.id.TVmonthly).performClick();
        assertEquals(2, list.getCount());
    }

    // A day with no closed session has no average session time to parse
    @Test
    public void statsRowWithoutSessionsFallsBackToOneSecond() {
        // No unlock or block in this row, so no session is closed.
        touchrow(5, 0, 0, now.getTimeInMillis(), now.getTimeInMillis());
        app_stats stats = Robolectric.buildActivity(app_stats.class).setup().get();
        ListView list = stats.findViewById(R.id.LV_statslistview);
        assertEquals("5", text(list, 0, R.id.TVtouchcount));
        assertEquals("00:01:00", text(list, 0, R.id.TVsessiontimecounthour));
        assertEquals("1", text(list, 0, R.id.TVtapcounthour));
    }

    @Test
    public void trackserviceRollsUpRecordsSessionsAndTouches() {
        // Rows from before today are what the service rolls up into the summary table when it
        // starts.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        // A one-minute session with no touches, then a separate row with seven touches. The
        // summary sums them to 7 touches, 1 session and 60000 ms, and clears touchtable.
        touchrow(0, 1, 1, yesterday.getTimeInMillis(), yesterday.getTimeInMillis() + 60000);
        touchrow(7, 0, 0, yesterday.getTimeInMillis(), yesterday.getTimeInMillis());
        // The overlay that counts touches is only reachable through lastoverlay when drawing over
        // other apps is allowed.
        ShadowSettings.setCanDrawOverlays(true);
        trackservice service = Robolectric.buildService(trackservice.class).create().startCommand(0, 1).get();

        Cursor summary = rows("touchtablesummary");
        assertEquals(1, summary.getCount());
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), value(summary, "day"));
        assertEquals(7, value(summary, "totaltouchcount"));
        assertEquals(1, value(summary, "totalphoneunblock"));
        assertEquals(60000, value(summary, "sessionduration"));
        assertEquals(0, rows("touchtable").getCount());

        // Unlocking sets userpresent to 1, and screen off sets it back to 0.
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(1, context.getSharedPreferences("MAS_APP_PREF", 0).getInt("userpresent", 0));
        View overlay = AppMainTest.lastoverlay(service);
        // Each outside touch on the overlay counts once, so the second stored row has touchcount
        // 2.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        // Screen off writes the session row first, then the touch row, matching the touchId order
        // read below.
        send(new Intent(Intent.ACTION_SCREEN_OFF));

        // The default of 1 makes this fail if the key was removed rather than set to 0.
        assertEquals(0, context.getSharedPreferences("MAS_APP_PREF", 0).getInt("userpresent", 1));
        Cursor session = rows("touchtable");
        assertEquals(2, session.getCount());
        assertEquals(1, value(session, "phoneunblock"));
        assertEquals(1, value(session, "phoneblock"));
        assertTrue(value(session, "datablock") >= value(session, "datatouch"));
        session.moveToNext();
        assertEquals(2, value(session, "touchcount"));
    }

    @Test
    public void answeredCallWhileLockedIsASession() {
        // userpresent is unset here, so the phone counts as locked. A ringing call that is
        // answered and then ends is stored as one session.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        Cursor call = rows("touchtable");
        assertEquals(1, call.getCount());
        assertEquals(1, value(call, "phoneunblock"));
        assertEquals(1, value(call, "phoneblock"));
        assertTrue(value(call, "datablock") >= value(call, "datatouch"));
    }

    // A missed call, and a call while the phone is in use, record nothing
    @Test
    public void missedCallOrCallWhileUnlockedRecordsNothing() {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // commit writes at once, so the receiver reads the new value on the next broadcast.
        context.getSharedPreferences("MAS_APP_PREF", 0).edit().putInt("userpresent", 1).commit();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        assertEquals(0, rows("touchtable").getCount());
    }

    @Test
    public void bootStartsServicesAsSettingsAllow() {
        // With default settings, boot starts fabservice and then trackservice, and adds one
        // touchtable row.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(fabservice.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(trackservice.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(1, rows("touchtable").getCount());

        // With both settings turned off, a second boot starts nothing and adds no row.
        context.getSharedPreferences("MAS_APP_PREF", 0).edit().putInt("masfabactivated", 0).putInt("dimactivated", 0).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(1, rows("touchtable").getCount());
    }

    // The floating button needs the overlay permission
    @Test
    public void fabserviceStopsWithoutOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        fabservice service = Robolectric.buildService(fabservice.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
