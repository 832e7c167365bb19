/*
 * Shows a grid of image templates from a shared list of DataModel entries and turns taps into
 * navigation, either straight to CommonScreen or through a coin or premium gate first. The adapter
 * reads global state from CommonMethods.instance and RemoteValues.instance and writes back to it:
 * isPortraitMode decides the layout, remote flags and limits decide costs and index shifts, and
 * selectedPosition, pageIndex and cachedKey carry the chosen item to later screens. Outside
 * portrait mode, adapter position 0 is a header row, so each item index is the adapter position
 * minus one. The two static dialog helpers read what the click handler stored, so that state must
 * be set before either dialog opens.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.ActivityOptions;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

import unnamed.PremiumClickListener;

/**
 * Supports three view types: 0 for an image cell, 1 for the header that only exists outside
 * portrait mode, and 2 for a native-ad frame. Only 0 and 1 come from getItemViewType here.
 */
public class ImageAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Backing data, held by reference. Taps also publish this same list to
     * CommonMethods.instance.dataModels, so the next screen sees the same objects.
     */
    public final ArrayList<DataModel> items;
    /**
     * Item index of the cell bound most recently. Each type-0 bind overwrites it, so it does not
     * track which cell the user tapped.
     */
    public int selectedPosition;
    /**
     * Set to a new Prefs on each tap of a pro item. It stays null until the first such tap, and
     * the coin checks read from it.
     */
    public Prefs prefs;
    /**
     * Used only to log dialog button clicks. Each helper checks it for null before logging.
     */
    public FirebaseAnalytics analytics;

    public ImageAdapter(Context context, ArrayList<DataModel> items) {
        this.context = context;
        this.items = items;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Holds the views for one row. Which fields are filled depends on the view type, so fields for
     * other types stay null.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView rewardBadge;
        public ImageView newBadge;
        public ImageView proBadge;
        public CardView cardView;
        public FrameLayout nativeAdLayout;

        public ImageViewHolder(int viewType, View itemView, ImageAdapter adapter) {
            super(itemView);
            // Type 0 binds the thumbnail, the three badge icons and the card, which
            // onBindViewHolder needs. Type 1 binds nothing, because its only behaviour is a click
            // listener on itemView.
            if (viewType == 0) {
                thumbnail = itemView.findViewById(R.id.imageView);
                newBadge = itemView.findViewById(R.id.newIcon);
                rewardBadge = itemView.findViewById(R.id.rewardIcon);
                proBadge = itemView.findViewById(R.id.proIcon);
                cardView = itemView.findViewById(R.id.commonCardview);
            } else {
                if (viewType == 2) {
                    // The native-ad frame is filled once, when the holder is created, not on each
                    // bind. If CommonMethods.instance is null at that moment, the frame stays
                    // empty.
                    nativeAdLayout = itemView.findViewById(R.id.nativeAdFramesLayItem);
                    CommonMethods commonMethods = CommonMethods.instance;
                    if (commonMethods != null) {
                        commonMethods.loadNativeAdSimple(adapter.context, nativeAdLayout);
                    }
                }
            }
        }
    }

    /**
     * Chooses the layout from the view type. Any type other than 1 or 2 falls back to the regular
     * image-cell layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_pro, parent, false);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_frame_layout_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_adapter, parent, false);
        }
        return new ImageViewHolder(viewType, v, this);
    }

    /**
     * Portrait mode has no header, so every position is an image cell. Otherwise position 0 is the
     * header (type 1) and every later position is a cell. This must match getItemCount, which adds
     * one row for the header only when not in portrait mode.
     */
    @Override
    public int getItemViewType(int position) {
        if (CommonMethods.instance != null && CommonMethods.instance.isPortraitMode) {
            return 0;
        }
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Only image cells are filled with data. Header rows get a click listener in the else
        // branch, and any other type is left untouched.
        if (getItemViewType(position) == 0) {
            // Converts the adapter position to an item index. In portrait mode they are equal;
            // otherwise the header shifts them by one, so adapter position 3 shows items.get(2).
            selectedPosition = position;
            if (!CommonMethods.instance.isPortraitMode) {
                selectedPosition = position - 1;
            }
            // Guards against a position with no matching item, such as the header or a stale
            // position after the list changes. In that case the holder keeps whatever it last
            // showed.
            if (selectedPosition < 0 || selectedPosition >= items.size()) {
                return;
            }
            final String imageUrl = items.get(selectedPosition).imgUrl;
            final String badge = items.get(selectedPosition).badge;
            final String newOldTag = items.get(selectedPosition).newTag;
            final String rewardUrl = items.get(selectedPosition).rewardOrUrl;
            final String promotionType = items.get(selectedPosition).promotionType;
            // Shows the "new" badge only for an exact, case-sensitive match of the tag "new". A
            // null tag or any other value hides it.
            if (newOldTag != null) {
                if (newOldTag.equals("new")) {
                    viewHolder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.newBadge.setVisibility(View.GONE);
                }
            } else {
                viewHolder.newBadge.setVisibility(View.GONE);
            }
            // Pro and reward badges are set only outside portrait mode. In portrait mode their
            // visibility is left as the layout or an earlier bind left it.
            if (!CommonMethods.instance.isPortraitMode) {
                if ("pro".equals(badge)) {
                    viewHolder.proBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.proBadge.setVisibility(View.GONE);
                }
            }
            // Shows the reward badge when the item is marked "watch_ad" or is an app promotion.
            // Each is checked so that a null value just hides the badge.
            if (!CommonMethods.instance.isPortraitMode) {
                if ("watch_ad".equals(rewardUrl) || (promotionType != null && promotionType.equals("app_promotion"))) {
                    viewHolder.rewardBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rewardBadge.setVisibility(View.GONE);
                }
            }
            // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, so scrolling back
            // or reusing the same URL skips the network and only decodes again.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(imageUrl).apply(requestOptions).into(viewHolder.thumbnail);
            // A fixed 320×320 size in pixels is applied only while the global current-fragment
            // string equals "AIAvatarsFragment". Other screens keep the card size from the layout.
            if (CommonMethods.instance.currentFragment != null && CommonMethods.instance.currentFragment.equals("AIAvatarsFragment")) {
                ViewGroup.LayoutParams params = viewHolder.cardView.getLayoutParams();
                params.width = 320;
                params.height = 320;
                viewHolder.cardView.setLayoutParams(params);
            }
            // The listener captures the item's URL, badge, tag, reward URL and promotion type as
            // they were at bind time. The live list is read again only through
            // items.get(position).
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Portrait path: there is no coin gate here. The promotion type decides
                    // isAdShown (true only for "video"), and the item then opens directly in
                    // CommonScreen.
                    if (CommonMethods.instance != null && CommonMethods.instance.isPortraitMode) {
                        // Uses the holder's current adapter position instead of the bound one, so
                        // it stays right if items moved since binding. In portrait mode this
                        // position is already the item index.
                        int position = viewHolder.getAdapterPosition();
                        if (promotionType != null && promotionType.equals("video")) {
                            CommonMethods.instance.isAdShown = true;
                        } else if (promotionType != null && promotionType.equals("app_promotion")) {
                            if (rewardUrl != null) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rewardUrl));
                                // Restricts the view intent to the com.android.vending package, so
                                // the reward URL opens in that app and not in a browser. If that
                                // package is not installed, startActivity throws
                                // ActivityNotFoundException.
                                browserIntent.setPackage("com.android.vending");
                                context.startActivity(browserIntent);
                            }
                            CommonMethods.instance.isAdShown = false;
                        } else {
                            CommonMethods.instance.isAdShown = false;
                        }
                        // CommonScreen receives only a URL and an index, so the full list is
                        // shared through the global before the screen starts.
                        CommonMethods.instance.dataModels = items;
                        Intent intent = new Intent(v.getContext(), CommonScreen.class);
                        intent.putExtra("selected_image_url", imageUrl);
                        intent.putExtra("selected_position", position);
                        // catFramePath is added only when a preview URL is set. Otherwise the
                        // extra is left out entirely and is never set to null.
                        if (CommonMethods.instance.previewUrl != null) {
                            intent.putExtra("catFramePath", CommonMethods.instance.previewUrl);
                        }
                        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(v.getContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                        v.getContext().startActivity(intent, activityOptions.toBundle());
                        // When the grid is hosted by Save, that screen is finished after the
                        // launch, so Back does not return to it.
                        if (v.getContext() instanceof Save) {
                            ((Save) v.getContext()).finish();
                        }
                    } else {
                        // Landscape path: subtract the header row to get the item index. Tapping
                        // adapter position 1 gives index 0.
                        int position = viewHolder.getAdapterPosition() - 1;
                        // Pro items go through the coin or premium gate and always return at the
                        // end of this block. The app-promotion and free-item handling below runs
                        // only for non-pro items.
                        if (badge != null && badge.equals("pro")) {
                            prefs = new Prefs(context);
                            // Video-promoted pro items use the rewarded-video cost and flags
                            // (default cost 30, videoCoins flag, isAdShown true). All other pro
                            // items take the else branch with the interstitial cost and flags
                            // (default 20, imageCoins flag, isAdShown false).
                            if (badge != null && badge.equals("pro") && promotionType != null && promotionType.equals("video")) {
                                int scoreCoinsRequired = 30;
                                if (RemoteValues.instance == null) {
                                    return;
                                }
                                // With adsFreeForInsider the coin check is skipped and the premium
                                // screen opens. In this video branch it opens only when a preview
                                // URL exists, because catFramePath is passed along.
                                if (RemoteValues.instance.adsFreeForInsider) {
                                    if (CommonMethods.instance == null) {
                                        return;
                                    }
                                    CommonMethods.instance.isAdShown = true;
                                    if (CommonMethods.instance.previewUrl != null) {
                                        context.startActivity(new Intent(context, PremiumScreen.class).
                                                putExtra("selectedImageUrl", items.get(position).imgUrl).
                                                putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion").
                                                putExtra("catFramePath",
                                                        CommonMethods.instance.previewUrl));
                                    }
                                } else {
                                    // A remote value of -1 means "not configured" and keeps the
                                    // default cost. Any other value replaces it, even 0, which
                                    // makes the unlock free because the coins < cost check then
                                    // fails.
                                    if (RemoteValues.instance.scoreToUnlockInAppVideoAd != -1) {
                                        scoreCoinsRequired = RemoteValues.instance.scoreToUnlockInAppVideoAd;
                                    }
                                    // The user cannot afford the unlock. Whether they go to the
                                    // premium screen or see the insufficient-coins dialog depends
                                    // on the videoCoins flag in Prefs.
                                    if (prefs.getCoins() < scoreCoinsRequired) {
                                        // With the flag unset, the premium screen opens in
                                        // coin-purchase mode (forCoinsPurchase true). With it set,
                                        // the flag is reset and the dialog is shown, so the next
                                        // tap with too few coins goes back to the premium screen.
                                        if (!prefs.getVideoCoins()) {
                                            if (CommonMethods.instance == null) {
                                                return;
                                            }
                                            CommonMethods.instance.isAdShown = true;
                                            if (CommonMethods.instance.previewUrl != null) {
                                                context.startActivity(new Intent(context, PremiumScreen.class).
                                                        putExtra("selectedImageUrl", items.get(position).imgUrl).
                                                        putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion").
                                                        putExtra("forCoinsPurchase", true).
                                                        putExtra("catFramePath",
                                                                CommonMethods.instance.previewUrl));
                                            }
                                        } else {
                                            prefs.resetVideoCoins();
                                            // The dialog shows the current balance, not the
                                            // missing amount. For example, with 12 coins and a
                                            // cost of 30 it reads "12 Coins".
                                            showInsufficientCoinsDialog(ImageAdapter.this, prefs.getCoins());
                                            return;
                                        }
                                    } else {
                                        if (RemoteValues.instance == null) {
                                            return;
                                        }
                                        // The user can afford the unlock. When
                                        // nativeToBannerAdsMovement is on and
                                        // pageIndexAfterAdsLoad (N) is positive, the item index is
                                        // remapped before it is stored. The same formula appears
                                        // in setClick.
                                        if (RemoteValues.instance.nativeToBannerAdsMovement) {
                                            if (RemoteValues.instance.pageIndexAfterAdsLoad != -1) {
                                                if (RemoteValues.instance.pageIndexAfterAdsLoad > 0) {
                                                    // Multiples of N: for N = 4, index 0 gives 0 + 0 = 0
                                                    // (the ternary adds position, which is 0), index 4
                                                    // gives 4 + 4/4 = 5, and index 8 gives 8 + 8/4 = 10.
                                                    if (position % RemoteValues.instance.pageIndexAfterAdsLoad == 0) {
                                                        position = position + (position >= RemoteValues.instance.pageIndexAfterAdsLoad ? position / RemoteValues.instance.pageIndexAfterAdsLoad : position);
                                                        CommonMethods.instance.isAdShown = true;
                                                    } else if (position < RemoteValues.instance.pageIndexAfterAdsLoad) {
                                                        if (RemoteValues.instance.firstInterstitialAdEnabled) {
                                                            CommonMethods.instance.isAdShown = true;
                                                        } else {
                                                            position = position + 1;
                                                            CommonMethods.instance.isAdShown = true;
                                                        }
                                                    } else {
                                                        if (position >= RemoteValues.instance.pageIndexAfterAdsLoad) {
                                                            // Indexes above N that are not multiples of N gain
                                                            // (position - 1) / N. For N = 4, index 5 becomes 5 +
                                                            // 1 = 6 and index 9 becomes 9 + 2 = 11.
                                                            position = position + ((position - 1) / RemoteValues.instance.pageIndexAfterAdsLoad);
                                                        }
                                                        CommonMethods.instance.isAdShown = true;
                                                    }
                                                } else {
                                                    CommonMethods.instance.isAdShown = true;
                                                }
                                            } else {
                                                CommonMethods.instance.isAdShown = true;
                                            }
                                        } else {
                                            CommonMethods.instance.isAdShown = true;
                                        }
                                        // The remapped index is stored as both selectedPosition
                                        // and pageIndex. showCoinUnlockDialog sends
                                        // selectedPosition to CommonScreen as "tabposition".
                                        CommonMethods.instance.selectedPosition = position;
                                        CommonMethods.instance.pageIndex = position;
                                        // The cache key comes from the item at the un-remapped
                                        // index (adapter position minus the header), taken again
                                        // from the holder at click time.
                                        CommonMethods.instance.cachedKey = items.get(viewHolder.getAdapterPosition() - 1).imgUrl;
                                        // Only the unlock dialog continues the flow from here. If
                                        // the host is not MainActivity or Save, or no preview URL
                                        // is set, the dialog returns without showing and the tap
                                        // has no visible effect.
                                        showCoinUnlockDialog(ImageAdapter.this, scoreCoinsRequired);
                                        return;
                                    }
                                }
                                // Reached after the adsFree or premium-screen paths. It stores the
                                // raw item index with no remapping, and its URL as the cache key.
                                CommonMethods.instance.selectedPosition = position;
                                CommonMethods.instance.pageIndex = position;
                                CommonMethods.instance.cachedKey = items.get(position).imgUrl;
                            } else {
                                int scoreCoinsRequired = 20;
                                if (RemoteValues.instance == null) {
                                    return;
                                }
                                // Unlike the video branch, this path opens the premium screen
                                // without needing a preview URL and sends no catFramePath.
                                if (RemoteValues.instance.adsFreeForInsider) {
                                    if (CommonMethods.instance == null) {
                                        return;
                                    }
                                    // Every route in this non-video branch sets isAdShown to
                                    // false, while the video branch sets it to true. Code that
                                    // reads this flag can tell which kind of pro item was chosen.
                                    CommonMethods.instance.isAdShown = false;
                                    context.startActivity(new Intent(context, PremiumScreen.class).
                                            putExtra("selectedImageUrl", items.get(position).imgUrl).
                                            putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion"));
                                } else {
                                    if (RemoteValues.instance.scoreToUnlockInterstitialAd != -1) {
                                        scoreCoinsRequired = RemoteValues.instance.scoreToUnlockInterstitialAd;
                                    }
                                    // Same affordability rule as the video branch, except it uses
                                    // the imageCoins flag in Prefs and resetImageCoins.
                                    if (prefs.getCoins() < scoreCoinsRequired) {
                                        if (!prefs.getImageCoins()) {
                                            if (CommonMethods.instance == null) {
                                                return;
                                            }
                                            CommonMethods.instance.isAdShown = false;
                                            context.startActivity(
                                                    new Intent(context, PremiumScreen.class).putExtra("selectedImageUrl", items.get(position).imgUrl).
                                                            putExtra("forCoinsPurchase", true).
                                                            putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion"));
                                        } else {
                                            prefs.resetImageCoins();
                                            showInsufficientCoinsDialog(ImageAdapter.this, prefs.getCoins());
                                            return;
                                        }
                                    } else {
                                        if (RemoteValues.instance == null) {
                                            return;
                                        }
                                        // The same index remap as the video branch. Only the
                                        // isAdShown value and the null checks on
                                        // CommonMethods.instance differ.
                                        if (RemoteValues.instance.nativeToBannerAdsMovement) {
                                            if (RemoteValues.instance.pageIndexAfterAdsLoad != -1) {
                                                if (RemoteValues.instance.pageIndexAfterAdsLoad > 0) {
                                                    if (position % RemoteValues.instance.pageIndexAfterAdsLoad == 0) {
                                                        position = position + (position >= RemoteValues.instance.pageIndexAfterAdsLoad ? position / RemoteValues.instance.pageIndexAfterAdsLoad : position);
                                                        if (CommonMethods.instance == null) {
                                                            return;
                                                        }
                                                        CommonMethods.instance.isAdShown = false;
                                                    } else if (position < RemoteValues.instance.pageIndexAfterAdsLoad) {
                                                        if (!RemoteValues.instance.firstInterstitialAdEnabled) {
                                                            if (CommonMethods.instance == null) {
                                                                return;
                                                            }
                                                            CommonMethods.instance.isAdShown = false;
                                                            position = position + 1;
                                                        } else {
                                                            if (CommonMethods.instance == null) {
                                                                return;
                                                            }
                                                            CommonMethods.instance.isAdShown = false;
                                                        }
                                                    } else {
                                                        if (position >= RemoteValues.instance.pageIndexAfterAdsLoad) {
                                                            position = position + ((position - 1) / RemoteValues.instance.pageIndexAfterAdsLoad);
                                                        }
                                                        if (CommonMethods.instance == null) {
                                                            return;
                                                        }
                                                        CommonMethods.instance.isAdShown = false;
                                                    }
                                                } else {
                                                    if (CommonMethods.instance == null) {
                                                        return;
                                                    }
                                                    CommonMethods.instance.isAdShown = false;
                                                }
                                            } else {
                                                if (CommonMethods.instance == null) {
                                                    return;
                                                }
                                                CommonMethods.instance.isAdShown = false;
                                            }
                                        } else {
                                            if (CommonMethods.instance == null) {
                                                return;
                                            }
                                            CommonMethods.instance.isAdShown = false;
                                        }
                                        // The remapped index is stored for showCoinUnlockDialog,
                                        // with the cache key taken from the original item, as in
                                        // the video branch.
                                        CommonMethods.instance.selectedPosition = position;
                                        CommonMethods.instance.pageIndex = position;
                                        CommonMethods.instance.cachedKey = items.get(viewHolder.getAdapterPosition() - 1).imgUrl;
                                        showCoinUnlockDialog(ImageAdapter.this, scoreCoinsRequired);
                                        return;
                                    }
                                }
                                // Premium-screen and adsFree outcomes of the non-video branch
                                // record the raw item index, matching the video branch.
                                CommonMethods.instance.selectedPosition = position;
                                CommonMethods.instance.pageIndex = position;
                                CommonMethods.instance.cachedKey = items.get(position).imgUrl;
                            }
                            return;
                        }
                        // Non-pro app promotions only open their store link and never open
                        // CommonScreen.
                        if (promotionType != null && promotionType.equals("app_promotion")) {
                            if (rewardUrl != null) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rewardUrl));
                                browserIntent.setPackage("com.android.vending");
                                context.startActivity(browserIntent);
                            }
                            CommonMethods.instance.isAdShown = false;
                        } else {
                            // Other free items are limited by a daily counter held as static
                            // fields on HomeActivity. When HomeActivity.homeActivity is null,
                            // neither the limit dialog nor setClick runs, so the tap does nothing.
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.isAdShown = false;
                            }
                            if (HomeActivity.homeActivity != null) {
                                // A count at or above the maximum shows the daily-limit dialog.
                                // For example, with maxCountValue 5, the sixth tap (clickCount 5)
                                // is blocked.
                                if (HomeActivity.clickCount >= HomeActivity.maxCountValue) {
                                    if (HomeActivity.homeActivity != null) {
                                        HomeActivity.homeActivity.dailyLimitdialog(context);
                                    }
                                } else {
                                    setClick(viewHolder.thumbnail, position);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Header rows get PremiumClickListener on the whole row. They show no image data.
            if (getItemViewType(position) == 1) {
                viewHolder.itemView.setOnClickListener(new PremiumClickListener());
            } else {
                return;
            }
        }
    }

    /**
     * One extra row for the header outside portrait mode, matching getItemViewType. An empty list
     * therefore still shows the header row in that mode.
     */
    @Override
    public int getItemCount() {
        if (CommonMethods.instance != null && CommonMethods.instance.isPortraitMode) {
            return items.size();
        } else {
            return 1 + items.size();
        }
    }

    /**
     * Opens a free item in CommonScreen. position is the item index with the header already
     * removed. It applies the same remap as the pro unlock path, writing the result both to the
     * intent and to CommonMethods pageIndex and selectedPosition.
     */
    void setClick(View thumbnail, int position) {
        if (CommonMethods.instance != null) {
            CommonMethods.instance.dataModels = items;
        }
        Intent intent = new Intent(thumbnail.getContext(), CommonScreen.class);
        intent.putExtra("selected_image_url", items.get(position).imgUrl);
        // Without RemoteValues.instance nothing is remapped, and no "selected_position" extra or
        // global index is set. Only the image URL, plus catFramePath when present, is sent.
        if (RemoteValues.instance != null) {
            if (RemoteValues.instance.nativeToBannerAdsMovement) {
                if (RemoteValues.instance.pageIndexAfterAdsLoad != -1) {
                    if (RemoteValues.instance.pageIndexAfterAdsLoad > 0) {
                        // For N = 4, index 0 stays 0, index 4 becomes 5 and index 8 becomes 10.
                        // The ternary only adds position itself when position is 0.
                        if (position % RemoteValues.instance.pageIndexAfterAdsLoad == 0) {
                            position = position + (position >= RemoteValues.instance.pageIndexAfterAdsLoad ? position / RemoteValues.instance.pageIndexAfterAdsLoad : position);
                            intent.putExtra("selected_position", position);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.pageIndex = position;
                                CommonMethods.instance.selectedPosition = position;
                            }
                        } else if (position >= RemoteValues.instance.pageIndexAfterAdsLoad) {
                            position = position + ((position - 1) / RemoteValues.instance.pageIndexAfterAdsLoad);
                            intent.putExtra("selected_position", position);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.pageIndex = position;
                                CommonMethods.instance.selectedPosition = position;
                            }
                        } else if (RemoteValues.instance.firstInterstitialAdEnabled) {
                            intent.putExtra("selected_position", position);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.pageIndex = position;
                                CommonMethods.instance.selectedPosition = position;
                            }
                        } else {
                            position = position + 1;
                            intent.putExtra("selected_position", position);
                            intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                            if (CommonMethods.instance != null) {
                                CommonMethods.instance.pageIndex = position;
                                CommonMethods.instance.selectedPosition = position;
                            }
                        }
                    } else {
                        // pageIndexAfterAdsLoad is 0 or negative but not -1: no remap is applied.
                        // The raw index is still sent. Skipping the remap also avoids a modulo by
                        // zero.
                        intent.putExtra("selected_position", position);
                        intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                        if (CommonMethods.instance != null) {
                            CommonMethods.instance.pageIndex = position;
                            CommonMethods.instance.selectedPosition = position;
                        }
                    }
                } else {
                    intent.putExtra("selected_position", position);
                    intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                    if (CommonMethods.instance != null) {
                        CommonMethods.instance.pageIndex = position;
                        CommonMethods.instance.selectedPosition = position;
                    }
                }
            } else {
                intent.putExtra("selected_position", position);
                intent.putExtra("enablePremiumFlowAndChooseAction", "getCommonAdapterItemSelectedPostion");
                if (CommonMethods.instance != null) {
                    CommonMethods.instance.pageIndex = position;
                    CommonMethods.instance.selectedPosition = position;
                }
            }
        }
        // A preview URL replaces the "enablePremiumFlowAndChooseAction" value set above, because
        // putExtra with the same key overwrites it. It also adds catFramePath.
        if (CommonMethods.instance != null) {
            if (CommonMethods.instance.previewUrl != null) {
                intent.putExtra("catFramePath", CommonMethods.instance.previewUrl);
                intent.putExtra("enablePremiumFlowAndChooseAction", "getImageAdapterCatFramePath");
            }
        }
        // The slide animation is passed as launch options, so it applies to this start only.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(thumbnail.getContext(), R.anim.slide_in_right, R.anim.slide_out_left);
        thumbnail.getContext().startActivity(intent, options.toBundle());
        // Same Save-host rule as the portrait path: Save is finished once CommonScreen has been
        // started.
        if (thumbnail.getContext() instanceof Save) {
            ((Save) thumbnail.getContext()).finish();
        }
    }

    /**
     * Shows a bottom sheet-style dialog with the given coin count. Its unlock button leads to
     * CoinsAddActivity. It shows only when the adapter's context is a MainActivity that is not
     * finishing; in every other case it returns without doing anything.
     */
    public static void showInsufficientCoinsDialog(ImageAdapter imageAdapter, int scoreCoin) {
        if (imageAdapter.context != null) {
            if (imageAdapter.context instanceof MainActivity) {
                if (((MainActivity) imageAdapter.context).isFinishing())
                    return;
                final Dialog dialog = new Dialog(imageAdapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_insufficient_dialog);
                CardView unlock = dialog.findViewById(R.id.unlock);
                CardView cancel = dialog.findViewById(R.id.cancel);
                TextView coinsRemoved = dialog.findViewById(R.id.total_coins);
                // The caller passes the current balance, so the label shows what the user has,
                // such as "12 Coins".
                coinsRemoved.setText(scoreCoin + " Coins");
                unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        if (imageAdapter.analytics != null)
                            imageAdapter.analytics.a("insufficientCoins_dialog_clicked", null);
                        // Dismisses the dialog first and then starts the coin purchase screen from
                        // the adapter's context, not the button's context.
                        Intent intent = new Intent(imageAdapter.context, CoinsAddActivity.class);
                        if (v.getContext() instanceof Activity)
                            ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        imageAdapter.context.startActivity(intent);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                // show() can throw BadTokenException if the activity window is gone. The exception
                // is caught and logged, and the window styling below still runs.
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                // Full width, height fitting the content, transparent background and bottom
                // gravity. Together these make the dialog sit at the bottom of the screen, using
                // the card shapes from its layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Confirms a coin unlock of scoreCoin coins. The caller must already have set CommonMethods
     * selectedPosition and previewUrl, because the unlock button sends both to CommonScreen.
     * MainActivity and Save hosts get identical dialogs, and any other context gets nothing.
     */
    public static void showCoinUnlockDialog(ImageAdapter imageAdapter, int scoreCoin) {
        if (imageAdapter.context != null) {
            if (imageAdapter.context instanceof MainActivity) {
                if (((MainActivity) imageAdapter.context).isFinishing())
                    return;
                // A missing preview URL cancels the dialog completely, because the unlock intent
                // must carry catFramePath.
                if (CommonMethods.instance == null || CommonMethods.instance.previewUrl == null)
                    return;
                if (imageAdapter.context == null)
                    return;
                final Dialog dialog = new Dialog(imageAdapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirmation_new_two);
                // Here the dialog is shown before its views are looked up. This works because
                // setContentView has already inflated the layout.
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                CardView unlock = dialog.findViewById(R.id.unlock);
                CardView cancel = dialog.findViewById(R.id.cancel);
                TextView coinsRemoved = dialog.findViewById(R.id.remove_coins);
                // scoreCoin here is the unlock cost computed by the caller, for example "30 Coins"
                // with no remote override on a video item.
                coinsRemoved.setText(scoreCoin + " Coins");
                unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        if (imageAdapter.analytics != null)
                            imageAdapter.analytics.a("item_unlocked_by_coin_home_screen", null);
                        // Sets the global network flag to true, then opens CommonScreen with
                        // unlockStatus true. "tabposition" carries the index the click handler
                        // stored, possibly remapped.
                        CommonMethods.instance.isNetworkAvailable = true;
                        Intent intent = new Intent(imageAdapter.context, CommonScreen.class);
                        intent.putExtra("tabposition", CommonMethods.instance.selectedPosition);
                        intent.putExtra("catFramePath", CommonMethods.instance.previewUrl);
                        intent.putExtra("unlockStatus", true);
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(imageAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                        imageAdapter.context.startActivity(intent, options.toBundle());
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                // Styling is applied after show(), the same as the bottom placement in the
                // insufficient-coins dialog.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            } else if (imageAdapter.context instanceof Save) {
                if (((Save) imageAdapter.context).isFinishing())
                    return;
                if (CommonMethods.instance == null || CommonMethods.instance.previewUrl == null)
                    return;
                if (imageAdapter.context == null)
                    return;
                final Dialog dialog = new Dialog(imageAdapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirmation_new_two);
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                CardView unlock = dialog.findViewById(R.id.unlock);
                CardView cancel = dialog.findViewById(R.id.cancel);
                TextView coinsRemoved = dialog.findViewById(R.id.remove_coins);
                coinsRemoved.setText(scoreCoin + " Coins");
                unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        if (imageAdapter.analytics != null)
                            imageAdapter.analytics.a("item_unlocked_by_coin_home_screen", null);
                        CommonMethods.instance.isNetworkAvailable = true;
                        Intent intent = new Intent(imageAdapter.context, CommonScreen.class);
                        intent.putExtra("tabposition", CommonMethods.instance.selectedPosition);
                        intent.putExtra("catFramePath", CommonMethods.instance.previewUrl);
                        intent.putExtra("unlockStatus", true);
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(imageAdapter.context, R.anim.slide_in_right, R.anim.slide_out_left);
                        imageAdapter.context.startActivity(intent, options.toBundle());
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }
}
