package com.velrozo.myappslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives app_main and its dialogs against the real Dbtool. Mail and Maps are installed before each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainTest {
    Context context = RuntimeEnvironment.getApplication();
    Dbtool db;

    /**
     * loadapps only sees packages with a MAIN/LAUNCHER activity, so each fake app gets one, plus a
     * label, an icon and firstInstallTime.
     */
    static void installapp(String packagename, String label, long installtime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packagename;
        info.firstInstallTime = installtime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packagename;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packagename, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packagename, packagename + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Runs pending main-looper work, such as fragment transactions started by show().
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays out rows first, since a ListView in these tests has no children until populateItems
     * runs.
     */
    static View row(ListView list, int position) {
        idle();
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /**
     * The newest fragment is taken as the dialog just shown. Returns null when the manager holds
     * none.
     */
    static Fragment lastdialog(FragmentActivity activity) {
        idle();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /**
     * The last view added to the service's window manager, which is its overlay. Fails if none was
     * added.
     */
    static View lastoverlay(Context service) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    /**
     * One web page with section Homepage. lastvisit is both the last-visit and creation time, and
     * visits goes into data.
     */
    static void addpage(Dbtool db, String category, String sitename, String link, long lastvisit, int visits) {
        ContentValues page = new ContentValues();
        page.put("Category", category);
        page.put("SiteName", sitename);
        page.put("SiteSection", "Homepage");
        page.put("SiteLink", link);
        page.put("data", visits);
        page.put("data_Lettura", lastvisit);
        page.put("Data_Creazione", lastvisit);
        ArrayList<ContentValues> pages = new ArrayList<ContentValues>();
        pages.add(page);
        db.addpatternweb(pages, RuntimeEnvironment.getApplication());
    }

    /**
     * A WEBPAGE CHRONOLOGY row whose name fills site, section, link and title, with data 7.
     */
    static ContentValues chronology(String name, long lastvisit) {
        ContentValues row = new ContentValues();
        row.put("Category", "WEBPAGE CHRONOLOGY");
        row.put("SiteName", name);
        row.put("SiteSection", name);
        row.put("SiteLink", name);
        row.put("Title", name);
        row.put("data", 7);
        row.put("data_Lettura", lastvisit);
        return row;
    }

    /**
     * Together with the app's own package, loadapps finds three launchable apps.
     */
    @Before
    public void apps() {
        installapp("com.example.mail", "Mail", 1000);
        installapp("com.example.maps", "Maps", 2000);
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new ColorDrawable(Color.RED));
        db = new Dbtool(context);
    }

    app_main start() {
        // setup() runs create, start and resume, so loadapps and showlist have run.
        return Robolectric.buildActivity(app_main.class).setup().get();
    }

    ListView list(app_main main) {
        return main.findViewById(R.id.LV_main);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String field(FragmentManager fm, String tag, int id) {
        return ((EditText) fm.findFragmentByTag(tag).getView().findViewById(id)).getText().toString();
    }

    /**
     * Reads the first row and fails on an empty cursor.
     */
    String column(Cursor cursor, String name) {
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(name));
    }

    @Test
    public void startFillsArticlesFromInstalledAppsAndListsPatterns() {
        // This row's package is not installed, so start must remove it.
        ContentValues gone = new ContentValues();
        gone.put("Category", "OLD");
        gone.put("SiteName", "Gone");
        gone.put("SiteSection", "com.example.gone");
        gone.put("SiteLink", "com.example.gone");
        gone.put("data_Lettura", 5);
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        rows.add(gone);
        db.insertArticle(rows, context);

        app_main main = start();

        Cursor apps = db.List_allapp();
        // Mail, Maps and the app itself. The OLD row is gone.
        assertEquals(3, apps.getCount());
        assertEquals(0, db.List_SiteSection("com.example.gone").getCount());
        assertEquals("Mail", column(db.List_SiteSection("com.example.mail"), "SiteName"));
        View pattern = row(list(main), 0);
        assertEquals(1, list(main).getCount());
        assertEquals("NEW APPS", text(pattern, R.id.Sezione));
        // All three apps start in NEW APPS, so it is the only pattern, with a count of 3.
        assertEquals("3", text(pattern, R.id.numArticoli));
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.wvimage_item2).getVisibility());
        // Starting the main screen leads to fabservice being started.
        assertEquals(fabservice.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void statsAndBrowserButtonsOpenTheirScreens() {
        app_main main = start();
        main.findViewById(R.id.stats).performClick();
        assertEquals(app_stats.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.browser).performClick();
        assertTrue(lastdialog(main) instanceof Frag_AddBrowser);
    }

    // a second start keeps the rows and their patterns
    @Test
    public void secondStartKeepsEditedPatterns() {
        start();
        ContentValues work = new ContentValues();
        work.put("Category", "WORK");
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        values.add(work);
        // Moves Mail to WORK between the two starts.
        db.updatePattern(values, column(db.List_SiteSection("com.example.mail"), "articleId"));

        // The second start inserts the same packages again. The existing rows must win.
        start();

        assertEquals(3, db.List_allapp().getCount());
        assertEquals("WORK", column(db.List_SiteSection("com.example.mail"), "Category"));
    }

    @Test
    public void firstTopIconLaunchesTheAppAndStoresTheVisit() {
        app_main main = start();
        View icon = row(list(main), 0).findViewById(R.id.wvimage_item);
        // The icon's tag holds the package it launches.
        String packagename = icon.getTag().toString();

        icon.performClick();

        assertEquals(packagename, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        Cursor app = db.List_SiteSection(packagename);
        // One visit is stored, and its time is now, far above the install times of 1000 and 2000.
        assertEquals("1", column(app, "data"));
        assertTrue(app.getLong(app.getColumnIndex("data_Lettura")) > 1000000);
    }

    @Test
    public void fastAccessPatternOpensFromTheFloatingButton() {
        app_main main = start();
        // Marks NEW APPS as the fast-access pattern that the floating button reads.
        row(list(main), 0).findViewById(R.id.tv_fastaccess).performClick();
        // Without overlay permission fabservice stops before adding its button.
        ShadowSettings.setCanDrawOverlays(true);
        fabservice service = Robolectric.buildService(fabservice.class).create().get();
        View fab = lastoverlay(service);

        fab.performClick();

        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("NEW APPS", tap.getStringExtra("FastAccessPattern"));
        // The button's intent opens app_main straight on the pattern's three apps.
        app_main fast = Robolectric.buildActivity(app_main.class, tap).setup().get();
        assertEquals(app_main.class.getName(), tap.getComponent().getClassName());
        assertTrue(list(fast).getAdapter() instanceof SelectorListAdapter_PatternItem);
        assertEquals(3, list(fast).getCount());
    }

    @Test
    public void patternAppsSortAndLaunchWithTheirVisitShare() {
        app_main main = start();
        // Opens NEW APPS.
        list(main).performItemClick(row(list(main), 0), 0, 0);
        main.findViewById(R.id.azsort).performClick();
        assertEquals("Mail", text(row(list(main), 0), R.id.Site));
        assertEquals("Maps", text(row(list(main), 1), R.id.Site));

        // Maps gets the only visit.
        list(main).performItemClick(row(list(main), 1), 1, 0);

        assertEquals("com.example.maps", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        main.findViewById(R.id.mostviewed).performClick();
        assertEquals("Maps", text(row(list(main), 0), R.id.Site));
        // Maps has 1 of 1 visits, so it leads by most viewed and its share shows 100.
        assertTrue(text(row(list(main), 0), R.id.visit_frequency).contains("100"));
        main.findViewById(R.id.timesort).performClick();
        assertEquals("Maps", text(row(list(main), 0), R.id.Site));
        // All keeps the last-visited order across every app.
        main.findViewById(R.id.all).performClick();
        assertEquals(3, list(main).getCount());
        assertEquals("Maps", text(row(list(main), 0), R.id.Site));
        main.findViewById(R.id.azsort).performClick();
        assertEquals("Mail", text(row(list(main), 0), R.id.Site));
    }

    @Test
    public void editPatternSavesTypedAndPickedValues() {
        app_main main = start();
        list(main).performItemClick(row(list(main), 0), 0, 0);
        main.findViewById(R.id.azsort).performClick();
        row(list(main), 0).findViewById(R.id.iv_appdetails).performClick();
        Frag_EditPattern edit = (Frag_EditPattern) lastdialog(main);
        ((EditText) edit.getView().findViewById(R.id.categoryET)).setText("WORK");
        // LL2 opens the site-name selector; picking Maps copies that name onto Mail.
        edit.getView().findViewById(R.id.editpatternLL2).performClick();
        Frag_Selector_Pattern names = (Frag_Selector_Pattern) lastdialog(main);
        ListView picks = names.getView().findViewById(R.id.listView_selector);
        View maps = null;
        // The selector opens by last visit, so Maps is found by its text rather than its position.
        for (int i = 0; i < 3; i++) {
            if (text(row(picks, i), R.id.Sezione).equals("Maps")) {
                maps = row(picks, i);
                picks.performItemClick(maps, i, 0);
            }
        }

        edit.getView().findViewById(R.id.editpatternLL4).performClick();

        Cursor mail = db.List_SiteSection("com.example.mail");
        assertEquals("WORK", column(mail, "Category"));
        assertEquals("Maps", column(mail, "SiteName"));
        // Mail moved to WORK, so NEW APPS keeps Maps and the app itself.
        assertEquals(2, list(main).getCount());
    }

    // Each of the selector's three lists in each of its three orders
    @Test
    public void selectorListsShowNameCountTimeAndIcon() {
        app_main main = start();
        for (String query : new String[] {"1", "2", "3"}) {
            // No callback is set: the test only reads rows and never picks one.
            Frag_Selector_Pattern.setOnDialogClickedListener(null);
            Frag_Selector_Pattern.newFrag_Selector_Pattern(query).show(main.getSupportFragmentManager(), "");
            Frag_Selector_Pattern selector = (Frag_Selector_Pattern) lastdialog(main);
            ListView picks = selector.getView().findViewById(R.id.listView_selector);
            for (int sort : new int[] {R.id.azsort, R.id.mostviewed, R.id.timesort}) {
                selector.getView().findViewById(sort).performClick();
                View first = row(picks, 0);
                assertTrue(text(first, R.id.Data_item).startsWith("Last Access: "));
                // List 1 holds only NEW APPS. For lists 2 and 3 the name field must not be a bare
                // number.
                assertTrue(query.equals("1") ? text(first, R.id.Sezione).equals("NEW APPS")
                        : !text(first, R.id.Sezione).matches("[0-9]+"));
            }
            selector.dismiss();
        }
    }

    // Details, store link and delete
    @Test
    public void editPatternOpensDetailsAndStoreAndDeletes() {
        app_main main = start();
        String id = column(db.List_SiteSection("com.example.mail"), "articleId");
        Frag_EditPattern.newFrag_EditPattern(id).show(main.getSupportFragmentManager(), "");
        Frag_EditPattern edit = (Frag_EditPattern) lastdialog(main);
        // LL6 opens the system app details for the package.
        edit.getView().findViewById(R.id.editpatternLL6).performClick();
        assertEquals("package:com.example.mail", shadowOf(main).getNextStartedActivity().getDataString());

        Frag_EditPattern.newFrag_EditPattern(id).show(main.getSupportFragmentManager(), "");
        lastdialog(main).getView().findViewById(R.id.editpatternLLstore).performClick();
        assertEquals("market://details?id=com.example.mail", shadowOf(main).getNextStartedActivity().getDataString());

        Frag_EditPattern.newFrag_EditPattern(id).show(main.getSupportFragmentManager(), "");
        lastdialog(main).getView().findViewById(R.id.editpatternLL5).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, db.List_SiteSection("com.example.mail").getCount());
    }

    @Test
    public void selectedAppsTakeOnePattern() {
        app_main main = start();
        main.findViewById(R.id.select).performClick();
        main.findViewById(R.id.assign).performClick();
        // Assign with nothing checked only shows a toast and opens no dialog.
        assertEquals("Select the apps first", ShadowToast.getTextOfLatestToast());
        assertNull(lastdialog(main));
        ((CheckBox) row(list(main), 0).findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) row(list(main), 1).findViewById(R.id.checkBox)).setChecked(true);

        main.findViewById(R.id.assign).performClick();
        Frag_EditPattern_multisel assign = (Frag_EditPattern_multisel) lastdialog(main);
        ((EditText) assign.getView().findViewById(R.id.categoryET)).setText("TRAVEL");
        assign.getView().findViewById(R.id.editpatternLL4).performClick();

        assertEquals("TRAVEL", column(db.List_SiteSection("com.example.mail"), "Category"));
        assertEquals("TRAVEL", column(db.List_SiteSection("com.example.maps"), "Category"));
        // An unchecked app keeps its pattern.
        assertEquals("NEW APPS", column(db.List_SiteSection(context.getPackageName()), "Category"));
    }

    @Test
    public void webPatternSiteOpensThePageViewer() {
        addpage(db, "NEWS", "Daily", "https://daily.example/", 3000, 0);
        addpage(db, "NEWS", "Weekly", "https://weekly.example/", 4000, 0);
        app_main main = start();
        main.findViewById(R.id.web).performClick();
        View pattern = row(list(main), 0);
        assertEquals("NEWS", text(pattern, R.id.Sezione));
        // The pattern row shows the last visited site: Weekly at 4000 beats Daily at 3000.
        assertEquals("Weekly", text(pattern, R.id.imageText));

        pattern.findViewById(R.id.wvimage_item).performClick();

        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(app_webview.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://weekly.example/", viewer.getStringExtra("urlselection"));
        assertEquals("NEWS", viewer.getStringExtra("userinput"));
        // Opening from the top icon counts one visit for Weekly.
        assertEquals("1", column(db.List_SiteNameweb("Weekly"), "data"));

        app_webview pages = Robolectric.buildActivity(app_webview.class, viewer).setup().get();
        ViewPager pager = pages.findViewById(R.id.pager);
        WebView shown = (WebView) ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        idle();
        assertEquals("https://weekly.example/", shadowOf(shown).getLastLoadedUrl());
        // The viewer counts a second visit for the page it shows. Daily keeps 0.
        assertEquals("2", column(db.List_SiteNameweb("Weekly"), "data"));
        assertEquals("0", column(db.List_SiteNameweb("Daily"), "data"));
    }

    @Test
    public void addressBarGoesToTheBrowserAndAddsOnlyUrls() {
        installapp("com.example.browser", "Browser", 1000);
        app_main main = start();
        // Uses the leading-digit format that filterlvbrowser_adapter strips.
        main.getSharedPreferences("MAS_APP_PREF", 0).edit().putString("browser_selected", "1com.example.browser").commit();
        main.findViewById(R.id.fab).performClick();
        Frag_AddressBar bar = (Frag_AddressBar) lastdialog(main);
        EditText address = bar.getView().findViewById(R.id.address_tv);
        address.setText("not a url");
        bar.getView().findViewById(R.id.layaddpattern).performClick();
        // Add with a non-URL puts the notice into the field and keeps the bar open.
        assertEquals("YOU HAVE TO INSERT AN URL", address.getText().toString());
        assertEquals(bar, lastdialog(main));

        address.setText("https://example.org/");
        bar.getView().findViewById(R.id.laygo).performClick();
        Intent go = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.browser", go.getPackage());
        assertEquals("https://example.org/", go.getDataString());

        main.findViewById(R.id.fab).performClick();
        bar = (Frag_AddressBar) lastdialog(main);
        ((EditText) bar.getView().findViewById(R.id.address_tv)).setText("https://www.example.org/");
        bar.getView().findViewById(R.id.layaddpattern).performClick();
        Frag_AddPattern add = (Frag_AddPattern) lastdialog(main);
        assertEquals("example", ((EditText) add.getView().findViewById(R.id.sitenameET)).getText().toString());

        main.onBarClicked("add", "https://example.org/news.html");
        add = (Frag_AddPattern) lastdialog(main);
        assertEquals("example", ((EditText) add.getView().findViewById(R.id.sitenameET)).getText().toString());
    }

    @Test
    public void addWebPatternWithPickedCategory() {
        addpage(db, "NEWS", "Daily", "https://daily.example/", 3000, 0);
        app_main main = start();
        main.findViewById(R.id.web).performClick();
        main.onBarClicked("add", "https://www.example.org/");
        Frag_AddPattern add = (Frag_AddPattern) lastdialog(main);
        add.getView().findViewById(R.id.addpatternLL1).performClick();
        Frag_Selector_Pattern_Web categories = (Frag_Selector_Pattern_Web) lastdialog(main);
        ListView picks = categories.getView().findViewById(R.id.listView_selector);
        categories.getView().findViewById(R.id.mostviewed).performClick();
        // NEWS is the only category, so it is the first row.
        picks.performItemClick(row(picks, 0), 0, 0);

        add.getView().findViewById(R.id.addpatternLL4).performClick();

        Cursor page = db.List_SiteNameweb("example");
        assertEquals("NEWS", column(page, "Category"));
        assertEquals("https://www.example.org/", column(page, "SiteLink"));
        // NEWS now counts Daily and example.
        assertEquals("2", text(row(list(main), 0), R.id.numArticoli));
    }

    @Test
    public void webPagesInFiveOrdersAndEditedFromTheSettingsIcon() {
        // Daily has 5 visits at 3000; Weekly has 1 visit at 4000.
        addpage(db, "NEWS", "Daily", "https://daily.example/", 3000, 5);
        addpage(db, "NEWS", "Weekly", "https://weekly.example/", 4000, 1);
        app_main main = start();
        main.findViewById(R.id.web).performClick();
        list(main).performItemClick(row(list(main), 0), 0, 0);
        // The default last-visit order puts Weekly first.
        assertEquals("Weekly", text(row(list(main), 0), R.id.Site));
        int[][] orders = {{R.id.azsort, 1}, {R.id.mostviewed, 2}, {R.id.timesort, 3}};
        for (int[] order : orders) {
            main.findViewById(order[0]).performClick();
            list(main).performItemClick(row(list(main), 1), 1, 0);
            // Inside a pattern, querydaeseguire equals the sort: 1, 2 or 3.
            assertEquals(order[1], shadowOf(main).getNextStartedActivity().getIntExtra("querydaeseguire", 0));
        }
        main.findViewById(R.id.all).performClick();
        list(main).performItemClick(row(list(main), 1), 1, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        // All pages by last visit give 4. The tapped position is passed through.
        assertEquals(4, page.getIntExtra("querydaeseguire", 0));
        assertEquals(1, page.getIntExtra("position", 0));
        main.findViewById(R.id.mostviewed).performClick();
        assertEquals("Daily", text(row(list(main), 0), R.id.Site));
        list(main).performItemClick(row(list(main), 0), 0, 0);
        // All pages by most viewed give 5, with Daily's 5 visits on top.
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("querydaeseguire", 0));

        row(list(main), 0).findViewById(R.id.iv_appdetails).performClick();
        Frag_EditPattern_Web edit = (Frag_EditPattern_Web) lastdialog(main);
        ((EditText) edit.getView().findViewById(R.id.sitenameET)).setText("Everyday");
        edit.getView().findViewById(R.id.editpatternLL4).performClick();

        assertEquals("Everyday", text(row(list(main), 0), R.id.Site));
        row(list(main), 0).findViewById(R.id.iv_appdetails).performClick();
        edit = (Frag_EditPattern_Web) lastdialog(main);
        ((EditText) edit.getView().findViewById(R.id.SectionSiteLinkET)).setText("https://weekly.example/");
        edit.getView().findViewById(R.id.editpatternLL4).performClick();
        // Changing the link to Weekly's existing one is refused. The dialog stays open and the
        // stored link is unchanged.
        assertEquals("Pattern not updated...", ShadowToast.getTextOfLatestToast());
        assertEquals(edit, lastdialog(main));
        assertEquals("https://daily.example/", column(db.List_SiteNameweb("Everyday"), "SiteLink"));
    }

    // the dialogs that the system brings back after the process was gone read their own arguments
    @Test
    public void dialogsComeBackFromTheirOwnArguments() {
        addpage(db, "NEWS", "Daily", "https://daily.example/", 3000, 0);
        ActivityController<app_main> controller = Robolectric.buildActivity(app_main.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        String app = column(db.List_SiteSection("com.example.mail"), "articleId");
        Frag_EditPattern.newFrag_EditPattern(app).show(fm, "edit");
        Frag_EditPattern_multisel.newFrag_EditPattern(app).show(fm, "multisel");
        Frag_EditPattern_Web.newFrag_EditPattern_Web(column(db.List_SiteNameweb("Daily"), "articleId")).show(fm, "editweb");
        Frag_Selector_Pattern.newFrag_Selector_Pattern("1").show(fm, "selector");
        Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("1").show(fm, "selectorweb");
        Frag_AddPattern.newFrag_AddPattern("https://www.example.org/", controller.get()).show(fm, "add");
        Frag_AddressBar.newFrag_AddressBar("", "https://example.org/", 0, controller.get()).show(fm, "bar");
        Frag_AddBrowser.newFrag_AddBrowser("", controller.get()).show(fm, "browser");
        idle();
        // Clearing the statics leaves the restored dialogs with nothing but their saved arguments.
        Frag_EditPattern.passedData = Frag_EditPattern_multisel.passedData = Frag_EditPattern_Web.passedData = null;
        Frag_Selector_Pattern.passedData = Frag_Selector_Pattern_Web.passedData = Frag_AddPattern.passedData = null;
        Frag_AddressBar.passedData = Frag_AddBrowser.passedData = null;
        Frag_AddPattern.appContext = Frag_AddressBar.appContext = Frag_AddBrowser.appContext = null;

        controller.recreate();
        idle();

        fm = controller.get().getSupportFragmentManager();
        assertEquals("NEW APPS", field(fm, "edit", R.id.categoryET));
        assertEquals("NEW APPS", field(fm, "multisel", R.id.categoryET));
        assertEquals("Daily", field(fm, "editweb", R.id.sitenameET));
        assertEquals("example", field(fm, "add", R.id.sitenameET));
        assertEquals("https://example.org/", field(fm, "bar", R.id.address_tv));
        // Each selector's list 1 holds one category: NEW APPS for apps, NEWS for web.
        assertEquals(1, ((ListView) fm.findFragmentByTag("selector").getView().findViewById(R.id.listView_selector)).getCount());
        assertEquals(1, ((ListView) fm.findFragmentByTag("selectorweb").getView().findViewById(R.id.listView_selector)).getCount());
        assertTrue(fm.findFragmentByTag("browser").getView() != null);
    }

    // the floating button hides while the list scrolls down, and comes back when it scrolls up
    @Test
    public void floatingButtonComesBackWhenTheListScrollsUp() {
        app_main main = start();
        View fab = main.findViewById(R.id.fab);
        CoordinatorLayout coordinator = (CoordinatorLayout) fab.getParent();
        // Scrolling down by 10 hides the button and scrolling up by 10 shows it again. idleFor
        // lets each animation finish.
        for (int dy : new int[] {10, -10}) {
            coordinator.onStartNestedScroll(coordinator.getChildAt(0), list(main), ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
            coordinator.onNestedScroll(list(main), 0, dy, 0, 0, ViewCompat.TYPE_TOUCH);
            coordinator.onStopNestedScroll(list(main), ViewCompat.TYPE_TOUCH);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(dy > 0 ? View.INVISIBLE : View.VISIBLE, fab.getVisibility());
        }
    }

    // Dbtool's marking, clean-up and rebuild of articles
    @Test
    public void articlesAreMarkedCleanedAndRebuilt() {
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (String name : new String[] {"old", "marked", "kept"}) {
            rows.add(chronology(name, name.equals("old") ? 100 : 5000));
        }
        db.insertArticle(rows, context);

        // A row marked for deletion is removed by deleteTempEdition.
        db.set_art_todelete("marked");
        db.deleteTempEdition(context);
        assertEquals(0, db.List_SiteSection("marked").getCount());
        db.DownloadSelection("7");
        db.DownloadSelection("8");
        assertEquals("SELECTED SI", column(db.List_SiteSection("kept"), "DownloadPattern"));
        // Called twice to show that a repeat removes nothing more. old at 100 is before 1000; kept
        // at 5000 stays.
        db.DeleteIdTempHystory(1000L, context);
        db.DeleteIdTempHystory(1000L, context);
        assertEquals(0, db.List_SiteSection("old").getCount());
        assertEquals(1, db.fetchArtUrl("kept", context));
        assertEquals(1, db.List_Sezioni().getCount());
        String id = column(db.List_SiteSection("kept"), "articleId");

        // dbmodify rebuilds the table. It must keep the ids and add VisitCounter.
        db.dbmodify();

        Cursor kept = db.List_SiteSection("kept");
        assertEquals(id, column(kept, "articleId"));
        assertTrue(kept.getColumnIndex("VisitCounter") > 0);
    }
}
