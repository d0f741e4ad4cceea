/*
 * Turns rows of a usage-statistics cursor into list items that show one period's date, touch
 * count, session count and session time, plus averaged figures. newView inflates the row layout
 * and caches its text views in a ViewHolder on the view's tag. bindView reads that holder back and
 * fills it from the current cursor row, choosing which date parts to show from the mode passed to
 * the constructor. getMonthName turns the month column's number into a short label.
 */
package com.velrozo.myappslauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class app_stats_adapter extends CursorAdapter {
    Calendar cal;
    long date;


    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    View retView;
    View retView1;
    Activity activity;
    /**
     * Display mode from the constructor: below 1 shows day, month and year, 1 shows month and
     * year, and 2 shows the year alone. bindView checks it for every row.
     */
    int total;


    public app_stats_adapter(Context context, Cursor cursor,int whatstats ) {
        super(context, cursor);
        this.total = whatstats;



    }

    /**
     * Builds a row from list_stats_item and attaches a ViewHolder, so bindView can reach the row's
     * text views through getTag without searching again. Two rows are inflated with the one
     * holder. The holder's fields end up pointing into retView, the second row, which is the view
     * returned and later bound.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        cal = Calendar.getInstance();
        date = cal.getTimeInMillis();


        LayoutInflater li = LayoutInflater.from(parent.getContext());
        retView1 = li.inflate(R.layout.list_stats_item, parent, false);

        new MyProgressBarCircular(context);
        context.getResources().getDrawable(R.drawable.circularprogressbar);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.TVdate = (TextView) retView1.findViewById(R.id.TVitemstatvalue);

        viewHolder.TVmonth = (TextView) retView1.findViewById(R.id.TVitemstatmonth);
        viewHolder.TVyear = (TextView) retView1.findViewById(R.id.TVitemstatyear);


        viewHolder.TVtouch = (TextView) retView1.findViewById(R.id.TVtouchcount);
        viewHolder.Tvsession = (TextView) retView1.findViewById(R.id.TVsessioncount);
        viewHolder.TVduration = (TextView) retView1.findViewById(R.id.TVsessiontimecount);

        viewHolder.Tvtouchcount = (TextView) retView1.findViewById(R.id.TVtapcounthour);
        viewHolder.TVsessioncount = (TextView) retView1.findViewById(R.id.TVsessioncounthour);
        viewHolder.TVdurationcount = (TextView) retView1.findViewById(R.id.TVsessiontimecounthour);




        retView1.setTag(viewHolder);
        retView = li.inflate(R.layout.list_stats_item, parent, false);
        viewHolder.TVdate = (TextView) retView.findViewById(R.id.TVitemstatvalue);

        viewHolder.TVmonth = (TextView) retView.findViewById(R.id.TVitemstatmonth);
        viewHolder.TVyear = (TextView) retView.findViewById(R.id.TVitemstatyear);


        viewHolder.TVtouch = (TextView) retView.findViewById(R.id.TVtouchcount);
        viewHolder.Tvsession = (TextView) retView.findViewById(R.id.TVsessioncount);
        viewHolder.TVduration = (TextView) retView.findViewById(R.id.TVsessiontimecount);

        viewHolder.Tvtouchcount = (TextView) retView.findViewById(R.id.TVtapcounthour);
        viewHolder.TVsessioncount = (TextView) retView.findViewById(R.id.TVsessioncounthour);
        viewHolder.TVdurationcount = (TextView) retView.findViewById(R.id.TVsessiontimecounthour);
        retView.setTag(viewHolder);



        return retView;

    }


    /**
     * Fills a row from the cursor's current row by column position: 1 is the year, 2 the month
     * number, 3 the day, 4 touches, 6 sessions, and 8 and 9 durations in milliseconds. Each mode
     * branch sets visibility and text size itself, because reused rows may carry settings from
     * another mode.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        if (total < 1)
        {
            holder.TVyear.setTextSize(12);
            holder.TVmonth.setVisibility(View.VISIBLE);
            holder.TVdate.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3))));
            // The month column is parsed as an integer, so a value such as "03" becomes 3 and
            // shows as MAR.
            int monthpos = Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))));
            holder.TVmonth.setText(getMonthName(monthpos));
            holder.TVyear.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));
            holder.TVdate.setVisibility(View.VISIBLE);



        }



        if (total == 1)
        {

            holder.TVdate.setText("");
            holder.TVyear.setTextSize(12);
            holder.TVdate.setVisibility(View.GONE);
            holder.TVmonth.setVisibility(View.VISIBLE);



            int monthpos = Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))));
            holder.TVmonth.setText(getMonthName(monthpos));
            holder.TVyear.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));


        }

        if (total == 2)
        {


            holder.TVdate.setVisibility(View.GONE);
            holder.TVmonth.setVisibility(View.GONE);
            holder.TVyear.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));
            holder.TVyear.setTextSize(14);



        }

        String sessionstatsstring;

        sessionstatsstring = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(6)));


        String touchstring = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
        holder.TVtouch.setText(touchstring);




        Float hightfloat = Float.parseFloat(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(5))));
        Integer l = Math.round(hightfloat);
        String hightstring = String.valueOf(l);








        double totaltouches = Double.parseDouble(touchstring);


        double totalsessions = Double.parseDouble(sessionstatsstring);

        // Average touches per session, rounded: 150 touches over 40 sessions is 3.75, shown as 4.
        // Zero touches over zero sessions gives NaN, which Math.round turns into 0.
        long count = Math.round(totaltouches / totalsessions);

        holder.Tvtouchcount.setText(""+count);

        holder.Tvsession.setText(String.valueOf(sessionstatsstring));


        Float sessionsumfloat = Float.parseFloat(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(7))));
        int sessionavghourpostsessionsum = Math.round(sessionsumfloat);

        double sessionavghourpostsessionquery = Double.parseDouble(sessionstatsstring);




        double totalsessionhours = 24.0;


        // Sessions are spread over 24 hours and rounded, so 40 sessions show as 2 per hour (1.67
        // rounded).
        long counthour = Math.round(sessionavghourpostsessionquery / totalsessionhours);

        holder.TVsessioncount.setText(""+counthour);




        long blocktime;

        // A value that isn't a whole number of milliseconds, including a null column, falls back
        // to one second. In that case the per-session touch figure already set is replaced with 1.
        try{
            blocktime =  Long.parseLong(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(8))));
        }catch(NumberFormatException nfe){
            nfe.printStackTrace();
            blocktime = 1000;
            holder.Tvtouchcount.setText("1");

        }
        // Formats milliseconds as hours, minutes and seconds by subtracting the whole larger
        // units. For example, 3723000 ms gives 1 hour, then 62 minutes minus 60 = 2, then 3723
        // seconds minus 3720 = 3, shown as 01:02:03. Hours are not capped at 24.
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(blocktime),
                TimeUnit.MILLISECONDS.toMinutes(blocktime) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(blocktime)),
                TimeUnit.MILLISECONDS.toSeconds(blocktime) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(blocktime)));



        holder.TVduration.setText(hms);


        long blocktimehour;

        // Same fallback as for the block time, but to 60000 ms, which shows as 00:01:00. It also
        // overwrites the per-session touch figure with 1.
        try{
            blocktimehour =  Long.parseLong(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(9))));
        }catch(NumberFormatException nfe){
            nfe.printStackTrace();
            holder.Tvtouchcount.setText("1");
            blocktimehour = 60000;


        }
        String hmshours = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(blocktimehour),
                TimeUnit.MILLISECONDS.toMinutes(blocktimehour) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(blocktimehour)),
                TimeUnit.MILLISECONDS.toSeconds(blocktimehour) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(blocktimehour)));

        holder.TVdurationcount.setText(hmshours);





    }


    /**
     * Holds one row's text views, found once in newView and read by bindView through the row's
     * tag.
     */
    public static class ViewHolder {


        TextView TVdate;
        TextView TVmonth;
        TextView TVyear;
        TextView TVtouch;
        TextView Tvsession;
        TextView TVduration;
        TextView Tvtouchcount;
        TextView TVsessioncount;
        TextView TVdurationcount;



    }
    /**
     * Maps 1 to 12 to three-letter month names. Any other number, including 0, gives an empty
     * string.
     */
    public static String getMonthName(int num) {

        switch (num) {
            case 1:
                return  "JAN";

            case 2:
                return "FEB";

            case 3:
                return "MAR";

            case 4:
                return "APR";

            case 5:
                return "MAY";

            case 6:
                return "JUN";

            case 7:
                return "JUL";

            case 8:
                return "AUG";

            case 9:
                return "SEP";

            case 10:
                return "OCT";

            case 11:
                return "NOV";

            case 12:
                return "DEC";

            default:
                return "";
        }
    }
}
