// Stand-in for SwipeRecyclerView's com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter (1.0.x API),
// written from this app's callers.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows get the swipe menu of the SwipeMenuRecyclerView they are shown in. The
 * subclass inflates the row's content; the view handed to onCompatCreateViewHolder is the row
 * (the content inside its menu layout when a menu was built, else the content itself).
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            contentView = ((SwipeMenuRecyclerView) parent).wrapContentView(contentView, viewType);
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    /**
     * A reused row starts closed.
     */
    @Override
    public void onViewRecycled(@NonNull VH holder) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();
        }
    }
}
