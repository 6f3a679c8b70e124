package cyvivel.zach.superrecycler;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cyvivel.zach.superrecycler.adapter.BaseSectionedAdapter;
import cyvivel.zach.superrecycler.interaction.DraggableItem;
import cyvivel.zach.superrecycler.interaction.SwipableItem;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a SuperRecycler shown in an activity, rows of text, and what the recycler shows. */
public final class Screen {

    /** A SuperRecycler with a vertical list, shown in an activity, without item animations. */
    public static SuperRecycler recycler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperRecycler recycler = new SuperRecycler(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setItemAnimator(null);
        activity.setContentView(recycler);
        return recycler;
    }

    /** The texts of the rows that the recycler lays out, once its pending work has run. */
    public static List<String> rows(RecyclerView recycler) {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().toString());
        }
        return rows;
    }

    /** The rows that a sectioned adapter says it has: its items, "#" for a header, "P" for a parallax header. */
    public static List<String> rows(BaseSectionedAdapter<?, ?, ?> adapter) {
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            rows.add(type == 0 ? "P" : type == 1 ? "#" : String.valueOf(adapter.getForAbsoluteIndex(position)));
        }
        return rows;
    }

    /** A sorted list of texts in their natural order, whose callback tells no one: the adapters tell the recycler. */
    public static SortedList<String> sorted(String... texts) {
        SortedList<String> sorted = new SortedList<>(String.class, new SortedList.Callback<String>() {
            @Override public int compare(String a, String b) { return a.compareTo(b); }
            @Override public boolean areContentsTheSame(String a, String b) { return a.equals(b); }
            @Override public boolean areItemsTheSame(String a, String b) { return a.equals(b); }
            @Override public void onChanged(int position, int count) { }
            @Override public void onInserted(int position, int count) { }
            @Override public void onRemoved(int position, int count) { }
            @Override public void onMoved(int fromPosition, int toPosition) { }
        });
        sorted.addAll(texts);
        return sorted;
    }

    /** A row showing a text, that can be dragged and swiped; it notes what the touch helper tells it. */
    public static class TextHolder extends RecyclerView.ViewHolder implements DraggableItem, SwipableItem {
        public final List<String> calls = new ArrayList<>();

        public TextHolder(View view) {
            super(view);
        }

        public TextHolder(ViewGroup parent) {
            this(new TextView(parent.getContext()));
        }

        public TextHolder bind(Object text) {
            ((TextView) itemView).setText(String.valueOf(text));
            return this;
        }

        @Override public void onItemSelected() { calls.add("selected"); }
        @Override public void onItemClear() { calls.add("clear"); }
        @Override public void blockInteraction() { calls.add("block"); }
        @Override public void allowInteraction() { calls.add("allow"); }
    }

    /** A section header row, showing "#"; it is neither dragged nor swiped. */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
            ((TextView) itemView).setText("#");
            // as a view inflated with its parent has them
            itemView.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams());
        }
    }
}
