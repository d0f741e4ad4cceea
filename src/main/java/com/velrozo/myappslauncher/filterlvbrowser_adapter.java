package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of Frag_AddBrowser: each entry is "1" or "0" followed by a package name, shown as that
 * browser's icon and name.
 */
public class filterlvbrowser_adapter extends ArrayAdapter<String> {
    int resource;

    public filterlvbrowser_adapter(Context context, int resource, ArrayList<String> browsers) {
        super(context, resource, browsers);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. Icon and name are set on every call, so a reused row never keeps
        // another browser's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        PackageManager pm = getContext().getPackageManager();
        // The leading "1" or "0" is dropped: "1com.example.browser" gives com.example.browser. An
        // empty entry throws.
        String packagename = getItem(position).substring(1);
        ImageView icon = (ImageView) convertView.findViewById(R.id.browser_icon);
        TextView name = (TextView) convertView.findViewById(R.id.browser_name);
        try {
            icon.setImageDrawable(pm.getApplicationIcon(packagename));
            name.setText(pm.getApplicationLabel(pm.getApplicationInfo(packagename, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(getContext().getDrawable(R.drawable.ic_menu_manage));
            name.setText(packagename);
        }
        return convertView;
    }
}
