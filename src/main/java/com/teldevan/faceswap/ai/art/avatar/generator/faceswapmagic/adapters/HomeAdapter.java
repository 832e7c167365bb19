/*
 * Builds the home screen's vertical list. Each position holds a category key that becomes a titled
 * row with its own horizontal image list, except one slot that remote configuration can turn into
 * a native ad, a rotating ad carousel or a promotional app banner. getItemViewType decides which
 * position becomes that slot, using RemoteValues, the ads-disabled flag in CommonMethods, the
 * hosting activity and this tab's category name; onCreateViewHolder inflates and looks up the
 * views for the chosen type, and onBindViewHolder fills them. Category images come from
 * LoadCategoryImagesTask's cache when present and are loaded otherwise. The CommonMethods and
 * AdDataManager singletons hold ad, carousel and navigation state that bindings and click handlers
 * read and change.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.NewMainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.AdDataManager;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.LoadCategoryImagesTask;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePacksHomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.NativeAdCallback;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryClickListener;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to the nested
 * ViewHolder; every holder this adapter creates is of that class.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Told about the carousel pager the first time AdDataManager sets one up during binding; while
     * it is null, setup goes ahead with no notification.
     */
    public CarouselViewPagerListener carouselViewPagerListener;

    public final Context context;
    /**
     * Name of the tab this adapter serves. When it equals "all" ignoring case, position 0 becomes
     * the native ad slot even with the carousel flag off, and it is also handed to every
     * LoadCategoryImagesTask.
     */
    public final String categoryName;
    /**
     * Category keys, one per position. The ad or promo slot takes the key at its position, so that
     * key never shows as a category row. Example: five keys with the home native slot on give an
     * ad at 0 and category rows for keys 1 through 4.
     */
    public final List items;
    /**
     * Row titles, matched to items by index.
     */
    public final List labels;
    public final List secondaryLabels;

    public HomeAdapter(Context context, ArrayList items,
                       ArrayList secondaryLabels, String categoryName) {
        this.context = context;
        // A null key list becomes empty, so the adapter reports zero rows instead of failing on
        // size.
        this.items = items != null ? items : new ArrayList();
        // labels and secondaryLabels both come from the same argument; labels swaps a null for an
        // empty list, while secondaryLabels keeps the null as given.
        this.labels = secondaryLabels != null ? secondaryLabels : new ArrayList();
        this.secondaryLabels = secondaryLabels;
        this.categoryName = categoryName;

    }

    public interface CarouselViewPagerListener {
        void onViewPagerReady(ViewPager2 viewPager);
    }

    public void setCarouselViewPagerListener(CarouselViewPagerListener listener) {
        this.carouselViewPagerListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Only two types come out of this method: 2 for the single ad or promo slot and 1 for
        // everything else. Out-of-range positions and any exception thrown while reading remote
        // config also give 1.
        try {
            if (position < 0 || position >= getItemCount()) {
                return 1;
            }

            // Inside the Save activity only the save-screen native flag matters: position 0
            // becomes the ad slot when it is on, and the ads-disabled flag is not consulted.
            if (context instanceof Activity && context instanceof Save) {
                /* declare first item as native in save activity */
                if (null != RemoteValues.getRemoteValues()) {
                    if (RemoteValues.getRemoteValues().isEnableNativeADinSaveScreenBetweenItem()) {
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }

            } else {

                if(RemoteValues.getRemoteValues()!=null) {

                    // Native ads on tabs take priority over the promo banner; both paths need
                    // CommonMethods to exist with ads not disabled.
                    if (RemoteValues.getRemoteValues().isNativeOnTabs()&& null != CommonMethods.getInstance() && !CommonMethods.getInstance().adsDisabled) {


                        // Example: with native on tabs and the carousel flag off, the "all" tab
                        // still gets an ad at position 0, while a tab named "girl" gets only
                        // category rows.
                        if (RemoteValues.getRemoteValues().isEnableNativeCarouselInHome()|| "all".equalsIgnoreCase(categoryName)) {
                            /* declare first item as native in home adapter*/
                            if (position == 0) {
                                return 2;
                            } else {
                                return 1;
                            }

                        } else {
                            return 1;
                        }


                    } else if (RemoteValues.getRemoteValues().enableAppPromotionalBannerInHome() && null != CommonMethods.getInstance() && !CommonMethods.getInstance().adsDisabled) {   /* declare second item as promo banner in home adap */
                        // The promo banner takes position 1, so position 0 stays a normal category
                        // row.
                        if (position == 1) {
                            return 2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Handle any unexpected exceptions
            return 1;
        }

        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // The slot's layout follows the same priority as getItemViewType, native first and then
        // promo, but checks only the remote flags and not the ads-disabled flag. A missing
        // RemoteValues falls back to the plain item layout.
        if (viewType == 2) {

            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isNativeOnTabs()) {
                view = inflater.inflate(R.layout.native_ad_home_adap, parent, false);
            }
            else if(RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().enableAppPromotionalBannerInHome()) {
                view = inflater.inflate(R.layout.app_promotion_in_home, parent, false);
            }
            else{
                view = inflater.inflate(R.layout.recyclerview_item, parent, false);
            }

        } else if (viewType == ViewHolder.DEFAULT_VIEW_TYPE) {
            view = inflater.inflate(R.layout.home_screen_cards_arrylist, parent, false);


        } else {
            // Category rows of type 1 and any other unknown type use this layout.
            view = inflater.inflate(R.layout.new_recyclerview_item, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);


        Handler handler = new Handler(Looper.getMainLooper());


        /* binding  category recyclerviews here */
        if (viewType == 1) {
            // Category rows keep only the title text and the inner horizontal recycler in the
            // holder.
            viewHolder.categoryNameText = view.findViewById(R.id.categoryNameTextView);
            TextView seeAllTextView = view.findViewById(R.id.seeAll);

            viewHolder.categoryRecycler = view.findViewById(R.id.innerRec);


        } else if (viewType == ViewHolder.DEFAULT_VIEW_TYPE) {

            /* the cards layout needs no view lookups here */

        } else {


            // For the slot type, all ad and promo views are looked up together because one
            // inflated layout may hold only some of them. Views absent from it come back null,
            // which is why binding null-checks the pager, container and promo card.
            viewHolder.exitGif = view.findViewById(R.id.nativeAdExitGifHome);
            viewHolder.adContainer = view.findViewById(R.id.nativeAdHomeAdap);

            viewHolder.adPager = view.findViewById(R.id.nativeAdViewPager);

            RelativeLayout relativeLayout = view.findViewById(R.id.relLayout);

            viewHolder.promoCard = view.findViewById(R.id.promotedCardView);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder innerViewHolder = (ViewHolder) holder;

        List categoryKeys = items;

        try {

            // Positions outside the current key list are skipped, which can happen while the list
            // is changing under the recycler.
            if (position < 0 || position >= categoryKeys.size()) {
                return;
            }

            int viewType = getItemViewType(position);

            if (position < 0 || position >= items.size()) {
                return;
            }


            if (viewType == 1) {
                /* binding  category recyclerviews here */
                String categoryName = categoryKeys.get(position).toString();
                categoryName = categoryName.toLowerCase();

                // The title is set only when a label exists at this index; otherwise the title
                // view is left as it was.
                if (labels != null && !labels.isEmpty() && position < labels.size()) {
                    innerViewHolder.categoryNameText.setText((CharSequence) labels.get(position));
                }
                String categoryKey = (String) categoryKeys.get(position);
                // A missing label becomes an empty string for the loader.
                String categoryLabel = position < labels.size() ? (String) labels.get(position) : "";
                // The key is stored as the inner recycler's tag before loading begins, so the
                // recycler carries the key of the row it currently shows.
                innerViewHolder.categoryRecycler.setTag(categoryKey);
                LoadCategoryImagesTask task = new LoadCategoryImagesTask(context, innerViewHolder.categoryRecycler,
                        categoryKey, categoryLabel, this.categoryName);
                // A non-empty cache for this key is bound at once; a null or empty cache starts a
                // fresh load through the task instead.
                ArrayList<DataModel> cachedImages = task.getCachedImages(categoryKey);
                if (cachedImages != null && !cachedImages.isEmpty()) {
                    /* show cached images instead of loading them again */
                    LoadCategoryImagesTask.bindImagesToRecycler(innerViewHolder.categoryRecycler, context, cachedImages, categoryKey);
                } else {
                    task.loadImages();
                }
                // Taps on the title go to CategoryClickListener with this adapter, the row
                // position and the value 2.
                innerViewHolder.categoryNameText.setOnClickListener(new CategoryClickListener(this, position, 2));

            } else if (getItemViewType(position) == 2) {
                /* binding  native ad on home adap here */
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isNativeOnTabs()) {
                    // The native slot is bound only for an Activity context with ads on; otherwise
                    // its views are left untouched.
                    if (context != null && context instanceof Activity && null != CommonMethods.getInstance() && !CommonMethods.getInstance().adsDisabled) {
                        /* if carousel view pager is enabled from remote values*/
                        if (RemoteValues.getRemoteValues().isEnableNativeCarouselInHome()) {
                            ViewPager2 viewPager = innerViewHolder.adPager;
                            FrameLayout adContainer2 = innerViewHolder.adContainer;
                            if (viewPager != null) {
                                viewPager.setVisibility(View.VISIBLE);
                                // A pager with no adapter belongs to a fresh holder, so
                                // AdDataManager fills it with the home ad layout and the listener
                                // is told. A pager that already has an adapter comes from a reused
                                // holder, so it is handed back to AdDataManager as its current
                                // pager and auto-scroll is restarted instead of building it again.
                                if (viewPager.getAdapter() == null) {

                                    AdDataManager.getInstance().setupViewPager((Activity) context,
                                            viewPager, R.layout.ad_unified_main_home, "home");
                                    if (carouselViewPagerListener != null) {
                                        carouselViewPagerListener.onViewPagerReady(viewPager);

                                    }


                                } else {

                                    AdDataManager.getInstance().viewPager = viewPager;
                                    AdDataManager.getInstance().startAutoScroll();
                                }
                            }
                            // Carousel mode hides the single-ad container so that only the pager
                            // shows.
                            if (adContainer2 != null) adContainer2.setVisibility(View.GONE);

                        } else {


                            FrameLayout adContainer = innerViewHolder.adContainer;

                            ViewPager2 viewPager = innerViewHolder.adPager;
                            if(viewPager!=null) {
                                // Single-ad mode hides the pager and loads one native ad into the
                                // container through CommonMethods.
                                viewPager.setVisibility(View.GONE);
                            }

                            if (adContainer != null) {
                                adContainer.setVisibility(View.VISIBLE);
                                CommonMethods.getInstance().loadNativeAd(context, adContainer, new NativeAdCallback() {
                                    @Override
                                    public void onAdLoaded() {



                                            // On load, the row goes back to wrap-content height
                                            // and is made visible, undoing any earlier collapse of
                                            // this holder.
                                            RecyclerView.ViewHolder viewHolder = innerViewHolder;
                                            if (viewHolder != null) {
                                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();



                                                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                                                viewHolder.itemView.setLayoutParams(params);


                                                if (viewHolder.itemView != null) {
                                                    viewHolder.itemView.setVisibility(View.VISIBLE);
                                                }
                                            }


                                    }

                                    @Override
                                    public void onAdClicked() {

                                            // After a click, the row collapses to zero height and
                                            // is hidden, so the clicked ad leaves the list until
                                            // the holder is bound again.
                                            RecyclerView.ViewHolder viewHolder = innerViewHolder;
                                            if (viewHolder != null) {
                                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                                                params.height = 0;

                                                // Apply the new LayoutParams to the ViewHolder's itemView
                                                viewHolder.itemView.setLayoutParams(params);

                                                if (viewHolder.itemView != null) {
                                                    viewHolder.itemView.setVisibility(View.GONE); // Hide the itemView
                                                }
                                            }


                                    }
                                });
                            }

                        }
                        // In either mode the promo card is hidden and the row is reset to
                        // wrap-content and visible. Holders are reused, so one collapsed by an
                        // earlier ad click would otherwise stay at zero height.
                        View promoCard2 = innerViewHolder.promoCard;
                        if (promoCard2 != null) promoCard2.setVisibility(View.GONE);
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) innerViewHolder.itemView.getLayoutParams();
                        params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                        innerViewHolder.itemView.setLayoutParams(params);

                        if (innerViewHolder.itemView != null) {
                            innerViewHolder.itemView.setVisibility(View.VISIBLE);
                        }




                    }

                }
                 /* binding     Promotional card on home adap if RemoteValues.getRemoteValues().enableAppPromotionalBannerInHome() is true */
                else {
                    // Promo branch, reached when native ads on tabs are off. The banner image
                    // loads from the remote URL into the exitGif view; no image request is made
                    // when the URL is null.
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getPromotionBannerUrl() != null) {
                        Glide.with(context)
                                .load(RemoteValues.getRemoteValues().getPromotionBannerUrl())
                                .into(innerViewHolder.exitGif);
                    }

                    innerViewHolder.promoCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != RemoteValues.getRemoteValues() && null != RemoteValues.getRemoteValues().getPromotionAppUrl()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(RemoteValues.getRemoteValues().getPromotionAppUrl()));
                                // The view intent is limited to the store app package, so the link
                                // opens only there.
                                intent.setPackage("com.android.vending");
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No store app to open the link, so the tap does nothing.
                                }
                            }
                        }
                    });

                }


            } else {
                // The cards block runs only for DEFAULT_VIEW_TYPE holders.
                if (getItemViewType(position) == ViewHolder.DEFAULT_VIEW_TYPE) {
                    // For the couple, girl or boy selections, the baby card and the save header
                    // are hidden. The click listener below is still attached to the hidden card.
                    if (null != CommonMethods.getInstance() && null != CommonMethods.getInstance().getSelectedCatNameForImage() &&
                            (CommonMethods.getInstance().getSelectedCatNameForImage().equals("couple")
                                    || CommonMethods.getInstance().getSelectedCatNameForImage().equals("girl")
                                    || CommonMethods.getInstance().getSelectedCatNameForImage().equals("boy"))) {
                        View babyCard = innerViewHolder.itemView.findViewById(R.id.babyGenCard);
                        if (null != babyCard) {
                            babyCard.setVisibility(View.GONE);
                        }

                        View saveHeader = innerViewHolder.itemView.findViewById(R.id.saveHeadText);
                        if (null != saveHeader) {
                            saveHeader.setVisibility(View.GONE);
                        }
                    }
                    TextView videoSwapTextView = innerViewHolder.itemView.findViewById(R.id.videoSwapText);


                    /* navigate to faceswap to video screen  on click  from home adapter on view pack card*/
                    View babyCard = innerViewHolder.itemView.findViewById(R.id.babyGenCard);
                    // findViewById is called without a null check, so the cards layout must
                    // contain this card.
                    babyCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            FirebaseLogger.logEvent(context, "home_screen_ai_videos_click", null);


                            if (null != CommonMethods.getInstance()) {
                                CommonMethods.getInstance().setSelectedFragmentNameAsCategory("Videos");


                                CommonMethods.getInstance().setCategoryNameInInnerAdapter("Videos");
                            }

                            if (null != CommonMethods.getInstance()) {
                                // Tab index example: a stored video tab position of 5 becomes 3
                                // when native on tabs, or the promo banner, is on with ads
                                // enabled, and becomes 4 otherwise. A stored position of 0 or
                                // less, or no CommonMethods at all, opens tab 1.
                                if (CommonMethods.getInstance().getVideoTabPosition() > 0) {
                                    int videoTabPosition = CommonMethods.getInstance().getVideoTabPosition();
                                    if (videoTabPosition > 0) {
                                        if (null != RemoteValues.getRemoteValues() && RemoteValues.getRemoteValues().isNativeOnTabs()
                                                && null != CommonMethods.getInstance() && !CommonMethods.getInstance().adsDisabled) {

                                            videoTabPosition -= 2;

                                        } else if (null != RemoteValues.getRemoteValues() && RemoteValues.getRemoteValues().enableAppPromotionalBannerInHome()
                                                && null != CommonMethods.getInstance() && !CommonMethods.getInstance().adsDisabled) {
                                            videoTabPosition -= 2;

                                        } else {
                                            videoTabPosition -= 1;

                                        }
                                    } else {
                                        videoTabPosition = 0;
                                    }
                                    context.startActivity(new Intent(context, NewMainActivity.class)
                                            .putExtra("tabposition", videoTabPosition));

                                } else {
                                    context.startActivity(new Intent(context, NewMainActivity.class)
                                            .putExtra("tabposition", 1));
                                }
                            } else {
                                context.startActivity(new Intent(context, NewMainActivity.class)
                                        .putExtra("tabposition", 1));
                            }

                            if (null != CommonMethods.getInstance()) {
                                // The video swap flag is cleared only after the main activity has
                                // been started.
                                CommonMethods.getInstance().setVideoSwap(false);
                            }


                        }
                    });


                    /* navigate to facepacks screen  on click  from home screen arraylist adapter on view pack card*/
                    View facePacksCard = innerViewHolder.itemView.findViewById(R.id.facePacksCard);
                    facePacksCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs two separate events, then opens the face packs screen with a
                            // slide animation.
                            FirebaseLogger.logEvent(context, "home_face_pack_click_from_rec_view", null);
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            FirebaseLogger.logEvent(context, "home_pack_click", null);
                            // Handle click event for facePacksCard


                            Intent intent = new Intent(context, FacePacksHomeActivity.class);
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(
                                    context, R.anim.slide_in_right, R.anim.slide_out_left);
                            context.startActivity(intent, options.toBundle());
                            // Clears the video swap flag after navigation, the same as the video
                            // card does.
                            if (null != CommonMethods.getInstance()) {
                                CommonMethods.getInstance().setVideoSwap(false);
                            }


                        }
                    });
                }
            }

        } catch (IndexOutOfBoundsException e) {
            // An index error during binding triggers a full rebind against the current list
            // instead of a crash.
            notifyDataSetChanged();
        }


    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {

        super.onViewDetachedFromWindow(holder);

    }


    /**
     * A single holder class serves every view type. onCreateViewHolder fills only the fields its
     * type needs, and the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView categoryRecycler;
        /**
         * View type for the cards layout that holds the video and face pack cards.
         */
        public static final int DEFAULT_VIEW_TYPE = 0;
        public TextView categoryNameText;
        public ImageView exitGif;
        public ViewPager2 adPager;
        public FrameLayout adContainer;
        public CardView promoCard;


        public ViewHolder(View view) {
            super(view);


        }
    }

}
