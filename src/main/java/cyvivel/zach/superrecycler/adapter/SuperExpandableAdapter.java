package cyvivel.zach.superrecycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class SuperExpandableAdapter<P,C,PH extends RecyclerView.ViewHolder,CH extends RecyclerView.ViewHolder> extends BaseSectionedAdapter<P,PH,CH>{

    public SuperExpandableAdapter(@NonNull Context context) {
        super(context);
    }

    public SuperExpandableAdapter(@NonNull Context context, @Nullable List<P> items) {
        super(context, items);
    }

    public SuperExpandableAdapter(@NonNull Context context, @NonNull SortedList<P> items, boolean copyItems) {
        super(context, items, copyItems);
    }

    @Override
    public boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition) {
        return false;
    }

    @Override
    public CH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public PH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(CH holder, int nextItemPosition) {

    }

    @Override
    public void onBindItemViewHolder(PH holder, int position, int absolutePosition) {

    }

    @Override
    protected boolean isHeaderAt(int position) {
        return false;
    }

    @Override
    protected int getHeaderCountBefore(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
