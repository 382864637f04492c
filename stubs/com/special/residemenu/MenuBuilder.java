/*
 * Stand-in for the ResideMenu library's builder: fills the menu column with a header and items.
 */
package com.special.residemenu;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class MenuBuilder {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(ResideMenuItem item);
    }

    private final ResideMenu menu;
    private OnMenuItemClickListener listener;
    private int dividerColor;

    public MenuBuilder(ResideMenu menu, int direction) {
        this.menu = menu;
    }

    public View addHeaderLayout(int layoutResId) {
        View header = LayoutInflater.from(menu.getContext()).inflate(layoutResId, menu.column, false);
        menu.column.addView(header);
        return header;
    }

    /**
     * The column is at least as wide as view.
     */
    public void ensureMenuWidth(View view) {
        view.measure(0, 0);
        menu.column.setMinimumWidth(view.getMeasuredWidth());
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setDividerColor(int colorResId) {
        dividerColor = ContextCompat.getColor(menu.getContext(), colorResId);
    }

    public MenuBuilder addMenuItem(int iconResId, int titleResId) {
        return addMenuItem(iconResId, titleResId, false);
    }

    /**
     * With divider, a line in the divider colour stands above the item.
     */
    public MenuBuilder addMenuItem(int iconResId, int titleResId, boolean divider) {
        if (divider) {
            View line = new View(menu.getContext());
            line.setBackgroundColor(dividerColor);
            menu.column.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        }
        final ResideMenuItem item = new ResideMenuItem(menu.getContext(), iconResId, titleResId);
        item.setOnClickListener(v -> listener.onMenuItemClick(item));
        menu.column.addView(item, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }
}
