/*
 * Binds each category row to an item that shows the category name, its article count, a relative
 * last-visit time and up to three site tiles. The tiles are parsed from a delimited string in
 * column 4. Each tile shows a placeholder image, a first-letter badge whose colour comes from
 * getcolor, and the site section stored as the image's tag. A tap on a tile records a visit
 * through Dbtool and reports the section and category to the static top3listener. The view and
 * string fields are overwritten on every bindView, while the click handlers read the tag from the
 * tapped view, so a tap always uses the data bound most recently.
 */
package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SelectorListAdapter_web extends CursorAdapter {

    List<String> filterMap = new ArrayList<String>();
    int cluster=0;
    private ImageView appimage,appimage1,appimage2;
    private TextView sitenameview,sitenameview1,sitenameview2,letterview,letterview1,letterview2;
    private String sitename;
    private String sitename1;
    private String sitename2;
    private String sitesection;
    private String sitesection1;
    private String sitesection2;
    long date;
    View retView;
    View retView2;
    Context context;
    Cursor top3cursor;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Static, so each new adapter replaces the listener for every instance, and taps on any
     * adapter's tiles go to the last one registered.
     */
    protected static OnTop3webselectedlistener top3listener;
    /**
     * Used only by geticontoshow through valueOf, so a first letter with no matching lowercase
     * constant makes valueOf throw IllegalArgumentException.
     */
    private enum Fruit {a,b,c,d,e,f,g,h,i,l,m,n,o,p,q,r,s,t,u,v,z,x,w,y,k,j}
    private LinearLayout llitem;
    private LinearLayout llitem1;
    private LinearLayout llitem2;
    private Animation animScale;


    /**
     * Receives the tapped tile's section tag and the row's category. Every call site in this
     * adapter passes 0 as the position.
     */
    public interface OnTop3webselectedlistener {
        void onTop3webselected(String miosito, String sezione, int posizione);


    }

    public SelectorListAdapter_web(Context context, Cursor c,OnTop3webselectedlistener mylistener) {
        // The listener goes into the static field, not an instance field.
        super(context, c);top3listener = mylistener;

    }

    // binding with data from cursor to layout
    @Override
    public void bindView (View view, Context context, Cursor cursor){

        PackageManager pm = context.getPackageManager();

        //Corresponds to second column in SELECT statement
        final String category = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));

        appimage = (ImageView)view.findViewById(R.id.wvimage_item);
        appimage1 = (ImageView)view.findViewById(R.id.wvimage_item1);
        appimage2 = (ImageView)view.findViewById(R.id.wvimage_item2);

        sitenameview = (TextView)view.findViewById(R.id.imageText);
        sitenameview1 = (TextView)view.findViewById(R.id.imageText1);
        sitenameview2 = (TextView)view.findViewById(R.id.imageText2);

        letterview = (TextView)view.findViewById(R.id.last3wvimageText);
        letterview1 = (TextView)view.findViewById(R.id.last3wvimageText1);
        letterview2 = (TextView)view.findViewById(R.id.last3wvimageText2);

        // Reused views may have had slots hidden by an earlier row with fewer sites, so all three
        // are made visible again before the switch decides.
        appimage.setVisibility(View.VISIBLE);
        appimage1.setVisibility(View.VISIBLE);
        appimage2.setVisibility(View.VISIBLE);

        //Corresponds to fifth column in SQL statement
        String sitesnames = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));

        // Entries are separated by a run of ten exclamation marks. Inside each entry, fields are
        // separated by "||||###" (split escapes the pipes for the regex). Field 1 is the section
        // and field 2 is the display name.
        String [] listsitesnames = sitesnames.split("!!!!!!!!!!");

        //Sort to get last 3
        Arrays.sort(listsitesnames, Collections.<String>reverseOrder());

        // The number of entries picks how many tiles are filled. Cases 1 and 2 are not inside a
        // try, so their entries must have at least three fields and a non-empty name.
        switch (listsitesnames.length){

            case 1:
                // Field 1 becomes the tile tag, which the click handler later passes on as
                // miosito.
                sitesection = listsitesnames[0].split("\\|\\|\\|\\|###")[1];
                sitename = listsitesnames[0].split("\\|\\|\\|\\|###")[2];
                appimage.setImageDrawable(context.getDrawable(R.drawable.letterac));
                sitenameview.setText(sitename);
                // The badge letter is the upper-cased first character. substring(0,1) throws on an
                // empty name.
                String firstletter = sitename.toUpperCase().substring(0,1);
                letterview.setText(firstletter);
                // getcolor lowercases its input, so "S" and "s" both map to the same colour. The
                // badge and the site name share that colour.
                letterview.setTextColor(Color.parseColor(getcolor(firstletter)));
                letterview.setTextSize(25);
                letterview.setTypeface(Typeface.DEFAULT_BOLD);
                sitenameview.setTextColor(Color.parseColor(getcolor(firstletter)));
                appimage.setTag(sitesection);
                // INVISIBLE rather than GONE keeps the empty slots' space, so a single tile stays
                // in the first position.
                appimage1.setVisibility(View.INVISIBLE);
                appimage2.setVisibility(View.INVISIBLE);
                // Clearing the text keeps names and letters from a previous row from showing on a
                // reused view.
                sitenameview1.setText("");
                sitenameview2.setText("");
                letterview1.setText("");
                letterview2.setText("");

                break;

            case 2:
                // Same steps as the single-entry case for slot 0, then repeated for entry 1 in
                // slot 1.
                sitesection = listsitesnames[0].split("\\|\\|\\|\\|###")[1];
                sitename = listsitesnames[0].split("\\|\\|\\|\\|###")[2];
                appimage.setTag(sitesection);
                appimage.setImageDrawable(context.getDrawable(R.drawable.letterac));
                sitenameview.setText(sitename);
                String firstletter2 = sitename.toUpperCase().substring(0,1);
                letterview.setText(firstletter2);
                letterview.setTextColor(Color.parseColor(getcolor(firstletter2)));
                letterview.setTextSize(25);
                letterview.setTypeface(Typeface.DEFAULT_BOLD);
                sitenameview.setTextColor(Color.parseColor(getcolor(firstletter2)));
                sitesection1 = listsitesnames[1].split("\\|\\|\\|\\|###")[1];
                sitename1 = listsitesnames[1].split("\\|\\|\\|\\|###")[2];
                appimage1.setTag(sitesection1);
                appimage1.setImageDrawable(context.getDrawable(R.drawable.letterac));
                sitenameview1.setText(sitename1);
                String secondletter = sitename1.toUpperCase().substring(0,1);
                letterview1.setText(secondletter);
                letterview1.setTextColor(Color.parseColor(getcolor(secondletter)));
                letterview1.setTextSize(25);
                letterview1.setTypeface(Typeface.DEFAULT_BOLD);
                sitenameview1.setTextColor(Color.parseColor(getcolor(secondletter)));
                // Only slot 2 is hidden here.
                appimage2.setVisibility(View.INVISIBLE);
                sitenameview2.setText("");
                letterview2.setText("");
                break;

            case 250000:
                appimage.setImageDrawable(context.getDrawable(R.drawable.letterac));
                sitenameview.setText("errore");
                appimage.setTag("null");
                appimage1.setImageDrawable(context.getDrawable(R.drawable.letterac));
                sitenameview1.setText("errore");
                appimage1.setTag("null");
                appimage2.setImageDrawable(context.getDrawable(R.drawable.letterac));
                sitenameview2.setText("errore");
                appimage2.setTag("null");
                break;

            default:

                // Three or more entries; only the first three after sorting are used. Any
                // malformed entry sends all three slots to "NA" with tag "null" and no letter, which
                // overwrites slots already filled.
                try {
                    sitesection = listsitesnames[0].split("\\|\\|\\|\\|###")[1];
                    sitename = listsitesnames[0].split("\\|\\|\\|\\|###")[2];
                    appimage.setImageDrawable(context.getDrawable(R.drawable.letterac));
                    sitenameview.setText(sitename);
                    String firstletter3 = sitename.toUpperCase().substring(0,1);
                    letterview.setText(firstletter3);
                    letterview.setTextColor(Color.parseColor(getcolor(firstletter3)));
                    letterview.setTextSize(25);
                    letterview.setTypeface(Typeface.DEFAULT_BOLD);
                    sitenameview.setTextColor(Color.parseColor(getcolor(firstletter3)));
                    appimage.setTag(sitesection);


                    sitesection1 = listsitesnames[1].split("\\|\\|\\|\\|###")[1];
                    sitename1 = listsitesnames[1].split("\\|\\|\\|\\|###")[2];
                    appimage1.setImageDrawable(context.getDrawable(R.drawable.letterac));
                    sitenameview1.setText(sitename1);
                    String secondletter1 = sitename1.toUpperCase().substring(0,1);
                    letterview1.setText(secondletter1);
                    letterview1.setTextColor(Color.parseColor(getcolor(secondletter1)));
                    letterview1.setTextSize(25);
                    letterview1.setTypeface(Typeface.DEFAULT_BOLD);
                    sitenameview1.setTextColor(Color.parseColor(getcolor(secondletter1)));
                    appimage1.setTag(sitesection1);

                    sitesection2 = listsitesnames[2].split("\\|\\|\\|\\|###")[1];
                    sitename2 = listsitesnames[2].split("\\|\\|\\|\\|###")[2];
                    appimage2.setImageDrawable(context.getDrawable(R.drawable.letterac));
                    sitenameview2.setText(sitename2);
                    String thirdletter = sitename2.toUpperCase().substring(0,1);
                    letterview2.setText(thirdletter);
                    letterview2.setTextColor(Color.parseColor(getcolor(thirdletter)));
                    letterview2.setTextSize(25);
                    letterview2.setTypeface(Typeface.DEFAULT_BOLD);
                    sitenameview2.setTextColor(Color.parseColor(getcolor(thirdletter)));
                    appimage2.setTag(sitesection2);
                }catch (Exception e){e.printStackTrace();
                    appimage.setImageDrawable(context.getDrawable(R.drawable.letterac));
                    sitenameview.setText("NA");
                    appimage.setTag("null");
                    appimage1.setImageDrawable(context.getDrawable(R.drawable.letterac));
                    sitenameview1.setText("NA");
                    appimage1.setTag("null");
                    appimage2.setImageDrawable(context.getDrawable(R.drawable.letterac));
                    sitenameview2.setText("NA");
                    appimage2.setTag("null");
                    letterview.setText("");
                    letterview1.setText("");
                    letterview2.setText("");}


                break;

        }



        // FINE ICON LOAD SECTION
        appimage.setFocusable(false);
        // Non-focusable but clickable tiles take taps themselves, while the list row can still
        // receive its own item clicks.
        appimage.setClickable(true);
        // The tapped view's tag supplies the section, so a reused view reports the site it
        // currently shows. Any exception, from Dbtool, a null tag or a null listener, is printed
        // and swallowed, and then the later steps of that tap do not run.
        appimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                try{
                    // This context is the bindView parameter captured by the anonymous class, not
                    // the adapter's field.
                    Dbtool dbt = new Dbtool(context);
                    String miosito = v.getTag().toString();
                    // The visit time is stamped first, then the counter is incremented, and only
                    // after both writes is the listener notified.
                    dbt.set_last_visit_packageweb(miosito, Calendar.getInstance().getTimeInMillis());
                    dbt.set_visit_counter_packageweb(miosito);
                    top3listener.onTop3webselected(miosito,category,0);}
                catch (Exception e){e.printStackTrace();}
            }});

        appimage1.setFocusable(false);
        appimage1.setClickable(true);
        // Identical handling for the second tile; it also reports position 0.
        appimage1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                try{
                    Dbtool dbt = new Dbtool(context);
                    String miosito = v.getTag().toString();
                    dbt.set_last_visit_packageweb(miosito, Calendar.getInstance().getTimeInMillis());
                    dbt.set_visit_counter_packageweb(miosito);
                    top3listener.onTop3webselected(miosito,category,0);}
                catch (Exception e){e.printStackTrace();}
            }});

        appimage2.setFocusable(false);
        appimage2.setClickable(true);
        // Identical handling for the third tile; a slot whose tag is "null" passes that string
        // through as the site.
        appimage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                try{
                    Dbtool dbt = new Dbtool(context);
                    String miosito = v.getTag().toString();
                    dbt.set_last_visit_packageweb(miosito, Calendar.getInstance().getTimeInMillis());
                    dbt.set_visit_counter_packageweb(miosito);
                    top3listener.onTop3webselected(miosito,category,0);}
                catch (Exception e){e.printStackTrace();}
            }});

        //Corresponds to fourth column in SQL statement
        String data = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
        //Set the title view
        TextView sezview= (TextView)view.findViewById(R.id.Sezione);
        // The title shows column 1 (category), not the column 3 value read just above.
        sezview.setText(category);

        //Set the date view
        TextView dataview= (TextView)view.findViewById(R.id.Data_item);
        //Set last visit time
        date = Calendar.getInstance().getTimeInMillis();
        // Column 3 must hold epoch milliseconds as digits, or parseLong throws. It is rendered
        // relative to now with minute granularity, so a value 300000 ms in the past reads as "5
        // minutes ago".
        dataview.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(data), date, DateUtils.MINUTE_IN_MILLIS));


        //Set the number of article in this category
        TextView numArticoliview= (TextView)view.findViewById(R.id.numArticoli);
        // Column 2 is shown exactly as stored, without formatting.
        String numarticlestring = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2)));
        numArticoliview.setText(numarticlestring);

    }

    // inflating the layout, initializing widgets
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        // The context is stored on each call, and retView2 is inflated and configured, but the
        // method returns retView.
        this.context=context;

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        retView2 = vi.inflate(R.layout.myadnativelayout1, parent, false);

        prefs = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);

        RelativeLayout Tolinearad=(RelativeLayout)retView2.findViewById(R.id.linearLayoutwrapper3);
        Tolinearad.setClickable(true);
        Tolinearad.setFocusable(true);
        Tolinearad.setVisibility(View.VISIBLE);

        int pos = cursor.getPosition();

        // Both branches inflate selector_listview_item_web; the position test only sets flags on
        // retView2.
        if(pos%10==0) {
            retView2.setFocusable(false);
            retView2.setClickable(false);
            String[] mylog={"non cliccato"};
            retView = vi.inflate(R.layout.selector_listview_item_web, parent, false);
        }
        else{
            retView = vi.inflate(R.layout.selector_listview_item_web, parent, false);
        }

        return retView;
    }

    /**
     * Only the first character is used, and valueOf is case-sensitive, so uppercase input throws.
     * "b" gives letterab. Letters that are constants but have no case here return 0.
     */
    private int geticontoshow(String lastletter) {

        int geticontoshow=0;

        Fruit score = Fruit.valueOf(lastletter.substring(0, 1));

        switch(score) {

            case a:geticontoshow=R.drawable.letteraa;break;


            case b: geticontoshow=R.drawable.letterab;break;

            case c: geticontoshow=R.drawable.letterac;break;

            default: geticontoshow=0;break;
        }
        return geticontoshow;
    }

    /**
     * Maps a letter to a hex colour string that Color.parseColor accepts. Input is lowercased
     * first, so "S" gives "#cc6666". Anything not listed, such as a digit, gets the same colour as
     * "a".
     */
    private String getcolor(final String lastletter) {

        String getcolortoshow="";

        switch (lastletter.toLowerCase()){


            case "a":getcolortoshow="#2b3e51";break;
            case"b":getcolortoshow="#7e0b1b";break;
            case"c":getcolortoshow="#cbac27";break;
            case"d":getcolortoshow="#fed731";break;
            case"e":getcolortoshow="#262524";break;
            case"f":getcolortoshow="#948a69";break;
            case"g":getcolortoshow="#675829";break;
            case"h":getcolortoshow="#ae95d0";break;
            case"i":getcolortoshow="#ed5181";break;
            case"l":getcolortoshow="#2c97de";break;
            case"m":getcolortoshow="#2c3c65";break;
            case"n":getcolortoshow="#ffa500";break;
            case"o":getcolortoshow="#42faa1";break;
            case"p":getcolortoshow="#2c3c65";break;
            case"q":getcolortoshow="#da9284";break;
            case"r":getcolortoshow="#9ba095";break;
            case"s":getcolortoshow="#cc6666";break;
            case"t":getcolortoshow="#58c3c2";break;
            case"u":getcolortoshow="#5a5039";break;
            case"v":getcolortoshow="#39435a";break;
            case"z":getcolortoshow="#2fb682";break;
            case"w":getcolortoshow="#b62f63";break;
            case"y":getcolortoshow="#665535";break;
            case"x":getcolortoshow="#8ba770";break;
            case "k":getcolortoshow="#898989";break;
            case "j":getcolortoshow="#262524";break;

            default:getcolortoshow="#2b3e51";break;
        }

        return getcolortoshow;
    }
}
