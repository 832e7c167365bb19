/*
 * Binds search-result items into image cells and routes taps on them. onCreateViewHolder inflates
 * each cell and fills the holder's views. onBindViewHolder shows a shimmer placeholder until Glide
 * delivers the image, and sets the "new", reward and pro badges. The badges follow the item's tag,
 * user_type, content and watch_ad fields, the remote config flags, the free video trial state and
 * the premium flag on the CommonMethods singleton. A tap first writes the selection into that
 * singleton. It then opens a store link, the premium screen, the daily-limit dialog, or an image
 * screen; most image-screen cases go through openImageScreen, which can shift the position to
 * allow for native ads in the pager.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.serach;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HashtagResultScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreenCat;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PhotoUploadHandler;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryChecks;

/**
 * Adapter with a single view type: every holder it creates is an ImageViewHolder, and every
 * element of the list is expected to be a DataModel.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the Context for launching activities, reading the trial managers and checking
     * uploaded photos. Glide gets its application context instead.
     */
    public final HashtagResultScreen activity;
    /**
     * Raw list whose elements are cast to DataModel on each bind. A null list counts as zero
     * items. The same list object is handed to CommonMethods on every tap.
     */
    public final ArrayList dataModels;

    /**
     * Keeps both references exactly as given. The adapter never copies or changes the list, so
     * whatever the caller puts into it appears after the caller notifies the adapter.
     */
    public SearchAdapter(HashtagResultScreen activity, ArrayList dataModels) {
        this.activity = activity;
        this.dataModels = dataModels;
        FirebaseAnalytics.getInstance(activity);
    }

    /**
     * The view fields are not set by the constructor; onCreateViewHolder assigns them right after
     * construction. They stay null for any holder built another way.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, newIcon, rewardIcon, proIcon;
        public ShimmerFrameLayout shimmerLayout;

        public ImageViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so RecyclerView can ask before any data is set without
        // a NullPointerException.
        return dataModels != null ? dataModels.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list, or an index outside the list, returns before the holder is
        // touched, and the cell keeps whatever views it had.
        if (dataModels == null || dataModels.isEmpty() || position < 0 || position >= dataModels.size()) {
            return;
        }

        if (position < 0 || position >= dataModels.size() || position < 0 || position >= dataModels.size() || position < 0 || position >= dataModels.size()) {
            return;
        }

        if (dataModels.isEmpty() || position < 0 || position >= dataModels.size()) {
            return;
        }
        final DataModel dataModel = (DataModel) dataModels.get(position);
        // A null element is skipped the same way, which also keeps the getUrl and other getter
        // calls below off null.
        if (dataModel == null) {
            return;
        }

        if ((dataModels != null && dataModels.size() > 0) && (position < dataModels.size())) {

            // A new shimmer is built on each bind: fully opaque base color, a highlight at 0.1
            // alpha, and a 1700 ms sweep. It stands in for the image until Glide reports the
            // resource ready.
            Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                    .setBaseAlpha(1)
                    .setBaseColor(Color.parseColor("#0E1825"))
                    .setHighlightAlpha(0.1f)
                    .setHighlightColor(Color.parseColor("#FF0C3967"))
                    .setDropoff(1)
                    .setDuration(1700)
                    .build();

                // These casts rely on onCreateViewHolder always returning an ImageViewHolder. Any
                // other holder type would throw ClassCastException here.
                final ShimmerFrameLayout shimmerFrameLayout = ((ImageViewHolder) holder).shimmerLayout;
                final ImageView imageView = ((ImageViewHolder) holder).imageView;
                final ImageView newIcon = ((ImageViewHolder) holder).newIcon;
                final ImageView rewardIcon = ((ImageViewHolder) holder).rewardIcon;
                final ImageView proIcon = ((ImageViewHolder) holder).proIcon;

                String userType;
                String tag;
                String content;
                String watchAd;

                // The shimmer is made visible and restarted each time, because a recycled holder
                // may have had it stopped and hidden by an earlier successful load.
                shimmerFrameLayout.setShimmer(shimmer);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                if (position < 0 || position >= dataModels.size()) {
                    return;
                }
                // Each field may be null. Every comparison below puts a null check before equals,
                // and the literals are matched exactly and with case.
                String imageUrl = ((DataModel) dataModels.get(position)).getUrl();
                userType = ((DataModel) dataModels.get(position)).getUser_type();
                tag = ((DataModel) dataModels.get(position)).getTag();
                watchAd = ((DataModel) dataModels.get(position)).getWatch_ad();
                content = ((DataModel) dataModels.get(position)).getContent();

                // Only a tag equal to "new" shows the new badge. Any other value, or null, hides
                // it.
                if (tag != null && tag.equals("new")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                // The reward badge is cleared before the rules below, so it is shown only when a
                // rule turns it on. proIcon is not cleared here; only the branches below and the
                // premium check after them set it.
                rewardIcon.setVisibility(View.GONE);

            // The stored trial visit count is read on every bind. It is only compared with the
            // remote limit in the branch where the trial is not yet marked as used.
            int trialCount = FreeVideoTrialCountManager.getVisitCount(activity);

                // Without loaded remote values none of the badge rules run. Only the premium check
                // further down then touches proIcon.
                if (RemoteValues.getRemoteValues() != null) {

                    if (RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {

                        // Once the trial is used, proIcon is shown for any item whose userType is
                        // "pro" or "free", and for video items that carry "rewardAd". Example:
                        // userType "free", content "image", watchAd "rewardAd" shows rewardIcon
                        // through the else-if, and shows proIcon through the "free" check.
                        if (FreeVideoTrialBooleanManager.isTrialUsed(activity)) {
                            if (userType != null && userType.equals("pro") && content != null && content.equals("video")) {
                                proIcon.setVisibility(View.VISIBLE);
                            }

                            if (content != null && content.equals("video") && watchAd != null && watchAd.equals("rewardAd")) {
                                proIcon.setVisibility(View.VISIBLE);
                            } else if (watchAd != null && watchAd.equals("rewardAd")) {
                                rewardIcon.setVisibility(View.VISIBLE);
                            }

                            if (userType != null && userType.equals("pro")) {
                                proIcon.setVisibility(View.VISIBLE);
                            }

                            if (userType != null && userType.equals("free")) {
                                proIcon.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // The limit rules apply only to a positive remote limit. A limit of 0
                            // or -1 skips them, and this bind sets no badge.
                            if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() != -1 && RemoteValues.getRemoteValues().getFreeVideoTrialCount() > 0) {
                                // Example with a limit of 3: a trialCount of 3 or more takes this
                                // branch; a trialCount of 2 goes to the below-limit rules in the
                                // else.
                                if (trialCount >= RemoteValues.getRemoteValues().getFreeVideoTrialCount()) {
                                    if (userType != null && userType.equals("pro") && content != null && content.equals("video")) {
                                        proIcon.setVisibility(View.VISIBLE);
                                    }

                                    // In this branch only the reward badge set here stands.
                                    // Whatever this pair writes to proIcon is decided again by the
                                    // two checks that follow.
                                    if (content != null && content.equals("video") && watchAd != null && watchAd.equals("rewardAd")) {
                                        proIcon.setVisibility(View.VISIBLE);
                                    } else if (watchAd != null && watchAd.equals("rewardAd")) {
                                        rewardIcon.setVisibility(View.VISIBLE);
                                    }

                                    if (userType != null && userType.equals("pro")) {
                                        proIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        proIcon.setVisibility(View.GONE);
                                    }

                                    // This if/else runs after the "pro" check above and decides
                                    // the final proIcon state, so after both, proIcon is visible
                                    // only when userType is "free" or "pro".
                                    if (userType != null && (userType.equals("free") || userType.equals("pro"))) {
                                        proIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        proIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Below the limit, and only for users who aren't premium: a
                                    // "pro" video item, or any "rewardAd" item, hides proIcon so
                                    // it reads as free during the trial; any other "pro" item
                                    // shows it.
                                    if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremiumUser) {
                                        if ((userType != null && userType.equals("pro") && content != null && content.equals("video")) || (watchAd != null && watchAd.equals("rewardAd"))) {
                                            proIcon.setVisibility(View.GONE);
                                        } else {
                                            if (userType != null && userType.equals("pro")) {
                                                proIcon.setVisibility(View.VISIBLE);
                                            } else {
                                                proIcon.setVisibility(View.GONE);
                                            }
                                        }

                                        // Runs after the choice above, so a video item with
                                        // "rewardAd" ends up with proIcon visible. Example:
                                        // userType "free", content "video", watchAd "rewardAd" is
                                        // hidden by the first check and then shown here.
                                        if (content != null && content.equals("video") && watchAd != null && watchAd.equals("rewardAd")) {
                                            proIcon.setVisibility(View.VISIBLE);
                                        } else if (watchAd != null && watchAd.equals("rewardAd")) {
                                            rewardIcon.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // With the free video flow off, badges are set only for users who aren't
                        // premium. For premium users this branch changes nothing, and the check
                        // below hides proIcon.
                        if (CommonMethods.getInstance() != null) {

                            if (!CommonMethods.getInstance().isPremiumUser) {

                                if (userType != null && userType.equals("pro")) {
                                    proIcon.setVisibility(View.VISIBLE);
                                } else {
                                    proIcon.setVisibility(View.GONE);
                                }
                            }

                            if (!CommonMethods.getInstance().isPremiumUser) {

                                // A video item with "rewardAd" gets the pro badge, and any other
                                // "rewardAd" item gets the reward badge.
                                if (content != null && content.equals("video") && watchAd != null && watchAd.equals("rewardAd")) {
                                    proIcon.setVisibility(View.VISIBLE);
                                } else if (watchAd != null && watchAd.equals("rewardAd")) {
                                    rewardIcon.setVisibility(View.VISIBLE);
                                }

                                // App promotion items also show the reward badge, whatever their
                                // watchAd value.
                                if (content != null && content.equals("app_promotion")) {
                                    rewardIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                // Runs after all the rules above, even when remote values are missing, so premium
                // users never see proIcon. The reward and new badges are left as the rules set
                // them.
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser) {
                    proIcon.setVisibility(View.GONE);
                }

                // With no URL no request is made, and the shimmer keeps running over an empty
                // image view.
                if (imageUrl != null) {

                    // DiskCacheStrategy.DATA stores the downloaded source data on disk, so a
                    // rebind can decode it again without fetching it.
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA);

                    // Loads with the application context, so the request is not bound to the
                    // activity's lifecycle. A cross-fade blends the image in over the placeholder.
                    Glide.with((activity).getApplicationContext())
                            .load(imageUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(requestOptions)
                            .listener(new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }


                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    Drawable drawable = (Drawable) resource;
                                    ImageViewHolder drawableHolder = (ImageViewHolder) holder;
                                    drawableHolder.shimmerLayout.stopShimmer();
                                    drawableHolder.shimmerLayout.setVisibility(View.GONE);

                                    return false;
                                }
                            })
                    .into(imageView);
                }

                String finalUserType = userType;
                String finalContent = content;
                String finalWatchAd = watchAd;

                // The listener captures this bind's position and item fields. A tap uses those
                // values, not whatever the list holds at the moment of the tap.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Shared state is written before any branch: the search-click flag,
                        // whether the item is a couple item, and the whole result list. The
                        // screens opened below can read them from CommonMethods.
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.getInstance().setSearchItemClicked(true);
                            CommonMethods.getInstance().setInBetweenItemsCoupleIsImageThere(finalContent != null && finalContent.equals("couple"));
                            CommonMethods.getInstance().setSearchDataModels(dataModels);
                        }

                        // Premium users skip every premium gate. The only choice left is whether
                        // the swap is a video swap, and every item, promotions included, ends by
                        // opening an image screen below.
                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser) {
                            if (finalContent != null && finalContent.equals("video")) {
                                CommonMethods.getInstance().setVideoSwap(true);
                            } else {
                                // For app promotion items, watchAd carries the link, which is
                                // opened in the store package. If nothing handles it the exception
                                // is swallowed, and the tap still goes on to the image screen.
                                if (finalContent != null && finalContent.equals("app_promotion")) {
                                    if (finalWatchAd != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(finalWatchAd));
                                        intent.setPackage("com.android.vending");
                                        try {
                                            activity.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // No store app to open the link, so the tap does nothing.
                                        }
                                    }
                                    CommonMethods.getInstance().setVideoSwap(false);
                                } else {
                                    CommonMethods.getInstance().setVideoSwap(false);

                                }
                            }
                            // The premium path stores the raw position. It does not apply the
                            // native-ad shift that openImageScreen does.
                            CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(position);
                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(imageUrl);

                            // Opens InAppGalleryActivity when a photo has already been uploaded,
                            // and CommonScreen otherwise.
                            Class<?> destinationClass = PhotoUploadHandler.getInstance(activity).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                            if (activity != null && dataModels != null && !dataModels.isEmpty()) {
                                Intent intent;
                                // A selected "couple" category, or the forceCommonScreen flag,
                                // sends the tap to CommonScreen, overriding the choice just made.
                                if ((CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryChecks.isSelectedCategory("couple")) || (CommonMethods.getInstance() != null && CommonMethods.getInstance().forceCommonScreen)) {
                                    intent = new Intent(activity, CommonScreen.class);
                                } else {
                                    intent = new Intent(activity, destinationClass);
                                }
                                if (imageUrl != null) {
                                    intent.putExtra("selected_image_url", imageUrl);
                                }
                                if (position >= 0 && position < dataModels.size()) {
                                    CommonMethods commonMethods = CommonMethods.getInstance();
                                    if (commonMethods != null) {
                                        commonMethods.setTabpositionInInnerAdapter(position);
                                    }
                                }
                                // Slides the new screen in from the right and the current one out
                                // to the left.
                                activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                            }
                        } else {

                            // For users who aren't premium, items whose userType is "pro" or
                            // "free" go through the trial rules. Every other userType, null
                            // included, falls to the last else.
                            if ((finalUserType != null && finalUserType.equals("pro")) || (finalUserType != null && finalUserType.equals("free"))) {

                                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {

                                    // Once the trial is used, both "pro" and "free" items go to
                                    // PremiumScreenCat with videoSwap true. The screen starts only
                                    // when a fragment category name is set, but the position and
                                    // URL are stored either way.
                                    if (FreeVideoTrialBooleanManager.isTrialUsed(activity)) {
                                        //open pro
                                        if (CommonMethods.getInstance() != null) {
                                            CommonMethods.getInstance().setVideoSwap(true);

                                            if (CommonMethods.getInstance().getSelectedFragmentNameAsCategory() != null) {
                                                activity.startActivity(new Intent(activity, PremiumScreenCat.class).putExtra("selectedImageUrl", imageUrl).putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion").putExtra("catFramePath", CommonMethods.getInstance().getSelectedFragmentNameAsCategory()));
                                            }
                                            CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                                            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(position);
                                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(imageUrl);
                                        }
                                    } else {

                                        // Before the trial is used, both "pro" and "free" video
                                        // items open an image screen as video swaps. This path
                                        // checks only isTrialUsed, not the visit count.
                                        if (finalUserType != null && finalUserType.equals("pro") && finalContent != null && finalContent.equals("video")) {

                                            if (CommonMethods.getInstance() != null) {
                                                CommonMethods.getInstance().setVideoSwap(true);
                                            }

                                            Class<?> destinationClass = PhotoUploadHandler.getInstance(activity).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                                            openImageScreen(activity, destinationClass, imageUrl, position, dataModels);
                                        } else if (finalUserType != null && finalUserType.equals("free") && finalContent != null && finalContent.equals("video")) {
                                            if (CommonMethods.getInstance() != null) {
                                                CommonMethods.getInstance().setVideoSwap(true);
                                            }

                                            Class<?> destinationClass = PhotoUploadHandler.getInstance(activity).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                                            openImageScreen(activity, destinationClass, imageUrl, position, dataModels);
                                        } else {
                                            // A "pro" item that isn't video goes to the premium
                                            // screen with videoSwap false. Any remaining "free"
                                            // item opens an image screen.
                                            if (finalUserType != null && finalUserType.equals("pro")) {
                                                //open pro
                                                if (CommonMethods.getInstance() != null) {
                                                    CommonMethods.getInstance().setVideoSwap(false);

                                                    Intent intent = new Intent(activity, PremiumScreenCat.class);
                                                    intent.putExtra("selectedImageUrl", imageUrl);
                                                    intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                                                    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());


                                                    CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                                                    CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(position);
                                                    CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(imageUrl);
                                                }
                                            } else {
                                                Class<?> destinationClass = PhotoUploadHandler.getInstance(activity).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                                                openImageScreen(activity, destinationClass, imageUrl, position, dataModels);
                                            }
                                        }
                                    }
                                } else {
                                    // With the free video flow off, a "pro" video item goes to the
                                    // premium screen as a video swap, and the position and URL are
                                    // stored for after purchase.
                                    if (finalUserType != null && finalUserType.equals("pro") && finalContent != null && finalContent.equals("video")) {
                                        if (CommonMethods.getInstance() != null) {
                                            CommonMethods.getInstance().setVideoSwap(true);

                                            Intent intent = new Intent(activity, PremiumScreenCat.class);
                                            intent.putExtra("selectedImageUrl", imageUrl);
                                            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                                            activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                                            CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                                            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(position);
                                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(imageUrl);
                                        }
                                    } else if (finalUserType != null && finalUserType.equals("free") && finalContent != null && finalContent.equals("video")) {
                                        if (CommonMethods.getInstance() != null) {
                                            CommonMethods.getInstance().setVideoSwap(true);
                                        }

                                        Class<?> destinationClass = PhotoUploadHandler.getInstance(activity).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                                        openImageScreen(activity, destinationClass, imageUrl, position, dataModels);
                                    } else {

                                        // Every other "pro" or "free" item, including a "free"
                                        // item that isn't video, goes to the premium screen. This
                                        // launch passes no custom animation.
                                        if (CommonMethods.getInstance() != null) {
                                            CommonMethods.getInstance().setVideoSwap(false);
                                            CommonMethods.getInstance().setVideoSwap(false);

                                            activity.startActivity(new Intent(activity, PremiumScreenCat.class).putExtra("selectedImageUrl", imageUrl).putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion"));
                                            CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                                            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(position);
                                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(imageUrl);
                                        }
                                    }
                                }

                            } else {

                                // Items of any other userType open their promotion link if content
                                // is "app_promotion". Otherwise they are gated by the daily limit.
                                if (finalContent != null && finalContent.equals("app_promotion")) {
                                    if (finalWatchAd != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(finalWatchAd));
                                        intent.setPackage("com.android.vending");
                                        try {
                                            activity.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // No store app to open the link, so the tap does nothing.
                                        }
                                    }

                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setVideoSwap(false);
                                    }
                                } else {
                                    if (CommonMethods.getInstance() != null) {
                                        CommonMethods.getInstance().setVideoSwap(false);
                                    }
                                    // The limit counters are static fields on HomeNewActivity. If
                                    // its homeActivity field is null the tap does nothing, and
                                    // this code does not increment clickCount. Example with
                                    // maxCountValue 5: a clickCount of 5 shows the limit dialog,
                                    // while 4 opens the image screen.
                                    if (HomeNewActivity.homeActivity != null) {
                                        if (HomeNewActivity.clickCount >= HomeNewActivity.maxCountValue) {
                                            HomeNewActivity activity1 = HomeNewActivity.homeActivity;
                                            if (activity1 != null) {
                                                activity1.dailyLimitdialog(activity);
                                            }
                                        } else {
                                            Class<?> destinationClass = PhotoUploadHandler.getInstance(activity).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                                            openImageScreen(activity, destinationClass, imageUrl, position, dataModels);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
    }




    /**
     * Shared launcher for the non-premium image paths. A null context, or a position outside
     * imageList, returns before any state is written or any screen starts.
     */
    public final void openImageScreen(Context context, Class<?> cls, String imageUrl, int position, List imageList) {
        if (context == null) {
            return;
        }

        if (imageList == null || imageList.isEmpty() || position < 0 || position >= imageList.size()) {
            // Handle the case where the list is empty or position is out of bounds
            return;
        }

        Intent intent;

        // Same override as the premium path: a couple category or forceCommonScreen wins over cls.
        // From here on the CommonMethods instance is used without a null check, so it must exist.
        if ((CommonMethods.getInstance().getSelectedCatNameForImage() != null && CategoryChecks.isSelectedCategory("couple")) || (CommonMethods.getInstance() != null && CommonMethods.getInstance().forceCommonScreen)) {
            intent = new Intent(context, CommonScreen.class);
        } else {
            intent = new Intent(context, cls);
        }

        intent.putExtra("selected_image_url", imageUrl);
        CommonMethods commonMethods = CommonMethods.getInstance();
        commonMethods.setWhilePurchasingPassVIDOrIMGURLTonextAct(imageUrl);

        RemoteValues remoteValues = RemoteValues.getRemoteValues();

        // When native ads sit inside the pager of the next screen, the index is shifted past the
        // ads placed before it.
        if (remoteValues != null && remoteValues.enableNativeAdInViewPagerCommonScreen()) {

            int countAds = remoteValues.getNativeAdCountInViewPager();

            // Shift the position by the native ads placed between the pager items
            int newPosition;
            // Integer division counts one ad per countAds items. Example with countAds 3: position
            // 7 becomes 7 + 7/3 = 9, and position 2 stays 2. A countAds of 0 or -1 leaves the
            // index unchanged and avoids division by zero.
            if (countAds > 0 && countAds != -1) {
                newPosition = position + (position / countAds);
            } else {
                newPosition = position;
            }

            // The extra and both stored positions all take the shifted index, so the pager and
            // CommonMethods agree on it.
            intent.putExtra("selected_position", newPosition);
            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
            commonMethods.setSetCommonInnerAdapterSelectedPostion(newPosition);
            commonMethods.setTabpositionInInnerAdapter(newPosition);

        } else {
            // Without pager ads the list index is passed through unchanged.
            intent.putExtra("selected_position", position);
            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
            commonMethods.setSetCommonInnerAdapterSelectedPostion(position);
            commonMethods.setTabpositionInInnerAdapter(position);
        }

        // When a fragment category is set, the action extra is written again under the same key.
        // That replaces the earlier "getCommonAdapterItemSelectedPostion" value with
        // "getImageAdapterCatFramePath", and the category path is sent along.
        if (commonMethods.getSelectedFragmentNameAsCategory() != null) {
            intent.putExtra("catFramePath", commonMethods.getSelectedFragmentNameAsCategory());
            intent.putExtra("enablePremiumFlowAndChooseAction", "getImageAdapterCatFramePath");
            commonMethods.getSelectedFragmentNameAsCategory();
        }

        // Clears the result-bottom click flag, so the next screen treats this launch as coming
        // from an item tap.
        commonMethods.setResultBottomItemClicked(false);

        // Starts with the same slide-in and slide-out animations as the other launches.
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

        // Close the save screen when the item was opened from it
        if (context instanceof Save) {
            ((Save) context).finish();
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_adapter, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);

        // The layout must contain these ids. If any lookup returns null, the next bind fails when
        // it uses that view.
        imageViewHolder.imageView = view.findViewById(R.id.imageView);
        imageViewHolder.newIcon = view.findViewById(R.id.newIcon);
        imageViewHolder.rewardIcon = view.findViewById(R.id.rewardIcon);
        imageViewHolder.shimmerLayout = view.findViewById(R.id.shimmer_layout);
        imageViewHolder.proIcon = view.findViewById(R.id.proIcon);
        CardView cardView = view.findViewById(R.id.commonCardview);

        return imageViewHolder;
    }

}
