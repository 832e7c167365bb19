package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

/**
 * Adapter for the grid of items in one category. It binds each thumbnail and its badges, and hands
 * taps to InnerAdapter$3, which picks the preview, paywall, coin or store path. The two unlock
 * dialogs are static helpers that take the adapter as their first argument.
 */
public class InnerAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<DataModel> dataModels;
    public String catFramePath;
    public String categoryName;
    public FirebaseAnalytics analytics;
    /**
     * Both prices stay 0 unless remote values supply them and rateApp is off.
     */
    public int coinCost;
    public int videoCoinCost;
    public Prefs prefs;

    public InnerAdapter(Context context, ArrayList<DataModel> mainModelArrayList, String catFramePath,String categoryName) {
        this.context = context;
        this.dataModels = mainModelArrayList;
        this.catFramePath = catFramePath;
        this.categoryName = categoryName;
        this.analytics = FirebaseAnalytics.getInstance(context);
        RemoteValues remoteValues = RemoteValues.instance;
        // A price of -1 leaves the field at its default of 0.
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
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            // Loading through the application context ties the request to the application
            // lifecycle, not to the hosting activity.
            Glide.with(context.getApplicationContext())
                    .load(imagePath)
                    .apply(options)
                    .into(innerViewHolder.imageView);
            // A null tag leaves the badge's visibility as the recycled holder last had it.
            if (alertTag != null) {
                if (alertTag.equals("new")) {
                    innerViewHolder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    innerViewHolder.newIcon.setVisibility(View.GONE);

                }
            }
            CommonMethods commonMethods = CommonMethods.instance;
            if (commonMethods != null) {
                // Badges are set only outside portrait mode. Here imagePrompt and adsTag must be
                // non-null, since equals is called on them directly.
                if (!commonMethods.portraitMode) {
                    if (imagePathName.equals("pro")) {
                        innerViewHolder.proIcon.setVisibility(View.VISIBLE);
                    } else {
                        innerViewHolder.proIcon.setVisibility(View.GONE);
                    }
                }
                if (!commonMethods.portraitMode) {
                    if (adsAlert.equals("watch_ad") || (appTag != null && appTag.equals("app_promotion"))) {
                        innerViewHolder.rewardIcon.setVisibility(View.VISIBLE);
                    } else {
                        innerViewHolder.rewardIcon.setVisibility(View.GONE);
                    }
                }
            }

            // Arguments map by order. The listener's adsAlert receives appTag, promotToApp
            // receives adsTag, and alertTag receives imagePrompt. The position is fixed at bind
            // time.
            innerViewHolder.imageView.setOnClickListener(new InnerAdapter$3(this, appTag, adsAlert, position, imagePathName));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_recyclerview_item, parent, false);
        return new InnerViewHolder(view);
    }

    /**
     * The context must be an AppCompatActivity, because the cast throws otherwise. Nothing is
     * shown once the activity is finishing, or before a click has stored selectedPrompt.
     */
    public static void showCoinUnlockDialog(InnerAdapter innerAdapter) {
        if(innerAdapter.context == null || ((AppCompatActivity)innerAdapter.context).isFinishing()){
            return;
        }
        if (CommonMethods.instance != null && CommonMethods.instance.selectedPrompt != null && innerAdapter.context != null) {
            Dialog dialog = new Dialog(innerAdapter.context);
            // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_confirmation_new_two);
            // A BadTokenException from a window that is no longer attached is swallowed. The
            // buttons below are still wired.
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
            // adShown was set by the click handler just before this call. It selects the video
            // price over the image price.
            if(CommonMethods.instance !=null && CommonMethods.instance.adShown) {
                // The number and the coins1 text are joined with no separator.
                removeCoins.setText(innerAdapter.videoCoinCost + "" + innerAdapter.context.getString(R.string.coins1));
            }else {
                removeCoins.setText(innerAdapter.coinCost + "" + innerAdapter.context.getString(R.string.coins1));
            }
            unlock.setOnClickListener(new InnerAdapter$6(innerAdapter, dialog));
            cancel.setOnClickListener(new InnerAdapter$7(dialog));
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. ColorDrawable(0) is fully
            // transparent, and gravity 80 is Gravity.BOTTOM, which pins the dialog to the bottom
            // edge.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(80);
            return;
        }
    }

    /**
     * Only str equal to "video" shows the video price. Null or any other value shows the image
     * price. Here the views are wired before the dialog is shown.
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
        if(str!=null && str.equals("video")){
            removeCoins.setText(innerAdapter.videoCoinCost+""+innerAdapter.context.getString(R.string.coins1));
        }else {
            removeCoins.setText(innerAdapter.coinCost + "" + innerAdapter.context.getString(R.string.coins1));
        }
        unlock.setOnClickListener(new InnerAdapter$4(innerAdapter, dialog));
        cancel.setOnClickListener(new InnerAdapter$5(dialog));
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

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public ImageView newIcon;
        public ImageView rewardIcon;
        public ImageView proIcon;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.inner_imageView);
            // The card is looked up but not kept.
            CardView cardView = itemView.findViewById(R.id.myCardView);
            rewardIcon = itemView.findViewById(R.id.rewardIcon1);
            proIcon = itemView.findViewById(R.id.proIcon1);
            newIcon = itemView.findViewById(R.id.newIcon1);
        }
    }
}
