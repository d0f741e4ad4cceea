package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

/**
 * Web twin of Frag_Selector_Pattern: a list dialog for picking a web category (1), site name (2)
 * or site section (3), sorted A-Z, by most viewed or by last visit; picks go to the static
 * callback.
 */
public class Frag_Selector_Pattern_Web extends DialogFragment implements
		AdapterView.OnItemClickListener {

	Context context;
	SelectorListAdapterstdweb customAdapter;
	/**
	 * Static, so every instance calls the same listener. onItemClick calls it without a null
	 * check, so it must be set before an item is picked.
	 */
	protected static OnDialogClickedListener callback;
	Cursor mcursor = null;
	public SharedPreferences prefsmas;
	SharedPreferences.Editor editor;
	Dbtool db;
	/**
	 * Each newFrag call replaces this field. onCreateView reads getArguments(), not this field.
	 */
	static Bundle passedData;
	ListView listview;
	String query;

	static public Frag_Selector_Pattern_Web newFrag_Selector_Pattern_Web(String num) {
		passedData = new Bundle();
		passedData.putString("query", num);
		Frag_Selector_Pattern_Web frag_Selector_Pattern_Web = new Frag_Selector_Pattern_Web();
		frag_Selector_Pattern_Web.setArguments(passedData);
		return frag_Selector_Pattern_Web;
	}

	public interface OnDialogClickedListener {
		public void onDialogClicked(String selectedId, String listtype);
	}

	public static void setOnDialogClickedListener(OnDialogClickedListener l) {
		callback = l;
	}

	// sort: 1 A-Z, 2 most viewed, 3 last visited, over the list that "query" names
	private Cursor listweb(int sort) {
		// query (1 to 3) and sort (1 to 3) form one two-digit key. For example, site names by most
		// viewed is 2*10+2 = 22. Any other pair returns null, and a non-numeric query throws
		// NumberFormatException.
		switch (Integer.parseInt(query) * 10 + sort) {
		case 11: return db.List_CategoryGroupweb();
		case 12: return db.List_CategoryMostVisitedGroupweb();
		case 13: return db.List_CategoryLastVisitedGroupweb();
		case 21: return db.List_SiteNameGroupweb();
		case 22: return db.List_SiteNameMostVisitedGroupweb();
		case 23: return db.List_SiteNameLastVisitedGroupweb();
		case 31: return db.List_SiteSectionGroupweb();
		case 32: return db.List_SiteSectionMostVisitedGroupweb();
		case 33: return db.List_SiteSectionLastVisitedGroupweb();
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity().getApplication();
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		View view = inflater.inflate(R.layout.frag_selector_pattern_layout,
				container, false);
		listview = (ListView) view.findViewById(R.id.listView_selector);
		listview.setOnItemClickListener(this);
		prefsmas = getActivity().getSharedPreferences("MAS_APP_PREF",
				Context.MODE_PRIVATE);

		view.findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editor = prefsmas.edit();
				// Both ways out of the dialog, back and pick, store alertdialog_dismissed = 1.
				editor.putInt("alertdialog_dismissed", 1);
				editor.commit();
				dismiss();
			}
		});

		View.OnClickListener sorter = new View.OnClickListener() {
			public void onClick(View v) {
				int sort = v.getId() == R.id.azsort ? 1 : v.getId() == R.id.mostviewed ? 2 : 3;
				mcursor = listweb(sort);
				// changeCursor closes the previous cursor.
				customAdapter.changeCursor(mcursor);
				// Scroll back to the top so the new order starts at its first row.
				listview.setSelectionAfterHeaderView();
				editor = prefsmas.edit();
				// The order is saved as Queryselected. The dialog still opens on 3.
				editor.putInt("Queryselected", sort);
				editor.commit();
			}
		};
		view.findViewById(R.id.azsort).setOnClickListener(sorter);
		view.findViewById(R.id.mostviewed).setOnClickListener(sorter);
		view.findViewById(R.id.timesort).setOnClickListener(sorter);

		db = new Dbtool(getActivity());
		// query must be set before listweb runs. The sort buttons above only read it when clicked.
		query = getArguments().getString("query");
		// The list opens sorted by last visit, as Frag_Selector_Pattern does.
		mcursor = listweb(3);
		customAdapter = new SelectorListAdapterstdweb(context, mcursor);
		listview.setAdapter(customAdapter);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Column 1 of each list is the value handed back, together with the list type in query.
		mcursor.moveToPosition(position);
		callback.onDialogClicked(mcursor.getString(1), query);
		editor = prefsmas.edit();
		editor.putInt("alertdialog_dismissed", 1);
		editor.commit();
		dismiss();
	}
}
