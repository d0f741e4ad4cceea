package com.velrozo.myappslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * JUnit creates a new instance for each test, so every test gets these fields afresh.
     */
    Context context = RuntimeEnvironment.getApplication();
    Dbtool db = new Dbtool(context);

    @Before
    public void pages() {
        // Three pages in section NEWS. open(position) indexes this list, so Beta is position 1 and
        // Alpha is 0.
        AppMainTest.addpage(db, "NEWS", "Alpha", "https://alpha.example/", 3000, 0);
        AppMainTest.addpage(db, "NEWS", "Beta", "https://beta.example/", 4000, 0);
        AppMainTest.addpage(db, "NEWS", "Gamma", "https://gamma.example/", 5000, 0);
    }

    /**
     * Starts the viewer on section NEWS at the given page, then idles so its fragments exist and
     * have loaded.
     */
    app_webview open(int position) {
        Intent pages = new Intent(context, app_webview.class);
        pages.putExtra("querydaeseguire", 1);
        pages.putExtra("userinput", "NEWS");
        pages.putExtra("position", position);
        app_webview viewer = Robolectric.buildActivity(app_webview.class, pages).setup().get();
        AppMainTest.idle();
        return viewer;
    }

    /**
     * Returns null when no page has loaded url, and the following tap then throws
     * NullPointerException.
     */
    WebView page(app_webview viewer, String url) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            WebView webview = (WebView) fragment.getView();
            if (url.equals(shadowOf(webview).getLastLoadedUrl())) {
                return webview;
            }
        }
        return null;
    }

    /**
     * True means the viewer handles the link itself instead of loading it in the WebView.
     */
    void tap(WebView webview, String url) {
        assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, url));
    }

    @Test
    public void pagerOpensAtTheTappedPageAndHandsLinksToTheBrowser() {
        AppMainTest.installapp("com.example.browser", "Browser", 1000);
        // The leading digit marks a browser with custom tabs: "1" here leads to an intent with a
        // package, and "0" below leads to one with a component.
        context.getSharedPreferences("MAS_APP_PREF", 0).edit().putString("browser_selected", "1com.example.browser").commit();
        app_webview viewer = open(1);

        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Cursor beta = db.List_SiteNameweb("Beta");
        // Opening Beta must set its data column to "1".
        assertEquals("1", beta.getString(beta.getColumnIndex("data")));
        tap(page(viewer, "https://beta.example/"), "https://beta.example/news");

        // A custom tab is launched as ACTION_VIEW bound to the browser's package.
        Intent browser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.example.browser", browser.getPackage());
        assertEquals("https://beta.example/news", browser.getDataString());
    }

    // A browser without custom tabs is started with the link
    @Test
    public void linkOpensInABrowserWithoutCustomTabs() {
        AppMainTest.installapp("com.example.browser", "Browser", 1000);
        context.getSharedPreferences("MAS_APP_PREF", 0).edit().putString("browser_selected", "0com.example.browser").commit();
        app_webview viewer = open(0);
        tap(page(viewer, "https://alpha.example/"), "https://alpha.example/news");

        Intent browser = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.example.browser", browser.getComponent().getPackageName());
        assertEquals("https://alpha.example/news", browser.getDataString());
    }

    @Test
    public void linkWithNoBrowserAsksForOneAndStoresTheChoice() {
        AppMainTest.installapp("com.example.browser", "Browser", 1000);
        // The browser gets an http VIEW activity and a custom tabs service, so the chooser can
        // list it and record it with "1".
        ComponentName activity = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, view);
        ComponentName tabs = new ComponentName("com.example.browser", "com.example.browser.Tabs");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(context.getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(Frag_AddBrowser.ACTION_CUSTOM_TABS_CONNECTION));
        // The stored package is not installed, so a tap has to ask for a browser.
        context.getSharedPreferences("MAS_APP_PREF", 0).edit().putString("browser_selected", "0com.example.gone").commit();
        app_webview viewer = open(0);
        tap(page(viewer, "https://alpha.example/"), "https://alpha.example/news");
        AppMainTest.idle();

        // The chooser is added under tag "appwebview" and must be gone once a row is picked.
        Frag_AddBrowser chooser = (Frag_AddBrowser) viewer.getSupportFragmentManager().findFragmentByTag("appwebview");
        ListView browsers = chooser.getView().findViewById(R.id.LV_browser);
        assertEquals("Browser", ((TextView) AppMainTest.row(browsers, 0).findViewById(R.id.browser_name)).getText().toString());
        browsers.performItemClick(AppMainTest.row(browsers, 0), 0, 0);

        assertEquals("1com.example.browser", context.getSharedPreferences("MAS_APP_PREF", 0).getString("browser_selected", ""));
        AppMainTest.idle();
        assertTrue(viewer.getSupportFragmentManager().findFragmentByTag("appwebview") == null);
    }

    // Dbtool_web's lists, marks and clean-up, over an articles table of its own and through the
    // shared manager
    @Test
    public void webHelperListsMarksAndCleansArticles() {
        Dbtool_web web = new Dbtool_web(context);
        // Creates the tables in Dbtool_web's own database, not in db's.
        db.onCreate(web.getWritableDatabase());
        for (String name : new String[] {"Alpha", "Beta"}) {
            ContentValues row = AppMainTest.chronology(name, 5000);
            row.put("Data_Creazione", "SI");
            web.getWritableDatabase().insert("articles", null, row);
        }
        assertEquals(1, web.fetchlastarticles("1").getCount());
        assertEquals(2, web.List_Preferiti().getCount());
        assertEquals(2, web.List_Sezioni().getCount());
        assertEquals(0, web.get_urlId("https://none.example/"));
        assertEquals(0, web.get_url_id("https://none.example/"));
        web.set_art_todelete("Alpha");
        web.DownloadSelection("7");
        web.DownloadSelection("8");
        assertEquals(2, web.getWritableDatabase().rawQuery("SELECT * FROM articles WHERE DownloadPattern='SELECTED SI'", null).getCount());
        web.dbmodify();
        assertEquals(1, web.List_SiteSection("Alpha").getCount());
        // getColumnIndex gives -1 for a missing column, and "> 0" also rules out the first column.
        assertTrue(web.List_SiteSection("Alpha").getColumnIndex("VisitCounter") > 0);

        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (String name : new String[] {"marked", "old", "kept"}) {
            // Only "kept" must survive the clean-up below. "marked" carries SELECTED NO, and "old"
            // has a time of 100 ms.
            ContentValues row = AppMainTest.chronology(name, name.equals("old") ? 100 : System.currentTimeMillis());
            row.put("DownloadPattern", name.equals("marked") ? "SELECTED NO" : "");
            rows.add(row);
        }
        db.insertArticle(rows, context);
        web.deleteTempEdition(context);
        web.DeleteIdTempHystory(1000L, context);
        // Run twice with the same id: the repeated call must not fail.
        web.DeleteIdTempHystory(1000L, context);
        web.DeleteTempHystory(context, System.currentTimeMillis());
        assertEquals(0, web.fetchArtUrl("marked", context) + web.fetchArtUrl("old", context));
        assertEquals(1, web.fetchArtUrl("kept", context));
    }

    @Test
    public void customTabMenuItemReportsThroughTheReceiverToast() throws Exception {
        app_webview viewer = open(0);
        // The viewer builds customTabsIntent when it opens, and the first menu item carries its
        // PendingIntent.
        ArrayList<Bundle> items = viewer.customTabsIntent.intent.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS);
        PendingIntent menuitem = items.get(0).getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);

        // The fill-in intent supplies the URL that the toast must echo.
        menuitem.send(context, 0, new Intent().setData(Uri.parse("https://alpha.example/")));
        AppMainTest.idle();

        assertEquals("Menu item clicked: https://alpha.example/", ShadowToast.getTextOfLatestToast());
    }
}
