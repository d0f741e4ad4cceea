/*
 * Shows a dialog for editing one stored web record, loaded by the numeric id passed in its
 * arguments. It fills four fields from the record's cursor and lets a selector dialog fill the
 * first three. Records are loaded, saved and deleted through the web variants of Dbtool's methods,
 * and the "Inappusing" counter is kept in "APP_PREF". When a save or delete succeeds, the host
 * activity is told through OnUrlEditedListener.onUrlEdited(0, "") and the dialog closes. When
 * either fails, a toast says so and the dialog stays open.
 */
package com.velrozo.myappslauncher;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.velrozo.myappslauncher.Frag_Selector_Pattern_Web.OnDialogClickedListener;

import java.util.ArrayList;

public class Frag_EditPattern_Web extends DialogFragment implements
		Frag_Selector_Pattern_Web.OnDialogClickedListener {

	Dbtool db;
	static Bundle passedData;
	/**
	 * The loaded web record; the fill step and the save handler both read from it.
	 */
	Cursor mmcursor;
	Cursor mcursor = null;
	public SharedPreferences prefs;
	static Context context;

	EditText categoryTV;
	EditText SiteNameTV;
	String SiteNameText;
	EditText SiteSectionTV;
	String SiteSectionText;
	String SiteSectionLinkText;
	EditText SectionSiteLinkTV;
	String categoryTVText;
	EditText addressTV;
	String patternId;
	String query;

	ImageButton go;
	ImageButton add;
	ImageButton deleteurl;
	SharedPreferences.Editor editor;
	ListView listview;

	/**
	 * The host activity must implement this. It is cast at each call, so a host without it fails
	 * with ClassCastException only when a save or delete succeeds.
	 */
	public interface OnUrlEditedListener {
		void onUrlEdited(Integer inRequest, String inUrl);
	}

	// --------------------------------------------------
	// New Instance
	// --------------------------------------------------

	public static Frag_EditPattern_Web newFrag_EditPattern_Web(String query) {
		// passedData is static and shared by all instances; each dialog reads its id back from its
		// own arguments.
		passedData = new Bundle();
		passedData.putString("query", query);
		Frag_EditPattern_Web fragment = new Frag_EditPattern_Web();
		fragment.setArguments(passedData);
		return fragment;

	}

	/**
	 * Reused by every save; each save overwrites the same four keys.
	 */
	ContentValues queryValuesMap = new ContentValues();

	// --------------------------------------------------
	// On Create View
	// --------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features must be requested before the dialog's content is set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		prefs = getActivity().getSharedPreferences("APP_PREF",
				Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.edit_pattern_web, container,
				false);
		categoryTV = (EditText) view.findViewById(R.id.categoryET);
		SiteNameTV = (EditText) view.findViewById(R.id.sitenameET);
		SiteSectionTV = (EditText) view.findViewById(R.id.SectionSiteET);
		SectionSiteLinkTV = (EditText) view.findViewById(R.id.SectionSiteLinkET);
		// Only NumberFormatException is caught, so a non-numeric id leaves the fields empty.
		try {

			db = new Dbtool(getActivity());

			int query = Integer.parseInt(getArguments().getString("query"));
			mmcursor = db.List_SiteDetailsweb(query);

			// getColumnIndex(getColumnName(n)) gives back n for distinct column names, so these
			// lines read columns 2, 3, 4 and 11 by position.
			categoryTV.setText(mmcursor.getString(mmcursor
					.getColumnIndex(mmcursor.getColumnName(2))));
			SiteNameTV.setText(mmcursor.getString(mmcursor
					.getColumnIndex(mmcursor.getColumnName(3))));
			SiteSectionTV.setText(mmcursor.getString(mmcursor
					.getColumnIndex(mmcursor.getColumnName(4))));
			SectionSiteLinkTV.setText(mmcursor.getString(mmcursor
					.getColumnIndex(mmcursor.getColumnName(11))));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		LinearLayout LL1 = (LinearLayout) view
				.findViewById(R.id.editpatternLL1);
		LinearLayout LL2 = (LinearLayout) view
				.findViewById(R.id.editpatternLL2);
		LinearLayout LL3 = (LinearLayout) view
				.findViewById(R.id.editpatternLL3);
		LinearLayout LL4 = (LinearLayout) view
				.findViewById(R.id.editpatternLL4);
		LinearLayout LL5 = (LinearLayout) view
				.findViewById(R.id.editpatternLL5);

		LL1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				// Create and show the dialog.
				// The selector value "1" to "3" picks which field the result is written to,
				// through the switch below. Both must change together.
				Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("1").show(ft, "");
			}
		});

		LL2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				// Create and show the dialog.
				Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("2").show(ft, "");
			}
		});

		LL3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				// Create and show the dialog.
				Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("3").show(ft, "");

			}
		});

		// Registered through a static method of the selector class, so it is set again each time
		// this view is built.
		Frag_Selector_Pattern_Web
				.setOnDialogClickedListener(new OnDialogClickedListener() {

					@Override
					public void onDialogClicked(String inItem, String inSelector) {
						// Values other than 1 to 3 leave every field unchanged.
						int selector = Integer.parseInt(inSelector);

						switch (selector) {
						case 1:
							categoryTV.setText(inItem);
							break;
						case 2:
							SiteNameTV.setText(inItem);
							break;
						case 3:
							SiteSectionTV.setText(inItem);
							break;
						}
					}

				});

		// Deletion runs only after the user taps "Confirm" on a message that shows the current
		// field texts.
		LL5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(getActivity())
						.setMessage(
								"Confirm requested >> You are deleting pattern with CATEGORY: << "
										+ categoryTV.getText().toString()
										+ " >>   SITE NAME : << "
										+ SiteNameTV.getText().toString()
										+ " >>   SITE SECTION: << "
										+ SiteSectionTV.getText().toString()
										+ " >>")
						.setPositiveButton("Confirm",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										try {
											// The activity callback runs inside the try, so a
											// failed delete skips the refresh, is told, and
											// leaves the dialog open.
											db.deletesiteweb(Integer
													.parseInt(getArguments()
															.getString("query")));
											((OnUrlEditedListener) getActivity())
													.onUrlEdited(0, "");
										} catch (Exception e) {
											// Reports the failure and returns before the success
											// toast and the dismiss.
											e.printStackTrace();
											Toast.makeText(getActivity(),
													"Item not deleted...",
													Toast.LENGTH_SHORT).show();
											return;
										}

										Toast.makeText(getActivity(),
												"Item deleted...",
												Toast.LENGTH_SHORT).show();
										getDialog().dismiss();

									}
								})
						.setNegativeButton("Exit",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}
		});

		// Writes the four field texts into the record keyed by its column 1 value.
		LL4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<ContentValues> listOfTableData = new ArrayList<ContentValues>();

				queryValuesMap.put("Category", categoryTV.getText().toString());
				queryValuesMap.put("SiteName", SiteNameTV.getText().toString());
				queryValuesMap.put("SiteSection", SiteSectionTV.getText()
						.toString());
				queryValuesMap.put("SiteLink", SectionSiteLinkTV.getText()
						.toString());
				editor = prefs.edit();
				// Usage counter in "APP_PREF". It starts from 0 when absent, so the first save
				// stores 1.
				editor.putInt("Inappusing", prefs.getInt("Inappusing", 0) + 1);
				editor.commit();

				listOfTableData.add(queryValuesMap);

				try {
					// The key comes from the loaded cursor, not from the arguments, so the update
					// targets the row that was shown.
					db.updatePatternweb(listOfTableData, mmcursor
							.getString(mmcursor.getColumnIndex(mmcursor
									.getColumnName(1))));

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Pattern not updated...",
							Toast.LENGTH_SHORT).show();
					// Returning here skips the host callback and the dismiss, so the user can
					// retry with the same text.
					return;
				}

				Toast.makeText(getActivity(), "Pattern Updated...",
						Toast.LENGTH_SHORT).show();
				((OnUrlEditedListener) getActivity()).onUrlEdited(0, "");
				// Runs after the host has been notified, so the host refreshes before the dialog
				// closes.
				dismiss();
			}
		});

		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Keeps the raw id string; the delete handler reads the id from getArguments() instead.
		query = getArguments().getString("query");
		return view;
	}

	// --------------------------------------------------
	// On Start
	// --------------------------------------------------

	@Override
	public void onStart() {
		super.onStart();
	}

	// --------------------------------------------------
	// On Create
	// --------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Left empty; selector results come through the anonymous listener registered in onCreateView.
	 */
	@Override
	public void onDialogClicked(String inItem, String inSelector) {
		
	}

}
