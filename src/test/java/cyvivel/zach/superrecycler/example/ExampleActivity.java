/*
 * An activity that lists five fruit names in a SuperRecycler, with a header row between fruits
 * whose first letters differ. FruitAdapter uses the same plain TextView holder for items and
 * headers and binds each by position; ExampleMain starts the activity and prints its rows.
 */
package cyvivel.zach.superrecycler.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import cyvivel.zach.superrecycler.SuperRecycler;
import cyvivel.zach.superrecycler.adapter.SuperSectionedAdapter;

/** The example: a caller's activity that lists fruit in sections by first letter. */
public class ExampleActivity extends Activity {

    SuperRecycler recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recycler = new SuperRecycler(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        FruitAdapter adapter = new FruitAdapter(this, Arrays.asList("apple", "apricot", "banana", "blueberry", "cherry"));
        // The adapter gets the recycler before it is set on it, the same order the adapter tests
        // keep.
        adapter.setRecycler(recycler);
        recycler.setAdapter(adapter);
        setContentView(recycler);
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }
    }

    static class FruitAdapter extends SuperSectionedAdapter<String, Row, Row> {
        FruitAdapter(Context context, List<String> fruit) {
            super(context, fruit);
        }

        @Override
        public boolean shouldInsertHeaderBetween(int itemPosition, int nextItemPosition) {
            // apple and apricot share a letter and banana does not, so the rows read apple,
            // apricot, header, banana, blueberry, header, cherry.
            return get(itemPosition).charAt(0) != get(nextItemPosition).charAt(0);
        }

        @Override
        public Row onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new Row(parent);
        }

        @Override
        public Row onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new Row(parent);
        }

        /**
         * The header's text comes from the item that getForAbsoluteIndex returns for its position,
         * with the first letter upper-cased: banana would give -- B --.
         */
        @Override
        public void onBindHeaderViewHolder(Row holder, int position) {
            // a header names the section of the item below it
            ((TextView) holder.itemView).setText("-- " + Character.toUpperCase(getForAbsoluteIndex(position).charAt(0)) + " --");
        }

        @Override
        public void onBindItemViewHolder(Row holder, int itemPosition, int absolutePosition) {
            ((TextView) holder.itemView).setText(get(itemPosition));
        }
    }
}
