package vn.evvimex.muott.common.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import vn.evvimex.muott.common.adapter.LazyRecyclerAdapter;
import vn.evvimex.muott.common.view.lazyable.OnLoadMoreListener;

/**
 * Asks its OnLoadMoreListener for more once the last item shows, unless its LazyRecyclerAdapter
 * is loading or has reached the end.
 */
public class LazyRecyclerView extends RecyclerView {
    private OnLoadMoreListener onLoadMoreListener;

    public LazyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Adapter adapter = getAdapter();
        if (onLoadMoreListener != null && adapter instanceof LazyRecyclerAdapter && adapter.getItemCount() > 0
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1
                && ((LazyRecyclerAdapter) adapter).startLoadMore()) {
            onLoadMoreListener.onStartLoadMore();
        }
    }
}
