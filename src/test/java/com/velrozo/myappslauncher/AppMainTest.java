package com.velrozo.myappslauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppMainTest {

    static void installapp(String packagename, String label, long installtime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packagename;
        info.firstInstallTime = installtime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packagename;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packagename, packagename + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void startFillsArticlesAndListsPatterns() throws Exception {
        installapp("com.example.mail", "Mail", 1000);
        installapp("com.example.maps", "Maps", 2000);
        app_main main = Robolectric.buildActivity(app_main.class).setup().get();
        ListView list = main.findViewById(R.id.LV_main);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        TextView pattern = list.getChildAt(0).findViewById(R.id.Sezione);
        assertEquals("NEW APPS", pattern.getText().toString());
        System.out.println(new Dbtool(main).List_allapp().getCount());
    }
}
