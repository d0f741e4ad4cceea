/*
 * Shows interaction statistics from Dbtool in a ListView, with four tab buttons that each pick a
 * query and an adapter mode, and From/To buttons that open date pickers to change the time range.
 * The range lives in datestart and datefinish and the selected tab in four boolean flags. Every
 * listener builds a fresh cursor and app_stats_adapter and swaps it into the list. The pickers
 * read the flags to rerun the selected tab's query on the new range. A Google banner is shown or
 * hidden by its own load callbacks and by the Amazon ad callbacks this activity implements.
 */
package com.velrozo.myappslauncher;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Calendar;

/**
 * Acts both as the ListView's item-click listener and as the Amazon AdListener. Every adapter swap
 * below registers this activity on the list again.
 */
public class app_stats extends AppCompatActivity implements AdapterView.OnItemClickListener,AdListener {

    Button discovery;
    private Dbtool db;
    private ListView listviewevent;
    private Cursor cursortotal;
    private Cursor cursortofilter;
    private app_stats_adapter adaptertofilter;
    /**
     * Adapter mode passed to app_stats_adapter with the cursor: 0 with liststats_today or the
     * Context query, 1 with Category, 2 with Title. It is reassigned just before each new adapter,
     * so the mode and the cursor always match.
     */
    private int total;
    private String day;
    private String month;
    private String year;
    /**
     * Exactly one of these is true after onCreate or any tab click. The date-picker callbacks read
     * them to decide which query to rerun, or to refuse a range for the week tab.
     */
    private boolean dailyclicked,monthlyclicked,yearlyclicked,weekclicked;
    private AdRequest adRequest;
    private RewardedVideoAd mAd;
    private AdView googleAdView;
    private RelativeLayout amazonbannerview;
    private AdLayout amazonAdView;
    private AdTargetingOptions opt;
    /**
     * Start of the active range in epoch milliseconds. onCreate, the daily tab and the From picker
     * set it, and the To picker reads it to choose the day its dialog opens on.
     */
    long datestart;
    /**
     * End of the active range in epoch milliseconds. The monthly and yearly tabs query whatever
     * pair is current, so after the daily tab they cover only today.
     */
    long datefinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        getSupportActionBar().setTitle("Display Interaction Statistics:");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(1,31,75)));
        overridePendingTransition(R.anim.enter, R.anim.stable);

        final Button daily = (Button) findViewById(R.id.TVdaily);
        final Button week = (Button) findViewById(R.id.TVweek);
        final Button monthly = (Button) findViewById(R.id.TVmonthly);
        final Button yearly = (Button) findViewById(R.id.TVyearly);
        final Button from = (Button) findViewById(R.id.tvfrom);
        final Button fino = (Button) findViewById(R.id.tvto);
    // Starts from now, moves to the month's last day at 23:59:59, and then reuses the same
    // Calendar for day 1 at 00:00:00. Each bound is read with getTimeInMillis before the next set
    // calls overwrite the fields. For a 30-day month the first range is day 1 00:00:00 to day 30
    // 23:59:59.
    Calendar ed = Calendar.getInstance();
        ed.set(Calendar.DATE, ed.getActualMaximum(Calendar.DATE));
        ed.set(Calendar.HOUR_OF_DAY, 23);
        ed.set(Calendar.MINUTE, 59);
        ed.set(Calendar.SECOND, 59);
        datefinish = ed.getTimeInMillis();
        // Calendar.MONTH counts from 0, so the label adds one to show the usual month number.
        fino.setText("TO:  "+ed.get(Calendar.YEAR)+"/"+(ed.get(Calendar.MONTH)+1)+"/"+ed.get(Calendar.DAY_OF_MONTH));
        fino.setTypeface(null, Typeface.BOLD);

        ed.set(Calendar.DATE, 1);
        ed.set(Calendar.HOUR_OF_DAY, 0);
        ed.set(Calendar.MINUTE, 0);
        ed.set(Calendar.SECOND, 0);
        datestart = ed.getTimeInMillis();
        from.setText("From:  "+ed.get(Calendar.YEAR)+"/"+(ed.get(Calendar.MONTH)+1)+"/"+ed.get(Calendar.DAY_OF_MONTH));
        from.setTypeface(null, Typeface.BOLD);
        Log.v("checkdata","stats "+datestart +"  "+datefinish);
        listviewevent=(ListView) findViewById(R.id.LV_statslistview);

        // One Dbtool serves every query in the activity. Each listener stores its new cursor in
        // cursortofilter in place of the previous one.
        db = new Dbtool(this);
        // The default view matches the daily tab. It uses liststats_today and total 0, and the
        // dailyclicked flag is set to agree with it.
        cursortofilter = db.liststats_today(datestart,datefinish);
        total=0;
        // Each rebuild pairs the cursor with total and creates the adapter with the application
        // context.
        adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
        listviewevent.setAdapter(adaptertofilter);
        listviewevent.setOnItemClickListener(this);
        // getCount reads the adapter that was just set, so this toast appears whenever the query
        // returned no rows.
        if(listviewevent.getCount() < 1){
            Toast.makeText(this,"Data are not yet available for this time range",Toast.LENGTH_SHORT).show();
        }

        daily.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        monthly.setTypeface(Typeface.DEFAULT);
        yearly.setTypeface(Typeface.DEFAULT);
        week.setTypeface(Typeface.DEFAULT);

        dailyclicked=true;
        monthlyclicked=false;
        yearlyclicked=false;
        weekclicked=false;

        googleAdView = (AdView)findViewById(R.id.ad_view);
        adRequest = new AdRequest.Builder().build();
        // The banner becomes visible only after a successful load and is hidden when loading
        // fails. The try blocks print any error from the view instead of throwing it.
        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                   @Override
                                   public void onAdLoaded() {
                                       Log.v("google banner", "Loaded");
                                       try {
                                           googleAdView.setVisibility(View.VISIBLE);
                                       }
                                       catch (Exception e){e.printStackTrace();}
                                   }
                                   @Override
                                   public void onAdFailedToLoad(int i) {
                                       Log.v("google banner", "Loaded");
                                       try {
                                           googleAdView.setVisibility(View.GONE);
                                       }
                                       catch (Exception e){e.printStackTrace();}
                                   } @Override
                                   public void onAdOpened() {
                                   }
                               }
        );

        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daily.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                monthly.setTypeface(Typeface.DEFAULT);
                yearly.setTypeface(Typeface.DEFAULT);
                week.setTypeface(Typeface.DEFAULT);
                dailyclicked=true;
                monthlyclicked=false;
                yearlyclicked=false;
                weekclicked=false;

                // The daily tab narrows the range to today, from 00:00:00 to 23:59:59.
                Calendar ed = Calendar.getInstance();

                ed.set(Calendar.HOUR_OF_DAY, 23);
                ed.set(Calendar.MINUTE, 59);
                ed.set(Calendar.SECOND, 59);
                datefinish=ed.getTimeInMillis();
                fino.setText("TO:  "+ed.get(Calendar.YEAR)+"/"+(ed.get(Calendar.MONTH)+1)+"/"+ed.get(Calendar.DAY_OF_MONTH));
                fino.setTypeface(null, Typeface.BOLD);
                // The same Calendar, still on today, is set back to midnight after the end bound
                // is taken, so both bounds fall on the current date.
                ed.set(Calendar.HOUR_OF_DAY, 0);
                ed.set(Calendar.MINUTE, 0);
                ed.set(Calendar.SECOND, 0);
                datestart = ed.getTimeInMillis();
                from.setText("From:  "+ed.get(Calendar.YEAR)+"/"+(ed.get(Calendar.MONTH)+1)+"/"+ed.get(Calendar.DAY_OF_MONTH));
                from.setTypeface(null, Typeface.BOLD);

                // Only the daily tab uses liststats_today; every other query goes through
                // liststats with a grouping name.
                cursortofilter = db.liststats_today(datestart,datefinish);
                total=0;
                adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                listviewevent.setAdapter(adaptertofilter);
                listviewevent.setOnItemClickListener(app_stats.this);
                if(listviewevent.getCount() < 1){
                    Toast.makeText(app_stats.this,"Data are not yet available for this time range",Toast.LENGTH_SHORT).show();
                }

            }
        });


        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                week.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                monthly.setTypeface(Typeface.DEFAULT);
                yearly.setTypeface(Typeface.DEFAULT);
                daily.setTypeface(Typeface.DEFAULT);
                weekclicked=true;
                dailyclicked=false;
                monthlyclicked=false;
                yearlyclicked=false;

                long todayfirst=0, lastdayofweek=0;
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so adding 1 minus it always
                // lands on this week's Sunday and keeps the current time of day. On a Wednesday at
                // 14:00, DAY_OF_WEEK is 4 and delta is -3, so todayfirst is the previous Sunday at
                // 14:00.
                int delta = -calendar.get(Calendar.DAY_OF_WEEK) + 1; //add 2 if your week start on monday
                calendar.add(Calendar.DAY_OF_MONTH, delta);
                todayfirst = calendar.getTimeInMillis();
                Log.v("weekcounter todayfirst",datestart+" "+calendar.get(Calendar.WEEK_OF_YEAR)+" "+calendar.get(Calendar.DAY_OF_MONTH));
                // After that step the day is always Sunday, so this branch always runs. It sets
                // the end to the next Sunday at the same time of day, which makes the example
                // range Sunday 14:00 to the following Sunday 14:00. The -7 then moves the Calendar
                // back.
                if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
                    calendar.add(Calendar.DATE, +7);
                    lastdayofweek = calendar.getTimeInMillis();
                    Log.v("weekcounter todayfirst",datefinish+" "+calendar.get(Calendar.WEEK_OF_YEAR)+" "+calendar.get(Calendar.DAY_OF_MONTH));
                    calendar.add(Calendar.DATE, -7);
                }
                // The week query uses its local bounds and leaves datestart, datefinish and the
                // From/To labels unchanged.
                cursortofilter = db.liststats("Context",todayfirst,lastdayofweek);
                total=0;
                adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                listviewevent.setAdapter(adaptertofilter);
                listviewevent.setOnItemClickListener(app_stats.this);
                if(listviewevent.getCount() < 1){
                    Toast.makeText(app_stats.this,"Data are not yet available for current week",Toast.LENGTH_SHORT).show();
                }

            }
        });
        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                daily.setTypeface(Typeface.DEFAULT);
                yearly.setTypeface(Typeface.DEFAULT);
                week.setTypeface(Typeface.DEFAULT);
                weekclicked=false;
                dailyclicked=false;
                monthlyclicked=true;
                yearlyclicked=false;

                // Monthly and yearly reuse the current datestart and datefinish without changing
                // them or their labels.
                cursortofilter = db.liststats("Category",datestart,datefinish);
                total=1;
                adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                listviewevent.setAdapter(adaptertofilter);
                listviewevent.setOnItemClickListener(app_stats.this);
                if(listviewevent.getCount() < 1){
                    Toast.makeText(app_stats.this,"Data are not yet available for this time range",Toast.LENGTH_SHORT).show();
                }
            }
        });
        yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                yearly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                monthly.setTypeface(Typeface.DEFAULT);
                daily.setTypeface(Typeface.DEFAULT);
                week.setTypeface(Typeface.DEFAULT);
                dailyclicked=false;
                monthlyclicked=false;
                yearlyclicked=true;
                weekclicked=false;

                // Same flow as monthly, but grouped by Title with adapter mode 2.
                cursortofilter = db.liststats("Title",datestart,datefinish);
                total=2;
                adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                listviewevent.setAdapter(adaptertofilter);
                listviewevent.setOnItemClickListener(app_stats.this);
                if(listviewevent.getCount() < 1){
                    Toast.makeText(app_stats.this,"Data are not yet available for this time range",Toast.LENGTH_SHORT).show();
                }
            }
        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The From dialog opens on today's date, not on the current start.
                Calendar cal = Calendar.getInstance();

                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH);


                // date picker dialog
                final LayoutInflater inflater = getLayoutInflater();
                final View viewtoedit = inflater.inflate(R.layout.pickertitle_layout, null);

                final TextView pickertitle = (TextView) viewtoedit.findViewById(R.id.textss);
                DatePickerDialog dpd = new DatePickerDialog(app_stats.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker's monthOfYear is zero-based as well, hence the +1 in
                                // the label.
                                from.setText("From:  "+year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                from.setTypeface(null, Typeface.BOLD);
                                datestart = 0;
                                Calendar a = Calendar.getInstance();
                                a.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                datestart = a.getTimeInMillis();

                                // Picking a start also moves the end to seven days later at
                                // 23:59:59. Picking day 10 gives day 10 00:00:00 to day 17
                                // 23:59:59, and Calendar.add rolls into the next month or year
                                // when needed.
                                a.add(Calendar.DATE, 7);
                                a.set(Calendar.HOUR_OF_DAY, 23);
                                a.set(Calendar.MINUTE, 59);
                                a.set(Calendar.SECOND, 59);
                                datefinish = a.getTimeInMillis();
                                fino.setText("TO:  "+a.get(Calendar.YEAR)+"/"+(a.get(Calendar.MONTH)+1)+"/"+a.get(Calendar.DAY_OF_MONTH));
                                fino.setTypeface(null, Typeface.BOLD);
                                // Only the branch for the selected tab runs. For the daily tab
                                // this is liststats with Context over the picked range, not
                                // liststats_today.
                                if (dailyclicked) {
                                    cursortofilter = db.liststats("Context",datestart,datefinish);
                                    total=0;
                                    adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                                    listviewevent.setAdapter(adaptertofilter);
                                    listviewevent.setOnItemClickListener(app_stats.this);
                                }
                                if (monthlyclicked) {
                                    cursortofilter = db.liststats("Category",datestart,datefinish);
                                    total=1;
                                    adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                                    listviewevent.setAdapter(adaptertofilter);
                                    listviewevent.setOnItemClickListener(app_stats.this);
                                }
                                if (yearlyclicked) {
                                    cursortofilter = db.liststats("Title",datestart,datefinish);
                                    total=2;
                                    adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                                    listviewevent.setAdapter(adaptertofilter);
                                    listviewevent.setOnItemClickListener(app_stats.this);
                                }
                                // With the week tab selected, the range and labels still change
                                // but the list keeps the week query's rows.
                                if (weekclicked) {
                                    Toast.makeText(app_stats.this,"Range filter not available for Week view",Toast.LENGTH_SHORT).show();

                                }

                                // This check runs for every tab, so with the week tab it looks at
                                // the unchanged week list.
                                if(listviewevent.getCount() < 1){
                                    Toast.makeText(app_stats.this,"Data are not yet available for this time range",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, y, m, d);

                // The inflated title view replaces the dialog's default title. Cancelling by an
                // outside touch is turned off, so only the dialog's own buttons close it.
                pickertitle.setText("Select Start Date");
                dpd.setCustomTitle(viewtoedit);
                dpd.setCanceledOnTouchOutside(false);
                dpd.show();
            }
        });

        fino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                // The To dialog opens on the day of the current start, which the From picker, the
                // daily tab or onCreate may have set.
                cal.setTimeInMillis (datestart);
                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH);


                // date picker dialog
                final LayoutInflater inflater = getLayoutInflater();
                final View viewtoedit = inflater.inflate(R.layout.pickertitle_layout, null);

                final TextView pickertitle = (TextView) viewtoedit.findViewById(R.id.textss);
                DatePickerDialog dpd = new DatePickerDialog(app_stats.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Only the end changes here. datestart keeps its last value, so
                                // the new end pairs with whatever start is current.
                                fino.setText("To:  "+year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                                fino.setTypeface(null, Typeface.BOLD);

                                datefinish = 0;
                                Log.v("filteradd","torange uno is "+datefinish+year+monthOfYear+dayOfMonth);
                                Calendar a = Calendar.getInstance();
                                a.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                                // end of the chosen day: plus 23h 59m 59s
                                datefinish=a.getTimeInMillis() + 82800000L + 3540000L + 59000L;
                                Log.v("filteradd","torange is "+datefinish);

                                // The same per-tab rerun as in the From picker: Context for daily,
                                // Category for monthly, Title for yearly.
                                if (dailyclicked) {
                                    Log.v("context","clicked "+datestart+" "+datefinish);
                                    cursortofilter = db.liststats("Context",datestart ,datefinish);
                                    total=0;
                                    adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                                    listviewevent.setAdapter(adaptertofilter);
                                    listviewevent.setOnItemClickListener(app_stats.this);
                                }

                                if (monthlyclicked) {
                                    Log.v("category","clicked");
                                    cursortofilter = db.liststats("Category",datestart,datefinish);
                                    total=1;
                                    adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                                    listviewevent.setAdapter(adaptertofilter);
                                    listviewevent.setOnItemClickListener(app_stats.this);
                                }
                                if (yearlyclicked) {
                                    Log.v("title","clicked");
                                    cursortofilter = db.liststats("Title",datestart,datefinish);
                                    total=2;
                                    adaptertofilter = new app_stats_adapter(getApplicationContext(), cursortofilter,total);
                                    listviewevent.setAdapter(adaptertofilter);
                                    listviewevent.setOnItemClickListener(app_stats.this);
                                }
                                if (weekclicked) {
                                    Toast.makeText(app_stats.this,"Range filter not available for Week view",Toast.LENGTH_SHORT).show();
                                }
                                if(listviewevent.getCount() < 1){
                                    Toast.makeText(app_stats.this,"Data are not yet available for this time range",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, y, m, d);

                pickertitle.setText("Select End Date");
                dpd.setCustomTitle(viewtoedit);
                dpd.setCanceledOnTouchOutside(false);
                dpd.show();
            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // Called when you resume a paused activity.
    public void onResume() {

        super.onResume();



    }

    // The final call you receive before your
// activity is destroyed.
    protected void onDestroy() {
        super.onDestroy();
        // Both onStop and onDestroy call destroy on the Google banner. Errors are printed and
        // swallowed, so the lifecycle call still completes.
        try {
            googleAdView.destroy();
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            googleAdView.destroy();
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Plays the exit animation against the stable one, mirroring the enter transition set in
        // onCreate.
        overridePendingTransition(R.anim.stable, R.anim.exit);
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        // An Amazon ad loaded, so the Google banner is hidden and only one banner shows.
        googleAdView.setVisibility(View.GONE);

    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // When the Amazon ad fails, the Amazon container is hidden and the Google banner is shown
        // and loaded with the request built in onCreate. onCreate itself does not call loadAd.
        amazonbannerview.setVisibility(View.GONE);
        googleAdView.setVisibility(View.VISIBLE);
        googleAdView.loadAd(adRequest);
    }

    @Override
    public void onAdExpanded(Ad ad) {

    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
