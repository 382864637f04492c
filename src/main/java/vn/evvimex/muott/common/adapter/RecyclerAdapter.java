/*
 * A generic RecyclerView adapter over a list it owns. Subclasses supply createView for new rows
 * and bindView to fill a row with an item. onCreateViewHolder wraps the view in a holder and
 * routes taps to the OnItemClickListener with the row's current position.
 */
package vn.evvimex.muott.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each shown in a view that createView makes and bindView fills. A tap on a view
 * goes to the OnItemClickListener.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemSelected(RecyclerAdapter adapter, View view, int position);
    }

    /**
     * getItems returns this list itself, so callers that change it must also notify the adapter.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    protected abstract View createView(ViewGroup parent);

    protected abstract void bindView(View view, T item);

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(createView(parent)) {
        };
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time, so it follows rows moved since the holder was
                // made; this is the adapter.
                itemClickListener.onItemSelected(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, getItem(position));
    }
}
