/*
 * Binds a list of DataModel items into cards that show a remote image, with a shimmer placeholder
 * that runs until Glide finishes or fails through InnerImageLoadListener. For each card it resets
 * the new, pro and reward badges and then sets them from the item's tag, user_type, watch_ad and
 * content fields. Those fields are combined with RemoteValues settings, the free video trial state
 * kept by the trial managers, and the premium flag on the CommonMethods singleton. A tap goes to
 * an ItemClickListener that gets the item's fields at bind time and reads catName back from this
 * adapter. A remote setting can cap how many items show.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

public class InnerAdapter extends RecyclerView.Adapter {
    /**
     * Used for the trial manager lookups during binding and by ItemClickListener to start the next
     * screen; the slide transition only runs when this is an Activity.
     */
    public final Context context;
    /**
     * Raw list whose elements are cast to DataModel when bound; a null list reports zero items.
     */
    public ArrayList dataList;
    /**
     * ItemClickListener reads this at click time, so a later change here affects taps on cards
     * that are already bound.
     */
    public String catName;

    public InnerAdapter(Context activity, ArrayList dataList, String catName) {
        this.context = activity;
        this.dataList = dataList;
        this.catName = catName;
        FirebaseAnalytics.getInstance(context);
    }


    public String getCatName() {
        return catName;
    }

    /**
     * Returns the adapter's own list, not a copy, through an unchecked conversion to the typed
     * list.
     */
    public ArrayList<DataModel> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        if (dataList == null) return 0;
        int size = dataList.size();
        // Caps the count with the remote scroller setting when it is positive. For example, 20
        // items with a setting of 8 show 8, while a setting of 0 or -1, or a missing RemoteValues,
        // shows all 20.
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getMainscreenSrollerCount() != -1 && RemoteValues.getRemoteValues().getMainscreenSrollerCount() > 0) {
            return Math.min(size, RemoteValues.getRemoteValues().getMainscreenSrollerCount());
        } else {
            return size;
        }
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_inner_recyclerview_item, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        InnerViewHolder viewHolder = (InnerViewHolder) holder;
        // A position outside the list leaves the holder as it was.
        if (position < dataList.size()) {

            ImageView innerImage = viewHolder.innerImage;
            ImageView proIcon = viewHolder.proIcon;
            ImageView rewardIcon = viewHolder.rewardIcon;
            ImageView newIcon = viewHolder.newIcon;
            ShimmerFrameLayout shimmerFrameLayout = viewHolder.shimmerLayout;

            // Holders are recycled, so all three badges start hidden; without this, a card could
            // keep the badges of the item it showed before.
            proIcon.setVisibility(View.GONE);
            newIcon.setVisibility(View.GONE);
            rewardIcon.setVisibility(View.GONE);


            DataModel data = (DataModel) dataList.get(position);
            if (data != null) {

                String url = data.getUrl();
                String user_type = data.getUser_type();
                String new_tag = data.getTag();
                String watch_ad = data.getWatch_ad();
                String content = data.getContent();

                // This is an exact, case-sensitive match; any other tag leaves the new badge
                // hidden.
                if ((new_tag != null) && (new_tag.equals("new"))) {
                    newIcon.setVisibility(View.VISIBLE);
                }


                // This count is only compared against the remote trial count below.
                int visitCount = FreeVideoTrialCountManager.getVisitCount(context);
                if (RemoteValues.getRemoteValues() != null) {
                    // Nothing past the new badge is set when RemoteValues is null. The same holds
                    // when the flow is on and the trial is unused but the trial count is 0 or -1.
                    // The premium check at the end still runs in every case.
                    if (RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {
                        if (!FreeVideoTrialBooleanManager.isTrialUsed(context)) {
                            if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() != -1 && RemoteValues.getRemoteValues().getFreeVideoTrialCount() > 0) {
                                if (visitCount >= RemoteValues.getRemoteValues().getFreeVideoTrialCount()) {
                                    // The trial is marked used while binding, so this bind and
                                    // every later one take the trial-used branch below instead of
                                    // comparing visits again.
                                    FreeVideoTrialBooleanManager.setTrialUsed(context, true);

                                    if ((user_type != null) && (user_type.equals("pro")) && content != null && (content.equals("video"))) {
                                        proIcon.setVisibility(View.GONE);
                                    } else if ((user_type != null) && (user_type.equals("pro"))) {
                                        proIcon.setVisibility(View.VISIBLE);
                                    }

                                    // This check overrides the one just above, so here the pro
                                    // icon ends up visible only for user_type "free". A pro video
                                    // item is hidden by the first check and stays hidden; a free
                                    // item is shown.
                                    if ((user_type != null) && (user_type.equals("free"))) {
                                        proIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        proIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (CommonMethods.getInstance() != null) {
                                        if (!CommonMethods.getInstance().isPremiumUser) {
                                            // By Java precedence this reads as (pro and video) or
                                            // rewardAd, so any rewardAd item hides the pro icon at
                                            // this step.
                                            if ((user_type != null) && (user_type.equals("pro")) && content != null && (content.equals("video")) || (watch_ad != null) && (watch_ad.equals("rewardAd"))) {
                                                proIcon.setVisibility(View.GONE);

                                            } else if ((user_type != null) && (user_type.equals("pro"))) {
                                                proIcon.setVisibility(View.VISIBLE);
                                            } else {
                                                proIcon.setVisibility(View.GONE);
                                            }

                                            // This runs after the check above and can show the
                                            // icon again. A video with rewardAd gets the pro icon;
                                            // other rewardAd items get the reward badge instead.
                                            if ((content != null) && (content.equals("video")) && (watch_ad != null) && (watch_ad.equals("rewardAd"))) {
                                                proIcon.setVisibility(View.VISIBLE);
                                            } else if ((watch_ad != null) && (watch_ad.equals("rewardAd"))) {
                                                rewardIcon.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                }
                            }

                        } else {

                            // The trial is already used here. Pro video items hide the pro icon,
                            // while other pro items and free items show it. This branch does not
                            // read the premium flag; the final check handles that.
                            if ((user_type != null) && (user_type.equals("pro")) && content != null && (content.equals("video"))) {
                                proIcon.setVisibility(View.GONE);
                            } else if ((user_type != null) && (user_type.equals("pro"))) {
                                proIcon.setVisibility(View.VISIBLE);
                            }

                            if ((user_type != null) && (user_type.equals("free"))) {
                                proIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // With the free video flow off, a non-premium user sees the pro icon only
                        // on pro items.
                        if (CommonMethods.getInstance() != null) {
                            if (!CommonMethods.getInstance().isPremiumUser) {
                                if ((user_type != null) && (user_type.equals("pro"))) {
                                    proIcon.setVisibility(View.VISIBLE);
                                } else {
                                    proIcon.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (CommonMethods.getInstance() != null) {
                            if (!CommonMethods.getInstance().isPremiumUser) {
                                // These are the same reward rules as in the trial branch, and
                                // app_promotion content also shows the reward badge.
                                if ((content != null) && (content.equals("video")) && (watch_ad != null) && (watch_ad.equals("rewardAd"))) {
                                    proIcon.setVisibility(View.VISIBLE);
                                } else if ((watch_ad != null) && (watch_ad.equals("rewardAd"))) {
                                    rewardIcon.setVisibility(View.VISIBLE);
                                }

                                if ((content != null) && (content.equals("app_promotion"))) {
                                    rewardIcon.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                }


                // This runs last, so a premium user never sees the pro icon, whatever a branch
                // set. The reward and new badges are left as set.
                if (CommonMethods.getInstance() != null) {
                    if (CommonMethods.getInstance().isPremiumUser) {
                        proIcon.setVisibility(View.GONE);
                    }
                }

                // The shimmer stays on until InnerImageLoadListener stops it on load success or
                // failure, or until the no-URL case below stops it at once.
                shimmerFrameLayout.setShimmer(new Shimmer.ColorHighlightBuilder().setBaseAlpha(1.0f).setBaseColor(Color.parseColor("#0E1825")).setHighlightAlpha(0.1f).setHighlightColor(Color.parseColor("#FF0C3967")).setDropoff(1.0f).setDuration(1700).build());
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();

                if (url != null && !url.isEmpty()) {
                    // DATA caches the downloaded source bytes, so binding the same URL again
                    // decodes from disk instead of fetching.
                    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DATA;
                    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(diskCacheStrategy);

                    // Loading into the same ImageView replaces any request still running for that
                    // view's previous item. Passing the item view ties the request to that view's
                    // lifecycle.
                    Glide.with(viewHolder.itemView).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).listener(new InnerImageLoadListener(viewHolder)).into(innerImage);
                } else {
                    // Clears the recycled image and hides the placeholder, since no load will
                    // finish it.
                    innerImage.setImageDrawable(null);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }

                // The listener keeps these values and the position as they were at this bind.
                innerImage.setOnClickListener(new ItemClickListener(this, url, position, user_type, new_tag, watch_ad, content));
            }
        }
    }


    /**
     * Looks up the item layout's views once per holder, so a bind does not search the view tree
     * each time.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        public final ShimmerFrameLayout shimmerLayout;

        public final ImageView innerImage;
        public final ImageView rewardIcon;
        public final ImageView proIcon;
        public final ImageView newIcon;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmer_layout);

            innerImage = itemView.findViewById(R.id.inner_imageView);

            rewardIcon = itemView.findViewById(R.id.rewardIcon1);
            proIcon = itemView.findViewById(R.id.proIcon1);
            newIcon = itemView.findViewById(R.id.newIcon1);

        }
    }
}
