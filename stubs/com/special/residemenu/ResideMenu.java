/*
 * Stand-in for the ResideMenu side-menu library, which no registry serves: a menu column laid over
 * the activity, shown by openMenu and hidden by closeMenu. It has no swipe gesture, so every swipe
 * direction is already off.
 */
package com.special.residemenu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {
    final LinearLayout column;

    public ResideMenu(Activity activity) {
        super(activity);
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A tap beside the column closes the menu.
        setOnClickListener(v -> closeMenu());
        setVisibility(GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSwipeDirectionDisable(int direction) {
    }

    /**
     * Direction is ignored and the menu appears, whereas the library slides it in from that side,
     * shrinking the activity.
     */
    public void openMenu(int direction) {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void closeMenu() {
        setVisibility(GONE);
    }
}
