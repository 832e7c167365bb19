/*
 * Runs the photo editor screen. The bottom image layer shows the result bitmap taken from
 * CommonMethods, and a cut-out layer can be filled from a notification token URL or by background
 * removal. The user stacks text and sticker views over these layers on a card, can change the
 * background, and saves the card. onCreate first finds the views, then loads images, then attaches
 * click and touch listeners, because the loaders and listeners read fields that intiView fills.
 * Saving happens either directly or after showing the rewarded ad kept on HomeNewActivity,
 * depending on premium status and remote flags. Both routes hide selection borders before
 * SaveCardViewAsyncTask receives the card.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.AdToRemoveWatermarkDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.AdWatchClickListener;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ExitDialogEdit;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SaveCardViewAsyncTask;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act.BackgroundFragEdit;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act.RemoveBGFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.frag_act.StickFrag;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.frag_act.TextEditorDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.EditBackgroundsCountManagerForIntAd;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.EditStickersCountManagerForIntAd;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.newzoom.AutofitTextRel;
import com.teldevan.faceswap.ai.art.avatar.generator.newzoom.NormalMultiTouchListener;
import com.teldevan.faceswap.ai.art.avatar.generator.newzoom.ResizableStickerView;

import unnamed.CancelClickListener;
import unnamed.DialogCancelListener;

/**
 * Implements both touch interfaces so that every text and sticker view added here reports its
 * gestures back to this activity. Only onTouchDown does any work.
 */
public class EditImageActivity extends AppCompatActivity implements ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener {


    public ImageView removeImg;
    public RelativeLayout mainImageLayoutEdit;

    private ImageView outputImage;
    private TextView removeBG;
    private CardView cardView;
    public ImageView backgrounsBitmapImageView;
    public ImageView backgrounRemovedBitmapImageView;
    public Bitmap userImageBitmap;
    public RelativeLayout delete_text_lay;


    /**
     * Set in onCreate, so getInstance returns the most recently created editor, or null before the
     * first onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    private static EditImageActivity instance;

    public static EditImageActivity getInstance() {
        return instance;
    }

    public FirebaseAnalytics mFirebaseAnaytics;

    private int clickCountForAd = 0;

    BackgroundFragEdit backgroundFragEdit;

    /**
     * Installed as the insets listener on the content view. It pads the top and bottom by the
     * system bar sizes so edge-to-edge content stays between the bars. The insets are returned
     * unchanged, so child views still receive them.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, @NonNull WindowInsetsCompat insets) {
        return applyStatusBarPadding(view, insets);
    }

    private static WindowInsetsCompat applyStatusBarPadding(View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // For example, a 24px status bar and a 48px navigation bar give padding (0, 24, 0, 48).
        // Left and right padding are always 0, so side insets are not applied.
        view.setPadding(0, bars.top, 0, bars.bottom);
        return insets;
    }

    /**
     * Back opens the exit bottom sheet instead of finishing directly, which leaves the decision to
     * ExitDialogEdit.
     */
    @Override
    public void onBackPressed() {
        callExitBottomSheet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        // Assigned right after the layout is set, so getInstance already returns this activity
        // while the rest of setup runs.
        instance = this;

        backgroundFragEdit = new BackgroundFragEdit();
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        FirebaseLogger.logEvent(this, "edit_scr_view", null);
        setStatusBarBackground();

        // intiView must come first: the image loaders and every listener below use the view fields
        // it assigns. The token image loads after the CommonMethods image, so when a token is
        // present its bitmap replaces userImageBitmap once Glide delivers it.
        intiView();
        retriveValuesAndSetImage();
        defaultImageFromSplashNotificationIntent();
        onClicks();
        setTouchListner();
        setPremiumValues();

    }

    /**
     * Acts only when the launch intent carries a non-empty "tokenValue" extra. In that case it
     * switches to add-background mode and loads the token image. A null or empty extra leaves the
     * CommonMethods image in place.
     */
    private void defaultImageFromSplashNotificationIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String tokenFromNotification = intent.getStringExtra("tokenValue");
            if (tokenFromNotification != null && !tokenFromNotification.isEmpty()) {
                setButtonTint();
                loadImage(tokenFromNotification);

            }
        }

    }

    /**
     * The URL is the remote base URL with the token appended directly, with no separator added.
     * Nothing is requested if the remote values or the base URL are null. The load is
     * asynchronous, and no failure callback is overridden, so a failed load leaves the screen as
     * it is. On success the bitmap becomes userImageBitmap, so a later background removal starts
     * from it, and it fills the cut-out layer rather than outputImage.
     */
    private void loadImage(String tokenFromNotification) {
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getRemoveBGTokenUrl() != null) {
            Glide.with(this).asBitmap().load(RemoteValues.getRemoteValues().getRemoveBGTokenUrl() + tokenFromNotification).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    userImageBitmap = resource;
                    backgrounRemovedBitmapImageView.setImageBitmap(resource);
                }
            });
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListner() {
        // This runs after dummyForRemoveClicks. A View keeps a single OnTouchListener, so this
        // listener replaces the border-clearing one on the cut-out layer.
        backgrounRemovedBitmapImageView.setOnTouchListener(new NormalMultiTouchListener());
    }

    /**
     * Shows the add-background button and hides and disables the remove-background button. The
     * token path calls it because that image already comes without a background.
     */
    public void setButtonTint() {

        findViewById(R.id.add_background).setVisibility(View.VISIBLE);
        findViewById(R.id.remove_background).setClickable(false);
        findViewById(R.id.remove_background).setVisibility(View.GONE);

    }

    /**
     * A background chosen in BackgroundFragEdit goes under the background-removed picture.
     */
    public void setBackgroundToImage(Bitmap backgroundBitmap) {
        backgrounsBitmapImageView.setImageBitmap(backgroundBitmap);
    }

    /**
     * userImageBitmap is not updated here, so a later removal still receives the earlier bitmap.
     */
    public void setOutputImage(Bitmap removeBgBitmap) {
        backgrounRemovedBitmapImageView.setImageBitmap(removeBgBitmap);
        findViewById(R.id.dummyForOnCLick).setVisibility(View.GONE);
    }


    /**
     * One shared listener clears all selection borders whenever an image layer or the dummy view
     * is touched. It returns false so the event is not consumed and the view's own handling still
     * runs.
     */
    private void dummyForRemoveClicks() {
        View.OnTouchListener onTouchListener = (view, event) -> {
            removeBordersFromChildren();

            return false;
        };


        findViewById(R.id.outputImage).setOnTouchListener(onTouchListener);
        findViewById(R.id.backgrounsBitmapImageView).setOnTouchListener(onTouchListener);
        findViewById(R.id.backgrounRemovedBitmapImageView).setOnTouchListener(onTouchListener);
        findViewById(R.id.dummyForOnCLick).setOnTouchListener(onTouchListener);
    }

    @SuppressLint({"ClickableViewAccessibility", "DiscouragedApi"})
    private void intiView() {

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        outputImage = findViewById(R.id.outputImage);
        mainImageLayoutEdit = findViewById(R.id.mainImageLayout_edit);

        backgrounRemovedBitmapImageView = findViewById(R.id.backgrounRemovedBitmapImageView);
        backgrounsBitmapImageView = findViewById(R.id.backgrounsBitmapImageView);
        removeImg = findViewById(R.id.removeImg);
        removeBG = findViewById(R.id.removeBG);
        cardView = findViewById(R.id.cardView);
        delete_text_lay = findViewById(R.id.delete_text_lay);

        // The remove-background button appears only when the remote flag is on. Missing remote
        // values hide it.
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableRemoveBackgrounInEditActivity()) {
            findViewById(R.id.remove_background).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.remove_background).setVisibility(View.GONE);
        }

        // The card's aspect ratio is 3:4 when CommonMethods sets that flag, and 9:16 otherwise,
        // including when CommonMethods is null. The params are changed in place during onCreate,
        // before the first layout pass reads them.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isThreeByFourRatio) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
            params.dimensionRatio = "3:4"; // width:height ratio (aspect ratio)
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
            params.dimensionRatio = "9:16"; // width:height ratio (aspect ratio)
        }

        // The reward icon is chosen only when CommonMethods exists, the remote reward-on-save flag
        // is on and the user is not premium. Otherwise the save icon is used. When CommonMethods
        // is null, the drawable from the layout stays.
        ImageView watchAdIcon = findViewById(R.id.watchAdIcon);

        if (CommonMethods.getInstance() != null) {
            if (RemoteValues.getRemoteValues() != null) {

                if (RemoteValues.getRemoteValues().isEnableRewardAdWhileEditSaving()) {
                    if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().isPremium) {

                        watchAdIcon.setImageDrawable(getDrawable(R.drawable.reward_icon_remove_watermark));
                    } else {

                        watchAdIcon.setImageDrawable(getDrawable(R.drawable.save));
                    }
                } else {

                    watchAdIcon.setImageDrawable(getDrawable(R.drawable.save));
                }
            } else {

                watchAdIcon.setImageDrawable(getDrawable(R.drawable.save));
            }
        }
    }

    /**
     * Turns on edge-to-edge drawing, then paints the decor view with the gradient so it shows
     * behind the transparent bars. The padding listener keeps the content between the bars. A null
     * drawable skips the background step.
     */
    private void setStatusBarBackground() {
        EdgeToEdge.enable(this);
        Drawable gradient = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);

        if (gradient != null) {
            getWindow().getDecorView().setBackground(gradient);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), EditImageActivity::applyWindowInsets);
    }


    /**
     * Premium users lose the watermark close button. For other users its layout visibility is left
     * alone.
     */
    public void setPremiumValues() {
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
            findViewById(R.id.watermarkClose).setVisibility(View.GONE);

        }
    }

    private void callExitBottomSheet() {
        new ExitDialogEdit(EditImageActivity.this).show();
    }

    /**
     * Each handler below is attached only once, from onCreate. Views added later get their
     * listeners where they are created.
     */
    private void onClicks() {
        findViewById(R.id.add_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(EditImageActivity.this, "edit_button_click_stickers", null);

                new StickFrag().show(getSupportFragmentManager(), "BottomSheetDialog");

            }
        });

        findViewById(R.id.backEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(EditImageActivity.this, "edit_button_click_back", null);


                runExitBottomSheet(EditImageActivity.this);
            }
        });


        showDialogToShowAddTextOnImage();
        showDialogToRemoveBG();
        sshowDialogToAddBackground();
        saveImage();
        removeWatermarkWithAd();
        dummyForRemoveClicks();
    }

    /**
     * This static helper and the two below only forward to the instance method on the activity
     * passed in.
     */
    private static void runExitBottomSheet(EditImageActivity activity) {
        activity.callExitBottomSheet();

    }

    /**
     * Checks only the direct children of mainImageLayoutEdit. Views that are neither text nor
     * sticker views are ignored.
     */
    private void removeBordersFromChildren() {
        int childCount = mainImageLayoutEdit.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = mainImageLayoutEdit.getChildAt(i);

            // Check the type of child view and its desired property
            if (childView instanceof AutofitTextRel) {

                AutofitTextRel childText = (AutofitTextRel) childView;
                childText.setBorderVisibility(false);

            } else if (childView instanceof ResizableStickerView) {
                ResizableStickerView sticker = (ResizableStickerView) childView;
                sticker.setBorderVisibility(false);
            }
        }


    }

    /**
     * On a tap, the ad dialog object is built first, and the bottom sheet is skipped if the
     * activity is finishing. The null checks let the sheet work with a layout that lacks any of
     * the three views. Both the cancel icon and cancelling outside the sheet go through listeners
     * created with code 0.
     */
    private void removeWatermarkWithAd() {
        findViewById(R.id.watermarkClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdToRemoveWatermarkDialog adToRemoveWatermark = new AdToRemoveWatermarkDialog(EditImageActivity.this);
                if (!EditImageActivity.this.isFinishing()) {
                    BottomSheetDialog dialog = new BottomSheetDialog(EditImageActivity.this, R.style.TransparentBottomSheetDialogEdit);
                    dialog.setContentView(R.layout.bottom_sheet_remove_watermark);
                    dialog.setCancelable(true);
                    dialog.show();


                    LinearLayout watchAdandremove = dialog.findViewById(R.id.watchAdandremove);
                    ImageView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
                    ImageView processing = dialog.findViewById(R.id.processing);
                    if (processing != null) {
                        Glide.with(EditImageActivity.this)
                                .asGif()
                                .load(R.drawable.remove_watermark_gif)
                                .into(processing);
                    }

                    if (cancel_dialog != null) {
                        cancel_dialog.setOnClickListener(new CancelClickListener(dialog, 0));
                    }
                    if (watchAdandremove != null) {
                        watchAdandremove.setOnClickListener(new AdWatchClickListener(adToRemoveWatermark, dialog));
                    }
                    dialog.setOnCancelListener(new DialogCancelListener(dialog, 0));

                }
            }
        });
    }

    /**
     * When no result bitmap exists, outputImage keeps its layout content and userImageBitmap stays
     * null. A removal started before a token image arrives then receives null.
     */
    private void retriveValuesAndSetImage() {
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().getResultBitmap() != null) {
                userImageBitmap = CommonMethods.getInstance().getResultBitmap();
                outputImage.setImageBitmap(CommonMethods.getInstance().getResultBitmap());
            }
        }

    }

    /**
     * Premium users save at once. Non-premium users watch the ad when the remote flag is on. When
     * the flag is off or remote values are null, the image is saved directly, and only this branch
     * logs the submit event.
     */
    private void saveImage() {
        findViewById(R.id.saveEditImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(EditImageActivity.this, "edit_button_click_save", null);


                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
                    savePremium(EditImageActivity.this);
                } else {
                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableRewardAdWhileEditSaving()) {

                        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
                            savePremium(EditImageActivity.this);
                        } else {
                            watchAdWhileSaving(EditImageActivity.this);
                        }
                    } else {

                        FirebaseLogger.logEvent(EditImageActivity.this, "edit_scr_submit_click", null);
                        savePremium(EditImageActivity.this);

                    }
                }


            }
        });
    }

    /**
     * Uses the rewarded ad preloaded on HomeNewActivity. If the home activity or its ad is null,
     * the image is saved immediately, so a missing ad never blocks saving.
     */
    private void watchADWhileSaving() {
        if (HomeNewActivity.homeActivity != null && HomeNewActivity.homeActivity.rewardedAdloaded != null)
            forSavingRewardAd(HomeNewActivity.homeActivity.rewardedAdloaded, EditImageActivity.this);
        else {
            savePremiumUserImage();
        }
    }

    private static void watchAdWhileSaving(EditImageActivity activity) {
        activity.watchADWhileSaving();

    }

    private static void savePremium(EditImageActivity activity) {
        activity.savePremiumUserImage();

    }

    /**
     * A null ad does nothing. The full-screen callback is attached only inside onUserEarnedReward,
     * so the save on dismissal or on show failure depends on the reward callback having fired
     * first.
     */
    public void forSavingRewardAd(RewardedAd rewardedAd, Activity activity) {
        if (rewardedAd != null) {
            // Display the rewarded ad; the image is saved once the ad is dismissed
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            if (HomeNewActivity.homeActivity != null) {
                                // Clears the used ad and requests a new one, because an AdMob
                                // RewardedAd can be shown only once, and the next save needs a
                                // fresh one.
                                HomeNewActivity.homeActivity.rewardedAdloaded = null;
                                HomeNewActivity.homeActivity.loadAndStoreTheRewardAd();
                            }

                            savePremiumUserImage();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            savePremiumUserImage();
                        }

                        @Override
                        public void onAdImpression() {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    };
                    rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                }
            });

        }
    }

    /**
     * Borders are hidden before the card is handed over, so selection frames are not part of the
     * saved image. The watermark close control is made INVISIBLE rather than GONE, which keeps its
     * space and leaves the card's layout unshifted before SaveCardViewAsyncTask receives cardView.
     */
    private void savePremiumUserImage() {
        int childCount = mainImageLayoutEdit.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = mainImageLayoutEdit.getChildAt(i);

            if (childView instanceof AutofitTextRel) {
                AutofitTextRel childText = (AutofitTextRel) childView;
                childText.setBorderVisibility(false);
            }

            if (childView instanceof ResizableStickerView) {

                ((ResizableStickerView) childView).setBorderVisibility(false);
            }

            if (childView instanceof ResizableStickerView) {

                ((ResizableStickerView) childView).setBorderVisibility(false);
            }
        }
        findViewById(R.id.watermark_close).setVisibility(View.INVISIBLE);
        new SaveCardViewAsyncTask(EditImageActivity.this).execute(cardView);

    }

    /**
     * Each sticker is added last, so it draws above the image layers and above earlier stickers
     * and text. It starts without a border and reports its touches back here.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addStickerView(final Bitmap bitmap) {

        final ResizableStickerView stickerView = new ResizableStickerView(this);
        stickerView.mainImageView.setImageBitmap(bitmap);
        stickerView.setOnTouchCallbackListener(EditImageActivity.this);
        stickerView.setBorderVisibility(false);

        // A fixed 400px square, centred in the parent. Because it is in pixels, its on-screen size
        // varies with screen density.
        int stickerSizePx = 400;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(stickerSizePx, stickerSizePx);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImageLayoutEdit.addView(stickerView, param);

    }

    /**
     * GONE rather than INVISIBLE, so the view also stops taking part in layout and touch.
     */
    public void hideOrignalImage() {
        outputImage.setVisibility(View.GONE);
    }

    /**
     * Clears the borders of every text and sticker child, including the one touched. Showing a
     * border again is left to the view itself.
     */
    @Override
    public void onTouchDown(View view) {
        int childCount = mainImageLayoutEdit.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = mainImageLayoutEdit.getChildAt(i);

            if (childView instanceof AutofitTextRel) {
                ((AutofitTextRel) childView).setBorderVisibility(false);
            }

            if (childView instanceof ResizableStickerView) {
                ((ResizableStickerView) childView).setBorderVisibility(false);
            }
        }


    }


    /**
     * The remaining gesture callbacks, from here through onDelete, are required by the two
     * interfaces but do nothing here.
     */
    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onDelete() {

    }

    /**
     * Not part of either interface. Its body is empty.
     */
    public void onEdit(View view, Uri imageUri) {


    }

    /**
     * The listener is set after show(), which works because onTextEntered fires only later, when
     * the user confirms the text.
     */
    private void showDialogToShowAddTextOnImage() {

        findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseLogger.logEvent(EditImageActivity.this, "edit_button_click_add_text", null);
                TextEditorDialogFragment textEdit = new TextEditorDialogFragment();
                textEdit.show(getSupportFragmentManager(), "TextEditor");
                textEdit.setOnTextEditorListener(new TextEditorDialogFragment.TextEditorListener() {
                    @Override
                    public void onTextEntered(int textColor, String editText) {


                        AutofitTextRel textSticker = new AutofitTextRel(EditImageActivity.this);
                        textSticker.setText(editText);
                        textSticker.setTextColor(textColor);
                        textSticker.setOnTouchCallbackListener(EditImageActivity.this);
                        textSticker.setBorderVisibility(false);

                        // Text views start at 400 by 200 px, centred, and are added above all
                        // existing layers and stickers.
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(400, 200);
                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mainImageLayoutEdit.addView(textSticker, param);
                    }
                });

            }
        });
    }

    /**
     * Looks up the fragment by tag first. An existing one is shown again through a transaction,
     * which avoids stacking two pickers. Otherwise a new one is created under that tag.
     */
    public void sshowDialogToAddBackground() {
        findViewById(R.id.add_background).setOnClickListener(v -> {

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment bottomSheetFragment = fragmentManager.findFragmentByTag("BackgroundFragEdit");
            if (bottomSheetFragment == null) {
                BackgroundFragEdit frag = new BackgroundFragEdit();
                frag.show(fragmentManager, "BackgroundFragEdit");
            } else {
                // Show the dialog
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(bottomSheetFragment).commit();
            }
        });
    }

    /**
     * The colour check runs once, when onClicks runs during onCreate. If removeBG already has the
     * disabled colour, an indefinite red snackbar appears and no click listener is attached.
     * Otherwise each tap logs an event, hides the progress bar and opens RemoveBGFragment with the
     * current userImageBitmap.
     */
    private void showDialogToRemoveBG() {
        int textColor = removeBG.getTextColors().getDefaultColor();
        int disabledColor = ContextCompat.getColor(this, R.color.defaultcardviewcolor);

        if (textColor == disabledColor) {
            Snackbar snack = Snackbar.make(findViewById(R.id.remove_background), "Background already removed", Snackbar.LENGTH_INDEFINITE);
            View viewSnack = snack.getView();
            viewSnack.setBackgroundColor(Color.RED);
            TextView tv = viewSnack.findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snack.show();
        } else {

            findViewById(R.id.remove_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirebaseLogger.logEvent(EditImageActivity.this, "edit_button_click_remove_bg", null);
                    findViewById(R.id.progress_bar_edit).setVisibility(View.GONE);
                    Bitmap bitmapToRemoveBg = userImageBitmap;
                    RemoveBGFragment dialog = new RemoveBGFragment(0);
                    dialog.bitmap = bitmapToRemoveBg;
                    dialog.show(getSupportFragmentManager(), "RemoveBGFragment");
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // Both visit counters are reset to 0 before super.onDestroy, so counting starts fresh the
        // next time the editor opens.
        EditBackgroundsCountManagerForIntAd.setVisitCount(this, 0);
        EditStickersCountManagerForIntAd.setVisitCount(this, 0);
        super.onDestroy();

    }
}
