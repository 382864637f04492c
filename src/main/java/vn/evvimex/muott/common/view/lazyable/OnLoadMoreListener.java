package vn.evvimex.muott.common.view.lazyable;

public interface OnLoadMoreListener {

    /**
     * The list was scrolled to its last item; load the next page.
     */
    void onStartLoadMore();
}
