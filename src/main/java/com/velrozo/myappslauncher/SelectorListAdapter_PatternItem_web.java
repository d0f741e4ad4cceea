/*
 * Binds cursor rows of web visit records into list items, colouring each site's title and a letter
 * avatar by the first letter of the site name. Each row also shows the section text, a relative
 * last-visit time and the row's share of totalvisit as a rounded-up percentage. newView stores a
 * ViewHolder as the returned view's tag for bindView to read. The settings icon opens the
 * Frag_EditPattern_Web dialog for the row's numeric id through the supplied FragmentManager.
 */
package com.velrozo.myappslauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class SelectorListAdapter_PatternItem_web extends CursorAdapter {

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
	 * totalvisit is the divisor of each row's percentage, and fragManager runs the edit dialog's
	 * transactions.
	 */
	public SelectorListAdapter_PatternItem_web(Context context, Cursor c,int totalvisit1,FragmentManager fragManager1) {
		super(context, c);
		totalvisit = totalvisit1;
		fragManager=fragManager1;

	}

	/**
	 * Inflates myadnativelayout and then selector_listview_pattern_item_web. The holder is
	 * re-pointed at the second layout's views, and only that second view is returned with the
	 * holder as its tag.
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
		holder.webviewtext = (TextView) retView1.findViewById(R.id.wvimageText);
		holder.setting   = (ImageView) retView1.findViewById(R.id.iv_appdetails);
		holder.wrapperlayout1 = (RelativeLayout) retView1.findViewById(R.id.linearLayoutwrapper1);
		retView1.setTag(holder);
		RelativeLayout llWrapper = (RelativeLayout) retView1.findViewById(R.id.linearLayoutwrapper1);
		llWrapper.setClickable(true);
		llWrapper.setFocusable(true);
		llWrapper.setVisibility(View.INVISIBLE);
		int pos =cursor.getPosition();

		{
			retView = li.inflate(R.layout.selector_listview_pattern_item_web, parent, false);
			holder.IVsito=(TextView)retView.findViewById(R.id.Site);
			holder.IVsezione =(TextView) retView.findViewById(R.id.Section);
			holder.IVlastvisit =(TextView) retView.findViewById(R.id.last_visit);
			holder.IVfrequency =(TextView) retView.findViewById(R.id.visit_frequency);
			holder.webview = (ImageView) retView.findViewById(R.id.wvimage);
			holder.setting   = (ImageView) retView.findViewById(R.id.iv_appdetails);
			holder.webviewtext = (TextView) retView.findViewById(R.id.wvimageText);
			holder.wrapperlayout1 = (RelativeLayout) retView1.findViewById(R.id.linearLayoutwrapper1);
			retView.setTag(holder);

		}

		return retView;
	}

	@Override
	public void bindView(View view, Context ctx, Cursor cursor)  {
		final ViewHolder holder2 = (ViewHolder) view.getTag();
		ctx.getPackageManager();

		ImageView setting = (ImageView) view.findViewById(R.id.iv_appdetails);
		// Column 3 is the site name and must be non-empty, because substring(0,1) on an empty
		// string throws. Its first character, upper-cased, picks both the colour and the avatar
		// letter.
		String sito = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
		final String letter = sito.toUpperCase().substring(0,1);
		holder2.IVsito.setText(sito);
		holder2.IVsito.setTextColor(Color.parseColor(getcolor(letter)));

		 // Column 4 is the section text. Column 7 is the last-visit time in milliseconds, 5 the
		 // visit count and 1 the numeric row id.
		 final  String data1= cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));

		((TextView) view.findViewById(R.id.Section)).setText(TextUtils.concat(Html.fromHtml("<b>Section > </b>"), data1));

		date = Calendar.getInstance().getTimeInMillis();
		 CharSequence lastdate = DateUtils.getRelativeTimeSpanString(cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(7))),date, DateUtils.MINUTE_IN_MILLIS);

		((TextView) view.findViewById(R.id.last_visit)).setText(TextUtils.concat(Html.fromHtml("<b>Visited: </b>"), lastdate.toString()));
		// The spaces in " # " are literal, so the rounded whole number is printed with a space on
		// each side.
		DecimalFormat df = new DecimalFormat(" # ");
		df.setRoundingMode(RoundingMode.UP);



		// The share is divided as a double, so rounding UP applies: 2 visits of 7 gives 28.6,
		// shown as 29%.
		String percentage = "<b>"+ df.format(cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(5))) * 100.0 / totalvisit)+"%"+ "</b>";

		((TextView) view.findViewById(R.id.visit_frequency)).setText(TextUtils.concat("Visit Frequency:  ", Html.fromHtml(percentage)));


			// Every row uses the letterac drawable as the avatar background, with the letter drawn
			// over it in bold at text size 25 and in the same colour as the title.
			holder2.webview.setImageDrawable(ctx.getDrawable(R.drawable.letterac));
			holder2.webviewtext.setText(letter);
			holder2.webviewtext.setTextColor(Color.parseColor(getcolor(letter)));
			holder2.webviewtext.setTextSize(25);
			holder2.webviewtext.setTypeface(Typeface.DEFAULT_BOLD);






		// The id is captured by the click listener and replaced when the view is rebound to
		// another row.
		final int idtopass= Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1))));
		setting.setFocusable(false);
		setting.setClickable(true);
		// Each click begins its own transaction and shows the web edit dialog with an empty tag.
		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("click", "OK");
				FragmentTransaction ft = fragManager.beginTransaction();
				Frag_EditPattern_Web.newFrag_EditPattern_Web(String.valueOf(idtopass)).show(ft,"");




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
	 * Maps a letter to a hex colour string that Color.parseColor accepts. Matching is
	 * case-insensitive through toLowerCase, and anything outside a to z, such as a digit or
	 * punctuation, gets the default, which equals the colour for "a". Some letters share a colour,
	 * e.g. "e" and "j", and "m" and "p".
	 */
	private String getcolor(String x ){


		String colorcode ="";
		switch (x.toLowerCase())
		{

			case "a":
				colorcode="#2b3e51";
				break;
			case "b":
				colorcode="#7e0b1b";
				break;
			case "c":
				colorcode="#cbac27";
				break;
			case "d":
				colorcode="#fed731";
				break;
			case "e":
				colorcode="#262524";
				break;
			case "f":
				colorcode="#948a69";
				break;
			case "g":
				colorcode="#675829";
				break;
			case "h":
				colorcode="#ae95d0";
				break;
			case "i":
				colorcode="#ed5181";
				break;
			case "j":
				colorcode="#262524";
				break;
			case "k":
				colorcode="#898989";
				break;
			case "l":
				colorcode="#2c97de";
				break;
			case "m":
				colorcode="#2c3c65";
				break;
			case "n":
				colorcode="#ffa500";
				break;
			case "o":
				colorcode="#42faa1";
				break;
			case "p":
				colorcode="#2c3c65";
				break;
			case "q":
				colorcode="#da9284";
				break;
			case "r":
				colorcode="#9ba095";
				break;
			case "s":
				colorcode="#cc6666";
				break;
			case "t":
				colorcode="#58c3c2";
				break;
			case "u":
				colorcode="#5a5039";
				break;
			case "v":
				colorcode="#39435a";
				break;
			case "w":
				colorcode="#b62f63";
				break;
			case "x":
				colorcode="#8ba770";
				break;
			case "y":
				colorcode="#665535";
				break;
			case "z":
				colorcode="#2fb682";
				break;
			default:
				colorcode="#2b3e51";

		}
		return colorcode;

	}
	/**
	 * Caches a row's child views, including the avatar letter text, so bindView avoids repeated
	 * lookups.
	 */
	public static class ViewHolder {
		TextView IVsito ;
		TextView IVfrequency ;
		TextView IVsezione ;
		TextView IVlastvisit ;
		ImageView webview ;
		TextView webviewtext ;
		ImageView setting;
		RelativeLayout wrapperlayout1 ;

	}
}
