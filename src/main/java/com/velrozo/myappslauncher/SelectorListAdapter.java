/*
 * Binds cursor rows into list items that show a label, a relative last-visit time, a count text
 * and up to three app icons taken from a comma-separated column. Each icon keeps its package name
 * in the icon's tag. A click on an icon records the visit through Dbtool and then launches that
 * package: the first icon goes through the shared OnTop3appselectedlistener, and the other two
 * start the activity directly. A text button in each row saves the row's label as the fast-access
 * pattern in the MAS_APP_PREF preferences. newView only inflates, so bindView must redo all
 * per-row state because rows are recycled.
 */
package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SelectorListAdapter extends CursorAdapter {
	

    /**
     * These hold the views of the row being bound and are overwritten on each bindView, so click
     * handlers read the package from the clicked view's tag rather than from these fields.
     */
    private ImageView appimage;
    private ImageView appimage1;
    private ImageView appimage2;
    private  LinearLayout llitem;
    private  LinearLayout llitem1;
    private  LinearLayout llitem2;
    private String sitesection;
    private TextView fastaccess;
    private String sitesection1;
	private String sitesection2;
    private Animation animScale;
    private SharedPreferences prefsmas;
    private SharedPreferences.Editor editor;
	/**
	 * Static, so every instance shares one listener, and the one given to the most recently
	 * constructed adapter is used for first-icon clicks.
	 */
	protected static OnTop3appselectedlistener top3listener;
	Context context;
	View retView;
	View retView2;
	 List<String> filterMap =  new ArrayList<String>();
	long date;
	int cluster=0;
	Cursor top3cursor;
	/**
	 * Keeps the listener for first-icon clicks and opens the preferences that the fast-access
	 * button writes to.
	 */
	public SelectorListAdapter(Context context, Cursor c,OnTop3appselectedlistener listener) {
		super(context, c);
		
		top3listener =listener;

		prefsmas = context.getSharedPreferences("MAS_APP_PREF",
				Context.MODE_PRIVATE);


	}

	/**
	 * Returns a fresh selector_listview_item layout whatever the position. The myadnativelayout1
	 * inflation and the every-tenth-position check (positions 0, 10, 20 and so on) only touch
	 * retView2, which is kept in a field and not returned.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        this.context=context;
		LayoutInflater li = LayoutInflater.from(parent.getContext());

		retView2 = li.inflate(R.layout.myadnativelayout1, parent, false);
		RelativeLayout  llWrapper3 = (RelativeLayout) retView2.findViewById(R.id.linearLayoutwrapper3);
		llWrapper3.setClickable(true);
		llWrapper3.setFocusable(true);
		llWrapper3.setVisibility(View.VISIBLE);
		int pos =cursor.getPosition();
		if ((pos % 10 == 0)  ){
			retView2.setFocusable(false);
			retView2.setClickable(false);
			retView = li.inflate(R.layout.selector_listview_item, parent, false);

		}
		else {
			retView = li.inflate(R.layout.selector_listview_item, parent, false);
		}

		return retView;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		PackageManager packageManager = context.getPackageManager();
        // Column 1 is read by position, and the same value becomes both the fast-access pattern
        // and the row's Sezione text.
        final String patternFab =   cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
		final  String data1= cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
       fastaccess = (TextView) view.findViewById(R.id.tv_fastaccess);
        fastaccess.setFocusable(false);
        fastaccess.setClickable(true);
        // commit() writes synchronously and replaces any pattern saved earlier under the same key.
        fastaccess.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(context, "Pattern Addedd to Fast Access: "+patternFab, Toast.LENGTH_SHORT).show();
                editor = prefsmas.edit();
                editor.putString("FastAccessPattern", patternFab);
                editor.commit();

            }
        });
        appimage = (ImageView)view. findViewById(R.id.wvimage_item);
        appimage1 = (ImageView)view. findViewById(R.id.wvimage_item1);
        appimage2 = (ImageView)view. findViewById(R.id.wvimage_item2);
        // Reset to VISIBLE because a recycled row may still have icons hidden by an earlier row
        // with fewer apps or an unknown package.
        appimage.setVisibility(View.VISIBLE);
        appimage1.setVisibility(View.VISIBLE);
        appimage2.setVisibility(View.VISIBLE);
        // Column 4 holds entries of the form prefix:package joined by commas. They are sorted in
        // descending string order, so the text before the colon decides which package comes first,
        // e.g. "b:x" lands before "a:y".
        String[] App  = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4))).split(",");
        Arrays.sort(App, Collections.reverseOrder());
        //check the number of top-3 apps from db
        switch(App.length){

            // Taken for lengths other than one and two, such as three or more entries, and only
            // the first three are shown. An entry whose package is not installed leaves that icon
            // INVISIBLE while the others still bind.
            default:
                try {
                    sitesection  =App[0].split(":")[1];
                    Log.v("check0", "is  "+sitesection+ App.length);
                    appimage.setImageDrawable(packageManager.getApplicationIcon(sitesection));
                    appimage.setTag(sitesection);

                } catch (PackageManager.NameNotFoundException e) {
                    appimage.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                try {
                    sitesection1 = App[1].split(":")[1];
                    Log.v("check1", "is  "+sitesection+ App.length);
                    appimage1.setImageDrawable(packageManager.getApplicationIcon(sitesection1));
                    appimage1.setTag(sitesection1);
                } catch (PackageManager.NameNotFoundException e) {
                    appimage1.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                try {
                    sitesection2 =App[2].split(":")[1];
                    Log.v("check2", "is  "+ sitesection2);

                    appimage2.setImageDrawable(packageManager.getApplicationIcon(sitesection2));
                    appimage2.setTag(sitesection2);
                } catch (PackageManager.NameNotFoundException e) {
                    appimage2.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                break;

            // With two entries the third icon is hidden. Here the tag is set before the icon
            // lookup, so it holds the package even when the lookup fails.
            case 2:

                sitesection =App[0].split(":")[1];
                Log.v("check0", "is  "+sitesection+ App.length);
                try {
                    appimage.setTag(sitesection);
                    appimage.setImageDrawable(packageManager.getApplicationIcon(sitesection));
                } catch (PackageManager.NameNotFoundException e2) {
                    appimage.setVisibility(View.INVISIBLE);
                    e2.printStackTrace();
                }
                sitesection1 =App[1].split(":")[1];
                Log.v("check1", "is  "+sitesection1+ App.length);
                try {
                    appimage1.setTag(sitesection1);
                    appimage1.setImageDrawable(packageManager.getApplicationIcon(sitesection1));
                } catch (PackageManager.NameNotFoundException e1) {
                    appimage1.setVisibility(View.INVISIBLE);
                    e1.printStackTrace();
                }
                appimage2.setVisibility(View.INVISIBLE);

                break;
            // With one entry only the first icon is bound and the other two are hidden.
            case 1:
                 sitesection  =App[0].split(":")[1];
                Log.v("check0", "is  "+sitesection+" "+ App.length+" " +cursor.getCount());
                try {
                    appimage.setImageDrawable(packageManager.getApplicationIcon(sitesection));

                    appimage.setTag(sitesection);
                } catch (PackageManager.NameNotFoundException e) {
                    appimage.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
                appimage1.setVisibility(View.INVISIBLE);
                appimage2.setVisibility(View.INVISIBLE);
                break;

        }
        appimage.setFocusable(false);
        appimage.setClickable(true);
        // Records the last-visit time and bumps the visit count for the tagged package, then hands
        // the launch intent to the shared listener. A package with no launch intent is recorded
        // but not launched, and any exception is printed and swallowed.
        appimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Dbtool dbTool = new Dbtool(context); // Create DB object to write info
                    final  String data1= v.getTag().toString();
                    dbTool.set_last_visit_package(data1,Calendar.getInstance().getTimeInMillis());
                    dbTool.set_visit_counter_package(data1);
                    Intent runpackage2= context.getPackageManager().getLaunchIntentForPackage(data1);
                    if(runpackage2 != null) {
                        top3listener.onTop3appselected(runpackage2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        appimage1.setFocusable(false);
        appimage1.setClickable(true);
        // Records the visit the same way as the first icon but starts the activity directly from
        // the adapter's context instead of going through the listener.
        appimage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Dbtool dbTool = new Dbtool(context); // Create DB object to write info
                    final  String data1= v.getTag().toString();
                    dbTool.set_last_visit_package(data1,Calendar.getInstance().getTimeInMillis());
                    dbTool.set_visit_counter_package(data1);
                    Intent runpackage2= context.getPackageManager().getLaunchIntentForPackage(data1);
                    if(runpackage2 != null) {
                        context.startActivity(runpackage2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        appimage2.setFocusable(false);
        appimage2.setClickable(true);
        // Mirrors the second icon's handler for the third slot.
        appimage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Dbtool dbTool = new Dbtool(context); // Create DB object to write info
                    final  String data1= v.getTag().toString();
                    dbTool.set_last_visit_package(data1,Calendar.getInstance().getTimeInMillis());
                    dbTool.set_visit_counter_package(data1);
                    Intent runpackage2= context.getPackageManager().getLaunchIntentForPackage(data1);
                    if(runpackage2 != null) {
                        context.startActivity(runpackage2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

		((TextView) view.findViewById(R.id.Sezione)).setText(data1);

		// Column 3 is a millisecond timestamp stored as text, shown relative to now at minute
		// resolution; a value five minutes old reads "5 minutes ago". Non-numeric text throws
		// NumberFormatException.
		date = Calendar.getInstance().getTimeInMillis();
		((TextView) view.findViewById(R.id.Data_item)).setText(DateUtils.getRelativeTimeSpanString(
				Long.parseLong(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)))),date, DateUtils.MINUTE_IN_MILLIS));

		((TextView) view.findViewById(R.id.numArticoli)).setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))));
	
	}
	
	/**
	 * Receives the launch intent when the first of the three icons is clicked.
	 */
	public  interface OnTop3appselectedlistener {
		public void onTop3appselected(Intent i);
		
	}

}
