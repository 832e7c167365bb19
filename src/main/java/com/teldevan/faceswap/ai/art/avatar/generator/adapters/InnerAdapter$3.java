package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

/**
 * Handles a tap on a grid item. As the adapter constructs it, adsAlert holds the item's appTag,
 * promotToApp holds its adsTag, and alertTag holds its imagePrompt.
 */
class InnerAdapter$3 implements View.OnClickListener {
    public final InnerAdapter innerAdapter;
    public final String adsAlert;
    public final String promotToApp;
    public final int position;
    public final String alertTag;

    public InnerAdapter$3(InnerAdapter innerAdapter, String adsAlert, String promotToApp, int position, String alertTag) {
        this.innerAdapter = innerAdapter;
        this.adsAlert = adsAlert;
        this.promotToApp = promotToApp;
        this.position = position;
        this.alertTag = alertTag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // CommonMethods.instance must be non-null, because it is used without a check. The
        // category name is stored before any branch runs.
        CommonMethods commonMethods = CommonMethods.instance;
        commonMethods.selectedLanguage = this.innerAdapter.categoryName;

        // Portrait mode always opens the preview at the tapped position. adShown is true only for
        // "video"; an app_promotion tag first opens the store listing.
        if(commonMethods.portraitMode){
            String categoryNamePath = this.innerAdapter.catFramePath;
            if (this.adsAlert != null && this.adsAlert.equals("video")) {
                commonMethods.adShown = true;
            } else {
                if (this.adsAlert != null && this.adsAlert.equals("app_promotion") && this.promotToApp!=null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.promotToApp));
                    // Restricting the intent to this package opens the link only in the Play Store
                    // app. If that app is missing, the launch fails with
                    // ActivityNotFoundException.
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
        // Pro items go either to the paywall or to a coin check. Prefs is rebuilt on every tap.
        if(this.alertTag!=null && this.alertTag.equals("pro")){
            this.innerAdapter.prefs = new Prefs(this.innerAdapter.context);
            String categoryNamePath;
            // Video pro items fall back to a price of 30 when videoPrice is -1.
            if (this.alertTag != null && this.alertTag.equals("pro") && this.adsAlert != null && this.adsAlert.equals("video")){
                int adInt = 30;
                if (RemoteValues.instance == null) return;
                boolean rateApp = RemoteValues.instance.rateApp;
                if (rateApp) {
                    commonMethods.adShown = true;
                    // The same extra key is put twice, and Intent keeps the last value. In this
                    // branch that value is "tabpositionInnerAdapter".
                    categoryNamePath = this.innerAdapter.catFramePath;
                    ((Activity) this.innerAdapter.context).startActivity(new Intent(this.innerAdapter.context, PremiumScreen.class)
                            .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                            .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                    .putExtra("tabposition", this.position)
                    .putExtra("catFramePath", categoryNamePath)
                    .putExtra("selectedImageUrl", this.innerAdapter.dataModels.get(this.position).imagePath));
                    // The selection is remembered for the unlock flow: the prompt path, the
                    // position, and the image URL as cache key.
                    commonMethods.selectedPrompt = categoryNamePath;
                    commonMethods.selectedPosition = this.position;
                    commonMethods.cachedKey = this.innerAdapter.dataModels.get(this.position).imagePath;
                } else {
                    adInt = RemoteValues.instance.videoPrice;
                    if (adInt == -1) adInt = 30;
                    // When coins are short and the stored video flag is unset, the paywall opens
                    // for a coin purchase. When the flag is set, it is cleared and the
                    // insufficient-coins dialog opens instead.
                    if (this.innerAdapter.prefs.getCoins() < adInt) {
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
                            this.innerAdapter.prefs.clearVideoCoins();
                            // adsAlert is "video" in this branch, so the dialog shows the video
                            // price.
                            InnerAdapter.showInsufficientCoinsDialog(this.innerAdapter, this.adsAlert);
                        }
                    } else {
                        if (RemoteValues.instance == null) return;
                        boolean adFrequencyRatio = RemoteValues.instance.adFrequencyRatio;
                        int selectedPosition = this.position;
                        // With ad frequency 3, positions 3, 4, 5, 6 and 7 become 4, 5, 6, 8 and 9.
                        // Positions 0, 1 and 2 stay unchanged. A frequency of -1 or 0 returns
                        // without showing anything.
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
                        // adShown true makes the unlock dialog show videoCoinCost.
                        commonMethods.adShown = true;
                        commonMethods.selectedPrompt = this.innerAdapter.catFramePath;
                        commonMethods.selectedPosition = selectedPosition;
                        // The shifted index must still be inside dataModels, or get throws
                        // IndexOutOfBoundsException.
                        commonMethods.cachedKey = this.innerAdapter.dataModels.get(selectedPosition).imagePath;
                        InnerAdapter.showCoinUnlockDialog(this.innerAdapter);
                    }
                }
            }
               else{
                // Non-video pro items fall back to a price of 20 when imagePrice is -1. adShown is
                // false on every path here.
                int adInt = 20;
                if (RemoteValues.instance == null) return;
                boolean rateApp = RemoteValues.instance.rateApp;
                if (rateApp) {
                    categoryNamePath = this.innerAdapter.catFramePath;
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
                            this.innerAdapter.prefs.clearImageCoins();
                            // adsAlert is not "video" in this branch, so the dialog shows the
                            // image price.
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
                        // adShown false makes the unlock dialog show coinCost.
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
            // Free items are gated by the daily click limit. Nothing happens when the home
            // activity is null.
            commonMethods.adShown = false;
            if (HomeActivity.homeActivity != null) {
                if (HomeActivity.clickCount >= HomeActivity.maxCountValue) {
                    if (HomeActivity.homeActivity != null) {
                        // The view's context must be an Activity for the cast to runOnUiThread.
                        Context context = view.getContext();
                        if (context != null) {
                            ((Activity) context).runOnUiThread(new InnerAdapter$2(context));
                        }
                    }
                } else {
                    InnerAdapter innerAdapter = this.innerAdapter;
                    String catFramePathTemp = innerAdapter.catFramePath;
                    // previewUrl is set before the mode check, so both branches below see it.
                    commonMethods.previewUrl = catFramePathTemp;
                    int position = this.position;
                    if (commonMethods != null) {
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
                                // A frequency of -1 or 0 ends the tap without opening anything.
                                if (frequency == -1 || frequency <= 0) {
                                    return;
                                } else if ((position % frequency) == 0) {
                                    int updatedPosition;
                                    // With frequency 3, position 0 stays 0, 3 becomes 4, and 6
                                    // becomes 8.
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
                                    // With frequency 3, positions 4, 5 and 7 become 5, 6 and 9.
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
