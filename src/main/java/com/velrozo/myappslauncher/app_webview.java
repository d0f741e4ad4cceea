/*
 * Shows the saved web pages of one list as swipeable pages, opening on the row the user tapped,
 * and records that visit. onCreate reads the list code, category and position from the launching
 * intent and runs the matching query through listpages. It then stamps the tapped row's visit time
 * and counter and hands the cursor to a pager adapter that builds one Frag_Art per row from the
 * row's URL column. Links clicked inside a page come back through onwebviewlinkclicked and go to
 * openlink, which uses the browser stored in preferences or asks for one when none is stored.
 */
package com.velrozo.myappslauncher;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

public class app_webview extends AppCompatActivity implements AdapterView.OnItemClickListener, Frag_Art.webviewclicklistner {
    private ViewPager Pager;
    private String year;
    private String month;
    private String day;
    private int position;
    private Dbtool db;
    private Cursor cursortotal;
    private Cursor cursortofilter;
    private Cursor mmmcursor_web;
    private ListView listviewevent;
    private app_stats_adapter adaptertofilter;

    private AdLayout amazonAdView;
    private RelativeLayout amazonbannerview;
    private RewardedVideoAd mAd;
    private AdView googleAdView;
    private FloatingActionButton fab;
    Button discovery;

    private boolean dailyclicked;
    private boolean weekclicked;
    private boolean yearlyclicked;
    private boolean monthlyclicked;
    private AdRequest adRequest;

    public SharedPreferences prefsmas;


    private int total;
    private AdTargetingOptions opt;
    CustomTabsIntent.Builder builder;
    CustomTabsIntent customTabsIntent;
    long datefinish;
    long datestart;

    FragmentManager fragManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        builder = new CustomTabsIntent.Builder();


        builder.setToolbarColor(Color.parseColor("#011f4b"));

        //hide the url bar while scrolling
        builder.enableUrlBarHiding();
        // The menu item reports back to WebActionBroadcastreceiver, which custom tabs hands the
        // page's link as the intent's data.
        Intent actionIntent = new Intent(this, WebActionBroadcastreceiver.class);
        actionIntent.putExtra(WebActionBroadcastreceiver.KEY_ACTION_SOURCE, WebActionBroadcastreceiver.ACTION_MENU_ITEM);
        // The pending intent is mutable so custom tabs can fill in the page link as its data. The
        // action constant doubles as its request code.
        builder.addMenuItem("Show link", PendingIntent.getBroadcast(this, WebActionBroadcastreceiver.ACTION_MENU_ITEM, actionIntent, PendingIntent.FLAG_MUTABLE));
        customTabsIntent = builder.build();


        prefsmas = getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE);
        // chromeinstalled defaults to 0, so without that preference the tab gets no share item and
        // no fixed package. openlink sets the package again from the stored browser whenever it
        // uses custom tabs.
        int browserselected = prefsmas.getInt("chromeinstalled", 0);
        if (browserselected>0){
            // The share item needs the intent built again, and the package set on the new one.
            builder.addDefaultShareMenuItem();
            customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
        }



        Pager = (ViewPager) findViewById(R.id.pager);
        fragManager= getSupportFragmentManager();
        db = new Dbtool(this);
        // A missing querydaeseguire extra reads as 0, which listpages matches to no query, so no
        // cursor is made and no visit is recorded. A missing position opens the first row.
        String urlselection = getIntent().getStringExtra("urlselection");
        int querydaeseguire = getIntent().getIntExtra("querydaeseguire",0);

        position = getIntent().getIntExtra("position",0);
        String category = getIntent().getStringExtra("userinput");
        mmmcursor_web = listpages(db, querydaeseguire, category);

        if (mmmcursor_web!=null){
            // move() is relative, and the query leaves the cursor on its first row, so moving by
            // position lands on the tapped row. Column 1 of that row supplies the id whose visit
            // time and counter are updated.
            mmmcursor_web.move(position);

            int iddacercareliminare = mmmcursor_web.getInt(mmmcursor_web.getColumnIndex(mmmcursor_web.getColumnName(1)));
            String eventidselected = Integer.toString(iddacercareliminare);
            long clicktime;
            Calendar c = Calendar.getInstance();
            clicktime = c.getTimeInMillis();

            // The visit time is the current wall clock in milliseconds, and the counter for the
            // same id is raised right after.
            db.set_last_visitweb(eventidselected, clicktime);
            db.set_visit_counterweb(eventidselected);
        }



        showviewpager(mmmcursor_web,urlselection);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);



    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An exception from destroying the banner is printed and swallowed so the activity still
        // finishes. The same call also runs in onStop.
        try {
            googleAdView.destroy();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            googleAdView.destroy();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

    }

    /**
     * Called by a Frag_Art when a link in it is clicked. The activity's own custom tabs intent is
     * reused for it.
     */
    @Override
    public void onwebviewlinkclicked(String urlselection) {
        openlink(this, customTabsIntent, urlselection);
    }

    // Also opens what app_main's address bar sends with "go".
    static void openlink(AppCompatActivity activity, CustomTabsIntent customTabsIntent, String urlselection) {
        // The stored browser is a flag character followed by a package name. A leading "1" opens
        // the link in a custom tab tied to that package; any other first character starts that
        // package's launch activity with the link as data. An empty value means no browser is
        // stored.
        String prefbrowser = activity.getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE).getString("browser_selected", "");
        // A stored browser that is no longer installed is asked for again.
        if (prefbrowser.length()>0 && activity.getPackageManager().getLaunchIntentForPackage(prefbrowser.substring(1))==null) prefbrowser = "";

        if (prefbrowser.length()>0){
            if (prefbrowser.substring(0,1).contentEquals("1")) {
                String packagename = prefbrowser.substring(1);
                // Setting the package changes the shared intent, so later launches through it keep
                // this package.
                customTabsIntent.intent.setPackage(packagename);
                customTabsIntent.launchUrl(activity, Uri.parse(urlselection));
                //open the selected browser with custom tabs
                FlurryAgent.logEvent("MAS - url webview aperto con custom tabs");

            }
            else {

                String packagename = prefbrowser.substring(1);
                Intent LaunchIntent = activity.getPackageManager()
                        .getLaunchIntentForPackage(packagename);
                // getLaunchIntentForPackage returned a launch intent for it above.
                LaunchIntent.setData(Uri.parse(urlselection));
                activity.startActivity(LaunchIntent);
                FlurryAgent.logEvent("MAS - url webview aperto con browser");


            }

        }
        else{

           // With no usable browser stored, a Frag_AddBrowser dialog is shown so one can be
           // chosen. The link itself is not opened on this path.
           FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Frag_AddBrowser fabadd = Frag_AddBrowser.newFrag_AddBrowser("", activity);
            fabadd.show(ft, "appwebview"); }
    }


    // The pages of one list, as app_main shows them and the pager pages through them.
    static Cursor listpages(Dbtool db, int querydaeseguire, String category) {
        Cursor mmmcursor_web = null;
        // Codes 1 to 3 filter by category, while 4 and 5 ignore it. Any other code, including the
        // default 0, leaves the cursor null.
        switch (querydaeseguire) {
            case 1:

                mmmcursor_web = db.List_Categoryweb(category);

                break;
            case 2:

                mmmcursor_web = db.List_CategoryMostVisitedweb(category);
                break;
            case 3:
                mmmcursor_web = db.List_CategoryLastVisitedweb(category);
                break;
            case 4:
                mmmcursor_web = db.List_AllLastVisitedweb();
                break;
            case 5:
                mmmcursor_web =  db.List_SiteSectionMostVisitedGroupwebUno();

                break;


        }
        return mmmcursor_web;
    }

    private void showviewpager(Cursor cursor, String urlselection) {

        Application mainapp = getApplication();
        final Mypageadapter pageadapter = new Mypageadapter(fragManager, cursor, urlselection, mainapp);

        // When called from onCreate, which runs on the UI thread, the runnable runs at once.
        runOnUiThread(new Runnable() {
            public void run() {
                Pager.setAdapter(pageadapter);
                // Keeps one page built on each side of the current one. Pages further away are
                // released by the state adapter and rebuilt from the cursor when reached again.
                Pager.setOffscreenPageLimit(1);
                // setCurrentItem uses the absolute position, the same row that the visit
                // bookkeeping in onCreate reached with a relative move from the first row.
                Pager.setCurrentItem(position);
            }

        });

        // All of the listener's callbacks are empty, so swiping records no visits; only the row
        // opened from the intent is counted.
        Pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adapts the query cursor to pages. The cursor is the same one onCreate moved, which is why
     * getItem positions it absolutely.
     */
    class Mypageadapter extends FragmentStatePagerAdapter {
        Cursor cursor;
        String urlselected;
        Context ApplicationContext;

        public Mypageadapter(FragmentManager manager, Cursor cursor, String urlselected, Context ApplicationContext) {
            super(manager);
            this.cursor = cursor;
            this.urlselected = urlselected;
            this.ApplicationContext = ApplicationContext;
        }



        @Override
        public Fragment getItem(int position) {
            // moveToPosition is absolute, so the earlier relative move in onCreate does not shift
            // which row a page shows. Column 11 holds the page URL.
            cursor.moveToPosition(position);
            String posurl = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(11)));
            return Frag_Art.newArtFrag(posurl, "", ApplicationContext);

        }


        @Override
        public int getCount() {
            Log.v("checkwebview","urlselected"+urlselected);
            // One page per row, with the count read from the cursor each time.
            return cursor.getCount();
        }

    }
}
