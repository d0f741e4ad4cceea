package com.velrozo.myappslauncher;

import android.content.Context;
import android.view.View;

/**
 * Circular progress view of the stats rows.
 */
public class MyProgressBarCircular extends View {

    /**
     * Code-only constructor. Inflating from a layout needs a (Context, AttributeSet) constructor.
     */
    public MyProgressBarCircular(Context context) {
        super(context);
    }
}
