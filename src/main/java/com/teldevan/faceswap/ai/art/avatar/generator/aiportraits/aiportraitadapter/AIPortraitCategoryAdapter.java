/*
 * Renders a vertical list of category rows, each with a title and its own horizontal RecyclerView
 * of that category's images. Row i takes its key from categoryKeys and its title from
 * categoryNames at the same index, so the two lists are parallel. The key then selects the row's
 * image list in subCategoryMap. Binding builds an AIPortraitInnerAdapter for each row, and that
 * adapter reports image taps to clickListener with the row's key and name.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.OnSubCatImageClickListener;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIPortraitCategoryAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * Sets the number and order of rows; each entry must be a key of subCategoryMap for its row to
     * be filled.
     */
    public final List<String> categoryKeys;
    public final List<String> categoryNames;

    /**
     * Not read here; handed unchanged to every inner adapter.
     */
    public final List<String> englishNames;

    public final Map<String, List<String>> subCategoryMap;

    public final OnSubCatImageClickListener clickListener;

    public AIPortraitCategoryAdapter(FragmentActivity context, List<String> categoryNames, List<String> categoryKeys, ArrayList<String> englishNames, HashMap<String, List<String>> subCategoryMap, OnSubCatImageClickListener clickListener) {
        this.context = context;
        this.categoryKeys = categoryKeys;
        this.englishNames = englishNames;
        this.subCategoryMap = subCategoryMap ;
        this.clickListener = clickListener ;
        this.categoryNames = categoryNames ;
    }

    @Override
    public int getItemCount() {
        // Counts keys, not names: when categoryNames is shorter, the extra rows are still created,
        // but the check in onBindViewHolder leaves them unfilled.
        return categoryKeys.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        if (position < categoryKeys.size() && position < categoryNames.size()) {
            String categoryKey = categoryKeys.get(position);
            String categoryName = categoryNames.get(position);
            List<String> subCategories = subCategoryMap.get(categoryKey);
            // A key with no entry in the map gets neither a title nor an inner list.
            if (subCategories != null) {
                viewHolder.title.setText(categoryName);
                // Writes to a shared field on every bind, so after scrolling it holds the name of
                // the last row bound; the fragment sets it again when an image is tapped.
                CommonMethods.INSTANCE.selectedLanguage=categoryName;
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                viewHolder.innerRecycler.setLayoutManager(layoutManager);
                // A fresh adapter and layout manager are made per bind, so a reused row's inner
                // list is fully replaced by this row's images; the key and name are passed so taps
                // can report them.
                AIPortraitInnerAdapter adapter = new AIPortraitInnerAdapter(categoryKeys,categoryName,categoryKey, subCategories, englishNames, context, clickListener);
                viewHolder.innerRecycler.setAdapter(adapter);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    // Holds the views of one category row
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public RecyclerView innerRecycler;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_name_textview);
            innerRecycler = itemView.findViewById(R.id.innerAdapterRec);
            LinearLayout seeAllTXT=itemView.findViewById(R.id.seeA);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row is being removed or is not yet laid out;
            // checking it keeps -1 from indexing the lists.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                String categoryKey = categoryKeys.get(position);
                List<String> subCategories = subCategoryMap.get(categoryKey);

            }
        }
    }

}
