/*
 * Binds a list of DataModel entries to thumbnail cells in a RecyclerView. Each cell loads its URL
 * with Glide and shows or hides the pro, reward and new badges based on the item's tags, the
 * remote config, the stored free-video-trial state and the premium flag held by CommonMethods.
 * Tapping a thumbnail opens either CommonScreen or PremiumScreen, decided by the same trial and
 * premium checks. Both paths record the chosen item in the CommonMethods singleton before starting
 * the activity. The pro badge keeps wobbling through a self-rescheduling animation that stops once
 * the hosting activity is destroyed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.videoswap.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

public class VideoContentAdapter extends RecyclerView.Adapter<VideoContentAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list reference directly, so changes the caller makes to
     * that list show up on the next bind.
     */
    public final ArrayList<DataModel> items;
    /**
     * The only constructor takes a FragmentActivity, so this is always one; shakeView relies on
     * that when it casts context back to check isDestroyed.
     */
    public final Context context;

    public VideoContentAdapter(FragmentActivity context, ArrayList<DataModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (items != null) {
            // An out-of-range position leaves the holder exactly as it was, with no image load,
            // badge change or click listener.
            if (position >= 0 && position < items.size()) {
                String url = items.get(position).getUrl();

                String user_type = items.get(position).getUser_type();
                String tag = items.get(position).getTag();
                String watchAd = items.get(position).getWatch_ad();
                String content = items.get(position).getContent();


                // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
                // disk, so scrolling back to a cell reloads from cache.
                if (url != null) {
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(context)
                            .load(url)
                            .apply(options)
                            .into(holder.videoImage);
                }

                // Only the exact tag "new" shows the badge, and any other non-null tag hides it; a
                // null tag skips the block and changes nothing.
                if (tag != null) {
                    if (tag.equals("new")) {
                        holder.newIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.newIcon.setVisibility(View.GONE);
                    }
                }
                // Stored count of trial visits on this device, compared below with the remote
                // limit.
                int trialCount = FreeVideoTrialCountManager.getVisitCount(context);

                int maxTrialCount;

                // Badge logic has three regimes: trial enabled and already used, trial enabled but
                // not yet used, and trial disabled. If the remote values are missing, no badge is
                // touched.
                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues().freeVideoTrialEnabled) {
                        // Trial already used: the pro badge is made visible for any item whose
                        // user_type is "pro" or "free" and for any rewardAd item. This branch
                        // never hides it.
                        if (FreeVideoTrialBooleanManager.isTrialUsed(context)) {
                            if (user_type != null && user_type.equals("pro") && content != null && content.equals("video")) {
                                holder.proIcon.setVisibility(View.VISIBLE);
                            }

                            if (watchAd != null && watchAd.equals("rewardAd")) {
                                holder.proIcon.setVisibility(View.VISIBLE);
                            }

                            if (user_type != null && user_type.equals("pro")) {
                                holder.proIcon.setVisibility(View.VISIBLE);
                            }

                            if (user_type != null && user_type.equals("free")) {
                                holder.proIcon.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // A limit of -1, 0 or any negative value skips all badge updates for
                            // this bind.
                            if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() != -1) {
                                if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() > 0) {
                                    maxTrialCount = RemoteValues.getRemoteValues().getFreeVideoTrialCount();

                                    // Example: with a remote limit of 3, a stored count of 2 stays
                                    // in the in-trial branch below. A count of 3 or more marks the
                                    // trial as used here, so later binds and clicks take the
                                    // trial-used paths.
                                    if (trialCount >= maxTrialCount) {
                                        FreeVideoTrialBooleanManager.setTrialUsed(context, true);
                                        if (user_type != null && user_type.equals("pro") && content != null && content.equals("video")) {
                                            holder.proIcon.setVisibility(View.VISIBLE);
                                        }

                                        if (watchAd != null && watchAd.equals("rewardAd")) {
                                            holder.proIcon.setVisibility(View.VISIBLE);
                                        }

                                        // Order matters: the free-or-pro check below runs last,
                                        // so its result sets the final proIcon state.
                                        if (user_type != null && user_type.equals("pro")) {
                                            holder.proIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.proIcon.setVisibility(View.GONE);
                                        }
                                        // Net result of the checks above: the badge is visible for
                                        // "free" or "pro" and gone for anything else, including a
                                        // null user_type.
                                        if (user_type != null && (user_type.equals("free") || user_type.equals("pro"))) {
                                            holder.proIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.proIcon.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Within the trial for a non-premium user, the badge is
                                        // gone for pro video items and rewardAd items, visible for
                                        // other pro items, and gone for the rest. Premium users
                                        // skip this, so the badge keeps its earlier state.
                                        if (CommonMethods.getInstance() != null) {
                                            if (!CommonMethods.getInstance().isPremium) {
                                                // && binds tighter than ||, so this reads as (pro
                                                // and video) or rewardAd.
                                                if (user_type != null && user_type.equals("pro") && content != null && content.equals("video") || (watchAd != null && watchAd.equals("rewardAd"))) {
                                                    holder.proIcon.setVisibility(View.GONE);
                                                } else if ((user_type != null && user_type.equals("pro"))) {
                                                    holder.proIcon.setVisibility(View.VISIBLE);
                                                } else {
                                                    holder.proIcon.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Trial disabled: for non-premium users the pro badge follows user_type
                        // "pro". The reward badge shows for rewardAd or app_promotion items.
                        // Premium users get no change to either badge.
                        if (CommonMethods.getInstance() != null) {
                            if (!CommonMethods.getInstance().isPremium) {
                                if (user_type != null && user_type.equals("pro")) {
                                    holder.proIcon.setVisibility(View.VISIBLE);
                                } else {
                                    holder.proIcon.setVisibility(View.GONE);
                                }
                            }

                            if (!CommonMethods.getInstance().isPremium) {
                                if (watchAd != null && watchAd.equals("rewardAd")) {
                                    holder.rewardIcon.setVisibility(View.VISIBLE);
                                } else if (content != null && content.equals("app_promotion")) {
                                    holder.rewardIcon.setVisibility(View.VISIBLE);
                                } else {
                                    holder.rewardIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                // This starts on every bind, whatever the badge visibility, and keeps rescheduling
                // itself while the activity is alive.
                shakeView(holder.proIcon);
                // position is captured at bind time, so the click uses the index this cell had
                // when it was last bound. The video-swap flag is set before routing so it is
                // already true for either destination.
                holder.videoImage.setOnClickListener(view -> {
                    if (CommonMethods.getInstance() != null) {
                        CommonMethods.getInstance().setVideoSwap(true);
                    }
                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
                        openCommonScreen(position);
                    } else {
                        handleItemClick(VideoContentAdapter.this, position);
                    }
                });
            }
        }
    }   //onbindviewholder.

    /**
     * Static entry point that only delegates to the instance method of the given adapter.
     */
    public static void handleItemClick(VideoContentAdapter videoContentAdapter, int position) {
        videoContentAdapter.setCommonIntentWhenNativeAdIsEnable(position);
    }

    /**
     * Chooses the destination for a non-premium tap. Trial enabled and used: opens PremiumScreen
     * with the tab position, the source tag and the item URL, and stores the same position and URL
     * in CommonMethods. Trial enabled and not used: goes straight to CommonScreen. Trial disabled
     * or remote values missing: opens PremiumScreen only for non-premium users, and premium users
     * start nothing here.
     */
    private void setCommonIntentWhenNativeAdIsEnable(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().freeVideoTrialEnabled) {
                    if (FreeVideoTrialBooleanManager.isTrialUsed(context)) {
                        // Proceed with premium flow
                        context.startActivity(new Intent(context, PremiumScreen.class).putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL").putExtra("tabposition", position).putExtra("catFramePath", "fromVideoTab").putExtra("selectedImageUrl", items.get(position).getUrl()));
                        CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                        CommonMethods.getInstance().setVideoSwap(true);
                        CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(items.get(position).getUrl());
                    } else {
                        // Proceed with common screen.
                        openCommonScreen(position);
                    }
                } else {
                    if (CommonMethods.getInstance() != null) {
                        if (!CommonMethods.getInstance().isPremium) {
                            context.startActivity(new Intent(context, PremiumScreen.class).putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL").putExtra("tabposition", position).putExtra("catFramePath", "fromVideoTab").putExtra("selectedImageUrl", items.get(position).getUrl()));
                            CommonMethods.getInstance().setTabpositionInInnerAdapter(position);
                            CommonMethods.getInstance().setVideoSwap(true);
                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(items.get(position).getUrl());
                        }
                    }
                }
            }
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_rec_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Looks up the four image views once per inflated cell, so binds reuse them instead of calling
     * findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView videoImage;
        public final ImageView rewardIcon;
        public final ImageView proIcon;
        public final ImageView newIcon;

        public ViewHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.videoImageview);
            rewardIcon = view.findViewById(R.id.rewardIcon);
            proIcon = view.findViewById(R.id.proIcon);
            newIcon = view.findViewById(R.id.newIcon);
        }
    }

    /**
     * Rotates the view between -5 and 5 degrees about its centre, 100 ms per swing, reversing on
     * each repeat. The next round is posted 100 × 5 + 1000 = 1500 ms after this one starts.
     */
    public void shakeView(final View view) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Animation animation = new RotateAnimation(-5f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);

        // After the animation finishes, repeat the animation after a delay while the activity lives
        handler.postDelayed(() -> {
            // Once the hosting activity is destroyed the loop ends. Otherwise the view is shaken
            // again and another round is posted on the main thread.
            if (!((FragmentActivity) context).isDestroyed()) {
                shakeView(view);
            }
        }, animation.getDuration() * animation.getRepeatCount() + 1000);
    }

    public void openCommonScreen(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (CommonMethods.getInstance() != null) {
                    // Stores the whole list in CommonMethods and passes only the index and source
                    // tag as extras. Nothing starts if CommonMethods has no instance.
                    CommonMethods.getInstance().setSelectedCategory(items);
                    Intent intent = new Intent(context, CommonScreen.class);
                    intent.putExtra("tabposition", position);
                    intent.putExtra("catFramePath", "fromVideoTab");
                    // Slides the new screen in from the right while the current one leaves to the
                    // left.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    context.startActivity(intent, options.toBundle());
                }
            }
        }
    }
}
