/*
 * Inflates one pager page per DataModel in items, loads its url into the page image with Glide,
 * and turns badges on from the model's tag, user_type and watch_ad. Which badges appear depends on
 * state shared through the CommonMethods singleton: the current fragment name, which
 * AIAvatarsFragment stores when it builds its view, and the portrait-mode flag. It also depends on
 * the RemoteValues watermark flag. On the AIAvatarsFragment screen each page's card is also forced
 * square. instantiateItem adds the page to the container and returns the view as its key, and
 * destroyItem removes that same view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

public class viewPager extends PagerAdapter {

    public ArrayList<DataModel> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    /**
     * Holds the caller's list rather than a copy, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public viewPager(Context context, ArrayList<DataModel> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the inflated page view itself
        // as the key object.
        return (view == object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.item_cs, container, false);
        ImageView image = view.findViewById(R.id.imageViewCs);
        CardView commonCardview = view.findViewById(R.id.commonCardview);
        ConstraintLayout contraintLay = view.findViewById(R.id.contraintLay);
        ImageView newIcon = view.findViewById(R.id.newIcon);
        ImageView rewardIcon = view.findViewById(R.id.rewardIcon);
        ImageView proIcon = view.findViewById(R.id.proIcon);
        // A null tag shows neither the native ad nor the new badge; only the exact strings
        // "frame_layout" and "new" are matched.
        String tag = items.get(position).tag;

        if (tag != null) {
            if (tag.equals("frame_layout")) {
                FrameLayout nativeAd = view.findViewById(R.id.frameLayoutForViewPagerNativeAd);
                CommonMethods.getInstance().loadNativeAdSimple(context, nativeAd);
            } else if (tag.equals("new")) {
                newIcon.setVisibility(View.VISIBLE);
            }
        }

        String userType = items.get(position).user_type;
        String watchAd = items.get(position).watch_ad;
        CommonMethods commonMethods = CommonMethods.getInstance();
        // On the AIAvatarsFragment screen in portrait mode no icon update runs, so the pro and
        // reward icons keep their layout state. In landscape with the watermark active, only the
        // pro icon is hidden.
        if (commonMethods != null) {
            String curFrgName = commonMethods.getCurrentFragment();
            if (curFrgName != null && curFrgName.equals("AIAvatarsFragment")) {
                if (!commonMethods.isPortraitMode()) {
                    RemoteValues rv = RemoteValues.getInstance();
                    if (rv != null && rv.isAiAvatarWatermarkActive()) {
                        proIcon.setVisibility(View.GONE);
                    } else {
                        updateIconVisibility(userType, watchAd,proIcon, rewardIcon);
                    }
                }
            } else {
                updateIconVisibility(userType, watchAd,proIcon, rewardIcon);
            }
        } else {
            updateIconVisibility(userType, watchAd,proIcon, rewardIcon);
        }
        if (position >= 0 && position < items.size()) {
            // DATA caches the fetched source bytes on disk rather than the resized result.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(context.getApplicationContext())
                    .load(items.get(position).url)
                    .apply(requestOptions)
                    .into(image);
        }

        if (commonMethods != null) {
            String curFrgName = commonMethods.getCurrentFragment();
            if (curFrgName != null && curFrgName.equals("AIAvatarsFragment")) {
                // The cast requires the card's parent to be a ConstraintLayout. The margins are
                // raw pixel values, not dp.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) commonCardview.getLayoutParams();
                params.dimensionRatio = "1:1";
                params.setMargins(20, 10, 20, 10);
                commonCardview.setLayoutParams(params);

                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning copies the layout's current constraints, so applyTo changes only the
                // card's ratio and keeps the rest.
                constraintSet.clone(contraintLay);
                constraintSet.setDimensionRatio(commonCardview.getId(), "1:1");
                constraintSet.applyTo(contraintLay);
            }
        }


        // The pager expects the view to be attached here before it is returned.
        container.addView(view);

        return (view);
    }

    /**
     * Only ever makes icons visible and never hides them, and does nothing in portrait mode or
     * when CommonMethods has no instance. For example, user_type "pro" with watch_ad
     * "app_promotion" shows both icons.
     */
    public static void updateIconVisibility(String userType, String watchAd,ImageView proIcon, ImageView rewardIcon) {
     CommonMethods commonMethods = CommonMethods.getInstance();
        if (commonMethods != null && !commonMethods.isPortraitMode()) {
            if (userType != null && userType.equals("pro")) {
                proIcon.setVisibility(View.VISIBLE);
            }
            if ((watchAd != null && watchAd.equals("watch_ad")) ||
                    (watchAd != null && watchAd.equals("app_promotion"))) {
                rewardIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
