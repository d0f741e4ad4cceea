/*
 * Binds each cursor row to a list item that shows an app icon, a title and a checkbox, and tracks
 * which rows the user has ticked. The long in column 1 keys the itemChecked map. bindView reads
 * that map to restore the checkbox, then installs a listener that writes changes back, so the
 * ticked state survives when row views are reused. getitemchecked hands the same map to callers,
 * and it holds only the ids that are currently ticked.
 */
package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.HashMap;
import java.util.Map;

public class SelectorListAdapter_multisel extends CursorAdapter {

    private int pos;
    View retView;
    View retView2;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    Context context;
    /**
     * Keyed by the column 1 row id. Unchecking removes the key, so every value left in the map is
     * true.
     */
    Map<Long, Boolean> itemChecked = new HashMap<Long, Boolean>();

    public SelectorListAdapter_multisel(Context context, Cursor c) {
        super(context, c);
    }

    // binding with data from cursor to layout
    @Override
    public void bindView (View view, Context context, Cursor cursor){

        // Final so the checkbox listener created below can capture the id of the row this view is
        // bound to right now.
        final long rowId = cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(1)));
        Boolean aBoolean = itemChecked.get(rowId);
        // A row that has never been ticked has no entry, and the null lookup is treated as
        // unchecked.
        boolean checked = aBoolean == null ? false : aBoolean.booleanValue();
        PackageManager pm = context.getPackageManager();
        //Corresponds to fifth column in SELECT statement
        String package_name = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
        ImageView IconImage = (ImageView)view.findViewById(R.id.wvimage_multisel);

        try {
            // A package that is not installed raises NameNotFoundException, and the row then falls
            // back to the built-in manage icon.
            IconImage.setImageDrawable(pm.getApplicationIcon(package_name));
        } catch (PackageManager.NameNotFoundException e) {
            IconImage.setImageDrawable(context.getDrawable(R.drawable.ic_menu_manage));
        }

        //Corresponds to fourth column in SQL statement
        String data = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
        //Set the title view
        TextView sezview= (TextView)view.findViewById(R.id.Sezione);
        sezview.setText(data);

        CheckBox cBox = (CheckBox)view.findViewById(R.id.checkBox);

        // Remove the listener before changing the check state
        cBox.setOnCheckedChangeListener(null);
        // On a reused view the old listener still holds the previous row's id, so setting the
        // state with it attached would record that id as toggled.
        cBox.setChecked(checked);
        // replace the CheckedChangeListener
        cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Ticking id 7 gives {7=true}; unticking it runs put then remove and leaves {}, so
                // unchecked rows never stay in the map.
                itemChecked.put(rowId, isChecked);
                if(!isChecked) {
                    itemChecked.remove(rowId);
                }
            }
        });


    }

    // inflating the layout, initializing widgets
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){

        // Only the most recent context passed in by the framework is kept.
        this.context=context;

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        retView2 = vi.inflate(R.layout.myadnativelayout1, parent, false);

        prefs = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);

        RelativeLayout Tolinearad=(RelativeLayout)retView2.findViewById(R.id.linearLayoutwrapper3);
        Tolinearad.setClickable(true);
        Tolinearad.setFocusable(true);
        Tolinearad.setVisibility(View.VISIBLE);

        // Overwritten on every newView call, so it holds the cursor position of the last view
        // created.
        pos    = cursor.getPosition();

        // Both branches return the same selector_listview_multisel layout; the position test only
        // changes focus and click flags on retView2.
        if(pos%10==0) {
            retView2.setFocusable(false);
            retView2.setClickable(false);
            retView = vi.inflate(R.layout.selector_listview_multisel, parent, false);
        }
        else{
            retView = vi.inflate(R.layout.selector_listview_multisel, parent, false);
        }

        return retView;
    }

    /**
     * Returns the live field, not a snapshot, so later ticks show up in what callers hold, and
     * changes they make to it affect bindView.
     */
    public Map<Long,Boolean> getitemchecked() {

        return itemChecked;
    }

}
