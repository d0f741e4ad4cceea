/*
 * Shows a dialog that loads one stored record by the numeric id passed in its arguments, fills
 * four text fields from that record's cursor, and lets the user change the first three through a
 * selector dialog. From there the user can save the fields back through Dbtool, delete the record
 * and its cached files, open the system app-details screen, or open the store page. Selector
 * results come back through a listener registered on the selector class, and the selector digit
 * picks which field to fill. The hosting activity must implement ItemEditedListener, and each
 * action that closes the dialog sets "alertdialog_dismissed" to 1 in "MAS_APP_PREF".
 */
package com.velrozo.myappslauncher;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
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

import com.velrozo.myappslauncher.Frag_Selector_Pattern.OnDialogClickedListener;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;

public class Frag_EditPattern extends DialogFragment implements
		Frag_Selector_Pattern.OnDialogClickedListener {

	Dbtool db;
	/**
	 * Static, so each factory call replaces it; each fragment still keeps its own copy through
	 * setArguments.
	 */
	static Bundle passedData;
	/**
	 * The single record loaded in onCreateView. The fill step, save, settings and store handlers
	 * all read from it, so it must stay open while the dialog is shown.
	 */
	Cursor mmcursor;
	Cursor mcursor = null;
	public SharedPreferences prefsmas;
	static Context context;
	/**
	 * The host activity, cast in onCreateView and called after a save so it can refresh.
	 */
	private ItemEditedListener activitylistener;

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
	 * Implemented by the host activity; onItemEdited is invoked once after the save handler runs.
	 */
	public interface ItemEditedListener {
		public void onItemEdited();
	}

	// --------------------------------------------------
	// New Instance
	// --------------------------------------------------

	public static Frag_EditPattern newFrag_EditPattern(String query) {
		passedData = new Bundle();
		passedData.putString("query", query);
		Frag_EditPattern fragment = new Frag_EditPattern();
		fragment.setArguments(passedData);
		return fragment;

	}

	/**
	 * A single map reused by every save; each save overwrites the same four keys before the map is
	 * handed to updatePattern.
	 */
	ContentValues queryValuesMap = new ContentValues();

	// --------------------------------------------------
	// On Create View
	// --------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Casting here throws ClassCastException at once if the host activity does not implement
		// ItemEditedListener.
		activitylistener = (ItemEditedListener) getActivity();

		// Window features must be requested before the dialog's content is set, so this has to
		// come first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		prefsmas = getActivity().getSharedPreferences("MAS_APP_PREF",
				Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.edit_pattern, container, false);
		categoryTV = (EditText) view.findViewById(R.id.categoryET);
		SiteNameTV = (EditText) view.findViewById(R.id.sitenameET);
		SiteSectionTV = (EditText) view.findViewById(R.id.SectionSiteET);
		SectionSiteLinkTV = (EditText) view.findViewById(R.id.SectionSiteLinkET);
		// Only NumberFormatException is caught here, so a bad id is tolerated, but other failures
		// while reading the cursor are not.
		try {

			db = new Dbtool(getActivity());

			int query = Integer.parseInt(getArguments().getString("query"));
			mmcursor = db.List_SiteDetails(query);

			// getColumnIndex(getColumnName(n)) returns n when the column names are distinct, so
			// these lines read columns 2, 3, 4 and 11 by position.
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
		LinearLayout LL6 = (LinearLayout) view
				.findViewById(R.id.editpatternLL6);
		LinearLayout LLstore = (LinearLayout) view
				.findViewById(R.id.editpatternLLstore);

		LL1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				// Create and show the dialog.
				// The selector receives "1", "2" or "3", and onDialogClicked uses that value to
				// pick which field gets the chosen item. These three digits must stay in step with
				// the switch below.
				Frag_Selector_Pattern.newFrag_Selector_Pattern("1").show(ft, "");
			}
		});

		LL2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				// Create and show the dialog.
				Frag_Selector_Pattern.newFrag_Selector_Pattern("2").show(ft, "");
			}
		});

		LL3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();

				// Create and show the dialog.
				Frag_Selector_Pattern.newFrag_Selector_Pattern("3").show(ft, "");

			}
		});

		// The listener is registered through a static method of the selector class rather than on
		// the instance shown, so it is set again each time this view is built.
		Frag_Selector_Pattern.setOnDialogClickedListener(new OnDialogClickedListener() {

			@Override
			public void onDialogClicked(String inItem, String inSelector) {
				// Selector values other than 1, 2 and 3 fall through the switch and change no
				// field.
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

		// Opens the system app-details screen, using the record's column 4 text as the package
		// name.
		LL6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				i.addCategory(Intent.CATEGORY_DEFAULT);
				i.setData(Uri.parse("package:"
						+ mmcursor.getString(mmcursor
								.getColumnIndex(mmcursor.getColumnName(4)))));

				// NEW_TASK, EXCLUDE_FROM_RECENTS and NO_HISTORY keep the settings screen out of
				// the recent-apps list and out of the back stack once the user leaves it.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				startActivity(i);

				// Mark the dialog as dismissed in shared preferences
				editor = prefsmas.edit();
				editor.putInt("alertdialog_dismissed", 1);
				editor.commit();

				dismiss();
			}

		});

		// Opens the store page for the package named in column 4. It tries the market: scheme
		// first and falls back to the web URL.
		LLstore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mySiteName = mmcursor.getString(mmcursor
						.getColumnIndex(mmcursor.getColumnName(4)));

				// MyApp_Link
				String myAppLink1 = "market://details?id=" + mySiteName;
				String myAppLink = "https://play.google.com/store/apps/details?id="
						+ mySiteName;

				// Logs an analytics event before any intent is started, so the event is recorded
				// even if both intents fail.
				FlurryAgent.logEvent("MAS - cliccato link store app");

				// If no app handles the market: URI, startActivity throws and the catch block
				// retries with the https store address. A failure in that second attempt is not
				// caught.
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);

					myIntent.setData(Uri.parse(myAppLink1));

					myIntent.putExtra("link", myAppLink1);
					startActivity(myIntent);

				} catch (Exception e) {
					e.printStackTrace();

					Intent myIntent = new Intent(Intent.ACTION_VIEW);

					myIntent.setData(Uri.parse(myAppLink));

					myIntent.putExtra("link", myAppLink);
					startActivity(myIntent);
				}

				// Mark the dialog as dismissed in shared preferences
				editor = prefsmas.edit();
				editor.putInt("alertdialog_dismissed", 1);
				editor.commit();

				// Closes this dialog
				dismiss();
			}
		});

		// Saves the four field texts into the record keyed by its column 1 value, then bumps a
		// usage counter and notifies the host.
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
				editor = prefsmas.edit();
				// Counts saves. The count starts at 0 when the key is absent, so the first save
				// stores 1.
				editor.putInt("Inappusing", prefsmas.getInt("Inappusing", 0) + 1);
				editor.commit();

				listOfTableData.add(queryValuesMap);

				// Update errors are only printed; the success toast, the host callback and the
				// dismiss still run.
				try {
					db.updatePattern(listOfTableData, mmcursor
							.getString(mmcursor.getColumnIndex(mmcursor
									.getColumnName(1))));

				} catch (Exception e) {
					e.printStackTrace();
				}

				Toast.makeText(getActivity(), "Pattern Updated...",
						Toast.LENGTH_SHORT).show();
				activitylistener.onItemEdited();

				// Mark the dialog as dismissed in shared preferences
				editor = prefsmas.edit();
				editor.putInt("alertdialog_dismissed", 1);
				editor.commit();

				dismiss();
			}
		});

		// Asks for confirmation and shows the current field texts; deletion happens only on
		// "Confirm".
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
											// Deletes by the id from the arguments, then removes
											// two cache files named from that id. For id 42 these
											// are "42.mht" and "42myps.jpg" in the external cache
											// directory.
											db.deletesite(Integer
													.parseInt(getArguments()
															.getString("query")));
											File html = new File(
													getActivity()
															.getExternalCacheDir()
															.getAbsolutePath()
															+ File.separator
															+ Integer
																	.parseInt(getArguments()
																			.getString("query"))
															+ ".mht");
											File thumbnail = new File(
													getActivity()
															.getExternalCacheDir()
															.getAbsolutePath()
															+ File.separator
															+ Integer
																	.parseInt(getArguments()
																			.getString("query"))
															+ "myps.jpg");

											// File.delete returns false rather than throwing when
											// a file is missing, so absent cache files do not stop
											// the steps that follow.
											html.delete();
											thumbnail.delete();
										} catch (Exception e) {
											e.printStackTrace();
										}
										Toast.makeText(getActivity(),
												"Item deleted...",
												Toast.LENGTH_SHORT).show();
										getDialog().dismiss();

										// Mark the dialog as dismissed in
										// shared preferences
										editor = prefsmas.edit();
										editor.putInt("alertdialog_dismissed",
												1);
										editor.commit();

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

		// Opens the soft keyboard when the dialog appears, so the text fields can be edited
		// straight away.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Keeps the raw id string. The handlers above read the id from getArguments() instead.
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
	 * Left empty; selector results arrive through the anonymous listener registered in
	 * onCreateView.
	 */
	@Override
	public void onDialogClicked(String inItem, String inSelector) {
		
	}

}
