/*
 * A RecyclerView that adds no behavior of its own: each of its three constructors hands the
 * context, layout attributes and default style straight to RecyclerView, so it can be built in
 * code or from a layout's attributes.
 */
package cyvivel.zach.superrecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The recycler view that the adapters of this library are handed. */
public class SuperRecycler extends RecyclerView {

    public SuperRecycler(Context context) {
        super(context);
    }

    public SuperRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
