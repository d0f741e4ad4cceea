package com.velrozo.myappslauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the main screen with a few installed apps, prints the rows it shows and
 * writes target/app_main.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMain {

    /**
     * Builds each row afresh through the adapter with no recycled view. Every id passed must name
     * a TextView in that row's layout, or the cast fails.
     */
    void print(ListView list, int... columns) {
        for (int i = 0; i < list.getCount(); i++) {
            String shown = "row " + i + ":";
            for (int column : columns) {
                shown += " | " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(column)).getText();
            }
            System.out.println(shown);
        }
    }

    @Test
    public void show() throws Exception {
        // A long, so 30 * day (2,592,000,000 ms) does not overflow int.
        long day = 86400000L;
        AppMainTest.installapp("com.example.mail", "Mail", System.currentTimeMillis() - 30 * day);
        AppMainTest.installapp("com.example.maps", "Maps", System.currentTimeMillis() - 7 * day);
        AppMainTest.installapp("com.example.music", "Music", System.currentTimeMillis() - day);
        app_main main = Robolectric.buildActivity(app_main.class).setup().get();
        ListView list = main.findViewById(R.id.LV_main);
        print(list, R.id.Sezione, R.id.numArticoli, R.id.Data_item);
        // Clicking row 0 changes what the list shows, so the second print reads other ids.
        list.performItemClick(null, 0, 0);
        print(list, R.id.Site, R.id.Section, R.id.visit_frequency);
        View screen = main.getWindow().getDecorView();
        // Lets queued work finish before the window is measured. Bitmap.createBitmap throws if the
        // width or height is 0.
        AppMainTest.idle();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory. The target folder must already exist, or this throws.
        try (FileOutputStream png = new FileOutputStream("target/app_main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("wrote target/app_main.png");
    }
}
