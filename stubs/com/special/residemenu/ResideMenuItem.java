/*
 * Stand-in for the ResideMenu library's menu item: an icon beside a title.
 */
package com.special.residemenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {
    private final int titleResId;

    ResideMenuItem(Context context, int iconResId, int titleResId) {
        super(context);
        this.titleResId = titleResId;
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        addView(icon);
        TextView title = new TextView(context);
        title.setText(titleResId);
        title.setTextColor(0xFFFFFFFF);
        title.setPadding(padding, 0, 0, 0);
        addView(title);
    }

    public int getTitleResId() {
        return titleResId;
    }
}
