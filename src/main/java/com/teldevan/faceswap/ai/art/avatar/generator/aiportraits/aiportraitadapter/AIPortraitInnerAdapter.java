/*
 * Fills one category's horizontal strip with one cell per image URL, loaded with Glide and
 * captioned with the same category name in every cell. A tap passes the cell's index, with the
 * category key and name, to the listener. The fragment later uses that index to pick the URL from
 * its own parse of the same JSON, so both lists must keep the same order.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.OnSubCatImageClickListener;

import java.util.List;

public class AIPortraitInnerAdapter extends RecyclerView.Adapter {
    public List<String> subCategoryImages;
    public List<String> englishNames;
    public Context context;
    public OnSubCatImageClickListener  clickListener;
    public String categoryKey;
    public String categoryName ;
public List<String> categoryKeys ;
    /**
     * categoryKeys is the full list of top-level keys, while categoryKey and categoryName belong
     * only to this strip's category.
     */
    public AIPortraitInnerAdapter(List<String> categoryKeys,String categoryName,String categoryKey, List<String> subCategoryImages, List<String> englishNames, Context context, OnSubCatImageClickListener  clickListener) {
        this.subCategoryImages = subCategoryImages;
        this.englishNames = englishNames;
        this.context = context;
        this.clickListener=clickListener ;
        this.categoryKey=categoryKey ;
        this.categoryName=categoryName ;
        this.categoryKeys=categoryKeys ;
    }

    @Override
    public int getItemCount() {
        // One cell per URL; an empty list gives an empty strip.
        return subCategoryImages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InnerViewHolder viewHolder = (InnerViewHolder) holder;
        if (subCategoryImages != null && position < subCategoryImages.size()) {
            String categoryKey = this.categoryKey;
            System.out.println(categoryKeys);
            viewHolder.title.setText(categoryName);
            // DATA keeps the downloaded original on disk, so scrolling a cell back into view
            // decodes from the cache instead of downloading again.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) ;
            Glide.with(context).load(subCategoryImages.get(position)).apply(requestOptions).into(viewHolder.image);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_adapter_item, parent, false);
        return new InnerViewHolder(view);
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView title;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sub_category_imageview);
            title = itemView.findViewById(R.id.catNameTextView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than stored at bind time, so it reflects the
            // cell's current place in the list.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (clickListener != null) {
                    clickListener.onSubCatImageClick(position,categoryKey,categoryName);
                }
            }

        }
    }
}
