/*
 * Thumbnails in a category grid are gated by two process-wide singletons, and the user's coin
 * balance decides how a locked item opens. RemoteValues supplies the prices, the item cap and the
 * ad-slot spacing, and CommonMethods carries the selection between screens. On a tap,
 * ItemClickListener writes selectedPrompt, selectedPosition, cachedKey and adShown into
 * CommonMethods before it opens a screen or a dialog. The coin dialog and CoinUnlockClickListener
 * later read those same fields back, so that order must hold. Prefs is read on each locked tap to
 * compare the balance with the price.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

/**
 * Adapter for the grid of items in one category. It binds each thumbnail and its badges, and hands
 * taps to ItemClickListener, which picks the preview, paywall, coin or store path. The two unlock
 * dialogs are static helpers that take the adapter as their first argument.
 */
public class InnerAdapter extends RecyclerView.Adapter {
    /**
     * Must be an Activity: the dialog helpers cast it to AppCompatActivity, and the premium
     * launches cast it to Activity.
     */
    public final Context context;
    /**
     * Held by reference and indexed both by adapter position and by positions shifted for ad slots
     * in ItemClickListener, so any change to it must be followed by the matching notify call.
     */
    public final ArrayList<DataModel> dataModels;
    /**
     * Passed on as the catFramePath extra and copied into CommonMethods.selectedPrompt or
     * previewUrl on a tap.
     */
    public String catFramePath;
    /**
     * Copied into CommonMethods.selectedLanguage at the start of every tap.
     */
    public String categoryName;
    public FirebaseAnalytics analytics;
    /**
     * Only used for the price text in the two dialogs. It stays 0 when RemoteValues is absent,
     * when rateApp is true, or when imagePrice is -1.
     */
    public int coinCost;
    /**
     * Video counterpart of coinCost, with the same zero fallback, read from videoPrice.
     */
    public int videoCoinCost;
    /**
     * Stays null until the first tap on a pro item outside portrait mode, and is rebuilt on every
     * such tap.
     */
    public Prefs prefs;

    /**
     * Prices are read once here. Later changes to RemoteValues are not seen by an adapter that
     * already exists.
     */
    public InnerAdapter(Context context, ArrayList<DataModel> mainModelArrayList, String catFramePath,String categoryName) {
        this.context = context;
        this.dataModels = mainModelArrayList;
        this.catFramePath = catFramePath;
        this.categoryName = categoryName;
        this.analytics = FirebaseAnalytics.getInstance(context);
        RemoteValues remoteValues = RemoteValues.instance;
        // Example: with rateApp false and imagePrice 25, coinCost becomes 25. With imagePrice -1
        // it stays 0, while ItemClickListener compares the balance with 20 in that case.
        if(remoteValues != null && !remoteValues.rateApp) {
            int imagePrice = remoteValues.imagePrice;
            if (imagePrice != -1) coinCost = imagePrice;
        }
        if(remoteValues != null && !remoteValues.rateApp) {
            int videoPrice = remoteValues.videoPrice;
            if (videoPrice != -1) videoCoinCost = videoPrice;
        }
    }

    @Override
    public int getItemCount() {
        // A positive remote limit caps the count at the list size or below. A
        // limit of 0 or -1 falls back to the list size.
        int size = dataModels.size();
        if (RemoteValues.instance != null && RemoteValues.instance.limit != -1) {
            int convertedValue = RemoteValues.instance.limit;
            if (convertedValue > 0) {
                return Math.min(convertedValue, size);
            }
        }
        return dataModels.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders and builds
        // InnerViewHolder each time.
        InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
        // Positions at or past the end of the list are left unbound. The item count never exceeds
        // the list size.
        if (dataModels.size() > 0 && position < dataModels.size()) {
            String categoryNamePath = catFramePath;
            String categoryImagePath = categoryNamePath.toLowerCase();
            String imagePath = dataModels.get(position).imagePath;
            String imagePathName = dataModels.get(position).imagePrompt;
            String alertTag = dataModels.get(position).newAlert;
            String adsAlert = dataModels.get(position).adsTag;
            String appTag = dataModels.get(position).appTag;
            // DiskCacheStrategy.ALL caches both the source and the decoded image, so scrolling
            // back reuses the disk copy. The load is bound to the application context, not to the
            // activity's lifecycle.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(context.getApplicationContext())
                    .load(imagePath)
                    .apply(options)
                    .into(innerViewHolder.imageView);
            // The badge is set only when the tag is non-null. With a null tag, a recycled holder
            // keeps the visibility from its previous item.
            if (alertTag != null) {
                if (alertTag.equals("new")) {
                    innerViewHolder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    innerViewHolder.newIcon.setVisibility(View.GONE);

                }
            }
            // Both badges are updated only when CommonMethods exists and portrait mode is off.
            // Otherwise a recycled holder keeps its old badges.
            CommonMethods commonMethods = CommonMethods.instance;
            if (commonMethods != null) {
                if (!commonMethods.portraitMode) {
                    if (imagePathName.equals("pro")) {
                        innerViewHolder.proIcon.setVisibility(View.VISIBLE);
                    } else {
                        innerViewHolder.proIcon.setVisibility(View.GONE);
                    }
                }
                if (!commonMethods.portraitMode) {
                    // The reward badge shows for watch_ad items and for app_promotion items, and
                    // app_promotion is checked against appTag rather than adsTag.
                    if (adsAlert.equals("watch_ad") || (appTag != null && appTag.equals("app_promotion"))) {
                        innerViewHolder.rewardIcon.setVisibility(View.VISIBLE);
                    } else {
                        innerViewHolder.rewardIcon.setVisibility(View.GONE);
                    }
                }
            }

            // The arguments fill the listener's fields by position, not by name: appTag goes to
            // adsAlert, adsTag to promotToApp, and imagePrompt to alertTag.
            innerViewHolder.imageView.setOnClickListener(new ItemClickListener(this, appTag, adsAlert, position, imagePathName));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params of the root are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_recyclerview_item, parent, false);
        return new InnerViewHolder(view);
    }

    /**
     * Shows a bottom sheet confirming that the pending selection will be unlocked with coins. The
     * caller must first set CommonMethods.selectedPrompt, selectedPosition and adShown, since this
     * method and its unlock button read them.
     */
    public static void showCoinUnlockDialog(InnerAdapter innerAdapter) {
        if(innerAdapter.context == null || ((AppCompatActivity)innerAdapter.context).isFinishing()){
            return;
        }
        // A null selectedPrompt or a missing CommonMethods shows nothing, with no feedback to the
        // user.
        if (CommonMethods.instance != null && CommonMethods.instance.selectedPrompt != null && innerAdapter.context != null) {
            Dialog dialog = new Dialog(innerAdapter.context);
            // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_confirmation_new_two);
            // A new dialog is never showing yet, so this check always passes here. A
            // BadTokenException from a window that is gone is caught, and setup then continues on
            // a dialog that is not on screen.
            if(!dialog.isShowing()){
                try {
                    dialog.show();
                }
                catch (WindowManager.BadTokenException e){
                    e.printStackTrace();
                }

            }
            CardView unlock = dialog.findViewById(R.id.unlock);
            CardView cancel = dialog.findViewById(R.id.cancel);
            TextView removeCoins = dialog.findViewById(R.id.remove_coins);
            // adShown picks the price shown. ItemClickListener sets it to true before the video
            // call and false before the image call, so flipping that order would show the wrong
            // price.
            if(CommonMethods.instance !=null && CommonMethods.instance.adShown) {
                removeCoins.setText(innerAdapter.videoCoinCost + "" + innerAdapter.context.getString(R.string.coins1));
            }else {
                removeCoins.setText(innerAdapter.coinCost + "" + innerAdapter.context.getString(R.string.coins1));
            }
            unlock.setOnClickListener(new CoinUnlockClickListener(innerAdapter, dialog));
            cancel.setOnClickListener(new CoinUnlockCancelListener(dialog));
            // Window layout is MATCH_PARENT wide and WRAP_CONTENT high, on a fully transparent
            // background and pinned to the bottom (Gravity.BOTTOM is 80). These calls run after
            // show so the window exists.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(80);
            return;
        }
    }

    /**
     * Tells the user the balance is too low and offers the coin store. str picks which price is
     * shown.
     */
    public static void showInsufficientCoinsDialog(InnerAdapter innerAdapter, String str) {
        if(innerAdapter.context == null || ((AppCompatActivity)innerAdapter.context).isFinishing()){
            return;
        }
        Dialog dialog = new Dialog(innerAdapter.context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_insufficient_dialog);
        CardView unlock = dialog.findViewById(R.id.unlock);
        CardView cancel = dialog.findViewById(R.id.cancel);
        TextView removeCoins = dialog.findViewById(R.id.total_coins);
        // Only the exact string video shows videoCoinCost. Any other value, or null, shows
        // coinCost. ItemClickListener passes its adsAlert field, which holds the item's appTag.
        if(str!=null && str.equals("video")){
            removeCoins.setText(innerAdapter.videoCoinCost+""+innerAdapter.context.getString(R.string.coins1));
        }else {
            removeCoins.setText(innerAdapter.coinCost + "" + innerAdapter.context.getString(R.string.coins1));
        }
        unlock.setOnClickListener(new BuyCoinsClickListener(innerAdapter, dialog));
        cancel.setOnClickListener(new InsufficientCoinsCancelListener(dialog));
        // Unlike the unlock dialog, this one is fully wired before it is shown.
        if(!dialog.isShowing()){
            try {
                dialog.show();
            }
            catch (WindowManager.BadTokenException e){
                e.printStackTrace();
            }

        }
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(80);
    }

    /**
     * Holds the thumbnail and its three badge views for one grid cell. The badges are not final
     * because only onBindViewHolder toggles their visibility.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public ImageView newIcon;
        public ImageView rewardIcon;
        public ImageView proIcon;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.inner_imageView);
            CardView cardView = itemView.findViewById(R.id.myCardView);
            rewardIcon = itemView.findViewById(R.id.rewardIcon1);
            proIcon = itemView.findViewById(R.id.proIcon1);
            newIcon = itemView.findViewById(R.id.newIcon1);
        }
    }

    /**
     * Runs when the user earns a reward from a rewarded ad. It then arranges for HomeActivity to
     * fetch a fresh ad once the current one is closed.
     */
    static class RewardEarnedListener implements OnUserEarnedRewardListener {

        @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
        public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            rewardItem.getAmount();
            rewardItem.getType();
            // Without HomeActivity or a stored ad there is nothing to attach to, so no reload is
            // arranged.
            if (HomeActivity.homeActivity == null || HomeActivity.homeActivity.rewardedAdloaded == null) {
                return;
            }
            // The callback is attached after the reward is earned. That still comes before the ad
            // is dismissed, so the dismissal below is caught.
            HomeActivity.homeActivity.rewardedAdloaded.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public final void onAdClicked() {
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public final void onAdDismissedFullScreenContent() {
                    // A shown rewarded ad cannot be shown again, so the field is cleared and a new
                    // ad is requested at once.
                    if (HomeActivity.homeActivity != null) {
                        HomeActivity.homeActivity.rewardedAdloaded = null;
                        HomeActivity.homeActivity.loadAndStoreTheRewardAd();
                    }
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public final void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public final void onAdImpression() {
                }

                @Override // com.google.android.gms.ads.FullScreenContentCallback
                public final void onAdShowedFullScreenContent() {
                }
            });
        }
    }

    /**
     * Wraps the daily-limit dialog call so it can be posted through runOnUiThread.
     */
    static class DailyLimitRunnable implements Runnable {
        public final Context context;

        public DailyLimitRunnable(Context context) {
            this.context = context;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // There is no null check here. The only poster checks HomeActivity.homeActivity just
            // before posting, and runOnUiThread runs at once when already on the UI thread, as it
            // is in a click.
            HomeActivity.homeActivity.dailyLimitdialog(this.context);
        }
    }

    /**
     * Chooses the route for one tapped cell. Portrait mode always opens the preview. A pro item
     * compares the coin balance with its price and leads to the paywall, the insufficient-coins
     * dialog or the coin unlock dialog. A video item opens the preview, an app_promotion item
     * opens the store, and any other item opens the preview after the daily click cap and the
     * ad-slot shift.
     */
    static class ItemClickListener implements View.OnClickListener {
        public final InnerAdapter innerAdapter;
        /**
         * Holds the item's appTag, which onBindViewHolder passes in this slot. It is compared with
         * video and app_promotion.
         */
        public final String adsAlert;
        /**
         * Holds the item's adsTag. It is parsed as a Uri for the Play Store intent.
         */
        public final String promotToApp;
        public final int position;
        /**
         * Holds the item's imagePrompt. The value pro selects the coin and paywall branches.
         */
        public final String alertTag;

        public ItemClickListener(InnerAdapter innerAdapter, String adsAlert, String promotToApp, int position, String alertTag) {
            this.innerAdapter = innerAdapter;
            this.adsAlert = adsAlert;
            this.promotToApp = promotToApp;
            this.position = position;
            this.alertTag = alertTag;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            CommonMethods commonMethods = CommonMethods.instance;
            // Written before any branch, so even taps that end early leave the category recorded.
            commonMethods.selectedLanguage = this.innerAdapter.categoryName;

            // Portrait mode skips every coin and ad check. It only records whether the item is a
            // video and always ends in CommonScreen.
            if(commonMethods.portraitMode){
                String categoryNamePath = this.innerAdapter.catFramePath;
                if (this.adsAlert != null && this.adsAlert.equals("video")) {
                    commonMethods.adShown = true;
                } else {
                    // setPackage restricts the view intent to the Play Store app. CommonScreen is
                    // still launched afterwards, so both screens open.
                    if (this.adsAlert != null && this.adsAlert.equals("app_promotion") && this.promotToApp!=null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(this.promotToApp));
                        intent.setPackage("com.android.vending");
                        this.innerAdapter.context.startActivity(intent);
                    }
                    commonMethods.adShown = false;
                }
                Intent intent = new Intent(this.innerAdapter.context, CommonScreen.class);
                intent.putExtra("tabposition", this.position);
                intent.putExtra("catFramePath", categoryNamePath);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this.innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                this.innerAdapter.context.startActivity(intent, options.toBundle());
            }else {
            // Pro items. The inner branch splits video items, priced by videoPrice with a default
            // of 30, from image items, priced by imagePrice with a default of 20.
            if(this.alertTag!=null && this.alertTag.equals("pro")){
                this.innerAdapter.prefs = new Prefs(this.innerAdapter.context);
                String categoryNamePath;
                // The pro check repeats the outer one, so only the video test decides this branch.
                if (this.alertTag != null && this.alertTag.equals("pro") && this.adsAlert != null && this.adsAlert.equals("video")){
                    int adInt = 30;
                    // Without RemoteValues the tap is ignored entirely.
                    if (RemoteValues.instance == null) return;
                    boolean rateApp = RemoteValues.instance.rateApp;
                    // With rateApp set, the paywall opens without reading the coin balance.
                    if (rateApp) {
                        commonMethods.adShown = true;
                        // Intent extras keep one value per key, so PremiumScreen receives
                        // tabpositionInnerAdapter for enablePremiumFlowAndChooseAction.
                        categoryNamePath = this.innerAdapter.catFramePath;
                        ((Activity) this.innerAdapter.context).startActivity(new Intent(this.innerAdapter.context, PremiumScreen.class)
                                .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                                .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                        .putExtra("tabposition", this.position)
                        .putExtra("catFramePath", categoryNamePath)
                        .putExtra("selectedImageUrl", this.innerAdapter.dataModels.get(this.position).imagePath));
                        // These are recorded for the screens that follow, and they use the tapped
                        // position with no ad-slot shift.
                        commonMethods.selectedPrompt = categoryNamePath;
                        commonMethods.selectedPosition = this.position;
                        commonMethods.cachedKey = this.innerAdapter.dataModels.get(this.position).imagePath;
                    } else {
                        // Example: videoPrice -1 gives a price of 30, so a balance of 25 goes to
                        // the low-balance branch and a balance of 30 goes to the unlock dialog.
                        adInt = RemoteValues.instance.videoPrice;
                        if (adInt == -1) adInt = 30;
                        if (this.innerAdapter.prefs.getCoins() < adInt) {
                            // A false video-coins flag sends the user to the paywall with
                            // forCoinsPurchase. A true flag is cleared and the insufficient-coins
                            // dialog is shown instead.
                            if (this.innerAdapter.prefs.getVideoCoins() == false) {
                                commonMethods.adShown = true;
                                categoryNamePath = this.innerAdapter.catFramePath;
                                ((Activity) this.innerAdapter.context).startActivity(new Intent(this.innerAdapter.context, PremiumScreen.class)
                                        .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                                        .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                                        .putExtra("tabposition", this.position)
                                        .putExtra("catFramePath", categoryNamePath)
                                        .putExtra("forCoinsPurchase", true)
                                        .putExtra("selectedImageUrl", this.innerAdapter.dataModels.get(this.position).imagePath));
                                commonMethods.selectedPrompt = categoryNamePath;
                                commonMethods.selectedPosition = this.position;
                                commonMethods.cachedKey = this.innerAdapter.dataModels.get(this.position).imagePath;
                            } else {
                                // The flag is cleared before the dialog, so this exact outcome
                                // depends on the flag being set again elsewhere.
                                this.innerAdapter.prefs.clearVideoCoins();
                                InnerAdapter.showInsufficientCoinsDialog(this.innerAdapter, this.adsAlert);
                            }
                        } else {
                            if (RemoteValues.instance == null) return;
                            // With ad slots interleaved, the tapped position is moved to the
                            // matching index of the full list before it is stored.
                            boolean adFrequencyRatio = RemoteValues.instance.adFrequencyRatio;
                            int selectedPosition = this.position;
                            if (adFrequencyRatio) {
                                int i = RemoteValues.instance.adFrequencyNumber;
                                // A frequency of 0 or below ends the tap with no dialog and no
                                // navigation.
                                if (i != -1 && i > 0) {
                                    // Shift the position past the ad slots placed before it
                                    if (selectedPosition % i == 0) {
                                        // Example with frequency 3: position 0 stays 0, 3 becomes
                                        // 4, and 6 becomes 8.
                                        selectedPosition += selectedPosition >= i ? selectedPosition / i : selectedPosition;
                                    } else if (selectedPosition < i) {
                                        boolean adsFirstInSeries = RemoteValues.instance.adsFirstInSeries;
                                    } else {
                                        // Example with frequency 3: position 4 becomes 5 and 7
                                        // becomes 9. Positions 1 and 2, below the frequency, stay
                                        // unchanged.
                                        selectedPosition += (selectedPosition - 1) / i;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // adShown is set to true before the dialog is shown, so the dialog
                            // shows videoCoinCost.
                            commonMethods.adShown = true;
                            commonMethods.selectedPrompt = this.innerAdapter.catFramePath;
                            commonMethods.selectedPosition = selectedPosition;
                            // cachedKey reads the image at the shifted index, not the tapped one.
                            // For example, a tap on 6 with frequency 3 stores the image path of
                            // index 8.
                            commonMethods.cachedKey = this.innerAdapter.dataModels.get(selectedPosition).imagePath;
                            InnerAdapter.showCoinUnlockDialog(this.innerAdapter);
                        }
                    }
                }
                   else{
                    // Mirrors the video branch with imagePrice, a default of 20, the image-coins
                    // flag and adShown false.
                    int adInt = 20;
                    if (RemoteValues.instance == null) return;
                    boolean rateApp = RemoteValues.instance.rateApp;
                    if (rateApp) {
                        categoryNamePath = this.innerAdapter.catFramePath;
                        // Here the keys are put in reverse order, so PremiumScreen receives
                        // catFramePathCategoryName for enablePremiumFlowAndChooseAction.
                        commonMethods.adShown = false;
                        ((Activity) this.innerAdapter.context).startActivity(new Intent(this.innerAdapter.context, PremiumScreen.class)
                                .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                                .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                                .putExtra("tabposition", this.position)
                                .putExtra("catFramePath", categoryNamePath)
                                .putExtra("selectedImageUrl", this.innerAdapter.dataModels.get(this.position).imagePath));
                        commonMethods.selectedPrompt = categoryNamePath;
                        commonMethods.selectedPosition = this.position;
                        commonMethods.cachedKey = this.innerAdapter.dataModels.get(this.position).imagePath;
                    } else {
                        // Example: imagePrice -1 gives a price of 20, so a balance of 15 goes to
                        // the low-balance branch.
                        adInt = RemoteValues.instance.imagePrice;
                        if (adInt == -1) adInt = 20;
                        if (this.innerAdapter.prefs.getCoins() < adInt) {
                            if (this.innerAdapter.prefs.getImageCoins() == false) {
                                categoryNamePath = this.innerAdapter.catFramePath;
                                commonMethods.adShown = false;
                                ((Activity) this.innerAdapter.context).startActivity(new Intent(this.innerAdapter.context, PremiumScreen.class)
                                        .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                                        .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                                        .putExtra("forCoinsPurchase", true)
                                        .putExtra("tabposition", this.position)
                                        .putExtra("catFramePath", categoryNamePath)
                                        .putExtra("selectedImageUrl", this.innerAdapter.dataModels.get(this.position).imagePath));
                                commonMethods.selectedPrompt = categoryNamePath;
                                commonMethods.selectedPosition = this.position;
                                commonMethods.cachedKey = this.innerAdapter.dataModels.get(this.position).imagePath;
                            } else {
                                // As in the video branch, the image-coins flag is cleared before
                                // the insufficient-coins dialog.
                                this.innerAdapter.prefs.clearImageCoins();
                                InnerAdapter.showInsufficientCoinsDialog(this.innerAdapter, this.adsAlert);
                            }
                        } else {
                            if (RemoteValues.instance == null) return;
                            boolean adFrequencyRatio = RemoteValues.instance.adFrequencyRatio;
                            int selectedPosition = this.position;
                            if (adFrequencyRatio) {
                                int i = RemoteValues.instance.adFrequencyNumber;
                                if (i != -1 && i > 0) {
                                    // Shift the position past the ad slots placed before it
                                    if (selectedPosition % i == 0) {
                                        selectedPosition += selectedPosition >= i ? selectedPosition / i : selectedPosition;
                                    } else if (selectedPosition < i) {
                                        boolean adsFirstInSeries = RemoteValues.instance.adsFirstInSeries;
                                    } else {
                                        selectedPosition += (selectedPosition - 1) / i;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // adShown false makes the coin dialog show coinCost.
                            commonMethods.adShown = false;
                            commonMethods.selectedPrompt = this.innerAdapter.catFramePath;
                            commonMethods.selectedPosition = selectedPosition;
                            commonMethods.cachedKey = this.innerAdapter.dataModels.get(selectedPosition).imagePath;
                            InnerAdapter.showCoinUnlockDialog(this.innerAdapter);
                        }
                    }
                }
            }
            else if (this.adsAlert != null && this.adsAlert.equals("video")) {
                // Non-pro video items open the preview directly, with no coin, limit or ad-slot
                // checks.
                String categoryPathName = this.innerAdapter.catFramePath;
                Intent facePremiumFlow = new Intent(this.innerAdapter.context, CommonScreen.class);
                facePremiumFlow.putExtra("tabposition", this.position);
                facePremiumFlow.putExtra("catFramePath", categoryPathName);
                ActivityOptions adOptions = ActivityOptions.makeCustomAnimation(this.innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                this.innerAdapter.context.startActivity(facePremiumFlow, adOptions.toBundle());
                commonMethods.adShown = true;
            } else if (this.adsAlert != null && this.adsAlert.equals("app_promotion")) {
                if (this.promotToApp != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.promotToApp));
                    intent.setPackage("com.android.vending");
                    this.innerAdapter.context.startActivity(intent);
                }
                commonMethods.adShown = false;
            } else {
                // All remaining items count as free previews. If HomeActivity is gone, the tap
                // does nothing.
                commonMethods.adShown = false;
                if (HomeActivity.homeActivity != null) {
                    // Once clickCount reaches maxCountValue, the daily-limit dialog is shown
                    // instead of the preview. This code neither reads nor changes the counter
                    // further.
                    if (HomeActivity.clickCount >= HomeActivity.maxCountValue) {
                        if (HomeActivity.homeActivity != null) {
                            // The view's context is used for the limit dialog, which must be an
                            // Activity because it is cast for runOnUiThread.
                            Context context = view.getContext();
                            if (context != null) {
                                ((Activity) context).runOnUiThread(new DailyLimitRunnable(context));
                            }
                        }
                    } else {
                        InnerAdapter innerAdapter = this.innerAdapter;
                        String catFramePathTemp = innerAdapter.catFramePath;
                        // previewUrl is written before the portrait and ad-slot checks, even on
                        // paths that return without navigating.
                        commonMethods.previewUrl = catFramePathTemp;
                        int position = this.position;
                        if (commonMethods != null) {
                            // portraitMode is read again, so this branch is taken only if the flag
                            // changed after the check at the top of onClick.
                            if (commonMethods.portraitMode) {
                                Intent intent2 = new Intent(innerAdapter.context, CommonScreen.class);
                                intent2.putExtra("tabposition", position);
                                intent2.putExtra("catFramePath", catFramePathTemp);
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                                innerAdapter.context.startActivity(intent2, options.toBundle());
                            } else {
                                if (RemoteValues.instance == null) return;
                                boolean adsEnabled = RemoteValues.instance.adFrequencyRatio;
                                if (adsEnabled) {
                                    int frequency = RemoteValues.instance.adFrequencyNumber;
                                    // An invalid frequency ends the tap silently, as in the pro
                                    // branches.
                                    if (frequency == -1 || frequency <= 0) {
                                        return;
                                    } else if ((position % frequency) == 0) {
                                        int updatedPosition;
                                        // Example with frequency 4: position 0 maps to 0, position
                                        // 4 to 5, and position 8 to 10.
                                        if (position >= frequency) updatedPosition = position / frequency;
                                        else updatedPosition = position;
                                        updatedPosition = position + updatedPosition;
                                        Intent intent3 = new Intent(innerAdapter.context, CommonScreen.class);
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                        intent3.putExtra("tabposition", updatedPosition);
                                        intent3.putExtra("catFramePath", catFramePathTemp);
                                        ActivityOptions options = ActivityOptions.makeCustomAnimation(innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                                        innerAdapter.context.startActivity(intent3, options.toBundle());
                                        commonMethods.selectedPrompt = catFramePathTemp;
                                        commonMethods.selectedPosition = updatedPosition;
                                    } else if (position >= frequency) {
                                        // Example with frequency 4: position 5 maps to 6 and 9 to
                                        // 11.
                                        int updatedPosition = position + (position - 1) / frequency;
                                        Intent intent3 = new Intent(innerAdapter.context, CommonScreen.class);
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                        intent3.putExtra("tabposition", updatedPosition);
                                        intent3.putExtra("catFramePath", catFramePathTemp);
                                        ActivityOptions options = ActivityOptions.makeCustomAnimation(innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                                        innerAdapter.context.startActivity(intent3, options.toBundle());
                                        commonMethods.selectedPrompt = catFramePathTemp;
                                        commonMethods.selectedPosition = updatedPosition;
                                    } else if (!RemoteValues.instance.adsFirstInSeries) {
                                        Intent intent3 = new Intent(innerAdapter.context, CommonScreen.class);
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                        intent3.putExtra("tabposition", position + 1);
                                        intent3.putExtra("catFramePath", catFramePathTemp);
                                        ActivityOptions options = ActivityOptions.makeCustomAnimation(innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                                        innerAdapter.context.startActivity(intent3, options.toBundle());
                                        commonMethods.selectedPrompt = catFramePathTemp;
                                        commonMethods.selectedPosition = position;
                                    } else {
                                        Intent intent3 = new Intent(innerAdapter.context, CommonScreen.class);
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                        intent3.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                        intent3.putExtra("tabposition", position);
                                        intent3.putExtra("catFramePath", catFramePathTemp);
                                        ActivityOptions options = ActivityOptions.makeCustomAnimation(innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                                        innerAdapter.context.startActivity(intent3, options.toBundle());
                                        commonMethods.selectedPrompt = catFramePathTemp;
                                        commonMethods.selectedPosition = position;
                                    }
                                } else {
                                    // Without interleaved ads, the tapped position is used as is.
                                    Intent intent2 = new Intent(innerAdapter.context, CommonScreen.class);
                                    intent2.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                    intent2.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                    intent2.putExtra("tabposition", position);
                                    intent2.putExtra("catFramePath", catFramePathTemp);
                                    ActivityOptions options = ActivityOptions.makeCustomAnimation(innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                                    innerAdapter.context.startActivity(intent2, options.toBundle());
                                    commonMethods.selectedPrompt = catFramePathTemp;
                                    commonMethods.selectedPosition = position;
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
     * Handles the buy button of the insufficient-coins dialog by sending the user to the coin
     * store.
     */
    static class BuyCoinsClickListener implements View.OnClickListener {
        public final InnerAdapter innerAdapter;
        public final Dialog dialog;

        public BuyCoinsClickListener(InnerAdapter innerAdapter, Dialog dialog) {
            this.innerAdapter = innerAdapter;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (this.dialog != null && this.dialog.isShowing()) {
                // Dismissed before the store opens, so the dialog is gone when the user comes
                // back.
                this.dialog.dismiss();
            }
            if (this.innerAdapter.analytics != null) {
                // Skipped when analytics is null. The navigation below still runs.
                this.innerAdapter.analytics.a("insufficientCoins_dialog_clicked", null);
            }
            Intent intent = new Intent(this.innerAdapter.context, CoinsAddActivity.class);
            this.innerAdapter.context.startActivity(intent);
        }
    }

    /**
     * Only closes the insufficient-coins dialog. The flag cleared before the dialog stays cleared.
     */
    static class InsufficientCoinsCancelListener implements View.OnClickListener {
        public final Dialog dialog;

        public InsufficientCoinsCancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Handles the unlock button of the coin dialog. It opens the preview for the selection stored
     * in CommonMethods by ItemClickListener, not for a position held by this listener.
     */
    static class CoinUnlockClickListener implements View.OnClickListener {
        public final InnerAdapter innerAdapter;
        public final Dialog dialog;

        public CoinUnlockClickListener(InnerAdapter innerAdapter, Dialog dialog) {
            this.innerAdapter = innerAdapter;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (this.innerAdapter.analytics != null) {
                this.innerAdapter.analytics.a("item_unlocked_by_coin_home_screen", null);
            }

                CommonMethods commonMethods = CommonMethods.instance;
                // networkAvailable is forced to true before CommonScreen starts.
                commonMethods.networkAvailable = true;
                Intent intent = new Intent(this.innerAdapter.context, CommonScreen.class);
                // These values come from shared state, so they include any ad-slot shift applied
                // in the pro branch.
                intent.putExtra("tabposition", commonMethods.selectedPosition);
                intent.putExtra("catFramePath", commonMethods.selectedPrompt);
                // unlockStatus true tells CommonScreen that the item was unlocked with coins. No
                // coins are taken in this method.
                intent.putExtra("unlockStatus", true);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this.innerAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                this.innerAdapter.context.startActivity(intent,options.toBundle());

        }
    }

    /**
     * Only closes the coin unlock dialog. The selection written to CommonMethods stays in place
     * for the next screen that reads it.
     */
    static class CoinUnlockCancelListener implements View.OnClickListener {
        public final Dialog dialog;

        public CoinUnlockCancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public final void onGlobalLayout() {
            throw null;
        }
    }
}
