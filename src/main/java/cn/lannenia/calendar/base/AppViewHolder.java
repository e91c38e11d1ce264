/*
 * Wires a row's tap to the adapter's listener.
 */
package cn.lannenia.calendar.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder whose item tap goes to the adapter's listener with the holder's position; a null
 * listener leaves the item without a click handler.
 */
public class AppViewHolder extends RecyclerView.ViewHolder {

    public AppViewHolder(View itemView, AppRecyclerAdapter.ItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            // The listener is captured here, so a listener set on the adapter later never reaches
            // holders that already exist.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // The position is read at tap time so it reflects moves. Taps are dropped while
                // the row has no adapter position.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}
