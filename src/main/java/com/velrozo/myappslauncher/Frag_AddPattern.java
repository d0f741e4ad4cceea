/*
 * Dialog form that saves a web pattern made of a category, a site name, a section name and a link.
 * The link comes from the "query" argument, and the form pre-fills the site name from the link's
 * host and the section with "Homepage". Three rows open Frag_Selector_Pattern_Web with a position
 * string "1" to "3". The chosen value comes back through a static listener, which writes it into
 * the field for that position. The fourth row saves the form through Dbtool.addpatternweb, tells
 * the host activity through OnUrlAddedListener and closes the dialog.
 */
package com.velrozo.myappslauncher;

import android.content.ContentValues;
import android.content.Context;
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
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Calendar;

public class Frag_AddPattern extends DialogFragment implements Frag_Selector_Pattern_Web.OnDialogClickedListener {
    static Context appContext;
    static Bundle passedData;
    ListView listview;
    EditText addressTV,SiteNameTV,SiteSectionTV,SectionSiteLinkTV,categoryTV;
    ImageButton deleteurl;
    ImageButton add;
    ImageButton go;
    String categoryTVText,SiteNameText,SiteSectionText,SiteSectionLinkText;
    SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    Cursor mcursor = null;
    Dbtool db;
    ContentValues queryValuesMap=new ContentValues();
    String query;



    //metodo per il fragment da invocare dall'esterno
    public static Frag_AddPattern newFrag_AddPattern(String query,final Context context) {
        // The arguments bundle is static, so creating another instance replaces it; an open one
        // reads the link from its own arguments.
        passedData=new Bundle();
        passedData.putString("query",query);
        Frag_AddPattern frag_addpattern = new Frag_AddPattern();
        frag_addpattern.setArguments(passedData);
        appContext=context;


        return frag_addpattern;

    }


    /**
     * Implemented by the host activity. The save handler casts getActivity() to this type, so a
     * host without it fails at that cast.
     */
    public interface OnUrlAddedListener {

        public void onUrlAdded(Integer isnewOK, String existingNAME);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);

        View view = inflater.inflate(R.layout.add_pattern, container, false); //QUESTO E' IL FRAGMENT CUSTOMIZZATO
        categoryTV= (EditText) view.findViewById(R.id.categoryET);
        SiteNameTV= (EditText) view.findViewById(R.id.sitenameET);
        SiteSectionTV= (EditText) view.findViewById(R.id.SectionSiteET);
        SectionSiteLinkTV= (EditText) view.findViewById(R.id.SectionSiteLinkET);

        String link_passed=getArguments().getString("query");
        // The passed link is read as is; a null link fails at the host parsing below.
        SectionSiteLinkTV.setText(link_passed);
        String name_passed="";

        // Site name guessed from the host part of the link
        String host=link_passed.substring(link_passed.indexOf("//")+2).split("/")[0];
        if(host.toLowerCase().contains("www"))
             name_passed=host.split("\\.")[1];
        else{
            name_passed=host.lastIndexOf(".")>0 ? host.substring(0, host.lastIndexOf(".")) : host;
        }

        SiteNameTV.setText(name_passed);
        SiteSectionTV.setText("Homepage");


        LinearLayout MainNewPatternLL1= (LinearLayout)view.findViewById(R.id.addpatternLL1);
        LinearLayout MainNewPatternLL2= (LinearLayout)view.findViewById(R.id.addpatternLL2);
        LinearLayout MainNewPatternLL3= (LinearLayout)view.findViewById(R.id.addpatternLL3);
        LinearLayout MainNewPatternLL4= (LinearLayout)view.findViewById(R.id.addpatternLL4);


        // Each selector row passes its own position string, and that string comes back in
        // onDialogClicked to pick which field is filled.
        MainNewPatternLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Frag_Selector_Pattern_Web web= Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("1");
                web.show(ft, "");
            }
        });


        MainNewPatternLL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Frag_Selector_Pattern_Web web=Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("2");
                web.show(ft, "");
            }
        });

        MainNewPatternLL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Frag_Selector_Pattern_Web web=Frag_Selector_Pattern_Web.newFrag_Selector_Pattern_Web("3");
                web.show(ft, "");
            }
        });


        // The listener is registered on the selector class, not on this instance, so the most
        // recently created form receives every selection. parseInt throws on a non-numeric
        // position, and numbers other than 1 to 3 change nothing.
        Frag_Selector_Pattern_Web.setOnDialogClickedListener(new Frag_Selector_Pattern_Web.OnDialogClickedListener() {
            @Override
            public void onDialogClicked(String categoria, String positionselector) {
                int position=Integer.parseInt(positionselector);
                switch (position){
                    case 1: {
                        categoryTV.setText(categoria);
                        break;
                    }
                    case 2:{
                        SiteNameTV.setText(categoria);
                        break;
                    }
                    case 3:{
                        SiteSectionTV.setText(categoria);
                        break;
                    }
                    default:{
                        //opzione di default
                        break;
                    }
                }


            }
        });

        MainNewPatternLL4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<ContentValues> queryValuesMapArray=new ArrayList<>();

                // queryValuesMap is a field that lives across clicks. Each put overwrites the same
                // keys, so a repeated save after an error sends one map holding the current text.
                queryValuesMap.put("Category",categoryTV.getText().toString());
                queryValuesMap.put("SiteName",SiteNameTV.getText().toString());
                queryValuesMap.put("SiteSection",SiteSectionTV.getText().toString());
                queryValuesMap.put("SiteLink",SectionSiteLinkTV.getText().toString());
                // Creation and read times share one timestamp, and "data" starts at 0.
                Long millis = Calendar.getInstance().getTimeInMillis();

                queryValuesMap.put("Data_Creazione",millis);
                queryValuesMap.put("data_Lettura",millis);
                queryValuesMap.put("data",0);

                queryValuesMapArray.add(queryValuesMap);

                // A database error is printed and told, and the dialog stays open.
                try {
                    // A new Dbtool is opened on every save attempt.
                    db=new Dbtool(getActivity());
                    db.addpatternweb(queryValuesMapArray,getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Pattern not saved...",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The host always receives 0 and an empty name from this path. It is reached only
                // when the insert did not throw.
                int ret=0;
                ((OnUrlAddedListener)getActivity()).onUrlAdded(ret,"");
                Toast.makeText(getActivity(),"Pattern updated...",Toast.LENGTH_SHORT).show();
                getDialog().dismiss();

            }
        });

        // Asks for the soft keyboard to be shown as soon as the dialog appears.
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



    /**
     * Required by the implemented interface but empty. Selections reach this form through the
     * static listener set in onCreateView.
     */
    @Override
    public void onDialogClicked(String categoria, String position) {

    }
}
