/*
 * An image cell for the media grid: each cell center-crops a thumbnail loaded through ImageLoader
 * and shows a waiting icon until it arrives. createLazyRecyclerAdapter returns an adapter that
 * makes a new MediaItem for each view holder and binds each IGMediaResult to it. It uses nothing
 * from the item it is called on.
 */
package vn.evvimex.instalike.widget.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import vn.evvimex.instalike.R;
import vn.evvimex.muott.common.adapter.LazyRecyclerAdapter;
import vn.evvimex.muott.common.core.ImageLoader;
import vn.evvimex.muott.common.factory.model.IGMediaResult;
import vn.evvimex.muott.common.view.SquareImageView;

/**
 * A cell of the media grid: the media's thumbnail.
 */
public class MediaItem extends SquareImageView {

    public MediaItem(Context context) {
        super(context);
        // Center crop fills the cell and trims the overflow instead of leaving bars.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void bind(IGMediaResult media) {
        ImageLoader.with(this).load(media.getThumbUrl(), R.mipmap.ic_waiting);
    }

    public LazyRecyclerAdapter<IGMediaResult> createLazyRecyclerAdapter() {
        return new LazyRecyclerAdapter<IGMediaResult>() {
            @Override
            protected View createView(ViewGroup parent) {
                MediaItem item = new MediaItem(parent.getContext());
                // Takes the full width of the column; the height is left to the view itself.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return item;
            }

            @Override
            protected void bindView(View view, IGMediaResult item) {
                ((MediaItem) view).bind(item);
            }
        };
    }
}
