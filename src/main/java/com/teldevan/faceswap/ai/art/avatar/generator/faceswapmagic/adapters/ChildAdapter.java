/*
 * Binds a list of DataModel items to image tiles, loads each URL with Glide, and sets the "new",
 * pro and reward badges. The badges depend on each item's tag, user type, content type and ad
 * type, plus premium status, remote config and the free-video-trial counters. Tapping a tile only
 * stores its position and shows an ExitDialogResultScreen. handleItemClick later reads that stored
 * position, so it must follow a tap. It updates flags on the CommonMethods singleton and starts
 * CommonScreen or an ACTION_VIEW intent, routing many paths through
 * setCommonIntentWhenNativeAdIsEnable, which shifts the tab position around native-ad slots.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ExitDialogResultScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.fbevents.UserFlowTracker;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.ExitDialogListener;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialBooleanManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.FreeVideoTrialCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Declared as a raw RecyclerView.Adapter, so onBindViewHolder casts each holder to
 * ChildViewHolder. The cast holds because onCreateViewHolder only ever creates that type.
 */
public class ChildAdapter extends RecyclerView.Adapter {
    /**
     * Source for binding, the item count and handleItemClick. It is the same list object as
     * itemList.
     */
    public final ArrayList<DataModel> dataList;
    /**
     * The constructor value is replaced by Result.categoryForChild on every bind, so
     * handleItemClick sees the value from the most recent bind.
     */
    public String categoryName;
    /**
     * Holds the same reference as dataList, so changes made through either name are seen by both.
     * setCommonIntentWhenNativeAdIsEnable reads items through this name.
     */
    public final ArrayList<DataModel> itemList;

    /**
     * Overwritten on each bind from Result.localeForChild, the same way as categoryName. It is
     * handed to CommonMethods on every click.
     */
    public String localizedCatName;
    /**
     * Written by a tile tap and read by handleItemClick, which also passes it on for routing. It
     * starts at 0, so a handleItemClick call before any tap acts on the first item.
     */
    public int clickedPosition;
    /**
     * Used to start every activity. Several click paths cast it to Activity, so it must be an
     * Activity for those paths.
     */
    public final Context context;
    /**
     * Owner of the dialog that each tap shows.
     */
    public final Activity activity;
    /**
     * Handed to each new dialog so the dialog can report the user's choice back.
     */
    public final ExitDialogListener exitDialogListener;


    /**
     * Stores references only; badges and click state are worked out later, at bind and click time.
     */
    public ChildAdapter(Context context, ArrayList<DataModel> dataList, String categoryName, String localizedCatName,Activity activity, ExitDialogListener exitDialogListener) {
        this.dataList = dataList;
        this.categoryName = categoryName;
        this.itemList = dataList;
        this.localizedCatName = localizedCatName;
        this.context = context;
        this.activity = activity;
        this.exitDialogListener = exitDialogListener;

    }





    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result_tab_img, parent, false);
        return new ChildViewHolder(itemView);
    }

    /**
     * The badge rules below run in a fixed order and later assignments win, so moving a block
     * changes the final visibility of proIcon.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder this adapter receives comes from onCreateViewHolder.
        ChildViewHolder viewHolder = (ChildViewHolder) holder;

        // Refreshed on every bind, so later clicks use the category Result holds now, not the one
        // passed to the constructor.
        categoryName = Result.categoryForChild;
        localizedCatName = Result.localeForChild;

        // An out-of-range position leaves the holder untouched, keeping its previous image, badges
        // and click listener.
        if (position >= 0 && position < dataList.size()) {
            String imgUrl = dataList.get(position).getUrl();
            String type = dataList.get(position).getUser_type();
            String tag = dataList.get(position).getTag();
            String adType = dataList.get(position).getWatch_ad();
            String contentType = dataList.get(position).getContent();

            // A null tag leaves newIcon as the recycled row had it. Only the exact tag "new" shows
            // it; any other non-null tag hides it.
            if (tag != null) {
                if (tag.equals("new")) {
                    viewHolder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.newIcon.setVisibility(View.GONE);
                }
            }



            // rewardIcon is reset on every bind so the branches below only ever need to turn it
            // on.
            viewHolder.rewardIcon.setVisibility(View.GONE);

            // Read from storage on each bind and compared with the remotely configured trial count
            // below.
            int typeFreeVideoTrialCount = FreeVideoTrialCountManager.getVisitCount(context);

            //0) RemoteValues != null
            if (RemoteValues.getRemoteValues() != null) {
                // There are three badge modes: trial enabled and already used, trial enabled with
                // a positive configured count, and trial disabled. When remote values are null
                // none of them run, and only the premium rule further down touches proIcon.
                if (RemoteValues.getRemoteValues().isFreeVideoTrialEnabled) {
                    // if trial finished show premium content
                    if (FreeVideoTrialBooleanManager.isTrialUsed(context)) {

                        // With the trial used, every free or pro item ends with proIcon visible,
                        // and so does a video with rewardAd. A non-video with rewardAd shows
                        // rewardIcon; other items keep proIcon as recycled.
                        if (type != null && type.equals("pro") && contentType != null && contentType.equals("video")) {
                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                        }
                        if (contentType != null && contentType.equals("video")) {
                            if (adType != null && adType.equals("rewardAd")) {
                                viewHolder.proIcon.setVisibility(View.VISIBLE);
                            }

                        } else if (adType != null && adType.equals("rewardAd")) {
                            viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                        }

                        if (type != null && type.equals("pro")) {
                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                        }
                        if (type != null && type.equals("free")) {
                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                        }


                    } else {
                        //4) VideoTrialCount -1 ! , config is not empty, and  > 0
                        if (RemoteValues.getRemoteValues().getFreeVideoTrialCount() != -1 &&
                                RemoteValues.getRemoteValues().getFreeVideoTrialCount() > 0) {

                            // Reached only when the configured count is positive; -1 or 0 skips
                            // all badge logic in this branch. For example, with a count of 3, a
                            // visit count of 3 reaches the limit, while 2 takes the else branch
                            // and treats videos as still in trial.
                            if (typeFreeVideoTrialCount >= RemoteValues.getRemoteValues().getFreeVideoTrialCount()) {

                                // Binding itself marks the trial as used, so the next bind of any
                                // row takes the trial-used branch instead.
                                FreeVideoTrialBooleanManager.setTrialUsed(context, true);

                                if (type != null && type.equals("pro") && contentType != null && contentType.equals("video")) {
                                    viewHolder.proIcon.setVisibility(View.VISIBLE);
                                }
                                if (contentType != null && contentType.equals("video")) {
                                    if (adType != null && adType.equals("rewardAd")) {
                                        viewHolder.proIcon.setVisibility(View.VISIBLE);
                                    }

                                } else if (adType != null && adType.equals("rewardAd")) {
                                    viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                                }

                                if (type != null && type.equals("pro")) {
                                    viewHolder.proIcon.setVisibility(View.VISIBLE);
                                }  else {
                                    viewHolder.proIcon.setVisibility(View.GONE);
                                }
                                // && binds tighter than ||, so this reads as "type is free or pro,
                                // or (video and rewardAd)". It overrides the two checks above. For
                                // example, a "pro" image ends VISIBLE, and an item with a null
                                // type and a non-video rewardAd ends GONE with rewardIcon shown.
                                if (type != null && (type.equals("free") || type.equals("pro"))
                                        || contentType != null && contentType.equals("video") && adType != null && adType.equals("rewardAd")) {
                                    viewHolder.proIcon.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.proIcon.setVisibility(View.GONE);
                                }

                            }  else {
                                // Applies within the trial to non-premium users only; premium
                                // users go straight to the hide rule further down.
                                if (CommonMethods.getInstance() != null
                                        && !CommonMethods.getInstance().isPremium) {
                                    // Reads as "(pro and video) or rewardAd": trial videos and
                                    // reward items hide proIcon first, while other pro items show
                                    // it. For example, a pro video with no ad type ends GONE, and
                                    // a pro image ends VISIBLE.
                                    if (type != null && type.equals("pro") &&
                                            contentType != null && contentType.equals("video") ||
                                            adType != null && adType.equals("rewardAd")) {
                                        viewHolder.proIcon.setVisibility(View.GONE);
                                    } else {
                                        if (type != null && type.equals("pro")) {
                                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            viewHolder.proIcon.setVisibility(View.GONE);
                                        }
                                    }

                                    // A video with rewardAd turns proIcon back on after the GONE
                                    // set above. A non-video with rewardAd gets rewardIcon
                                    // instead.
                                    if (contentType != null && contentType.equals("video")) {
                                        if (adType != null && adType.equals("rewardAd")) {
                                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                                        }

                                    }
                                   else if (adType != null && adType.equals("rewardAd")) {
                                        viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // With the trial disabled, a non-premium user sees proIcon on pro items and
                    // not on others. The ad rules that follow may switch it back on.
                    if (CommonMethods.getInstance() != null) {
                        if (CommonMethods.getInstance() != null &&
                                !CommonMethods.getInstance().isPremium) {
                            if (type != null && type.equals("pro")) {
                                viewHolder.proIcon.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.proIcon.setVisibility(View.GONE);
                            }
                        }
                        // Same non-premium guard as above. app_promotion items always show
                        // rewardIcon here, even with no ad type.
                        if (CommonMethods.getInstance() != null &&
                                !CommonMethods.getInstance().isPremium) {
                            if (contentType != null && contentType.equals("video")) {
                                if (adType != null && adType.equals("rewardAd")) {
                                    viewHolder.proIcon.setVisibility(View.VISIBLE);
                                }
                            } else if (adType != null && adType.equals("rewardAd")) {
                                viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                            }
                            if (contentType != null && contentType.equals("app_promotion")) {
                                viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Runs last and overrides every branch above for premium users. Only proIcon is
            // hidden; rewardIcon and newIcon keep whatever was set.
            if (CommonMethods.getInstance() != null &&
                    CommonMethods.getInstance().isPremium) {
                viewHolder.proIcon.setVisibility(View.GONE);

            }


            // centerCrop fills the tile. The URL is passed to Glide exactly as the item holds it.
            RequestBuilder<Drawable> builder = Glide.with(viewHolder.itemView.getContext()).load(imgUrl).centerCrop();
            ImageView imageView = viewHolder.image;
            builder.into(imageView);

            // The listener captures the bind-time position. A tap only records that position and
            // opens the dialog; navigation is left to handleItemClick.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be stored before the dialog shows, because handleItemClick reads this
                    // field rather than taking a parameter.
                    clickedPosition = position;
                    ExitDialogResultScreen ed = new ExitDialogResultScreen(activity, exitDialogListener);
                    ed.show();
                }
            });
        }
    }

    /**
     * Handles navigation for the last tapped item. Routes are checked in this order: premium
     * users, then non-premium items whose user type is pro or free (split by trial state and
     * content type), then all other items by content type, with a daily click limit on plain
     * images. Some combinations start nothing, such as a free image while the trial is enabled.
     */
    public final void handleItemClick() {
        // Guards against a list that shrank after the tap; an out-of-range position does nothing.
        if (clickedPosition < 0 || clickedPosition >= dataList.size()) {
            return;
        }

        String url = dataList.get(clickedPosition).getUrl();
        String user_type = dataList.get(clickedPosition).getUser_type();
        String tag = dataList.get(clickedPosition).getTag();
        String adType = dataList.get(clickedPosition).getWatch_ad();
        String contentType = dataList.get(clickedPosition).getContent();


        // Set before any routing, even when a later branch starts no activity.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setResultBottomItemClicked(true);
        }

        // checking if category is couple to set  isUserSelectedCoupleFromHomeAct true

        String catName = categoryName;
        if (CommonMethods.getInstance() != null && catName != null) {

            // If the array resource is missing, myArray stays null and the category is treated as
            // not a couple category.
            String[] myArray = null;
            try {
                Resources res = context.getResources();
                myArray = res.getStringArray(R.array.couple_translations);
            } catch (Resources.NotFoundException e) {
            }

            // checking if user selected couple category from home activity
            boolean containsMyObject = false;
            // Each translated couple name is compared with an exact, case-sensitive match.
            if (myArray != null && catName != null) {
                for (String obj : myArray) {
                    if (catName.equals(obj)) {
                        containsMyObject = true;
                        break;
                    }
                }
            }

            // Both outcomes clear the pack-from-home flag; only the couple flag differs.
            if (containsMyObject) {
                CommonMethods.getInstance().setUserSelectedCoupleCatFromHome(true);
                CommonMethods.getInstance().setSelectedPackFromHomeActivityAlist(false);
            } else {
                CommonMethods.getInstance().setUserSelectedCoupleCatFromHome(false);
                CommonMethods.getInstance().setSelectedPackFromHomeActivityAlist(false);
            }
        }

        // Everything below needs the singleton. Without it, the click stops after the couple
        // check.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setLocalizedCatNameFromHome(localizedCatName);

            // On the premium path, every content type ends in CommonScreen at the unshifted
            // position.
            if (CommonMethods.getInstance().isPremium) {
                String category = categoryName;

                if (contentType != null && contentType.equals("video")) {
                    CommonMethods.getInstance().setVideoSwap(true);
                } else if (contentType != null && contentType.equals("app_promotion")) {
                    if (adType != null) {
                        // The ad type string is parsed as the URI to open, and the intent is
                        // limited to the named package.
                        Intent appPromo = new Intent(Intent.ACTION_VIEW);
                        appPromo.setData(Uri.parse(adType));
                        appPromo.setPackage("com.android.vending");
                        context.startActivity(appPromo);
                    }
                    // After the view intent, premium app promotions still fall through to the
                    // CommonScreen launch below.
                    CommonMethods.getInstance().setVideoSwap(false);
                } else {
                    CommonMethods.getInstance().setVideoSwap(false);
                }
                Objects.toString(itemList);

                // The tab position here is clickedPosition as tapped, with no native-ad shift.
                Intent intent = new Intent(context, CommonScreen.class);
                intent.putExtra("tabposition", clickedPosition);
                intent.putExtra("catFramePath", category);
                intent.putExtra("selectedImageUrl", dataList.get(clickedPosition).getUrl());
                // CLEAR_TOP means that if CommonScreen is already in the task, the activities
                // above it are closed and it is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");

                ActivityOptions options = ActivityOptions
                        .makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                context.startActivity(intent, options.toBundle());
            } else if ((user_type != null && user_type.equals("pro")) || (user_type != null && user_type.equals("free"))) {

                // Null remote values take the same route as a disabled trial.
                if (RemoteValues.getRemoteValues() != null &&
                        RemoteValues.getRemoteValues().isFreeVideoTrialEnabled) {

                    // With the trial used, pro items and free videos open CommonScreen directly
                    // with videoSwap true. Free images start nothing.
                    if (FreeVideoTrialBooleanManager.isTrialUsed(context)) {

                        //checking if pro img or pro video  or free vid show Premium screen
                        if ((user_type != null && user_type.equals("pro")) || (user_type != null && user_type.equals("free") && contentType != null && contentType.equals("video"))) {
                            CommonMethods.getInstance().setVideoSwap(true);
                            String category = categoryName;

                            Intent intent = new Intent(context, CommonScreen.class);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                            intent.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                            intent.putExtra("tabposition", clickedPosition);
                            intent.putExtra("catFramePath", category);
                            intent.putExtra("selectedImageUrl", dataList.get(clickedPosition).getUrl());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The slide animation comes from overridePendingTransition after this
                            // call, which casts context to Activity.
                            context.startActivity(intent);
                            CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                            CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(dataList.get(clickedPosition).getUrl());
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_PremiumScreenReachecdAndShowmTouser");

                        }
                    } else {
                        //verify back end user and content
                        if (user_type != null && user_type.equals("pro") && contentType != null && contentType.equals("video")) {

                            CommonMethods.getInstance().setVideoSwap(true);
                            String catCommon = categoryName;

                            // A pro video during the trial goes through the shared routine, so its
                            // tab position can be shifted for native ads.
                            setCommonIntentWhenNativeAdIsEnable(clickedPosition, catCommon);

                        } else {

                            if (user_type != null && user_type.equals("free") && contentType != null && contentType.equals("video")) {
                                CommonMethods.getInstance().setVideoSwap(true);
                                String catCommon = categoryName;

                                setCommonIntentWhenNativeAdIsEnable(clickedPosition, catCommon);

                            } else {

                                // A pro image during the trial opens CommonScreen directly. A free
                                // image reaching this point starts nothing.
                                if (user_type != null && user_type.equals("pro")) {
                                    CommonMethods.getInstance().setVideoSwap(false);
                                    String category = categoryName;

                                    Intent intent = new Intent(context, CommonScreen.class);
                                    intent.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                    intent.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                    intent.putExtra("tabposition", clickedPosition);
                                    intent.putExtra("catFramePath", category);
                                    intent.putExtra("selectedImageUrl", dataList.get(clickedPosition).getUrl());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    ActivityOptions options = ActivityOptions
                                            .makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                                    context.startActivity(intent, options.toBundle());

                                    CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                                    CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                                    CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(dataList.get(clickedPosition).getUrl());
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_PremiumScreenReachecdAndShowmTouser");

                                }

                            }
                        }
                    }
                } else {
                    // With the trial disabled or no remote values, a pro video opens CommonScreen
                    // directly at the unshifted position.
                    if (user_type != null && user_type.equals("pro") && contentType != null && contentType.equals("video")) {
                        CommonMethods.getInstance().setVideoSwap(true);
                        String category = categoryName;

                        Intent intent = new Intent(context, CommonScreen.class);
                        intent.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                        intent.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                        intent.putExtra("tabposition", clickedPosition);
                        intent.putExtra("catFramePath", category);
                        intent.putExtra("selectedImageUrl", dataList.get(clickedPosition).getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                        CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                        CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                        CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(dataList.get(clickedPosition).getUrl());
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_PremiumScreenReachecdAndShowmTouser");

                    } else {
                        // A free video goes through the shared routine. Every other pro or free
                        // item falls to the direct launch below with videoSwap false.
                        if (user_type != null && user_type.equals("free") && contentType != null && contentType.equals("video")) {
                            String catCommon = categoryName;
                            CommonMethods.getInstance().setVideoSwap(true);

                            setCommonIntentWhenNativeAdIsEnable(clickedPosition, catCommon);

                        } else {
                            String category = categoryName;
                            CommonMethods.getInstance().setVideoSwap(false);
                            Intent intent = new Intent(context, CommonScreen.class);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                            intent.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                            intent.putExtra("tabposition", clickedPosition);
                            intent.putExtra("catFramePath", category);
                            intent.putExtra("selectedImageUrl", dataList.get(clickedPosition).getUrl());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);

                            if (CommonMethods.getInstance() != null) {
                                CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                                CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                                CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(dataList.get(clickedPosition).getUrl());
                            }
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_PremiumScreenReachecdAndShowmTouser");
                        }
                    }
                }
            } else {

                // Covers items whose user type is neither pro nor free, or is null. A video uses
                // the shared routine, an app promotion opens only the view intent, and everything
                // else faces the daily limit.
                if (contentType != null && contentType.equals("video")) {
                    CommonMethods.getInstance().setVideoSwap(true);
                    String catCommon = categoryName;

                    setCommonIntentWhenNativeAdIsEnable(clickedPosition, catCommon);

                } else {
                    // Unlike on the premium path, no CommonScreen launch follows the view intent
                    // here.
                    if (contentType != null && contentType.equals("app_promotion")) {
                        if (adType != null) {
                            Intent appPromo = new Intent(Intent.ACTION_VIEW);
                            appPromo.setData(Uri.parse(adType));
                            appPromo.setPackage("com.android.vending");
                            context.startActivity(appPromo);
                        }
                        CommonMethods.getInstance().setVideoSwap(false);
                    } else {
                        if (CommonMethods.getInstance() != null) {
                            CommonMethods.getInstance().setVideoSwap(false);
                        }

                        if (HomeNewActivity.homeActivity != null) {
                            // At or above the limit, the daily-limit dialog is shown instead of
                            // navigating. If HomeNewActivity.homeActivity is null, the click does
                            // nothing at all.
                            if (HomeNewActivity.clickCount >= HomeNewActivity.maxCountValue) {
                                if (HomeNewActivity.homeActivity != null) {
                                    if (context != null) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HomeNewActivity.homeActivity.dailyLimitdialog(context);
                                            }
                                        });
                                    }
                                }
                            } else {
                                // Only plain images under the daily limit reach this point; the
                                // category is recorded as the selected fragment before routing.
                                String category = categoryName;
                                if (CommonMethods.getInstance() != null){
                                    CommonMethods.getInstance().setSelectedFragmentNameAsCategory(category);
                                }
                                setCommonIntentWhenNativeAdIsEnable(clickedPosition, category);
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Opens CommonScreen for the item at clickedPosition, choosing the tab position from premium
     * status and the native-ad config. Premium users and the native-ads-off case use the unshifted
     * position. With native ads on, the position is moved past the ad slots that come before it. A
     * non-premium user with null remote values, or a count of -1 or 0, starts nothing.
     */
    private void setCommonIntentWhenNativeAdIsEnable(int clickedPosition, String category) {
        // Bounds are checked against itemList, which is the same list as dataList.
        if (clickedPosition >= 0 && clickedPosition < itemList.size()) {

            if (CommonMethods.getInstance() != null) {
                // For premium users the tab position is unshifted, and no category or tab values
                // are stored in CommonMethods.
                if (CommonMethods.getInstance().isPremium) {

                    // calling common screen , for premium user, not showing any native or interstitial ad dict screen

                    Intent commonIntent = new Intent(context, CommonScreen.class);
                    commonIntent.putExtra("tabposition", clickedPosition);
                    commonIntent.putExtra("catFramePath", category);
                    commonIntent.putExtra("selectedImageUrl", itemList.get(clickedPosition).getUrl());
                    commonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");

                    ActivityOptions options = ActivityOptions
                            .makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    context.startActivity(commonIntent, options.toBundle());

                } else {
                    // Without remote values, nothing is launched for non-premium users.
                    if (RemoteValues.getRemoteValues() != null) {

                        //3) is native ad at common screen = false !
                        if (!RemoteValues.getRemoteValues().isNativeAdEnabled) {
                            // With native ads off, the tab position is unshifted, and the category
                            // and tab pair is stored in CommonMethods after the launch.
                            Intent commonScreenIntent = new Intent(context, CommonScreen.class);
                            commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",
                                    "tabpositionInnerAdapter");
                            commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",  "catFramePathCategoryName");

                            commonScreenIntent.putExtra("tabposition", clickedPosition);
                            commonScreenIntent.putExtra("catFramePath", category);
                            commonScreenIntent.putExtra("selectedImageUrl", itemList.get(clickedPosition).getUrl());
                            commonScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(commonScreenIntent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                            CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                            CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                            UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");

                        } else {
                            //4) getNativeAdCountInViewPager != -1 && > 0 , (config is not empty)
                            if (RemoteValues.getRemoteValues().getNativeAdCountInViewPager() != -1 &&
                                    RemoteValues.getRemoteValues().getNativeAdCountInViewPager() > 0) {

                                // common becomes the tab index in a pager that places native-ad
                                // pages between items.
                                int common = 0;
                                Intent commonScreenIntent;
                                // The count is positive here, so the modulo cannot divide by zero.
                                // For multiples of the count, take a count of 3: position 6 gives
                                // 6/3 = 2 and common 8, position 3 gives common 4, and position 0
                                // stays 0.
                                if ((clickedPosition % RemoteValues.getRemoteValues().
                                        getNativeAdCountInViewPager()) == 0) {

                                    if (clickedPosition >= RemoteValues.getRemoteValues().getNativeAdCountInViewPager()) {
                                        int nativeAdTabPosCount = ((clickedPosition >=
                                                RemoteValues.getRemoteValues().getNativeAdCountInViewPager()) ?
                                                (clickedPosition / RemoteValues.getRemoteValues().getNativeAdCountInViewPager()) : clickedPosition);

                                        common = clickedPosition + nativeAdTabPosCount;
                                    } else {
                                        common = clickedPosition;
                                    }

                                    commonScreenIntent = new Intent(context, CommonScreen.class);
                                    commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",
                                            "tabpositionInnerAdapter");
                                    commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",  "catFramePathCategoryName");
                                    commonScreenIntent.putExtra("tabposition", common);
                                    commonScreenIntent.putExtra("catFramePath", category);
                                    commonScreenIntent.putExtra("selectedImageUrl", itemList.get(clickedPosition).getUrl());
                                    commonScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(commonScreenIntent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                                    CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                                    CommonMethods.getInstance().setTabpositionInInnerAdapter(common);
                                    UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");

                                } else if (clickedPosition >= RemoteValues.getRemoteValues().getNativeAdCountInViewPager()) {
                                    // Handles non-multiples at or past the count. With a count of
                                    // 3, position 7 gives (7-1)/3 = 2 and common 9, and position 4
                                    // gives 1 and common 5.
                                    int nativeAdTabPosCount1 = ((clickedPosition >=
                                            RemoteValues.getRemoteValues().getNativeAdCountInViewPager()) ?
                                            (clickedPosition - 1) / RemoteValues.getRemoteValues().getNativeAdCountInViewPager() : clickedPosition);

                                    common = clickedPosition + nativeAdTabPosCount1;

                                    commonScreenIntent = new Intent(context, CommonScreen.class);
                                    commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",
                                            "tabpositionInnerAdapter");
                                    commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",  "catFramePathCategoryName");
                                    commonScreenIntent.putExtra("tabposition", common);
                                    commonScreenIntent.putExtra("catFramePath", category);
                                    commonScreenIntent.putExtra("selectedImageUrl", itemList.get(clickedPosition).getUrl());
                                    commonScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(commonScreenIntent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                                    CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                                    CommonMethods.getInstance().setTabpositionInInnerAdapter(common);
                                    UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");

                                } else {

                                    // Reached for positions below the count that are not 0, such
                                    // as 1 or 2 when the count is 3.
                                    if (RemoteValues.getRemoteValues() != null
                                            && RemoteValues.getRemoteValues().isCommonFlowEnabled) {

                                        commonScreenIntent = new Intent(context, CommonScreen.class);
                                        commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",
                                                "tabpositionInnerAdapter");
                                        commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",  "catFramePathCategoryName");


                                        commonScreenIntent.putExtra("tabposition", clickedPosition);
                                        commonScreenIntent.putExtra("catFramePath", category);
                                        commonScreenIntent.putExtra("selectedImageUrl", itemList.get(clickedPosition).getUrl());
                                        commonScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(commonScreenIntent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                                        CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                                        CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                                        UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");
                                    } else {
                                        // With the common flow off, the tab extra is
                                        // clickedPosition + 1, so 2 becomes 3, while the tab
                                        // position stored in CommonMethods stays clickedPosition.
                                        commonScreenIntent = new Intent(context, CommonScreen.class);
                                        commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",
                                                "tabpositionInnerAdapter");
                                        commonScreenIntent.putExtra("enablePremiumFlowAndChooseAction",  "catFramePathCategoryName");
                                        commonScreenIntent.putExtra("tabposition", clickedPosition + 1);
                                        commonScreenIntent.putExtra("catFramePath", category);
                                        commonScreenIntent.putExtra("selectedImageUrl", itemList.get(clickedPosition).getUrl());
                                        commonScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(commonScreenIntent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                                        CommonMethods.getInstance().setCategoryNameInInnerAdapter(category);
                                        CommonMethods.getInstance().setTabpositionInInnerAdapter(clickedPosition);
                                        UserFlowTracker.getInstance(context).track("HomeScreenInnerItemClicked_CommonScreenReachecdAndShowmTouser");
                                    }


                                }
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * The count comes from dataList, the same list every bounds check in the adapter uses.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Holds the image and the three badge views of item_result_tab_img. The visibility of proIcon
     * and newIcon carries over when a row is recycled.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        /**
         * Target of the Glide load and the view that carries the tap listener.
         */
        public final ImageView image;
        public final ImageView proIcon;
        public final ImageView rewardIcon;
        public final ImageView newIcon;

        /**
         * Looks up the four views once per holder, using the ids from item_result_tab_img, so
         * binds reuse them.
         */
        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            proIcon = itemView.findViewById(R.id.proIcon1);
            rewardIcon = itemView.findViewById(R.id.rewardIcon1);
            newIcon = itemView.findViewById(R.id.newIcon1);
        }
    }

}
