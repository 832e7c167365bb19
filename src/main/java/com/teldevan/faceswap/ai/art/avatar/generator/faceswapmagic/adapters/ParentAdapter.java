/*
 * Feeds a RecyclerView with one tab-style text row per title, drawing the row at selectedIndex in
 * yellow and the rest in white. Titles and subtitles are parallel lists read by position. Each
 * bound row gets an ItemClickListener carrying its holder, title and subtitle. The click callback
 * type is OnCategoryClickListener, which the CategoryActivity passed to the constructor
 * implements.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.CategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter {


    public final OnCategoryClickListener categoryClickListener;
    public final List<String> titles;
    /**
     * Parallel to titles by index. The constructor swaps a null list for an empty one, so the size
     * check during binding never meets null.
     */
    public ArrayList subtitles = null;
    /**
     * Index of the highlighted row, so 0 highlights the first. Colors are applied only when a row
     * is bound, so a new value appears on rows only as they get rebound.
     */
    public int selectedIndex = 0;

    public ParentAdapter(ArrayList titles, ArrayList subtitles, CategoryActivity categoryClickListener) {
        this.titles = titles;
        this.categoryClickListener = categoryClickListener;
        this.subtitles = subtitles == null ? new ArrayList<>() : subtitles;
    }

    @Override
    public int getItemCount() {
        // Counts titles, not subtitles.
        return titles.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ParentViewHolder holder2 = (ParentViewHolder) holder;
        // A position with no matching subtitle is skipped entirely, and the row gets no text,
        // color or click listener in this call. With 5 titles and 3 subtitles, positions 3 and 4
        // are skipped.
        if (position >= 0 && position < subtitles.size()) {
            String title = titles.get(position);
            String subtitle = (String) subtitles.get(position);
            boolean isCategorySelected = position == selectedIndex;
            TextView textView = holder2.titleView;

            if (isCategorySelected) {
                textView.setTextColor(Color.YELLOW);
            } else {
                textView.setTextColor(Color.WHITE);
            }
            textView.setText(title);

            holder2.itemView.setOnClickListener(new ItemClickListener(holder2, title, subtitle));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.item_result_tab, parent, false);
        return new ParentViewHolder(view);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(String title, String ls);
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvCategoryName);
        }
    }
}
