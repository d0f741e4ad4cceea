package com.velrozo.myappslauncher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * One page of app_webview's pager: shows its url in a WebView. A link tapped inside the page is not
 * loaded in place but handed to the hosting activity, which must implement webviewclicklistner.
 */
public class Frag_Art extends Fragment {

    public interface webviewclicklistner {
        void onwebviewlinkclicked(String urlselection);
    }

    /**
     * text and context are not stored. Only url goes into the arguments, which are kept when the
     * fragment is recreated.
     */
    public static Frag_Art newArtFrag(String url, String text, Context context) {
        Bundle passedData = new Bundle();
        passedData.putString("url", url);
        Frag_Art frag_art = new Frag_Art();
        frag_art.setArguments(passedData);
        return frag_art;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webview = new WebView(getActivity());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ((webviewclicklistner) getActivity()).onwebviewlinkclicked(url);
                // Returning true keeps the WebView from loading the link itself. The hosting
                // activity decides what to open.
                return true;
            }
        });
        webview.loadUrl(getArguments().getString("url"));
        return webview;
    }
}
