/*
 * Binds cursor rows of app visit records into list items. Each item shows a title, the package
 * name with its icon, a relative last-visit time and the row's share of all visits as a rounded-up
 * percentage. newView builds a ViewHolder that bindView reads back from the view's tag. The
 * settings icon in each row opens the Frag_EditPattern dialog for the row's id through the
 * supplied FragmentManager.
 */
package com.velrozo.myappslauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

public class SelectorListAdapter_PatternItem extends CursorAdapter {

	View retView;
    View retView1;
	long date;
	int totalvisit;
    FragmentManager fragManager=null;
	Activity activity;

	/**
	 * Static, so it is shared by every instance of this adapter.
	 */
	protected static itemsettinglistener callback;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * totalvisit is the divisor of every row's percentage; a zero value shows no number.
	 */
	public SelectorListAdapter_PatternItem(Context context, Cursor c,int totalvisit1,FragmentManager fragManager1) {
		super(context, c);
		totalvisit = totalvisit1;
		fragManager=fragManager1;

	}

	/**
	 * Two layouts are inflated. The holder's fields first point at myadnativelayout's views and
	 * are then re-pointed at selector_listview_pattern_item's views, and only that second view is
	 * returned, so the holder ends up referring to its children.
	 */
	@Override
	public View newView(Context context, final Cursor cursor, ViewGroup parent) {
		prefs = context.getSharedPreferences("APP_PREF",
				Context.MODE_PRIVATE);
		LayoutInflater li = LayoutInflater.from(parent.getContext());
        retView1 = li.inflate(R.layout.myadnativelayout, parent, false);


		ViewHolder holder = new ViewHolder();
		holder.IVsito=(TextView)retView1.findViewById(R.id.Site);
        holder.IVsezione =(TextView) retView1.findViewById(R.id.Section);
        holder.IVlastvisit =(TextView) retView1.findViewById(R.id.last_visit);
		holder.IVfrequency =(TextView) retView1.findViewById(R.id.visit_frequency);
		holder.webview = (ImageView) retView1.findViewById(R.id.wvimage);
		holder.wrapperlayout1 = (RelativeLayout) retView1.findViewById(R.id.linearLayoutwrapper1);

		holder.setting   = (ImageView) retView1.findViewById(R.id.iv_appdetails);
		retView1.setTag(holder);	
		RelativeLayout llWrapper = (RelativeLayout) retView1.findViewById(R.id.linearLayoutwrapper1);
		llWrapper.setClickable(true);
		llWrapper.setFocusable(true);
		llWrapper.setVisibility(View.INVISIBLE);
		int pos =cursor.getPosition();
		{
			retView = li.inflate(R.layout.selector_listview_pattern_item, parent, false);
			holder.IVsito=(TextView)retView.findViewById(R.id.Site);
			holder.IVsezione =(TextView) retView.findViewById(R.id.Section);
			holder.IVlastvisit =(TextView) retView.findViewById(R.id.last_visit);
			holder.IVfrequency =(TextView) retView.findViewById(R.id.visit_frequency);
			holder.webview = (ImageView) retView.findViewById(R.id.wvimage);
			holder.wrapperlayout1 = (RelativeLayout) retView.findViewById(R.id.linearLayoutwrapper1);

			holder.setting   = (ImageView) retView.findViewById(R.id.iv_appdetails);
			retView.setTag(holder);






		}

		return retView;
	}

	@Override
	public void bindView(View view, Context ctx, Cursor cursor)  {
		// Relies on newView having stored a ViewHolder as the view's tag; a view built any other
		// way would fail this cast.
		final ViewHolder holder2 = (ViewHolder) view.getTag();
		PackageManager packageManager = ctx.getPackageManager();

		ImageView setting = (ImageView) view.findViewById(R.id.iv_appdetails);
		// Columns are read by position: 3 is the title, 4 the package name, 7 the last-visit time
		// in milliseconds, 5 the visit count and 1 the numeric row id.
		holder2.IVsito.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3))));

		 final  String data1= cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));

		((TextView) view.findViewById(R.id.Section)).setText(TextUtils.concat(Html.fromHtml("<b>Package > </b>"), data1));

		date = Calendar.getInstance().getTimeInMillis();
		 CharSequence lastdate = DateUtils.getRelativeTimeSpanString(cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(7))),date, DateUtils.MINUTE_IN_MILLIS);

		((TextView) view.findViewById(R.id.last_visit)).setText(TextUtils.concat(Html.fromHtml("<b>Visited: </b>"), lastdate.toString()));
		// In the pattern " # " the spaces are literal text, so the number is printed with no
		// decimals and a space on each side.
		DecimalFormat df = new DecimalFormat(" # ");
		df.setRoundingMode(RoundingMode.UP);



		// The share is divided as a double, so rounding UP applies: 1 visit of 3 gives 33.3,
		// shown as 34.
		String percentage = "<b>"+ df.format(cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(5))) * 100.0 / totalvisit)+"%"+ "</b>";

		((TextView) view.findViewById(R.id.visit_frequency)).setText(TextUtils.concat("Visit Frequency:  ", Html.fromHtml(percentage)));

		try {
			// Falls back to ic_menu_manage when the package is not installed, so an uninstalled
			// app still shows an icon.
			holder2.webview.setImageDrawable(packageManager.getApplicationIcon(data1));
		} catch (PackageManager.NameNotFoundException e) {
			holder2.webview.setImageDrawable(ctx.getDrawable(R.drawable.ic_menu_manage));
			e.printStackTrace();
		}


		// The id is parsed at bind time and captured by the listener, and it is replaced with the
		// new row's id whenever the view is rebound.
		final int idtopass= Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));
		setting.setFocusable(false);
		setting.setClickable(true);
		// Each click begins a new transaction and shows the edit dialog with an empty tag.
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("click", "OK");
				FragmentTransaction ft = fragManager.beginTransaction();
				Frag_EditPattern.newFrag_EditPattern(String.valueOf(idtopass)).show(ft,"");




			}
		});





	}

	/**
	 * Callback shape taking an edit slot, a pattern and an id.
	 */
	public  interface itemsettinglistener{

		public abstract void onitemsettinglistener(String editslot,String pattern,Integer ID);
	}
	/**
	 * Caches a row's child views so bindView can reach them without repeated lookups.
	 */
	public static class ViewHolder {
		TextView IVsito ;
		TextView IVfrequency ;
		TextView IVsezione ;
		TextView IVlastvisit ;
		ImageView webview ;
		ImageView setting;
		RelativeLayout wrapperlayout1 ;

	}
}
