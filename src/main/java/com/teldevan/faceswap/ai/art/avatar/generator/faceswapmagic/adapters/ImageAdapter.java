/*
 * Shows template thumbnails from a list of DataModel items in a RecyclerView, each with a shimmer
 * placeholder until Glide delivers the image. Each item gets NEW, PRO and reward badges according
 * to remote config, the free video trial state and the premium flag on the CommonMethods
 * singleton. A tap goes to handleItemClick either at once or after a timed progress dialog that
 * may carry a cached native ad. handleItemClick routes by premium status, user_type and content
 * type to a premium screen, a store link or launchImageScreen. Before the next screen starts,
 * those routes store the chosen URL and position in CommonMethods. updateItems swaps in a new list
 * and lets DiffUtil, keyed on URL, dispatch the changes.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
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
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreenCat;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PhotoUploadHandler;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.CachedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.BundleFactory;
import unnamed.TextMatcher;
import unnamed.WindowUtils;

/**
 * Elements of the raw item list are cast to DataModel wherever they are read, so any other element
 * type fails with ClassCastException at bind, click or diff time.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Held by reference, not copied: updateItems clears and refills this same list object, so the
     * caller's list changes with it.
     */
    public final ArrayList items;
    /**
     * In the shown code this only gates logSelectedVideo on being non-null; the event itself goes
     * out through FirebaseLogger.
     */
    public final FirebaseAnalytics analytics;

    public ImageAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_adapter, parent, false);
        return new ImageViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returns before the shimmer or any badge is touched, so when the item is missing or null
        // the holder keeps whatever a previous bind left on it.
        if (items == null || position < 0 || position >= items.size() || (DataModel) items.get(position) == null || items.size() <= 0 || position >= items.size()) {
            return;
        }

        // Build shimmer instance
        Shimmer shimmer = new Shimmer.ColorHighlightBuilder()
                .setBaseAlpha(1.0f)
                .setBaseColor(Color.parseColor("#0E1825"))
                .setHighlightAlpha(0.1f)
                .setHighlightColor(Color.parseColor("#FF0C3967"))
                .setDropoff(1.0f)
                .setDuration(1700)
                .build();

        // Configure shimmer
        ImageViewHolder imgactholder = (ImageViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        ShimmerFrameLayout shimmerContainer = imgactholder.shimmerLayout;
        ImageView imageView = imgactholder.imageView;
        ImageView NewIcon = imgactholder.newIconView;
        ImageView RewardIcon = imgactholder.rewardIconView;
        ImageView ProIcon = imgactholder.proIconView;

        // A fresh Shimmer is built and applied on every bind. The placeholder is made visible here
        // and hidden again only in onResourceReady, so it keeps running while the image loads or
        // if the load fails.
        shimmerContainer.setShimmer(shimmer); // Set shimmer config
        shimmerContainer.setVisibility(View.VISIBLE);

        shimmerContainer.startShimmer(); // Start shimmer effect

        if (position < 0 || position >= items.size()) {
            return;
        }

        // Get data from list
        String iconUrl = ((DataModel) items.get(position)).getUrl();
        // Each of these fields may be null. Every comparison below tests for null before calling
        // equals.
        String user_type = ((DataModel) items.get(position)).getUser_type();
        String tag = ((DataModel) items.get(position)).getTag();
        String watchAdValue = ((DataModel) items.get(position)).getWatch_ad();
        String mainContent = ((DataModel) items.get(position)).getContent();


        // Show/Hide "NEW" Badge
        if (tag != null && tag.equals("new")) {
            // Only the NEW and reward badges are reset for each bind. The pro badge keeps the
            // visibility it had from a previous bind until one of the branches below sets it.
            NewIcon.setVisibility(View.VISIBLE);
        } else {
            NewIcon.setVisibility(View.GONE);
        }
        RewardIcon.setVisibility(View.GONE);

        // Visit count that is compared against the remote free-trial count in the branch below.
        int firstOpenCount = FreeVideoTrialCountManager.getVisitCount(context);

        // Show/Hide "PRO" Icon based on user type and watch_ad
        if (RemoteValues.getRemoteValues() != null) {
            if (RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {
                // Trial already used: the pro badge is hidden for pro videos, rewardAd videos and
                // any item whose user_type is pro or free. Non-video rewardAd items get the reward
                // badge.
                if (FreeVideoTrialBooleanManager.isTrialUsed(context)) {

                    if (user_type != null && user_type.equals("pro") && mainContent != null && mainContent.equals("video")) {
                        ProIcon.setVisibility(View.GONE);
                    }

                    if (mainContent != null && mainContent.equals("video") && watchAdValue != null && watchAdValue.equals("rewardAd")) {
                        ProIcon.setVisibility(View.GONE);
                    } else if (watchAdValue != null && watchAdValue.equals("rewardAd")) {
                        RewardIcon.setVisibility(View.VISIBLE);
                    }

                    if (user_type != null && user_type.equals("pro")) {
                        ProIcon.setVisibility(View.GONE);
                    }

                    if (user_type != null && user_type.equals("free")) {
                        ProIcon.setVisibility(View.GONE);
                    }
                } else if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() != -1 && RemoteValues.getRemoteValues().getFreeVideoTrialCount() > 0) {

                    // Example: a remote trial count of 3 with a visit count of 2 stays in the
                    // trial branch. A visit count of 3 falls to the else branch, which marks the
                    // trial used so later binds take the branch above.
                    if (firstOpenCount < RemoteValues.getRemoteValues().getFreeVideoTrialCount()) {

                        // Only non-premium users get badge changes in the trial branch. A premium
                        // or null CommonMethods leaves both badges as they were.
                        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremiumUser) {
                            if ((user_type != null && user_type.equals("pro") && mainContent != null && mainContent.equals("video")) || (watchAdValue != null && watchAdValue.equals("rewardAd"))) {
                                // Pro video
                                ProIcon.setVisibility(View.GONE);
                            } else if (user_type != null && user_type.equals("pro")) {
                                // Pro image
                                ProIcon.setVisibility(View.VISIBLE);
                            } else {
                                // Hide it if not pro
                                ProIcon.setVisibility(View.GONE);
                            }

                            // Runs after the block above, so the later assignment wins. A rewardAd
                            // video is hidden there and shown here, ending with the pro badge
                            // VISIBLE. A rewardAd image ends with the pro badge hidden and the
                            // reward badge shown.
                            if (mainContent != null && mainContent.equals("video") && watchAdValue != null && watchAdValue.equals("rewardAd")) {
                                // Video with rewardAd
                                ProIcon.setVisibility(View.VISIBLE);
                            } else if (watchAdValue != null && watchAdValue.equals("rewardAd")) {
                                // Image with rewardAd
                                RewardIcon.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // trials used up: marked for good, as the other template adapters do
                        FreeVideoTrialBooleanManager.setTrialUsed(context, true);
                        // The pro badge settings in this branch are overwritten by the two
                        // user_type checks that follow. Only the reward badge result from the
                        // rewardAd check survives unchanged.
                        if (user_type != null && user_type.equals("pro") && mainContent != null && mainContent.equals("video")) {
                            ProIcon.setVisibility(View.VISIBLE);
                        }

                        if (mainContent != null && mainContent.equals("video") && watchAdValue != null && watchAdValue.equals("rewardAd")) {
                            ProIcon.setVisibility(View.VISIBLE);
                        } else if (watchAdValue != null && watchAdValue.equals("rewardAd")) {
                            RewardIcon.setVisibility(View.VISIBLE);
                        }

                        if (user_type != null && user_type.equals("pro")) {
                            ProIcon.setVisibility(View.VISIBLE);
                        } else {
                            ProIcon.setVisibility(View.GONE);
                        }

                        // Last write to the pro badge in this branch, so its final state depends
                        // only on user_type. For example, "free" or "pro" gives VISIBLE and null
                        // gives GONE, whatever the content or watch_ad values.
                        if (user_type != null && (user_type.equals("free") || user_type.equals("pro"))) {
                            ProIcon.setVisibility(View.VISIBLE);
                        } else {
                            ProIcon.setVisibility(View.GONE);
                        }
                    }

                } // when free video swap flow enable
            } else {
                // Flow disabled: for non-premium users the pro badge first follows user_type
                // "pro". A rewardAd video then forces it on, while rewardAd images and
                // app_promotion items show the reward badge instead.
                if (CommonMethods.getInstance() != null) {
                    if (!CommonMethods.getInstance().isPremiumUser) {
                        if (user_type != null && user_type.equals("pro")) {
                            // Pro image. Show icon.
                            ProIcon.setVisibility(View.VISIBLE);
                        } else {
                            // Hide it if not pro
                            ProIcon.setVisibility(View.GONE);
                        }
                    }
                    if (!CommonMethods.getInstance().isPremiumUser) {
                        if (mainContent != null && mainContent.equals("video") && watchAdValue != null && watchAdValue.equals("rewardAd")) {
                            // Video with rewardAd
                            ProIcon.setVisibility(View.VISIBLE);
                        } else if (watchAdValue != null && watchAdValue.equals("rewardAd")) {
                            // Image with rewardAd
                            RewardIcon.setVisibility(View.VISIBLE);
                        }

                        if (mainContent != null && mainContent.equals("app_promotion")) {
                            RewardIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }


        // Premium users never see the pro badge
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser) {
            // Placed after every branch above so it overrides any VISIBLE they set.
            ProIcon.setVisibility(View.GONE);
        }


        // Load image with Glide
        if (iconUrl != null) {
            // DATA caches the original fetched bytes on disk. The request is tied to the
            // application context, so it is not cancelled with the hosting activity. With a null
            // URL no load starts, and the shimmer and old drawable remain.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context.getApplicationContext())
                    .load(iconUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its normal failure handling. The
                            // shimmer is not stopped on failure, because only onResourceReady
                            // hides it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource
                                dataSource, boolean isFirstResource) {
                            // Hides the placeholder once the drawable is ready. Returning false
                            // still lets Glide put the drawable into imageView with the
                            // cross-fade.
                            if (shimmerContainer != null) {
                                shimmerContainer.stopShimmer();
                                shimmerContainer.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }

        // Set click listener for the image
        imageView.setOnClickListener(v -> {
            // The position captured here is passed on but not used for the lookup. handleItemClick
            // reads holder.getAdapterPosition() at click time, so the item is the one at the
            // holder's current position.
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isShowDownloadDialog()) {
                // Show progress dialog for the configured time, then launch
                int delayMs = 3000; // default 3 seconds
                // The remote dialog time is read as milliseconds. For example, "2500" gives a 2.5
                // s dialog, while a null, empty or non-numeric value keeps the 3000 ms default.
                String dialogTimeString = RemoteValues.getRemoteValues().getDialogTime();
                if (dialogTimeString != null && !RemoteValues.getRemoteValues().getDialogTime().isEmpty()) {
                    try {
                        delayMs = Integer.parseInt(RemoteValues.getRemoteValues().getDialogTime());
                    } catch (NumberFormatException e) {
                        // ignore, use default 3000ms
                    }
                }

                Context ctx = v.getContext();
                // When the view's context is not a live Activity, neither the dialog nor
                // handleItemClick runs, so the tap has no effect.
                if (ctx instanceof Activity) {
                    Activity activity = (Activity) ctx;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialogView = inflater.inflate(R.layout.download_new_dialog, null);
                        FrameLayout dialogAdFrame = dialogView.findViewById(R.id.dialog_native_ad);

                        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
                        TextView tvProgress = dialogView.findViewById(R.id.tvProgress);

                        // Dialog progress functionality
                        progressBar.setIndeterminate(true);
                        // Step 0 shows at once, step 1 at 1000 ms and step 2 at 2000 ms, each only
                        // while the dialog is still showing. With the 3000 ms default all three
                        // appear. With a 1500 ms delay the dialog closes first, so the 2000 ms
                        // update is skipped.
                        final String[] progressSteps = {"Initializing…", "Preparing files…", "Finalizing…"};
                        final Handler uiHandler = new Handler(Looper.getMainLooper());
                        tvProgress.setText(progressSteps[0]);

                        // Not cancelable, so back presses and outside taps cannot close it. Only
                        // the delayed runnable below dismisses it.
                        final AlertDialog imageLoadingDialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).create();

                        // Check premium status
                        if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremiumUser) {
                            // Native ad

                            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isImageDialogNative()) {
                                // The ad view is inflated from the adapter's context rather than
                                // the dialog's activity. The same context is used for the
                                // follow-up preload.
                                Context appContext = this.context;

                                String screenNameOnboard2Native = this.context.getString(R.string.dialog_native);

                                // A cached ad is used only when one is already loaded and the
                                // frame exists. Otherwise the frame stays as inflated and no new
                                // preload starts from here.
                                if (dialogAdFrame != null && CachedNativeAd.preloadedAd != null) {
                                    NativeAdView adView = (NativeAdView) LayoutInflater.from(appContext).inflate(R.layout.ad_unified_main_home, null);
                                    CachedNativeAd.bindAdToView(CachedNativeAd.preloadedAd, adView);

                                    dialogAdFrame.removeAllViews();
                                    dialogAdFrame.addView(adView);

                                    // Reset so a new ad can be preloaded next time
                                    CachedNativeAd.preloadedAd = null;
                                    CachedNativeAd.preloadAd(appContext, screenNameOnboard2Native);
                                }

                            }

                        } else {

                            // Reached for premium users and when CommonMethods has no instance, so
                            // no ad space is shown in those cases.
                            dialogAdFrame.setVisibility(View.GONE);

                        }
                        imageLoadingDialog.show();
                        if (imageLoadingDialog.getWindow() != null) {
                            // Window styling is applied after show(), when the dialog window is
                            // available.
                            WindowUtils.setBackgroundColor(imageLoadingDialog.getWindow(), Color.TRANSPARENT);
                        }

                        // update text each second for the remaining steps
                        for (int i = 1; i < 3; i++) {
                            final int stepIndex = i;
                            // These callbacks are never removed. The isShowing check keeps them
                            // from writing text after the dialog has closed.
                            uiHandler.postDelayed(() -> {
                                if (imageLoadingDialog.isShowing()) {
                                    tvProgress.setText(progressSteps[stepIndex]);
                                }
                            }, 1000L * i);
                        }

                        // After delay, dismiss the loading dialog and proceed
                        v.postDelayed(() -> {
                            // handleItemClick runs after the delay whether or not the dialog was
                            // still showing. The empty catch keeps a failed dismiss from stopping
                            // the click.
                            if (imageLoadingDialog.isShowing()) {
                                try {
                                    imageLoadingDialog.dismiss();
                                } catch (Exception ignored) {
                                }
                            }
                            // Handle the item click
                            handleItemClick(ImageAdapter.this, items, holder, position);

                        }, delayMs);
                    }
                }

            } else {
                // Runs when the dialog is turned off or RemoteValues is null. Inside a lambda,
                // this still means the ImageAdapter.
                handleItemClick(this, items, holder, position);
            }
        });
    }

    /**
     * Checked in order: premium users first, then items whose user_type is "pro" or "free", then
     * app_promotion items, then everything else. The position parameter is not read. The item is
     * found through the holder's current adapter position.
     */
    public static void handleItemClick(ImageAdapter adapter, ArrayList images, RecyclerView.ViewHolder holder, int position) {
        Context context = adapter.context;

        int currentPosition = holder.getAdapterPosition();
        // NO_POSITION occurs when the holder was removed or is awaiting layout. The size check
        // covers a list that shrank after binding.
        if (currentPosition == RecyclerView.NO_POSITION || currentPosition >= images.size()) {
            return; // Exit if the position is invalid
        }

        String iconUrl = ((DataModel) images.get(currentPosition)).getUrl();
        String user_type = ((DataModel) images.get(currentPosition)).getUser_type();
        String tag = ((DataModel) images.get(currentPosition)).getTag();
        String watchAdValue = ((DataModel) images.get(currentPosition)).getWatch_ad();
        String mainContent = ((DataModel) images.get(currentPosition)).getContent();

        if (CommonMethods.getInstance() != null) {
            // Set before any routing, so every path, including those that launch nothing, leaves
            // the search flag cleared and the couple flag matching this item.
            CommonMethods.getInstance().setSearchItemClicked(false);
            CommonMethods.getInstance().setInBetweenItemsCoupleIsImageThere(mainContent != null && mainContent.equals("couple"));
        }

        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser) {

            if (mainContent != null && mainContent.equals("video")) {
                adapter.logSelectedVideo(iconUrl);
                CommonMethods.getInstance().setVideoSwap(true);
            } else if (mainContent != null && mainContent.equals("app_promotion")) {
                // Open Play Store
                if (watchAdValue != null) {
                    // For app_promotion items the watch_ad field holds the store link, and the
                    // intent is limited to the store package. Unlike the non-premium path, this
                    // premium path continues below and also opens the next screen.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(watchAdValue));
                    intent.setPackage("com.android.vending");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store app to open the link, so the tap does nothing.
                    }
                }
                CommonMethods.getInstance().setVideoSwap(false);

            } else {
                CommonMethods.getInstance().setVideoSwap(false);
            }

            // The whole list, not just the tapped item, is stored as the selected category.
            CommonMethods.getInstance().setSelectedCategory(images);

            // If a photo is already uploaded, the tap goes to the in-app gallery. Otherwise it
            // goes to CommonScreen.
            Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
            if (context != null && !images.isEmpty()) {

                Intent intent;

                // Open CommonScreen if "Couple" selected
                if ((CommonMethods.getInstance().getSelectedCatNameForImage() != null && TextMatcher.matches("couple"))
                        || (CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleFlowActive)) {

                    // The couple route always opens CommonScreen, whether or not a photo was
                    // uploaded.
                    intent = new Intent(context, CommonScreen.class);
                    FirebaseLogger.logEvent(context, "openCommonScreen_couple_image_from_see_all", null);

                } else {
                    FirebaseLogger.logEvent(context, "open_in_app_gallery_for_normal_flow", null);
                    intent = new Intent(context, targetActivity);
                }

                if (iconUrl != null) {
                    intent.putExtra("selected_image_url", iconUrl);
                }

                if (currentPosition >= 0 && currentPosition < images.size()) {
                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);
                    }
                }

                context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                // A Save activity that hosts this adapter is finished after the launch, so back
                // navigation skips it.
                if (context instanceof Save) {
                    ((Save) context).finish();
                }

            }

            // startActivity returns before the new screen is created, so these values are in place
            // when it starts. Here the position is the raw list index, without the native-ad
            // offset that launchImageScreen adds.
            CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);
            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(currentPosition);
            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(iconUrl);

            return;

        } else if ((user_type != null && user_type.equals("pro")) || (user_type != null && user_type.equals("free"))) {

            // Free video swap flow
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableFreeVideoSwapFlow()) {

                // when free first trial swap device already used
                if (FreeVideoTrialBooleanManager.isTrialUsed(context)) {

                    // Trial already used: every pro or free item opens directly, and only video
                    // items switch on video swap. With no CommonMethods instance nothing happens.
                    if (CommonMethods.getInstance() != null) {
                        // video mode only for video items
                        if (mainContent != null && mainContent.equals("video")) {
                            adapter.logSelectedVideo(iconUrl);
                            CommonMethods.getInstance().setVideoSwap(true);
                        } else {
                            CommonMethods.getInstance().setVideoSwap(false);
                        }
                        // already used, proceed
                        Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                        adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                        return;
                    }
                } else {

                    // Trial not used yet: pro and free videos open directly with video swap on.
                    // Pro images go to the premium screen, and free images open directly. The
                    // visit count is not checked on this path.
                    if (user_type != null && user_type.equals("pro") && mainContent != null && mainContent.equals("video")) {

                        // also make video true
                        if (CommonMethods.getInstance() != null) {
                            adapter.logSelectedVideo(iconUrl);
                            CommonMethods.getInstance().setVideoSwap(true);
                        }
                        Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                        adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                        return;

                    } else if (user_type != null && user_type.equals("free") && mainContent != null && mainContent.equals("video")) {
                        // also make video true
                        if (CommonMethods.getInstance() != null) {
                            adapter.logSelectedVideo(iconUrl);
                            CommonMethods.getInstance().setVideoSwap(true);
                        }
                        Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                        adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                        return;

                    } else if (user_type != null && user_type.equals("pro")) {

                        // Pro image during an unused trial: the premium screen gets the URL and
                        // the action extra. The same URL and position are stored in CommonMethods
                        // before returning.
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.getInstance().setVideoSwap(false);
                            Intent intent = new Intent(context, PremiumScreenCat.class);
                            intent.putExtra("selectedImageUrl", iconUrl);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                            CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);
                            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(currentPosition);
                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(iconUrl);
                            return;
                        }

                    } else {
                        // Non-pro items open directly
                        Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                        adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                        return;
                    }
                }


            } else {
                // Free video swap flow disabled remotely
                if (user_type != null && user_type.equals("pro") && mainContent != null && mainContent.equals("video")) {

                    // also make true video
                    if (CommonMethods.getInstance() != null) {
                        // Flow disabled: a pro video is flagged as a video swap and logged, then
                        // sent to the premium screen instead of opening directly.
                        adapter.logSelectedVideo(iconUrl);
                        CommonMethods.getInstance().setVideoSwap(true);

                        Intent intent = new Intent(context, PremiumScreenCat.class);
                        intent.putExtra("selectedImageUrl", iconUrl);
                        intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

                        CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);
                        CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(currentPosition);
                        CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(iconUrl);
                        return;
                    }

                } else if (user_type != null && user_type.equals("free") && mainContent != null && mainContent.equals("video")) {

                    // Flow disabled: free videos still open directly with video swap on.
                    if (CommonMethods.getInstance() != null) {
                        // also make video true
                        adapter.logSelectedVideo(iconUrl);
                        CommonMethods.getInstance().setVideoSwap(true);
                    }
                    Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                    adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                    return;
                } else {

                    // Every remaining pro or free item lands here when the flow is off, including
                    // free images. All of them go to the premium screen.
                    if (CommonMethods.getInstance() != null) {
                        // also make video false
                        CommonMethods.getInstance().setVideoSwap(false);

                        // This launch passes no slide animation bundle, unlike the other premium
                        // screen launches.
                        context.startActivity(new Intent(context, PremiumScreenCat.class).putExtra("selectedImageUrl", iconUrl).putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion"));

                        CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);
                        CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(currentPosition);
                        CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(iconUrl);
                        return;
                    }
                }
            }


        } else if (mainContent != null && mainContent.equals("app_promotion")) {
            // Open Play Store
            if (watchAdValue != null) {
                // Reached only when user_type is neither "pro" nor "free". Non-premium users get
                // only the store link, and no next screen opens.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(watchAdValue));
                intent.setPackage("com.android.vending");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app to open the link, so the tap does nothing.
                }
            }

            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setVideoSwap(false);
            }

        } else {
            // Items with no recognised user_type or content end here with video swap off.
            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setVideoSwap(false);
            }
            // Normal flow: Open intent immediately (no dialog)
            if (HomeNewActivity.homeActivity != null) {
                // Both outcomes of the click count comparison call launchImageScreen the same way.
                // The only gate is HomeNewActivity.homeActivity being non-null; when it is null,
                // nothing opens.
                if (HomeNewActivity.clickCount >= HomeNewActivity.maxCountValue) {
                    if (HomeNewActivity.homeActivity != null) {
                        Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                        adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                    }
                } else {
                    Class<?> targetActivity = PhotoUploadHandler.getInstance(context).isPhotoUploaded() ? InAppGalleryActivity.class : CommonScreen.class;
                    adapter.launchImageScreen(adapter.context, targetActivity, iconUrl, currentPosition, images);
                }
            }
        }
    }

    /**
     * Logs the file name of a chosen video under selected_ai_video. Nothing is logged when
     * analytics is null or the URL is null or empty.
     */
    public final void logSelectedVideo(String videoUrl) {

        Context context = this.context;

        // Check if analytics is available, videoUrl is not null, and not empty
        if (analytics != null && videoUrl != null && !videoUrl.isEmpty()) {
            try {
                String fileName;


                // Attempt to parse the URL and get the last path segment.
                // This usually works for standard HTTP/HTTPS URLs.
                Uri fileUri = Uri.parse(videoUrl);
                // The last path segment excludes any query. For example, a URL ending in
                // /videos/clip.mp4?t=5 logs clip.mp4.
                fileName = fileUri.getLastPathSegment();



                // If last path segment is null or empty (e.g., if URL doesn't have a clear file name)
                if (fileName == null || fileName.isEmpty()) {
                    // Fallback: try to get text after the last '/' as a basic attempt.
                    int lastSlashIndex = videoUrl.lastIndexOf('/');
                    // Fallback uses the text after the last slash. A URL that ends with a slash,
                    // or has no slash, logs unknown_file.
                    if (lastSlashIndex != -1 && lastSlashIndex < videoUrl.length() - 1) {
                        fileName = videoUrl.substring(lastSlashIndex + 1);
                    } else {
                        fileName = "unknown_file"; // Default if no clear file name can be determined
                    }
                }

                // Prepare a Bundle to send the file name to Firebase Analytics.
                Bundle params = new Bundle();
                params.putString("file_name", fileName);

                // Log the custom event.
                if (context != null) {
                    FirebaseLogger.logEvent(context, "selected_ai_video", params);
                }

            } catch (Exception e) {
                // Catch exceptions that might occur during URL parsing (though less likely with Uri.parse,
                // it's good practice for robustness) or any other unexpected error.
                Bundle errorParams = BundleFactory.ofString("file_name", "invalid_url");
                // Any exception while working out the name still produces the event, with
                // file_name set to invalid_url.
                if (context != null) {
                    FirebaseLogger.logEvent(context, "selected_ai_video", errorParams);
                }
            }
        }
    }

    /**
     * Builds the launch intent for the chosen screen, adjusts the position for inline native ads,
     * and stores the URL and position in CommonMethods. Invalid input returns silently without
     * launching anything.
     */
    public final void launchImageScreen(Context context, Class<?> targetActivity, String iconUrl, int currentPosition, List images) {


        if (context == null || images == null || images.isEmpty() || currentPosition < 0 || currentPosition >= images.size())
            return;

        // Assumes a CommonMethods instance exists, since it is used here and below without a null
        // check.
        String catname = CommonMethods.getInstance().getSelectedCatNameForImage();
        Intent intent;

        // Open CommonScreen if "Couple" selected
        if ((catname != null && TextMatcher.matches("couple"))
                || (CommonMethods.getInstance() != null && CommonMethods.getInstance().coupleFlowActive)) {
            // Events are logged with the adapter's context, while the intent is built with the
            // context passed in.
            FirebaseLogger.logEvent(this.context, "openCommonScreen_couple_image_from_see_all", null);
            intent = new Intent(context, CommonScreen.class);
        } else {
            FirebaseLogger.logEvent(this.context, "open_in_app_gallery_for_normal_flow", null);
            intent = new Intent(context, targetActivity);
        }

        // The URL is put in the extras even when it is null.
        intent.putExtra("selected_image_url", iconUrl);

        CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(iconUrl);


        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        if (remoteValues != null && remoteValues.enableNativeAdInViewPagerCommonScreen()) {

            // The pager screen inserts a native ad after every nativeAdFrequency items, so the
            // list index is shifted by the number of ads before it. For example, a frequency of 3
            // turns index 7 into 7 + 7/3 = 9. Index 2 stays 2, and a frequency of zero or below
            // leaves the index unchanged.
            int nativeAdFrequency = remoteValues.getNativeAdCountInViewPager();

            if (nativeAdFrequency > 0 && nativeAdFrequency != -1) {
                // Calculate how many native ads would have been inserted before this position
                int adsBeforeThisPosition = currentPosition / nativeAdFrequency;

                // Add the number of ads to the position to account for them
                currentPosition = currentPosition + adsBeforeThisPosition;
            }


            // Both branches put the same extras and state. They differ only in whether the
            // position was shifted for ads.
            intent.putExtra("selected_position", currentPosition);
            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(currentPosition);

            CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);

        } else {
            intent.putExtra("selected_position", currentPosition);
            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
            CommonMethods.getInstance().setSetCommonInnerAdapterSelectedPostion(currentPosition);

            CommonMethods.getInstance().setTabpositionInInnerAdapter(currentPosition);
        }

        // for cat field
        if (CommonMethods.getInstance().getSelectedFragmentNameAsCategory() != null) {

            // Intent extras with the same key replace earlier ones. When a fragment category name
            // is set, the action extra becomes getImageAdapterCatFramePath instead of the value
            // set above.
            intent.putExtra("catFramePath", CommonMethods.getInstance().getSelectedFragmentNameAsCategory());
            intent.putExtra("enablePremiumFlowAndChooseAction", "getImageAdapterCatFramePath");
            String catFramePathName = CommonMethods.getInstance().getSelectedFragmentNameAsCategory();
        }

        // init
        CommonMethods.getInstance().setResultBottomItemClicked(false);


        // Launches last, after every extra and CommonMethods value is in place.
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

        if (context instanceof Save) {
            ((Save) context).finish();
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items != null ? items.size() : 0;
    }

    /**
     * The diff must be computed before clear(), because the callback reads this same items list as
     * its old list. Clearing first would diff against an empty list. newImages must be a different
     * object from items, or clear() empties it before addAll reads it.
     */
    public final void updateItems(ArrayList newImages) {
        DiffUtil.Callback diffCallback = new ImageDiffCallback(items, newImages);
        // Use calculateDiff to get the result
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        items.clear();
        items.addAll(newImages);
        // Dispatch updates to the adapter
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Items are matched by URL, and two null URLs count as the same item. A matched item is
     * rebound only when its user_type, tag, watch_ad or content differs. A changed URL shows as a
     * removal plus an insertion.
     */
    public static class ImageDiffCallback extends DiffUtil.Callback {

        public final java.util.List oldList;
        public final ArrayList newList;


        public ImageDiffCallback(java.util.List oldList, ArrayList newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(((DataModel) oldList.get(oldItemPosition)).getUrl(), ((DataModel) newList.get(newItemPosition)).getUrl());
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            // The URL is left out here because areItemsTheSame already required it to be equal.
            DataModel oldItem = (DataModel) oldList.get(oldItemPosition);
            DataModel newItem = (DataModel) newList.get(newItemPosition);

            // Check all important fields for UI changes
            return Objects.equals(oldItem.getUser_type(), newItem.getUser_type()) && Objects.equals(oldItem.getTag(), newItem.getTag()) && Objects.equals(oldItem.getWatch_ad(), newItem.getWatch_ad()) && Objects.equals(oldItem.getContent(), newItem.getContent());
        }
    }

    /**
     * Looks up each row's views once when the holder is created, so binds reuse the references
     * instead of searching the layout again.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView newIconView;
        public final ImageView rewardIconView;
        public final ShimmerFrameLayout shimmerLayout;
        public final ImageView proIconView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            newIconView = itemView.findViewById(R.id.newIcon);
            rewardIconView = itemView.findViewById(R.id.rewardIcon);
            shimmerLayout = itemView.findViewById(R.id.shimmer_layout);
            proIconView = itemView.findViewById(R.id.proIcon);
            CardView commonCardView = itemView.findViewById(R.id.commonCardview);

        }
    }
}
