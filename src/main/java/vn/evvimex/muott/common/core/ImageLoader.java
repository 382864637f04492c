/*
 * Each load call starts its own thread. The view's tag and its current drawable are the check that
 * a late result still belongs to the view.
 */
package vn.evvimex.muott.common.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a placeholder, then the picture at url once it is downloaded off the main thread, unless
 * the view was given another url or image meanwhile.
 */
public class ImageLoader {
    private final ImageView view;

    private ImageLoader(ImageView view) {
        this.view = view;
    }

    public static ImageLoader with(ImageView view) {
        return new ImageLoader(view);
    }

    public void load(final String url, int placeholderResId) {
        view.setImageResource(placeholderResId);
        // The tag marks the latest request: if load is called again with url B before url A
        // arrives, A's bitmap is dropped.
        view.setTag(url);
        // Compared by identity; any image set on the view meanwhile replaces it and blocks the
        // late bitmap.
        final Drawable placeholder = view.getDrawable();
        new Thread(() -> {
            try (InputStream input = new URL(url).openStream()) {
                // Null when the bytes are not an image, which the check below skips.
                final Bitmap bitmap = BitmapFactory.decodeStream(input);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (bitmap != null && url.equals(view.getTag()) && view.getDrawable() == placeholder) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception ignored) {
                // The placeholder stays.
            }
        }).start();
    }
}
