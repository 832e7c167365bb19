/*
 * Shows every image of one category as captioned cards, and a tap opens CommonScreen at that
 * image. Cell i loads imageUrls[i] through Glide and shows titles[i], or an empty caption when
 * titles is null or shorter. The card's listener is replaced on each bind, so a reused view always
 * launches with the position it currently shows.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitadapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIPortraitSeeAllAdapter extends RecyclerView.Adapter {
    public List<String> imageUrls;
    public Context context;
    public Map<String, List<String>> subCategoryMap;
    public List<String> titles;
    public List<String> subCategoryKeys;

    public String categoryName ;
    /**
     * context must be an activity, because it is used both by Glide and for starting CommonScreen.
     */
    public AIPortraitSeeAllAdapter(String categoryName,List<String> imageUrls, ArrayList<String> subCategoryKeys,HashMap<String, List<String>> subCategoryMap, ArrayList<String> titles, FragmentActivity context) {
        this.subCategoryMap = subCategoryMap;
        this.titles = titles;
        this.context = context;
        this.subCategoryKeys=subCategoryKeys;
        this.imageUrls=imageUrls ;
        this.categoryName = categoryName ;

    }
    @Override
    public int getItemCount() {
        // A null list yields no items, so onBindViewHolder is never called for it.
        return imageUrls != null ? imageUrls.size() : 0;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AIPortraitSeeAllHolder viewHolder = (AIPortraitSeeAllHolder) holder;
        if (imageUrls != null && position < imageUrls.size()) {
            // Same disk caching as the strip cells: only the original download is kept.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA) ;
            Glide.with(context).load(imageUrls.get(position)).apply(requestOptions).into(viewHolder.image);
            // Titles are optional per cell; the empty string keeps a reused view from showing an
            // older caption.
            viewHolder.title.setText(titles != null && position < titles.size() ? titles.get(position) : "");
            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the index and the category name are sent, not the URL: tabposition is
                    // the index into imageUrls, and fromPortrait and catFramePath are set to fixed
                    // strings.
                    Intent i = new Intent(context, CommonScreen.class);
                    i.putExtra("tabposition",position) ;
                    i.putExtra("fromPortrait", "true");
                    i.putExtra("CatName", categoryName);
                    i.putExtra("catFramePath", "fromPortrait") ;
                    // The custom slide animation is attached through the options bundle, and
                    // starting from an activity context needs no new-task flag.
                    ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    context.startActivity(i,activityOptions.toBundle());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.see_all_aiportrait_item, parent, false);
        return new AIPortraitSeeAllHolder(view);
    }

    public class AIPortraitSeeAllHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public CardView card;

        public AIPortraitSeeAllHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            card=itemView.findViewById(R.id.commonCardview);
            title = itemView.findViewById(R.id.catNameTextView);

        }


    }
}
