/*
 * Builds, in code, a vertical centred pair of an avatar and a name for the side menu's header. The
 * avatar shows the launcher icon until setAvatarUrl loads a picture, and keeps that icon if the
 * load fails.
 */
package vn.evvimex.instalike.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.evvimex.instalike.R;
import vn.evvimex.muott.common.core.ImageLoader;

/**
 * The author's avatar above the full name, in the side menu's header.
 */
public class ProfileAvatarView extends LinearLayout {
    private final ImageView avatar;
    private final TextView fullName;

    public ProfileAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 64 dp in pixels, e.g. 128 px at density 2.0.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        avatar = new ImageView(context);
        // Shown before any url is set.
        avatar.setImageResource(R.mipmap.ic_launcher);
        addView(avatar, new LayoutParams(size, size));
        fullName = new TextView(context);
        // Opaque white.
        fullName.setTextColor(0xFFFFFFFF);
        addView(fullName);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.with(avatar).load(url, R.mipmap.ic_launcher);
    }

    public void setFullName(String name) {
        fullName.setText(name);
    }
}
