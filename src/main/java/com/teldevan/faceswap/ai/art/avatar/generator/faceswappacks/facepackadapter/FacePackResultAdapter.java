/*
 * Binds a grid of face-pack results, where each String in imageUrls is either a bundled drawable
 * name, shown as a locked placeholder, or an image URL loaded with Glide. Lock state is checked in
 * order: the CommonMethods singleton flags, then the per-position unlockedItems array, then
 * whether the entry resolved to a drawable. Tapping a card takes one of three paths. A placeholder
 * opens a bottom purchase dialog. A visibly unlocked item opens FacePackIndividualResultImage with
 * the whole list. Otherwise the rewarded ad held by HomeNewActivity plays, after which the
 * position is unlocked and the viewer opens. The public fields are assigned from outside, and
 * imageUrls must be set before the list is laid out.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackIndividualResultImage;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Objects;

public class FacePackResultAdapter extends RecyclerView.Adapter {

    /**
     * A raw list whose entries are cast to String on bind. It is also copied whole into every
     * viewer intent.
     */
    public ArrayList imageUrls;

    /**
     * Per-position flags set after a rewarded ad is earned. The ad callback writes to it without a
     * bounds check, so it must be non-null and at least as long as imageUrls.
     */
    public boolean [] unlockedItems;
    /**
     * Used to inflate rows and to drive Glide, resource lookup, dialogs and activity starts. It is
     * also the monitor that onBindViewHolder locks on.
     */
    public FacePackResultActivity activity;

    /**
     * The activity the rewarded ad is shown over, which is separate from activity.
     */
    public FacePackResultActivity rewardAdActivity;

    @Override
    public int getItemCount() {
        // Throws NullPointerException if imageUrls has not been assigned.
        return imageUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = inflater.inflate(R.layout.face_pack_result_rec_item, parent, false);
        return new FacePackResultViewHolder(view);
    }

    /**
     * Sets the thumbnail and three overlays. If all images are unlocked, the entry goes to Glide
     * as is and the overlays are hidden. Otherwise a non-zero drawable id shows the placeholder
     * with the pro overlay and purchase text, and an id of 0 loads the URL with the reward-ad bar
     * visible.
     */
    private void setupImageView(FacePackResultViewHolder holder, int drawableResId, String imageUrl, Context context) {
        // Handle null CommonMethods instance
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().allImagesUnlocked) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(holder.thumbImageView);

            holder.bottomRewardAdLayout.setVisibility(View.GONE);
            holder.purchaseContentText.setVisibility(View.GONE);
            holder.notGenImagesProView.setVisibility(View.GONE);
            holder.bottomRewardAdLayout.setVisibility(View.GONE);
        } else {
            if (drawableResId != 0) {
                holder.thumbImageView.setImageResource(drawableResId);
                holder.notGenImagesProView.setVisibility(View.VISIBLE);
                holder.purchaseContentText.setVisibility(View.VISIBLE);
                holder.bottomRewardAdLayout.setVisibility(View.GONE);

            } else {
                holder.bottomRewardAdLayout.setVisibility(View.VISIBLE);
                holder.purchaseContentText.setVisibility(View.GONE);
                holder.notGenImagesProView.setVisibility(View.GONE);
                Glide.with(context).load(imageUrl).into(holder.thumbImageView);

            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FacePackResultViewHolder viewHolder = (FacePackResultViewHolder) holder;

        // An out-of-range position or a null activity leaves the holder untouched.
        if (position >= 0 && position < imageUrls.size() && activity != null) {
            // Binding runs while holding the activity's monitor. The click listener set below runs
            // later, outside that lock.
            synchronized (activity) {
                String imageUrl = (String) imageUrls.get(position);
                int drawableResId = 0;

                // A null or empty entry skips image setup and keeps drawableResId at 0, so on tap
                // it is handled as content rather than as a placeholder.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // getIdentifier returns 0 when no drawable has that name. A URL therefore
                    // gives 0 and counts as real content, while a bundled drawable name gives a
                    // non-zero id and marks a locked placeholder.
                    drawableResId = activity.getResources().getIdentifier(imageUrl, "drawable", activity.getPackageName());
                    setupImageView(viewHolder, drawableResId, imageUrl, activity);
                }

                // Unlock state logic
                if ((CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremiumUser) ||
                        (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPackPurchased)) {
                    // A premium user or a purchased pack hides the reward bar and purchase text,
                    // overriding setupImageView. The pro overlay keeps whatever setupImageView
                    // gave it.
                    viewHolder.bottomRewardAdLayout.setVisibility(View.GONE);
                    viewHolder.purchaseContentText.setVisibility(View.GONE);
                } else if (unlockedItems != null && position < unlockedItems.length && unlockedItems[position]) {
                    // Unlocked after ad
                    viewHolder.bottomRewardAdLayout.setVisibility(View.GONE);
                    viewHolder.purchaseContentText.setVisibility(View.GONE);
                } else {
                    // Default locked state based on drawable/content
                    if (drawableResId != 0) {
                        // In the default state only the purchase text is adjusted. The reward bar
                        // keeps the visibility chosen in setupImageView, which for a URL is
                        // visible.
                        viewHolder.purchaseContentText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.purchaseContentText.setVisibility(View.GONE);
                    }
                }

                // An effectively final copy, so the click lambda can read the id resolved on this
                // bind.
                int finalDrawableResId = drawableResId;

                // The listener is replaced on every bind, so a recycled row always captures its
                // current position and imageUrl.
                viewHolder.packCardLayout.setOnClickListener(view -> {
                    Context context = activity;
                    CommonMethods commonMethods = CommonMethods.instance;

                    // -------------------- Parse file name and folder from the image URL --------------------

                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        try {
                            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://") || imageUrl.contains("/")) {
                                String cleanUrl = imageUrl;
                                int queryIndex = imageUrl.indexOf('?');
                                if (queryIndex != -1) {
                                    cleanUrl = imageUrl.substring(0, queryIndex);
                                }

                                String decodedUrl = URLDecoder.decode(cleanUrl, "UTF-8");

                                int lastSlashIndex = decodedUrl.lastIndexOf('/');
                                if (lastSlashIndex != -1) {
                                    String filenameWithExtension = decodedUrl.substring(lastSlashIndex + 1);
                                    String pathBeforeFilename = decodedUrl.substring(0, lastSlashIndex);

                                    int secondLastSlashIndex = pathBeforeFilename.lastIndexOf('/');
                                    if (secondLastSlashIndex != -1) {
                                        String imageFolderId = pathBeforeFilename.substring(secondLastSlashIndex + 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // === Locked condition → show premium dialog ===
                    if (finalDrawableResId != 0) {
                        // Any placeholder opens the purchase dialog, even when the premium flags
                        // have hidden its overlays.
                        showPremiumDialog();
                    } else {
                        // === Unlocked item → open the full-size viewer ===
                        if (viewHolder.bottomRewardAdLayout.getVisibility() == View.GONE &&
                                viewHolder.purchaseContentText.getVisibility() == View.GONE) {

                            // Apply a slide transition
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);

                            // The viewer gets a copy of the full list under imageList and the
                            // tapped entry under selectItemUrl.
                            Intent intent = new Intent(context, FacePackIndividualResultImage.class);

                            // Copies the raw list into a typed one. The entries are assumed to be
                            // Strings.
                            ArrayList<String> listForPager = new ArrayList<>(this.imageUrls);
                            intent.putStringArrayListExtra("imageList", listForPager);

                            if (imageUrl != null) {
                                intent.putExtra("selectItemUrl", imageUrl);
                            }

                            // Start the new activity with the custom transition
                            context.startActivity(intent, options.toBundle());

                            // After a normal tap, the individual-view flag is set only when a
                            // reward ad was already watched.
                            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isRewardAdWatched) {
                                CommonMethods.getInstance().setWatchedRewardAdInIndivusalActivity(true);
                            }

                        } else {
                            // === Locked condition → check for Reward Ad ===
                            HomeNewActivity homeActivity = HomeNewActivity.homeActivity;
                            // The loaded rewarded ad is held by HomeNewActivity. With no activity or
                            // no ad loaded, the tap shows the purchase dialog instead.
                            RewardedAd rewardedAd = (homeActivity != null) ? homeActivity.rewardedAdloaded : null;
                            // A fresh ad reference from HomeNewActivity is used on every tap. The
                            // same ad object is never shown twice, because each dismissal clears
                            // it.
                            if (rewardedAd != null) {
                                OnUserEarnedRewardListener listener = new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            }

                                            @Override
                                            public void onAdImpression() {
                                            }

                                            @Override
                                            public void onAdClicked() {
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Clears the consumed ad and requests a new one, so
                                                // a later tap can find an ad loaded.
                                                if (HomeNewActivity.homeActivity != null) {
                                                    HomeNewActivity.homeActivity.rewardedAdloaded = null;
                                                    HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
                                                }

                                                // The unlock runs 10 ms later on the main looper,
                                                // after the ad's dismissal has been handled, using
                                                // the position captured at bind time.
                                                final Handler handler = new Handler(Looper.getMainLooper());
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (CommonMethods.getInstance() != null) {
                                                            CommonMethods.getInstance().setWatchedRewardAd(true);
                                                        }
                                                        if (CommonMethods.getInstance() != null) {
                                                            CommonMethods.getInstance().setWatchedRewardAdInIndivusalActivity(false);
                                                        }

                                                        // On rebind, setupImageView shows the reward bar for
                                                        // a URL entry, then the unlockedItems check hides it
                                                        // and the purchase text, so the row reads as
                                                        // unlocked.
                                                        unlockedItems[position] = true;
                                                        // Rebinds only this row so the new flag takes
                                                        // effect.
                                                        notifyItemChanged(position);

                                                        ActivityOptions options = ActivityOptions.makeCustomAnimation(
                                                                activity, R.anim.slide_in_right, R.anim.slide_out_left);
                                                        Intent intent = new Intent(activity, FacePackIndividualResultImage.class);
                                                        ArrayList<String> listForPager = new ArrayList<>(imageUrls);
                                                        intent.putStringArrayListExtra("imageList", listForPager);
                                                        intent.putExtra("selectItemUrl", imageUrl);
                                                        // The viewer opens from the grid's activity, not
                                                        // from rewardAdActivity.
                                                        activity.startActivity(intent, options.toBundle());
                                                    }
                                                }, 10);
                                            }
                                        };
                                        // The unlock callback replaces the drop-and-reload one
                                        // only once the reward is earned; dismissing the ad
                                        // without earning it just drops and reloads it.
                                        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                                    }
                                };
                                // Until the reward is earned, dismissing the ad only drops it and
                                // requests a new one.
                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        if (HomeNewActivity.homeActivity != null) {
                                            HomeNewActivity.homeActivity.rewardedAdloaded = null;
                                            HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
                                        }
                                    }
                                });
                                // The ad is shown over rewardAdActivity, with the earn listener
                                // attached. The callback installed just above is active until a
                                // reward is earned.
                                rewardedAd.show(rewardAdActivity, listener);
                            } else {
                                showPremiumDialog();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a full-width, bottom-aligned, cancelable dialog with a transparent background and
     * shows it. It then fills in the price and image from the product whose name equals the
     * subscription key, and wires the close and buy actions. Nothing happens when activity is null
     * or finishing.
     */
    public final void showPremiumDialog() {

        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_premium_to_purchase);
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PremiumInResultBottomDialog;

            // Show the dialog safely
            if (!dialog.isShowing()) {
                try {
                    // BadTokenException, thrown when the activity's window token is no longer
                    // valid, is only printed. The views below are still wired up either way.
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }


            ImageView subsPremiumImageView = dialog.findViewById(R.id.facePackPremiumImageView);

            ImageView dismissButton = dialog.findViewById(R.id.dismissPremiumDialog);

            TextView purchaseFPIap = dialog.findViewById(R.id.purchaseFPIap);

            if (FacePackResultActivity.facePackResultActivityInstance != null) {
                FacePackResultActivity resultActivityInstance = FacePackResultActivity.facePackResultActivityInstance;
                // A linear scan for the first product whose name equals the subscription key.
                // Price text and image are set only on a match; with no match, the layout's
                // defaults stay.
                for (int i = 0; i < resultActivityInstance.productDetailsList.size(); i++) {
                    if (resultActivityInstance.productDetailsList.get(i).getName().equals(CommonMethods.getInstance().getSubscriptionKey())) {
                        // The purchase_pack_at string is joined straight to the formatted price
                        // with no separator. requireNonNull throws NullPointerException if the
                        // matched product has no one-time purchase offer.
                        String formattedPrice = activity.getString(R.string.purchase_pack_at) + Objects.requireNonNull(
                                resultActivityInstance.productDetailsList.get(i)
                                        .getOneTimePurchaseOfferDetails()).getFormattedPrice();
                        purchaseFPIap.setText(formattedPrice);

                        // for static images in premium dialog
                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getDialogPurchaseImage() != null) {
                            // Uses the remote dialog image from CommonMethods when there is one,
                            // or the bundled iap_fashion drawable otherwise.
                            Glide.with(activity)
                                    .load(CommonMethods.getInstance().getDialogPurchaseImage())
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(subsPremiumImageView);
                        } else {
                            subsPremiumImageView.setImageResource(R.drawable.iap_fashion);

                        }
                        break;
                    }
                }
            }


            dismissButton.setOnClickListener(v1 -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });


            // Launches billing for the same matched product, then dismisses the dialog. With no
            // matching product, the tap only dismisses it.
            purchaseFPIap.setOnClickListener(v1 -> {
                if (FacePackResultActivity.facePackResultActivityInstance != null) {
                    FacePackResultActivity resultActivityInstance = FacePackResultActivity.facePackResultActivityInstance;
                    for (int i = 0; i < resultActivityInstance.productDetailsList.size(); i++) {
                        if (resultActivityInstance.productDetailsList.get(i).getName().equals(CommonMethods.getInstance().getSubscriptionKey())) {


                            resultActivityInstance.launchPurchaseFlow(resultActivityInstance.productDetailsList.get(i));
                            break;
                        }
                    }
                }

                if (dialog.isShowing() && dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holds the five views of each inflated row. The layout must define every id, or the matching
     * field is null and binding throws when it sets visibility or loads an image.
     */
    public class FacePackResultViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbImageView;
        public final ImageView notGenImagesProView;
        public final CardView packCardLayout;
        public final TextView purchaseContentText;
        public final LinearLayout bottomRewardAdLayout;


        public FacePackResultViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.thumb_image_view_result_rc);
            notGenImagesProView = itemView.findViewById(R.id.not_gen_images_pro);
            packCardLayout = itemView.findViewById(R.id.facePackCardLay);
            purchaseContentText = itemView.findViewById(R.id.purchasePackContetn);
            bottomRewardAdLayout = itemView.findViewById(R.id.bottomRewardAdLay);
        }
    }
}
