/*
 * Shows a dialog listing the entries built by getCustomTabsPackages, one row each. Tapping a row
 * stores that row's entry under "browser_selected" in the "MAS_APP_PREF" preferences and closes
 * the dialog. onCreateView builds the adapter from the list and sets the preferences field, which
 * onItemClick needs, so a click can only be handled after the view exists. The stored string keeps
 * its one-character "1"/"0" prefix, so whoever reads the preference must strip it.
 */
package com.velrozo.myappslauncher;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class Frag_AddBrowser extends DialogFragment implements AdapterView.OnItemClickListener {
    static Context appContext;
    private Cursor cursorfilter;
    static Bundle passedData;
    ListView listview;
    EditText addressTV;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Cursor mcursor = null;
    Dbtool db;
    ContentValues queryValuesMap=new ContentValues();
    String query;
    Button filteruno;
    Button filterdue;
    Button filtertre;
    Button filterquattro;
    Button filtercinque;


    private long fromrange= -2208992400000l ;
    private long torange= 7337858399000l ;

    private int filterselect=0;
    String categoria="";
    String ente="";
    String tipo="";
    String contratto="";
    String citta="";
    String rif="";
    int anno=0;
    int mese=0;



    //metodo per il fragment da invocare dall'esterno
    public static Frag_AddBrowser newFrag_AddBrowser(String query,final Context context) {
        // passedData and appContext are static, so each call replaces them; a dialog reads its own
        // arguments and activity.
        passedData=new Bundle();
        passedData.putString("query",query);
        Frag_AddBrowser frag_addbrowser = new Frag_AddBrowser();
        frag_addbrowser.setArguments(passedData);
        appContext=context;

        return frag_addbrowser;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FlurryAgent.logEvent("MAS - BROWSER SELEZIONATO");

        editor=prefs.edit();
        // The list is built again here instead of being read from the adapter. A position picks
        // the same entry only while the package query returns the same packages in the same order.
        ArrayList<String> mbrowserlist=Frag_AddBrowser.getCustomTabsPackages(getActivity());
        String  ret=mbrowserlist.get(position);
        editor.putString("browser_selected",ret);
        // commit writes synchronously, so the choice is saved before the dialog is dismissed.
        editor.commit();
        dismiss();

    }


    /**
     * Plain holder for a title and an icon value. The no-argument constructor leaves the title
     * null and the icon 0.
     */
    public static class Browser
    {
        public int icon;
        public String title;

        public Browser() {


        }
        public Browser(String title) {

            this.title = title;

        }
    }

    //metodo di ascolto per la creazione dei filtri da parte del motore di ricerca
    public interface OnFilterAddedListener {

        public void onFilterAdded(Integer url_id, String categoria, Cursor cursor,String ente,String tipo,String contratto,String citta,String rif,String meseriferimento, int mese,int anno);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);

        View view = inflater.inflate(R.layout.frag_browser_list_layout, container, false); //QUESTO E' IL FRAGMENT CUSTOMIZZATO
        ListView browserlist= (ListView) view.findViewById(R.id.LV_browser);
        browserlist.setOnItemClickListener(this);


        // The adapter gets the list from the same call that onItemClick repeats, which keeps row
        // positions and list indexes in line.
        filterlvbrowser_adapter filterlvbrowser_adapter=new filterlvbrowser_adapter(getActivity(), R.layout.list_browser_row, getCustomTabsPackages(getActivity()));

        browserlist.setVisibility(View.VISIBLE);
        browserlist.setAdapter(filterlvbrowser_adapter);

        prefs = getActivity().getSharedPreferences("MAS_APP_PREF", Activity.MODE_PRIVATE);

        // The "query" argument is stored but plays no part in building the browser list.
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

    /**
     * Action used to ask each package whether it exposes a Custom Tabs service.
     */
    public final static String ACTION_CUSTOM_TABS_CONNECTION =
            "android.support.customtabs.action.CustomTabsService";


    // Entries are package names prefixed with "1" (Custom Tabs support) or "0" (other service).
    public static ArrayList<String> getCustomTabsPackages(Context context) {
        final PackageManager pm = context.getPackageManager();
        // Get all apps that can handle VIEW intents.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
        // MATCH_ALL returns every activity that can view a web link, not only the default ones. A
        // package with several such activities appears more than once.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);


        ArrayList<String> browserPackages = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                browserPackages.add("1" + info.activityInfo.packageName);
            }
        }

        // Second pass: a package gets a "0" entry when an intent naming only that package resolves
        // to a service. Packages from the first pass are not skipped, so one package can appear
        // with both prefixes.
        for (ResolveInfo info : resolvedActivityList) {

            Intent service = new Intent();
            service.setPackage(info.activityInfo.packageName);

            if (pm.resolveService(service, 0) != null ) {

                Log.v("PMbrowser", "  " + info.activityInfo.packageName);
                browserPackages.add("0"+info.activityInfo.packageName);

            }
        }

        // First-pass entries always come before second-pass entries. The list is empty when no
        // activity handles the view intent.
        return browserPackages;
    }



}
