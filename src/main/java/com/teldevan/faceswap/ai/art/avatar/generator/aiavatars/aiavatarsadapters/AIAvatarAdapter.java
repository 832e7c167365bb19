/*
 * Drives a grid of avatar styles. Each row loads a DataModel image with Glide and shows pro and
 * reward badges. A tap decides whether CommonScreen opens directly, the user is asked to spend
 * coins, or PremiumScreen opens. The decision reads remote settings from RemoteValues.instance
 * (free tries, coin prices, interleave interval, coinsDisabled) and the success count from
 * AIAvatarSucessCountManeger. The chosen path writes shared state on CommonMethods.instance
 * (isAdShown, selectedPosition, pageIndex, cachedKey) before or right after it starts the next
 * screen. Taps on the image reach the listener set in onBindViewHolder, and the row listener
 * handles taps elsewhere on the row.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.aiavatarsadapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.AIAvatarSucessCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

/**
 * The adapter and its list are raw types, so every read of items casts the element to DataModel.
 * The view holder type is cast back in onBindViewHolder.
 */
public class AIAvatarAdapter extends RecyclerView.Adapter {

    /**
     * Typed as Context, but the dialogs cast it to AppCompatActivity and some starts cast it to
     * Activity, so the activity passed to the constructor must be an AppCompatActivity for those
     * paths to work.
     */
    public Context context;
    /**
     * Holds the caller's list by reference, not a copy. Positions into it are tapped grid
     * positions; the interleaved index mapping never reads this list at an adjusted index.
     */
    public ArrayList items;
    /**
     * Stays 0 unless RemoteValues.instance exists, coins are enabled and imageUnlockCoins is not
     * -1. It is only the amount printed in both dialogs. checkCoinsAndOpen computes its own
     * threshold, with 30 when the remote value is -1.
     */
    public int coinCost;
    /**
     * Source of the coin balance and of the one-shot image and video flags that decide between the
     * coin dialog and PremiumScreen.
     */
    public Prefs prefs;

    public AIAvatarAdapter(FragmentActivity   context, ArrayList<DataModel> items) {
        this.context = context;
        this.items = items;
        // Remote values are read once here. A later change to RemoteValues does not update
        // coinCost for an adapter that already exists.
        RemoteValues ins = RemoteValues.instance;
        if (ins != null && !ins.coinsDisabled) {
            if (ins.imageUnlockCoins != -1) {
                coinCost = ins.imageUnlockCoins;
            }
        }
        prefs = new Prefs(context);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row resolve its layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_avatar, parent, false);

        return new AIAvatarAdapterViewHolder(view);
    }

    /**
     * Holds the row views. The whole row's click goes through openItem with the position read at
     * tap time.
     */
    public class AIAvatarAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView rewardIcon, proIcon;
        public ImageView imageView;

        public AIAvatarAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sub_category_imageview);
            rewardIcon = itemView.findViewById(R.id.rewardIcon1);
            proIcon = itemView.findViewById(R.id.proIcon1);
            ImageView newIcon = itemView.findViewById(R.id.newIcon1);

            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // The position is read when the tap happens, not when the row was bound, so it follows
            // inserts or removals made after binding.
            int clickedItemPosition = getAdapterPosition();

           AIAvatarAdapter.openItem(AIAvatarAdapter.this, clickedItemPosition);

        }
    }

    /**
     * Routes a tap. Nothing happens when CommonMethods.instance is null. Portrait mode skips every
     * gate. Otherwise free tries decide: with freeTriesCount 3 and a success count of 2,
     * openCommonInterleaved runs. With a count of 3, checkCoinsAndOpen runs if coins are enabled,
     * and openPremiumInterleaved runs if they are disabled. Static, so callers pass the adapter
     * whose context and items are used.
     */
    public static void openItem(AIAvatarAdapter ca, int clickedItemPosition) {
        CommonMethods ins = CommonMethods.instance;
        if (ins != null) {
            // Portrait mode opens CommonScreen at once with the raw position and sets no shared
            // fields.
            if (ins.isPortraitMode) {
                Intent intent = new Intent(ca.context, CommonScreen.class);
                intent.putExtra("tabposition", clickedItemPosition);
                intent.putExtra("catFramePath", "fromAiAvatar");
                ActivityOptions options = ActivityOptions.makeCustomAnimation(ca.context, R.anim.slide_in_right, R.anim.slide_out_left);
                ca.context.startActivity(intent, options.toBundle());
            } else {
                RemoteValues remoteValues = RemoteValues.instance;
                // With free tries off, or no RemoteValues, openCommon runs with the raw position,
                // skipping both the interleave mapping and any coin check.
                if (remoteValues != null && remoteValues.freeTriesEnabled) {
                    // A free-try count of 0 or -1 sends every tap straight to the premium path.
                    if (remoteValues.freeTriesCount != -1 && remoteValues.freeTriesCount > 0) {
                        int currentCount = AIAvatarSucessCountManeger.getSuccessCount(ca.context);
                        RemoteValues current = RemoteValues.instance;

                        if (currentCount < current.freeTriesCount) {
                            ca.openCommonInterleaved(clickedItemPosition);
                        } else {
                            if (!current.coinsDisabled) {
                                ca.checkCoinsAndOpen(clickedItemPosition);
                            } else {
                                ca.openPremiumInterleaved(clickedItemPosition);

                            }
                        }
                    } else {
                        ca.openPremiumInterleaved(clickedItemPosition);

                    }
                } else {
                    ca.openCommon(clickedItemPosition);

                }
            }
        }

    }

    /**
     * Clears isAdShown first, passes the tapped item's url as selectedImageUrl, and stores the
     * same url in cachedKey after the start call. Any position outside items throws from items.get
     * before anything starts.
     */
    public final void openPremium(int clickedItemPosition) {
        CommonMethods ins = CommonMethods.instance;
        if (ins != null) {
            ins.isAdShown = false;
        }
        Intent intentt = new Intent(context, PremiumScreen.class);
        // Both puts use the same key, so the later value, catFramePathCategoryName, is the one the
        // intent carries.
        intentt.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
        intentt.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
        intentt.putExtra("tabposition", clickedItemPosition);

        intentt.putExtra("catFramePath", "fromAiAvatar");
        intentt.putExtra("selectedImageUrl", ((DataModel) items.get(clickedItemPosition)).url);


        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
        context.startActivity(intentt, options.toBundle());
        if (ins != null) {
            ins.cachedKey = ((DataModel) items.get(clickedItemPosition)).url;
        }
    }

    /**
     * Unlike openPremium, this dereferences CommonMethods.instance without a check, so it must be
     * set. selectedPrompt and the position (selectedPosition, and the one CommonScreen reads: the
     * style it hands on) are written after the activity start call.
     */
    public final void openCommon(int clickedItemPosition) {
        // Unlike openPremium, this sends no selectedImageUrl and leaves isAdShown unchanged.
        // CommonScreen gets the position only through tabposition and the shared fields written
        // below.
        Intent intentt = new Intent(context, CommonScreen.class);
        intentt.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
        intentt.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
        intentt.putExtra("tabposition", clickedItemPosition);
        intentt.putExtra("catFramePath", "fromAiAvatar");
        CommonMethods.instance.setSelectedFragmentNameAsCategory("fromAiAvatar"); // the list CommonScreen shows, also when the gallery reopens it

        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
        context.startActivity(intentt, options.toBundle());
        CommonMethods ins = CommonMethods.instance;
        ins.selectedPrompt = "fromAiAvatar";
        // The chained assignment gives selectedPosition and commonInnerAdapterSelectedPostion the
        // same value. When called from openCommonInterleaved, this rewrites selectedPosition with
        // the value that method just set.
        ins.selectedPosition = ins.commonInnerAdapterSelectedPostion = clickedItemPosition;
    }

    /**
     * Shown when the balance is short and the one-shot image or video flag was set. Unlock sends
     * the user to CoinsAddActivity, and cancel only dismisses.
     */
    public final void showCoinsDialog() {
        // Nothing is shown for a null or finishing activity, which avoids attaching a window to a
        // dying activity.
        if (context != null && !((AppCompatActivity) context).isFinishing()) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_insufficient_dialog);
            CardView unlock = dialog.findViewById(R.id.unlock);
            CardView cancel = dialog.findViewById(R.id.cancel);
            TextView total_coins = dialog.findViewById(R.id.total_coins);
            // The amount is coinCost followed by the coins1 string. With the default coinCost of 0
            // the text starts with 0.
            total_coins.setText(coinCost + context.getString(R.string.coins1));
            unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(context, CoinsAddActivity.class);
                    context.startActivity(intent);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // Here show() comes before the window size, background and gravity are set. Those
            // three calls still run if show() threw BadTokenException.
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Confirms spending coins. Unlock opens CommonScreen with unlockStatus true. This method does
     * not touch prefs, so any coin deduction happens outside it.
     */
    public final void showUnlockDialog(int clickedItemPosition) {
        // CommonMethods.instance is checked up front because the unlock handler writes
        // isNetworkAvailable on it.
        if (context != null && !((AppCompatActivity) context).isFinishing() && CommonMethods.instance != null) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirmation_new_two);
            CardView unlock = dialog.findViewById(R.id.unlock);
            CardView cancel = dialog.findViewById(R.id.cancel);
            TextView total_coins = dialog.findViewById(R.id.remove_coins);
            total_coins.setText(coinCost + context.getString(R.string.coins1));
            unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The flag is set before CommonScreen starts, so it is already true when that
                    // screen is launched.
                    CommonMethods.instance.isNetworkAvailable = true;
                    Intent intent = new Intent(context, CommonScreen.class);
                    // This is the position handed in, which is the interleave-adjusted index when
                    // called from showUnlockInterleaved. With an interval of 4, a tap on 8 arrives
                    // here as 10.
                    intent.putExtra("tabposition", clickedItemPosition);
                    intent.putExtra("catFramePath", "fromAiAvatar");
                    intent.putExtra("unlockStatus", true);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    context.startActivity(intent, options.toBundle());
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // Unlike showCoinsDialog, the window is sized, made transparent and pinned to the
            // bottom before show(), so it first appears in that shape.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a tapped grid position to an index that counts the interleaved slots, with interval k.
     * For a multiple of k, p at least k adds p/k, and p = 0 stays 0. With k = 4, 8 becomes 10. For
     * p above k and not a multiple, (p-1)/k is added: 5 becomes 6 and 9 becomes 11. That index goes
     * to selectedPosition and pageIndex only; PremiumScreen opens on the tapped item. For p below k
     * and not a multiple, PremiumScreen opens with p unchanged and no flags are set. With
     * interleaving on but an interval of -1 or 0, nothing opens. RemoteValues.instance must be
     * non-null.
     */
    public final void openPremiumInterleaved(int clickedItemPosition) {
        RemoteValues ins = RemoteValues.instance;
        // With interleaving off, control falls through to openPremium with the tapped position and
        // no position fields changed.
        if (ins.interleaveEnabled) {
            if (ins.interleaveInterval != -1 && ins.interleaveInterval > 0) {
                // Adjust the position for the interleaved ad slots
                int position = clickedItemPosition;
                if (position % ins.interleaveInterval == 0) {
                    // With an interval of 3, tap 6 is a multiple and 6 is at least 3, so 6/3 = 2
                    // is added and pagePosition becomes 8.
                    int pagePosition = clickedItemPosition + ((clickedItemPosition >= ins.interleaveInterval) ? (position / ins.interleaveInterval) : position);
                    CommonMethods ins2 = CommonMethods.instance;
                    // openPremium, reached at the end of this method, sets isAdShown back to false
                    // and writes cachedKey again with the same url. Only selectedPosition and
                    // pageIndex keep the adjusted index.
                    ins2.isAdShown = true;
                    ins2.selectedPosition = pagePosition;
                    ins2.pageIndex = pagePosition;
                    // items holds no ad slots, so it is read at the tapped index.
                    ins2.cachedKey = ((DataModel) items.get(clickedItemPosition)).url;
                } else if (position < ins.interleaveInterval) {
                    // The early return keeps the final openPremium call from starting
                    // PremiumScreen a second time.
                    openPremium(clickedItemPosition);
                    return;
                } else {
                    int pagePosition = clickedItemPosition + ((clickedItemPosition >= ins.interleaveInterval) ? ((position - 1) / ins.interleaveInterval) : position);
                    CommonMethods ins2 = CommonMethods.instance;
                    ins2.isAdShown = true;
                    ins2.selectedPosition = pagePosition;
                    ins2.pageIndex = pagePosition;
                    ins2.cachedKey = ((DataModel) items.get(clickedItemPosition)).url;
                }
            } else {
                return;
            }
        }
        openPremium(clickedItemPosition);
    }

    /**
     * Applies the same position mapping as openPremiumInterleaved but reassigns
     * clickedItemPosition, so openCommon receives the adjusted index as tabposition. With an
     * interval of 4, a tap on 5 opens 6 and a tap on 8 opens 10. A tap on 2 passes through as 2
     * and sets no flags. A tap on 0 stays 0 but still sets isAdShown. With interleaving on and an
     * interval of -1 or 0, nothing opens. With interleaving off, the raw position goes to
     * openCommon. RemoteValues.instance and CommonMethods.instance must be non-null.
     */
    public final void openCommonInterleaved(int clickedItemPosition) {
        RemoteValues ins = RemoteValues.instance;
        if (ins.interleaveEnabled) {
            if (ins.interleaveInterval != -1 && ins.interleaveInterval > 0) {
                int position = clickedItemPosition;
                if (position % ins.interleaveInterval == 0) {
                    clickedItemPosition = clickedItemPosition + ((clickedItemPosition >= ins.interleaveInterval) ? (position / ins.interleaveInterval) : position);
                    CommonMethods ins2 = CommonMethods.instance;
                    ins2.isAdShown = true;
                    ins2.selectedPosition = clickedItemPosition;
                    ins2.pageIndex = clickedItemPosition;
                } else if (position >= ins.interleaveInterval) {
                    clickedItemPosition = clickedItemPosition + ((clickedItemPosition >= ins.interleaveInterval) ? ((position - 1) / ins.interleaveInterval) : position);
                    CommonMethods ins2 = CommonMethods.instance;
                    ins2.isAdShown = true;
                    ins2.selectedPosition = clickedItemPosition;
                    ins2.pageIndex = clickedItemPosition;
                }
            } else {
                return;
            }
        }
        openCommon(clickedItemPosition);
    }

    @Override
    public final int getItemCount() {
        // The count equals the list size. No rows are added for interleaved slots; those exist
        // only in the index mapping.
        return items.size();
    }

    /**
     * Uses the same mapping as the other interleaved methods. For p below k and not a multiple,
     * p stays unchanged: with k = 4, 3 stays 3. isAdShown, selectedPosition and pageIndex are set
     * on every adjusted path before the dialog shows.
     */
    public final void showUnlockInterleaved(int clickedItemPosition) {
        RemoteValues ins = RemoteValues.instance;
        if (ins.interleaveEnabled) {
            if (ins.interleaveInterval != -1 && ins.interleaveInterval > 0) {
                int position = clickedItemPosition;
                if (position % ins.interleaveInterval == 0) {
                    clickedItemPosition = clickedItemPosition + ((clickedItemPosition >= ins.interleaveInterval) ? (position / ins.interleaveInterval) : position);
                } else {
                    // With an interval of 4, a tap on 7 gains (7-1)/4 = 1 and becomes 8.
                    clickedItemPosition = clickedItemPosition + ((clickedItemPosition >= ins.interleaveInterval) ? ((position - 1) / ins.interleaveInterval) : 0);
                }
                CommonMethods ins2 = CommonMethods.instance;
                ins2.isAdShown = true;
                ins2.selectedPosition = clickedItemPosition;
                ins2.pageIndex = clickedItemPosition;
                RemoteValues ins3 = RemoteValues.instance;
                if (ins3 != null) {
                    if (ins3.freeTriesEnabled) {
                    }
                }
            } else {
                return;
            }
        }
        // With interleaving off, the dialog gets the raw position and the shared fields stay as
        // they were.
        showUnlockDialog(clickedItemPosition);
    }

    /**
     * Compares the stored balance with imageUnlockCoins, or 30 when that is -1. A balance of 25
     * against 30 counts as short. If the balance is enough, the unlock dialog opens through
     * showUnlockInterleaved. If it is short, the one-shot image flag chooses between the coin
     * dialog and PremiumScreen with forCoinsPurchase. RemoteValues.instance must be non-null.
     */
    public final void checkCoinsAndOpen(int clickedItemPosition) {
        int requiredCoins = RemoteValues.instance.imageUnlockCoins == -1 ? 30 : RemoteValues.instance.imageUnlockCoins;
        if (prefs.getCoins() >= requiredCoins) {
            showUnlockInterleaved(clickedItemPosition);
        } else {
            // The flag is cleared before the dialog shows, so it gives one dialog. The next short
            // tap goes to PremiumScreen until the flag is set again.
            if (prefs.getImageCoins()) {
                prefs.resetImageCoins();
                showCoinsDialog();
            } else {
                CommonMethods ins = CommonMethods.instance;
                if (ins != null) {
                    ins.isAdShown = false;
                }
                ((Activity) context).startActivity(new Intent(context, PremiumScreen.class)
                        .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                        .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                        .putExtra("forCoinsPurchase", true)
                        .putExtra("tabposition", clickedItemPosition)
                        .putExtra("catFramePath", "fromAiAvatar")
                        .putExtra("selectedImageUrl", ((DataModel) items.get(clickedItemPosition)).url));

                // cachedKey holds the tapped item's url, the same value sent as selectedImageUrl,
                // for use after the purchase screen.
                if (ins != null) {
                    ins.cachedKey = ((DataModel) items.get(clickedItemPosition)).url;
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AIAvatarAdapterViewHolder.
        final AIAvatarAdapterViewHolder viewHolder = (AIAvatarAdapterViewHolder) holder;
        // The bound position is checked against the list so binding never reads past the end of
        // items.
        if (items != null && position < items.size()) {
            // DiskCacheStrategy.DATA keeps the original downloaded data on disk rather than
            // transformed results.
            RequestOptions myOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            // These three values and the position are captured when the row is bound, so the image
            // listener acts on bind-time data. The row listener reads its position at tap time
            // instead.
            String imageType = ((DataModel) items.get(position)).user_type;
            String link = ((DataModel) items.get(position)).watch_ad;
            String action = ((DataModel) items.get(position)).content;
            Glide.with(context)
                    .load(((DataModel) items.get(position)).url)
                    .apply(myOptions)
                    .into(viewHolder.imageView);
            // Without CommonMethods.instance, badge visibility is left as it was, so a recycled
            // row keeps the badges of the item it showed before.
            if (CommonMethods.instance != null) {
                int currentCount = AIAvatarSucessCountManeger.getSuccessCount(context);
                RemoteValues ins = RemoteValues.instance;

                // In free-try mode the pro badge depends only on the success count, not on the
                // item type, so every row shows the same state. With freeTriesCount 3 and a count
                // of 3, every row shows it.
                if (ins != null && ins.freeTriesEnabled) {
                    // With free tries on but a count of 0 or -1, the badge is left untouched.
                    if (ins.freeTriesCount != -1 && ins.freeTriesCount > 0) {
                        if (currentCount < ins.freeTriesCount) {
                            viewHolder.proIcon.setVisibility(View.GONE);
                        } else {
                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // When isPortraitMode is true the pro badge keeps its previous visibility.
                    // Otherwise it follows whether user_type is pro.
                    if (!CommonMethods.instance.isPortraitMode) {
                        if (!imageType.equals("pro")) {
                            viewHolder.proIcon.setVisibility(View.GONE);
                        } else {
                            viewHolder.proIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

// The reward badge marks items whose watch_ad field is watch_ad or whose content is app_promotion.
// It is updated only when isPortraitMode is false.
if(!CommonMethods.instance.isPortraitMode){
    if (link.equals("watch_ad") || (action != null && action.equals("app_promotion"))) {
        viewHolder.rewardIcon.setVisibility(View.VISIBLE);
    } else {
        viewHolder.rewardIcon.setVisibility(View.GONE);
    }
}


            }

            // Set anew on each bind, so a recycled holder's image carries only the listener for
            // its current item and position.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods ins2 = CommonMethods.instance;
                    // Portrait mode applies no gating. Video sets isAdShown true, app_promotion
                    // first tries to open the link, and every case then opens CommonScreen at the
                    // bind position.
                    if (ins2 != null && ins2.isPortraitMode) {
                        if (action != null && action.equals("video")) {
                            CommonMethods ins = CommonMethods.instance;
                            ins.isAdShown = true;
                        } else {
                            if (action != null && action.equals("app_promotion")) {
                                if (link != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link));
                                    // Limiting the view intent to one package skips the chooser.
                                    // If that package is missing, ActivityNotFoundException is
                                    // thrown, and it is caught below.
                                    intent.setPackage("com.android.vending");
                                    try {
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // No store app to open the link, so the tap does nothing.
                                    }
                                }
                            }

                            CommonMethods ins = CommonMethods.instance;
                            ins.isAdShown = false;
                        }

                        // This start also follows an app_promotion link, so both the store view
                        // and CommonScreen can be started by one tap.
                        Intent intent = new Intent(context, CommonScreen.class);
                        intent.putExtra("tabposition", position);
                        intent.putExtra("catFramePath", "fromAiAvatar");
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                        context.startActivity(intent, options.toBundle());
                    } else {
                        if (imageType != null && imageType.equals("pro")) {

                            if (imageType != null && imageType.equals("pro")) {
                                // Pro videos use videoUnlockCoins, or 30 when it is -1, as their
                                // price. With coins enabled, the branches below decide between the
                                // unlock dialog, the coin dialog and PremiumScreen. With coins
                                // disabled, PremiumScreen opens without forCoinsPurchase.
                                if (action != null && action.equals("video")) {
                                    int requiredCoins = 30;
                                    RemoteValues ins = RemoteValues.instance;
                                    // Without RemoteValues the tap is ignored, because neither the
                                    // price nor coinsDisabled can be read.
                                    if (ins == null) {
                                        return;
                                    }
                                    Intent intent;
                                    if (!ins.coinsDisabled) {
                                        requiredCoins = ins.videoUnlockCoins == -1 ? 30 : ins.videoUnlockCoins;

                                        // The confirmation dialog still prints coinCost, which
                                        // comes from imageUnlockCoins, not the video price
                                        // compared here.
                                        if (prefs.getCoins() >= requiredCoins) {
                                            ins2.isAdShown = true;
                                            ins2.cachedKey = ((DataModel) items.get(position)).url;
                                            showUnlockInterleaved(position);
                                            return;
                                        } else {
                                            // The video one-shot flag works like the image flag in
                                            // checkCoinsAndOpen: one coin dialog per flag, then
                                            // PremiumScreen.
                                            if (prefs.getVideoCoins()) {
                                                prefs.resetVideoCoins();
                                                showCoinsDialog();
                                                return;
                                            } else {
                                                if (ins2 == null) {
                                                    return;
                                                }
                                                ins2.isAdShown = true;
                                                intent = new Intent(context, PremiumScreen.class)
                                                        .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                                                        .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                                                        .putExtra("tabposition", position)
                                                        .putExtra("catFramePath", "fromAiAvatar")
                                                        .putExtra("forCoinsPurchase", true);
                                            }
                                        }
                                    } else {
                                        if (ins2 == null) {
                                            return;
                                        }
                                        ins2.isAdShown = true;
                                        intent = new Intent(context, PremiumScreen.class)
                                                .putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName")
                                                .putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter")
                                                .putExtra("tabposition", position)
                                                .putExtra("catFramePath", "fromAiAvatar");
                                    }
                                    ((Activity) context).startActivity(intent
                                            .putExtra("selectedImageUrl", ((DataModel) items.get(position)).url));
                                } else {
                                    // Pro images with both coins and free tries enabled go to
                                    // openCommonInterleaved while tries remain, and to
                                    // checkCoinsAndOpen once they are used up or when the try
                                    // count is 0 or -1.
                                    RemoteValues ins = RemoteValues.instance;
                                    if (ins == null) {
                                        return;
                                    }
                                    if (!ins.coinsDisabled && ins.freeTriesEnabled) {
                                        if (ins.freeTriesCount != -1 && ins.freeTriesCount > 0) {

                                            if (AIAvatarSucessCountManeger.getSuccessCount(context) >= RemoteValues.instance.freeTriesCount) {

                                                checkCoinsAndOpen(position);

                                                return;
                                            } else {
                                                openCommonInterleaved(position);
                                                return;
                                            }
                                        }
                                        checkCoinsAndOpen(position);
                                        return;
                                    }

                                    // Reached with coins disabled or free tries off. If free tries
                                    // are on, remaining tries open CommonScreen and used-up tries
                                    // go to the premium path.
                                    if (ins.freeTriesEnabled) {
                                        if (ins.freeTriesCount != -1 && ins.freeTriesCount > 0) {
                                            int currentCount = AIAvatarSucessCountManeger.getSuccessCount(context);

                                            if (currentCount >= RemoteValues.instance.freeTriesCount) {
                                                if (!RemoteValues.instance.coinsDisabled) {
                                                    checkCoinsAndOpen(position);
                                                } else {
                                                    openPremiumInterleaved(position);
                                                }
                                            } else {
                                                if (ins.freeTriesEnabled) {
                                                    openCommonInterleaved(position);
                                                } else {
                                                    openPremiumInterleaved(position);
                                                }
                                            }
                                        } else {
                                            openPremiumInterleaved(position);
                                        }
                                        return;

                                    } else {
                                        if (ins2 != null) {
                                            ins2.isAdShown = false;
                                        }
                                        Intent intent = new Intent(context, PremiumScreen.class);
                                        intent.putExtra("enablePremiumFlowAndChooseAction", "tabpositionInnerAdapter");
                                        intent.putExtra("enablePremiumFlowAndChooseAction", "catFramePathCategoryName");
                                        intent.putExtra("forCoinsPurchase", true);
                                        intent.putExtra("tabposition", position);
                                        intent.putExtra("catFramePath", "fromAiAvatar");

                                        intent.putExtra("selectedImageUrl", ((DataModel) items.get(position)).url);

                                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                                        context.startActivity(intent, options.toBundle());

                                        // Returning on a null ins2 keeps the cachedKey write below
                                        // from dereferencing it.
                                        if (ins2 == null) {
                                            return;
                                        }

                                    }
                                }
                                // Reached only by the pro video path after its PremiumScreen start
                                // and by the free-tries-off path. Every other path returns earlier
                                // and sets cachedKey elsewhere or not at all.
                                ins2.cachedKey = ((DataModel) items.get(position)).url;
                            }


                        } else {


                            // Non-pro videos open CommonScreen at the bind position with no coin
                            // or try check, and isAdShown is set after the start.
                            if (action != null && action.equals("video")) {
                                Intent intent = new Intent(context, CommonScreen.class);
                                intent.putExtra("tabposition", position);
                                intent.putExtra("catFramePath", "fromAiAvatar");
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                                context.startActivity(intent, options.toBundle());

                                CommonMethods ins = CommonMethods.instance;
                                if (ins != null) {
                                    ins.isAdShown = true;
                                }
                            } else {
                                // When isPortraitMode is false, a promotion item only opens the
                                // link. CommonScreen is not started, unlike on the portrait path.
                                if (action != null && action.equals("app_promotion")) {
                                    if (link != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(link));
                                        intent.setPackage("com.android.vending");
                                        try {
                                            context.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // No store app to open the link, so the tap does nothing.
                                        }
                                    }

                                    CommonMethods ins = CommonMethods.instance;
                                    if (ins != null) {
                                        ins.isAdShown = false;
                                    }
                                } else {


                                    CommonMethods ins = CommonMethods.instance;
                                    if (ins != null) {
                                        ins.isAdShown = false;
                                    }

                                    // Other non-pro items are gated by the daily limit kept on
                                    // HomeNewActivity. Nothing happens while
                                    // HomeNewActivity.homeActivity is null. A click count equal to
                                    // the maximum already counts as over the limit.
                                    if (HomeNewActivity.homeActivity != null) {
                                        if (HomeNewActivity.clickCount >= HomeNewActivity.maxCountValue) {

                                            // This local shadows the adapter's context with the
                                            // tapped view's context, which is cast to Activity to
                                            // post the dialog on the UI thread.
                                            final Context context = view.getContext();
                                            if (HomeNewActivity.homeActivity != null) {
                                                if (context != null) {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override

                                                        public void run() {

                                                            // The daily-limit dialog comes from the live
                                                            // HomeNewActivity instance and is shown against the
                                                            // tapped view's activity.
                                                            HomeNewActivity.homeActivity.dailyLimitdialog(context);
                                                        }
                                                    });
                                                }
                                            }


                                        } else {
                                            // openItem applies the free-try and coin rules again,
                                            // so once free tries are used up even a non-pro item
                                            // goes to the coin check or the premium path. It uses
                                            // the bind position, not the tap-time position.
                                            openItem(AIAvatarAdapter.this, position);
                                        }
                                    }
                                }


                                }
                            }

                        }

                    }
                });

        }
    }
}
