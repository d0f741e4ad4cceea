/*
 * Slides a floating action button in step with an app bar inside a CoordinatorLayout. The behavior
 * makes each AppBarLayout a dependency of the button. On every change of that bar it scales the
 * button's vertical offset by how far the bar has moved compared with the theme's action bar
 * height, which is read once when the behavior is built.
 */
package com.velrozo.myappslauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabScrollBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    private int toolbarHeight;

    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.toolbarHeight = getToolbarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, final FloatingActionButton child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            int fabBottomMargin = lp.bottomMargin;
            // The button's full height plus its bottom margin is how far it must travel to leave
            // the bottom edge completely.
            int distanceToScroll = child.getHeight() + fabBottomMargin;

            // Worked example: with a 56 px toolbar and the bar at y = -28, the ratio is -0.5. A 56
            // px button with a 16 px margin gives 72 px to travel, so the translation is 36 and
            // the button sits half-way off screen.
            float ratio = dependency.getY() / toolbarHeight;

            child.setTranslationY(-distanceToScroll * ratio);

        }
        return true;
    }

    public static int getToolbarHeight(Context context) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray is released only after the dimension has been read from it.
        styledAttributes.recycle();

        return toolbarHeight;
    }
}
