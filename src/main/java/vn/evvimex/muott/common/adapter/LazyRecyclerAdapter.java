/*
 * Adds paging flags to RecyclerAdapter. startLoadMore and stopLoadMore bracket one page load, and
 * reachToEnd stops further loads for good, as ended is never cleared.
 */
package vn.evvimex.muott.common.adapter;

import java.util.List;

/**
 * A RecyclerAdapter filled page by page: LazyRecyclerView asks for one load at a time, until
 * reachToEnd.
 */
public abstract class LazyRecyclerAdapter<T> extends RecyclerAdapter<T> {
    private boolean loading, ended;

    public void addAllNtf(List<T> items) {
        int start = getItemCount();
        getItems().addAll(items);
        // E.g. 20 items plus 10 new ones notifies positions 20 to 29, so the existing rows are not
        // redrawn.
        notifyItemRangeInserted(start, items.size());
    }

    public void reachToEnd() {
        ended = true;
    }

    public void stopLoadMore() {
        loading = false;
    }

    /**
     * Marks a load as started; false while one runs or after the end.
     */
    public boolean startLoadMore() {
        if (loading || ended) {
            return false;
        }
        loading = true;
        return true;
    }
}
