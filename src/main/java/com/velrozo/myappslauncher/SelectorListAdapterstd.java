/*
 * Binds each cursor row to an item that shows the app icon for the package named in column 4, the
 * category from column 1, a "Last Access" time relative to now from column 3, and a count from
 * column 2. newView inflates the row layout and bindView fills it, reading columns by their
 * position in the query's select list.
 */
package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Calendar;

public class SelectorListAdapterstd extends CursorAdapter {

    String[] filterMap = new String[3];

    long date;
    View retView;
    View retView2;
    Context context;
    Cursor top3cursor;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SelectorListAdapterstd(Context context, Cursor c) {
        super(context, c);
    }

    // binding with data from cursor to layout
    @Override
    public void bindView (View view, Context context, Cursor cursor){

        PackageManager pm = context.getPackageManager();
        //Corresponds to fifth column in SELECT statement
        String package_name = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
        // A package that is not installed falls back to the letterac drawable, and the stack trace
        // is printed.
        ImageView IconImage = (ImageView)view.findViewById(R.id.wvimage_item);
        try {
            IconImage.setImageDrawable(pm.getApplicationIcon(package_name));
        } catch (PackageManager.NameNotFoundException e) {
            IconImage.setImageDrawable(context.getDrawable(R.drawable.letterac));
            e.printStackTrace();
        }
        //Corresponds to second column in SELECT statement
        String category = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
        //Set the title view
        TextView sezview= (TextView)view.findViewById(R.id.Sezione);

        // The title shows the column 1 value.
        sezview.setText(category);

        //Set the date view
        TextView dataview= (TextView)view.findViewById(R.id.Data_item);
        //Corresponds to fourth column in SQL statement
        String data = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
        //Set last visit time
        date = Calendar.getInstance().getTimeInMillis();
        // Column 3 must parse as epoch milliseconds. A value 2 hours old shows as "Last Access: 2
        // hours ago".
        dataview.setText("Last Access: "+DateUtils.getRelativeTimeSpanString(Long.parseLong(data), date, DateUtils.MINUTE_IN_MILLIS));



        //Set the number of article in this category
        TextView numArticoliview= (TextView)view.findViewById(R.id.numArticoli);
        // Column 2 is displayed as the raw string.
        String numarticlestring = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2)));
        numArticoliview.setText(numarticlestring);

    }

    // inflating the layout, initializing widgets
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        // The context is kept from the latest call. retView2 is inflated and set up, but only
        // retView is returned.
        this.context=context;

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        retView2 = vi.inflate(R.layout.myadnativelayout1, parent, false);

        prefs = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);

        RelativeLayout Tolinearad=(RelativeLayout)retView2.findViewById(R.id.linearLayoutwrapper3);
        Tolinearad.setClickable(true);
        Tolinearad.setFocusable(true);
        Tolinearad.setVisibility(View.VISIBLE);

        int pos = cursor.getPosition();

        // Both branches inflate selector_listview_itemstd; the position test only sets focus and
        // click flags on retView2.
        if(pos%10==0) {
            retView2.setFocusable(false);
            retView2.setClickable(false);
            retView = vi.inflate(R.layout.selector_listview_itemstd, parent, false);
        }
        else{
            retView = vi.inflate(R.layout.selector_listview_itemstd, parent, false);
        }

        return retView;
    }

}
