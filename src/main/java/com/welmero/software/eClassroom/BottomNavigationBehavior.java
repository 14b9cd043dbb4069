/*
 * Attached to a BottomNavigationView inside a CoordinatorLayout, it slides the bar down off the
 * bottom edge while nested content scrolls one way and back up while it scrolls the other,
 * reacting to every pre-scroll step.
 */
package com.welmero.software.eClassroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Handles dynamic layout slides for the bottom navigation view based on scroll movements.
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior {

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only a purely vertical nested scroll is tracked, because the axes value must equal the
        // vertical flag exactly.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int[] consumed) {
        // The child must be a BottomNavigationView or this cast throws; the sign of the fifth
        // argument picks the direction: negative returns the bar to 0, positive shifts it down by
        // its own height, zero leaves it. consumed is never set, so the scrolling view still gets
        // the whole scroll.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) child;
        if (dyConsumed < 0) {
            bottomNavigationView.animate().translationY(0);
        } else if (dyConsumed > 0) {
            bottomNavigationView.animate().translationY(bottomNavigationView.getHeight());
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any FrameLayout sibling counts as a dependency.
        return dependency instanceof FrameLayout;
    }
}
