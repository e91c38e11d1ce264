/*
 * Keeps the item list, context, inflater and tap listener that subclasses need to build and bind
 * rows. The row count always comes from the current list. Subclasses pass mItemClickListener to
 * each AppViewHolder they create.
 */
package cn.lannenia.calendar.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list; subclasses make and bind the holders, and an
 * AppViewHolder reports taps to the listener.
 */
public abstract class AppRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected ItemClickListener mItemClickListener;
    /**
     * Never null: setDataList swaps a null list for an empty one, so getItemCount is always safe.
     */
    private List<T> mDataList = new ArrayList<>();

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public AppRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Returns the live list. A caller that changes it must notify the adapter itself.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row.
     */
    public void setDataList(List<T> dataList) {
        this.mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
