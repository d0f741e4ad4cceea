/*
 * A list dialog of grouped database rows from which the user picks one entry, which is reported
 * through a static callback. The "query" argument picks one of three list types, and each type has
 * alphabetical, most-visited and last-visited Dbtool queries. The first list is built in a posted
 * Runnable using the last-visited query, and three buttons swap the adapter's cursor to another
 * order and record that order under Queryselected. Tapping a row reads the row's second column,
 * passes it with the list type to the callback, sets alertdialog_dismissed and dismisses.
 * setOnDialogClickedListener must have been called before a row is tapped.
 */
package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

public class Frag_Selector_Pattern extends DialogFragment implements
		AdapterView.OnItemClickListener {

	Context context;
	SelectorListAdapterstd customAdapter;
	/**
	 * A single listener for every selector; each call to setOnDialogClickedListener replaces the
	 * previous one.
	 */
	protected static OnDialogClickedListener callback;
	Cursor mcursor = null;
	public SharedPreferences prefsmas;
	SharedPreferences.Editor editor;
	Dbtool db;
	/**
	 * Shared by all instances; creating another selector replaces it, while a running one reads
	 * its own arguments.
	 */
	static Bundle passedData;
	ListView listview;
	String query;

	public Frag_Selector_Pattern() {
	}

	/**
	 * Types "1", "2" and "3" have queries; any other number leaves the list with no cursor, and a
	 * non-numeric string throws NumberFormatException when the posted Runnable parses it.
	 */
	static public Frag_Selector_Pattern newFrag_Selector_Pattern(String num) {
		// Store parameters to pass to the Fragment
		passedData = new Bundle();
		passedData.putString("query", num);

		// Instantiate new Fragment you need to make your Fragment with
		// Parameters using a Bundle
		Frag_Selector_Pattern frag_Selector_Pattern = new Frag_Selector_Pattern();

		// Return to us with parameters
		frag_Selector_Pattern.setArguments(passedData);

		return frag_Selector_Pattern;
	}

	// Interface for the list item selection listener
	public interface OnDialogClickedListener {
		public void onDialogClicked(String selectedId, String listtype);
	}

	// Setter to attach the selection listener
	public static void setOnDialogClickedListener(OnDialogClickedListener l) {
		callback = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Get Context
		context = getActivity().getApplication();

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setGravity(Gravity.CENTER);

		View view = inflater.inflate(R.layout.frag_selector_pattern_layout,
				container, false);

		// This final local shadows the field of the same name, and all handlers and the Runnable
		// below use the local.
		final ListView listview = (ListView) view
				.findViewById(R.id.listView_selector);
		listview.setOnItemClickListener(this);
		prefsmas = getActivity().getSharedPreferences("MAS_APP_PREF",
				Context.MODE_PRIVATE);

		Button backarrow = (Button) view.findViewById(R.id.backarrow);
		Button azsort = (Button) view.findViewById(R.id.azsort);
		Button MostViewed = (Button) view.findViewById(R.id.mostviewed);
		Button timesort = (Button) view.findViewById(R.id.timesort);
		backarrow.setEnabled(true);
		backarrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The id check always passes, because this listener is only attached to backarrow.
				if (v.getId() == R.id.backarrow) {

					editor = prefsmas.edit();
					editor.putInt("alertdialog_dismissed", 1);
					editor.commit();

					dismiss();

				}
			}
		});

		azsort.setEnabled(true);
		azsort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The three sort handlers rely on query, db and customAdapter, which are set
				// further down and in the posted Runnable, so a click must come after that
				// Runnable has run.
				switch (Integer.parseInt(query)) {
				case 1:
					mcursor = db.List_CategoryGroup();
					// mcursor is reassigned as well, so onItemClick reads rows from the same
					// cursor the list is showing.
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					// Scrolls back to the top of the list after it has been reordered.
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					// The stored number depends only on the button: azsort writes 1, MostViewed 2
					// and timesort 3, whatever the list type.
					editor.putInt("Queryselected", 1);
					editor.commit();
					break;
				case 2:
					mcursor = db.List_SiteNameGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 1);
					editor.commit();
					break;
				// Site Sections
				case 3:
					mcursor = db.List_SiteSectionGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 1);
					editor.commit();
					break;
				}
			}
		});

		MostViewed.setEnabled(true);
		MostViewed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (Integer.parseInt(query)) {
				case 1:
					mcursor = db.List_CategoryMostVisitedGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 2);
					editor.commit();
					break;
				case 2:
					mcursor = db.List_SiteNameMostVisitedGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 2);
					editor.commit();
					break;
				// Site Sections
				case 3:
					mcursor = db.List_SiteSectionMostVisitedGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 2);
					editor.commit();
					break;
				}
			}
		});

		timesort.setEnabled(true);
		timesort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (Integer.parseInt(query)) {
				case 1:
					mcursor = db.List_CategoryLastVisitedGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 3);
					editor.commit();
					break;
				case 2:
					mcursor = db.List_SiteNameLastVisitedGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 3);
					editor.commit();
					break;
				// Site Sections
				case 3:
					mcursor = db.List_SiteSectionLastVisitedGroup();
					customAdapter.changeCursor(mcursor);
					customAdapter.notifyDataSetChanged();
					listview.setSelectionAfterHeaderView();

					editor = prefsmas.edit();
					editor.putInt("Queryselected", 3);
					editor.commit();
					break;
				}
			}
		});

		db = new Dbtool(getActivity());

		query = getArguments().getString("query");
		// The Handler is created on the thread running onCreateView, so the query runs later on
		// that thread, after the view has been returned.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				switch (Integer.parseInt(query)) {
				case 1:
					mcursor = db.List_CategoryLastVisitedGroup();
					break;
				case 2:
					mcursor = db.List_SiteNameLastVisitedGroup();
					break;
				case 3:
					mcursor = db.List_SiteSectionLastVisitedGroup();
					break;
				}

				// With a type other than 1 to 3, mcursor is still null here and the adapter gets
				// no rows.
				customAdapter = new SelectorListAdapterstd(context, mcursor);

				listview.setAdapter(customAdapter);

			}
		});

		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The tapped position is used directly as the cursor row, so it relies on the list and
		// mcursor staying in the same order.
		mcursor.moveToPosition(position);
		String selItem;
		// The value in the second column is what goes back to the caller, which is the text
		// Frag_EditPattern_multisel puts in its field for type 1.
		selItem = mcursor.getString(mcursor.getColumnIndex(mcursor
				.getColumnName(1)));

		// Types 1 to 3 all forward the same way; any other type sends nothing, but the flag is
		// still set and the dialog still closes.
		switch (Integer.parseInt(query)) {
		case 1:
			callback.onDialogClicked(selItem, query);
			break;
		case 2:
			callback.onDialogClicked(selItem, query);
			break;
		case 3:
			callback.onDialogClicked(selItem, query);
			break;
		}

		editor = prefsmas.edit();
		editor.putInt("alertdialog_dismissed", 1);
		editor.commit();

		dismiss();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the dialog starts, so alertdialog_dismissed is already 1 while the
		// selector is on screen, before any button or row is used.
		editor = prefsmas.edit();
		editor.putInt("alertdialog_dismissed", 1);
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
