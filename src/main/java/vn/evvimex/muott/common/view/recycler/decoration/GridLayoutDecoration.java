package vn.evvimex.muott.common.view.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutDecoration extends RecyclerView.ItemDecoration {
    private final int columns, spacing;

    public GridLayoutDecoration(int columns, int spacing) {
        this.columns = columns;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        outRect.top = position < columns ? spacing : 0;
        outRect.bottom = spacing;
    }
}
