/*
 * Address-bar dialog that fills its text field from a passed URL or, when none is passed, from a
 * web address on the clipboard. The "go" row sends the text unchecked to the host activity with
 * the tag "go". The "add" row accepts only text that URLUtil treats as a valid URL. It sends that
 * text with the tag "add" and counts the use in the "APP_PREF" preferences. The delete control
 * only empties the field. The host activity must implement OnBarClickedListener, because both rows
 * cast getActivity() to it.
 */
package com.velrozo.myappslauncher;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class Frag_AddressBar extends DialogFragment{
    static Context appContext;
    static Bundle passedData;
    ListView listview;
    EditText addressTV;
    TextView deleteurl;
    LinearLayout add;
    LinearLayout go;
    SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    Cursor mcursor = null;
    Dbtool db;
    int errorcatched;
    String query;
    String url_passed;
    int url_id;



    //metodo per il fragment da invocare dall'esterno
    public static Frag_AddressBar newFrag_AddressBar(String query, String url_passedattuazione, int url_idpassed, final Context context) {
        // The bundle and context are static, so each call replaces them; a dialog reads its own
        // arguments and activity.
        passedData=new Bundle();
        passedData.putString("query",query);
        passedData.putString("urlpassed",url_passedattuazione);
        passedData.putInt("urlindexpassed",url_idpassed);
        Frag_AddressBar frag_addressbar = new Frag_AddressBar();
        frag_addressbar.setArguments(passedData);
        appContext=context;


        return frag_addressbar;

    }




    public interface OnBarClickedListener {

        public void onBarClicked(String selected, String url);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);

        prefs = getActivity().getSharedPreferences("APP_PREF", Activity.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.addressbar_extended, container, false); //QUESTO E' IL FRAGMENT CUSTOMIZZATO
        // The caller must pass a non-null URL, since its length is checked below; an empty string
        // lets the clipboard fill the field.
        url_passed=getArguments().getString("urlpassed");
        getArguments().getInt("urlindexpassed");
        addressTV= (EditText) view.findViewById(R.id.address_tv);
        Log.i("urlpassed","is  :"+url_passed);

        addressTV.setHint("Insert url or words to search...");

        String source="";
        // Any failure while reading the clipboard, such as no clip or an item without text, is
        // caught and leaves source as "", which never matches the web-address pattern. The
        // clipboard is emptied only when the read succeeds.
        try{
            ClipboardManager clipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipBoard.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            source = item.getText().toString();
            //setto la stringa a empty per non essere riprocessato
            clipBoard.setPrimaryClip(ClipData.newPlainText("", ""));
        }catch(Exception e){
            e.printStackTrace();
        }

        // With no url passed, a web address from the clipboard is used; otherwise the passed url.
        if (url_passed.length()<1 && Patterns.WEB_URL.matcher(source).matches()) {
            addressTV.setText(source);
        } else {
            addressTV.setText(url_passed);
        }

        deleteurl=(TextView) view.findViewById(R.id.delurl) ;

         add=(LinearLayout) view.findViewById(R.id.layaddpattern) ;


        go =(LinearLayout)view.findViewById(R.id.laygo) ;
        go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((OnBarClickedListener)getActivity()).onBarClicked("go",addressTV.getText().toString());

                // The dialog closes right after the host is notified, whatever the text was, even
                // when it is empty.
                getDialog().dismiss();

            }
        });



        deleteurl.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
               addressTV.setText("");
            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                errorcatched=0;


                String testo=addressTV.getText().toString();

                if( URLUtil.isValidUrl(testo)){
                    ((OnBarClickedListener)getActivity()).onBarClicked("add",testo);
                    editor=prefs.edit();
                    // The counter starts from 0 when absent and grows by one for each accepted
                    // add. commit writes it before the dialog closes.
                    int i=prefs.getInt("Inappusing",0)+1;
                    editor.putInt("Inappusing",i);
                    editor.commit();
                    getDialog().dismiss();
                }else{
                    // The warning replaces the user's input in the field, so it has to be cleared
                    // before a new address is typed.
                    addressTV.setText("YOU HAVE TO INSERT AN URL");
                }

            }
        });


        // Shows the soft keyboard as soon as the dialog opens, so the address can be typed right
        // away.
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





}
