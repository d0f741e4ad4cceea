package com.velrozo.myappslauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Coordinator behavior that hides the button while content scrolls down and shows it again when
 * content scrolls back up.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {



	public ScrollAwareFABBehavior(Context ctx, AttributeSet attrs) {
		super();
	}

	@Override
	public boolean onStartNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final FloatingActionButton child,
									   @NonNull final View directTargetChild, @NonNull final View target, final int axes
	) {
		// Claims every vertical nested scroll so onNestedScroll is called; other axes defer to the
		// default behavior.
		return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
	}

	@Override
	public void onNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final FloatingActionButton child, @NonNull final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {

		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		// Positive dyConsumed means content moved down; visibility checks keep hide/show from
		// being re-triggered on every scroll event. A hidden button is left INVISIBLE, not GONE,
		// because the coordinator passes no nested scroll to a GONE child.
		if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
			child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
				@Override
				public void onHidden(FloatingActionButton fab) {
					fab.setVisibility(View.INVISIBLE);
				}
			});
		} else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
			child.show();
		}
	}
}
