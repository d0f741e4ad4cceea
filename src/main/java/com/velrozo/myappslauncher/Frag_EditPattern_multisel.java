/*
 * A dialog that shows a value loaded for one record, lets the user replace it by picking from a
 * selector dialog or typing, and saves the result to shared preferences. onCreateView parses the
 * "query" argument as an int, loads the record through Dbtool and fills the edit field from the
 * cursor's third column. Tapping the selector row opens Frag_Selector_Pattern with list type "1",
 * and the static listener registered here copies the picked item into the field. Confirm bumps a
 * usage counter, stores the field text as PatternSelected, notifies the hosting activity and
 * dismisses, while stop asks for confirmation first.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrozo.myappslauncher.Frag_Selector_Pattern.OnDialogClickedListener;

public class Frag_EditPattern_multisel extends DialogFragment implements
		Frag_Selector_Pattern.OnDialogClickedListener {

	Cursor mcursor = null;
	public SharedPreferences prefsmas;
	SharedPreferences.Editor editor;
	EditText SiteNameTV, SiteSectionTV, SectionSiteLinkTV, addressTV,
			categoryTV;
	String SiteNameText, SiteSectionText, SiteSectionLinkText, categoryTVText,
			patternId;
	Dbtool db;
	ContentValues queryValuesMap = new ContentValues();
	ImageButton go;
	/**
	 * Static, so each call to newFrag_EditPattern replaces it; every instance reads its own
	 * arguments.
	 */
	static Bundle passedData;
	String query;
	Cursor mmcursor;
	ListView listview;
	ImageButton deleteurl, add;

	static Context context;

	public Frag_EditPattern_multisel() {
	}

	/**
	 * The string must parse as an int for the record lookup; if it does not, the exception is
	 * caught and the field keeps its layout text.
	 */
	static public Frag_EditPattern_multisel newFrag_EditPattern(String num) {
		// Store parameters to pass to the Fragment
		passedData = new Bundle();
		passedData.putString("query", num);

		// Instantiate new Fragment you need to make your Fragment with
		// Parameters using a Bundle
		Frag_EditPattern_multisel frag_EditPattern = new Frag_EditPattern_multisel();

		// Return to us with parameters
		frag_EditPattern.setArguments(passedData);

		return frag_EditPattern;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast throws ClassCastException unless the hosting activity implements
		// ApppatternselectionListener, and it is needed before confirm can call it.
		activitylistener = (ApppatternselectionListener) getActivity();

		// No title, centered dialog
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setGravity(Gravity.CENTER);

		// The selector dialog opens the same preferences file, so both share keys such as
		// alertdialog_dismissed.
		prefsmas = getActivity()
				.getSharedPreferences("MAS_APP_PREF", Context.MODE_PRIVATE);

		View view = inflater.inflate(R.layout.edit_pattern_multisel, container,
				false);

		categoryTV = (EditText) view.findViewById(R.id.categoryET);
		try {
			db = new Dbtool(getActivity());
			// Index 2 is turned into a name and back into an index, which gives 2 again unless an
			// earlier column has the same name.
			mmcursor = db.List_SiteDetails(Integer.parseInt(getArguments()
					.getString("query")));

			categoryTV.setText(mmcursor.getString(mmcursor
					.getColumnIndex(mmcursor.getColumnName(2))));
			mmcursor.close();
			db.close();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		LinearLayout patternselectorLL, confirmLL, stopLL;

		patternselectorLL = (LinearLayout) view
				.findViewById(R.id.editpatternLL1);
		confirmLL = (LinearLayout) view.findViewById(R.id.editpatternLL4);
		stopLL = (LinearLayout) view.findViewById(R.id.editpatternLL5);

		// Each tap creates a new selector of list type 1; its choices come back through the
		// listener registered below.
		patternselectorLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm1 = getFragmentManager();
				FragmentTransaction ft1 = fm1.beginTransaction();
				Frag_Selector_Pattern selector = Frag_Selector_Pattern
						.newFrag_Selector_Pattern("1");
				selector.show(ft1, "");

			}
		});

		// This replaces the selector's single static callback, so the most recently built edit
		// dialog receives picks; only type 1 is handled, and it copies the chosen text into the
		// field.
		Frag_Selector_Pattern.setOnDialogClickedListener(new OnDialogClickedListener() {
			@Override
			public void onDialogClicked(String selectedId, String listtype) {

				switch (Integer.parseInt(listtype)) {
				case 1:
					categoryTV.setText(selectedId);
					break;

				}
			}
		});

		confirmLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Increment the Inappusing counter in the preferences
				editor = prefsmas.edit();
				// A missing key counts as 0, so the first confirm stores 1, and a stored 4 becomes
				// 5.
				editor.putInt("Inappusing", prefsmas.getInt("Inappusing", 0) + 1);
				editor.commit();

				// Update the Preferences to include the current pattern
				// selected
				editor = prefsmas.edit();
				// Whatever the field holds is saved, including text typed by hand rather than
				// picked.
				editor.putString("PatternSelected", categoryTV.getText()
						.toString());
				editor.commit();

				// Show toast confirmation
				Toast.makeText(getActivity(), "Pattern Selected...",
						Toast.LENGTH_SHORT).show();

				// Call data passing listener

				activitylistener.onapppatternselected();

				// Set alert dialog shown as true and update the preferences
				editor = prefsmas.edit();
				// Written last, after the activity has been notified of the new pattern.
				editor.putInt("alertdialog_dismissed", 1);
				editor.commit();

				// Dismiss the dialog
				dismiss();
			}
		});

		stopLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirming here only sets alertdialog_dismissed and closes, leaving
				// PatternSelected and the counter unchanged; Exit closes just the alert and keeps
				// this dialog open.
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						getActivity());
				alertbox.setMessage(
						"Confirm requested >> You are stopping pattern selection: << "
								+ categoryTV.getText().toString() + " >> ")
						.setPositiveButton("Confirm",
								new DialogInterface.OnClickListener() {
									// do something when the button is clicked
									public void onClick(
											DialogInterface dialog, int whichButton) {
										Toast.makeText(getActivity(),
												"Pattern selection stopped...",
												Toast.LENGTH_SHORT).show();
										// Set alert dialog shown as true and
										// update the preferences
										editor = prefsmas.edit();
										editor.putInt("alertdialog_dismissed",
												1);
										editor.commit();

										// Dismiss Dialog
										getDialog().dismiss();
									}
								})
						.setNegativeButton("Exit",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
									}
								}).show();

			}
		});

		// Asks for the keyboard to be shown when the dialog window appears, since the field can be
		// edited.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		query = getArguments().getString("query");

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private ApppatternselectionListener activitylistener;

	/**
	 * The hosting activity implements this, and confirm calls it after the counter and
	 * PatternSelected writes but before the dismissed flag is set.
	 */
	public interface ApppatternselectionListener {
		void onapppatternselected();
	}

	/**
	 * Required by the implemented interface; selections arrive through the anonymous listener
	 * registered in onCreateView instead.
	 */
	@Override
	public void onDialogClicked(String selectedId, String listtype) {
	}

}
