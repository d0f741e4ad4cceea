package com.velrozo.myappslauncher;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;

/**
 * The launcher's main screen. It keeps table articles in step with the installed apps and lists
 * the app or web patterns, one pattern's items, all items, or all apps to give them one pattern.
 * It hosts the pattern dialogs and the address bar.
 */
public class app_main extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        SelectorListAdapter.OnTop3appselectedlistener, SelectorListAdapter_web.OnTop3webselectedlistener,
        Frag_EditPattern.ItemEditedListener, Frag_EditPattern_Web.OnUrlEditedListener,
        Frag_EditPattern_multisel.ApppatternselectionListener, Frag_AddressBar.OnBarClickedListener,
        Frag_AddPattern.OnUrlAddedListener {

    /**
     * Each id gets this activity as click listener and is set bold or plain by showlist, so each
     * must be a Button.
     */
    private static final int[] BUTTONS = {R.id.apps, R.id.web, R.id.azsort, R.id.mostviewed, R.id.timesort,
            R.id.all, R.id.select, R.id.assign, R.id.stats, R.id.browser};

    private Dbtool db;
    public SharedPreferences prefsmas;
    private ListView listviewmain;
    private Cursor mcursor;
    private SelectorListAdapter_multisel multiseladapter;
    private boolean web;
    private boolean all;
    private boolean multisel;
    // The pattern whose items are shown; null shows the patterns themselves.
    private String pattern;
    // 1 A-Z, 2 most viewed, 3 last visited
    private int sort = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefsmas = getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE);
        db = new Dbtool(this);
        loadapps();
        sendBroadcast(new Intent(this, dimservicesetter.class));

        listviewmain = (ListView) findViewById(R.id.LV_main);
        listviewmain.setOnItemClickListener(this);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Frag_AddressBar.newFrag_AddressBar("", "", 0, app_main.this).show(getSupportFragmentManager(), "");
            }
        });

        // fabservice opens the main screen on the fast-access pattern.
        String fastaccess = getIntent().getStringExtra("FastAccessPattern");
        // An empty extra, which fabservice sends when no pattern is stored, leaves the patterns
        // list in place.
        if (fastaccess != null && fastaccess.length() > 0) {
            pattern = fastaccess;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists are rebuilt on every resume, so visits stored while another screen was open show
        // up.
        showlist();
    }

    // One row per launchable package; rows already there are refused by the UNIQUE columns and
    // keep their pattern, and rows of packages no longer installed are removed.
    private void loadapps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ContentValues> apps = new ArrayList<ContentValues>();
        HashSet<String> installed = new HashSet<String>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packagename = info.activityInfo.packageName;
            try {
                // queryIntentActivities returns one entry per launcher activity, so a package can
                // appear more than once. Only its first entry is kept.
                if (!installed.contains(packagename)) {
                    // The scan's position keeps install times apart, as List_CategoryGroup joins on them.
                    long installtime = pm.getPackageInfo(packagename, 0).firstInstallTime + apps.size();
                    installed.add(packagename);
                    String label = info.loadLabel(pm).toString();
                    ContentValues app = new ContentValues();
                    app.put("Category", "NEW APPS");
                    app.put("SiteName", label);
                    app.put("Title", label);
                    app.put("SiteSection", packagename);
                    app.put("SiteLink", packagename);
                    // A new app starts with zero visits.
                    app.put("data", 0);
                    // Both times start at the adjusted install time. For example, Mail installed
                    // at 1000 and scanned first gets 1000, and Maps installed at 2000 and scanned
                    // second gets 2001.
                    app.put("data_Lettura", installtime);
                    app.put("Data_Creazione", installtime);
                    apps.add(app);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        db.insertArticle(apps, this);

        ArrayList<Long> uninstalled = new ArrayList<Long>();
        Cursor rows = db.List_allapp();
        for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
            // Column 4 is the package name and column 1 the row id, as onItemClick reads them.
            if (!installed.contains(rows.getString(4))) {
                uninstalled.add(rows.getLong(1));
            }
        }
        db.deleteunistalledapp(uninstalled, this);
    }

    /**
     * Builds cursor and adapter from the mode flags. multisel wins over everything, then the
     * pattern lists (pattern null and not all), then web pages, all apps, and last one pattern's
     * apps.
     */
    private void showlist() {
        CursorAdapter adapter;
        if (multisel) {
            mcursor = db.List_allapp();
            adapter = multiseladapter = new SelectorListAdapter_multisel(this, mcursor);
        } else if (pattern == null && !all && web) {
            mcursor = sort == 1 ? db.List_CategoryGroupweb() : sort == 2 ? db.List_CategoryMostVisitedGroupweb() : db.List_CategoryLastVisitedGroupweb();
            adapter = new SelectorListAdapter_web(this, mcursor, this);
        } else if (pattern == null && !all) {
            mcursor = sort == 1 ? db.List_CategoryGroup() : sort == 2 ? db.List_CategoryMostVisitedGroup() : db.List_CategoryLastVisitedGroup();
            adapter = new SelectorListAdapter(this, mcursor, this);
        } else if (web) {
            mcursor = app_webview.listpages(db, querydaeseguire(), pattern);
            // The visit total is never below 1, so with no visits yet the adapter gets 1, not 0.
            adapter = new SelectorListAdapter_PatternItem_web(this, mcursor, Math.max(1, db.get_visit_counterweb()), getSupportFragmentManager());
        } else if (all) {
            mcursor = sort == 1 ? db.List_allapp() : sort == 2 ? db.List_AllMostVisited() : db.List_AllLastVisited();
            adapter = new SelectorListAdapter_PatternItem(this, mcursor, Math.max(1, db.get_visit_counter()), getSupportFragmentManager());
        } else {
            mcursor = sort == 1 ? db.List_Category(pattern) : sort == 2 ? db.List_CategoryMostVisited(pattern) : db.List_CategoryLastVisited(pattern);
            adapter = new SelectorListAdapter_PatternItem(this, mcursor, Math.max(1, db.get_visit_counter()), getSupportFragmentManager());
        }
        listviewmain.setAdapter(adapter);

        findViewById(R.id.assign).setVisibility(multisel ? View.VISIBLE : View.GONE);
        // Only one mode button is bold: select before all before web before apps.
        int mode = multisel ? R.id.select : all ? R.id.all : web ? R.id.web : R.id.apps;
        int sorted = sort == 1 ? R.id.azsort : sort == 2 ? R.id.mostviewed : R.id.timesort;
        for (int id : BUTTONS) {
            ((Button) findViewById(id)).setTypeface(id == mode || id == sorted ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    // The list of app_webview that matches the web pages shown: 1 to 3 a pattern's pages A-Z, most
    // viewed or last visited, 4 all pages by last visit, 5 all pages most viewed.
    private int querydaeseguire() {
        // For all pages, A-Z has no list of its own and falls to 4, the same as last visited. All
        // with sort 2 gives 5.
        return !all ? sort : sort == 2 ? 5 : 4;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apps:
            case R.id.web:
                // Apps and web both go back to the pattern list and leave all and multisel. The
                // sort is kept.
                web = v.getId() == R.id.web;
                all = false;
                multisel = false;
                pattern = null;
                break;
            case R.id.azsort:
                sort = 1;
                break;
            case R.id.mostviewed:
                sort = 2;
                break;
            case R.id.timesort:
                sort = 3;
                break;
            case R.id.all:
                all = true;
                multisel = false;
                pattern = null;
                break;
            case R.id.select:
                multisel = true;
                // Multiple selection lists apps only. all and pattern stay set but are ignored
                // while multisel is on.
                web = false;
                break;
            case R.id.assign:
                Map<Long, Boolean> checked = multiseladapter.getitemchecked();
                if (checked.isEmpty()) {
                    Toast.makeText(this, "Select the apps first", Toast.LENGTH_SHORT).show();
                } else {
                    // The first checked id seeds the dialog. onapppatternselected then applies the
                    // pattern to every checked row.
                    Frag_EditPattern_multisel.newFrag_EditPattern(String.valueOf(checked.keySet().iterator().next()))
                            .show(getSupportFragmentManager(), "");
                }
                // return, not break: the cases from here on leave the list as it is.
                return;
            case R.id.stats:
                startActivity(new Intent(this, app_stats.class));
                return;
            case R.id.browser:
                Frag_AddBrowser.newFrag_AddBrowser("", this).show(getSupportFragmentManager(), "");
                return;
        }
        showlist();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (multisel) {
            return;
        }
        mcursor.moveToPosition(position);
        // On the patterns list a tap opens that pattern. Column 1 holds its name.
        if (pattern == null && !all) {
            pattern = mcursor.getString(1);
            showlist();
        } else if (web) {
            Intent page = new Intent(this, app_webview.class);
            // Column 11 of the web page cursors is the link.
            page.putExtra("urlselection", mcursor.getString(11));
            page.putExtra("userinput", pattern);
            page.putExtra("querydaeseguire", querydaeseguire());
            // position and querydaeseguire let app_webview open the same row of the same list.
            page.putExtra("position", position);
            startActivity(page);
        } else {
            String articleId = mcursor.getString(1);
            // The visit is stored before launching, even when the package has no launch intent.
            db.set_last_visit(articleId, Calendar.getInstance().getTimeInMillis());
            db.set_visit_counter(articleId);
            Intent launch = getPackageManager().getLaunchIntentForPackage(mcursor.getString(4));
            if (launch != null) {
                startActivity(launch);
            }
        }
    }

    @Override
    public void onTop3appselected(Intent i) {
        startActivity(i);
    }

    @Override
    public void onTop3webselected(String miosito, String sezione, int posizione) {
        Intent page = new Intent(this, app_webview.class);
        page.putExtra("urlselection", miosito);
        page.putExtra("userinput", sezione);
        // Top-three icons always open the pattern's pages by last visit, list 3.
        page.putExtra("querydaeseguire", 3);
        page.putExtra("position", posizione);
        startActivity(page);
    }

    @Override
    public void onItemEdited() {
        showlist();
    }

    @Override
    public void onUrlEdited(Integer inRequest, String inUrl) {
        showlist();
    }

    @Override
    public void onUrlAdded(Integer isnewOK, String existingNAME) {
        showlist();
    }

    @Override
    public void onapppatternselected() {
        ContentValues values = new ContentValues();
        // The pattern the dialog stored as PatternSelected, or empty if none was stored.
        values.put("Category", prefsmas.getString("PatternSelected", ""));
        db.updatePatternmultisel(values, multiseladapter.getitemchecked(), this);
        showlist();
    }

    @Override
    public void onBarClicked(String selected, String url) {
        // selected must not be null. Values other than "go" and "add" do nothing.
        if (selected.equals("go")) {
            app_webview.openlink(this, new CustomTabsIntent.Builder().build(), url);
        } else if (selected.equals("add")) {
            Frag_AddPattern.newFrag_AddPattern(url, this).show(getSupportFragmentManager(), "");
        }
    }
}
