/*
 * Shows a bottom-anchored confirmation dialog over the held activity, built from
 * R.layout.dialog_confirmation, with yes and no buttons and a native ad slot. show() records the
 * "q" flow step through UserFlowTracker and builds and styles the dialog window. It then fills or
 * hides the ad slot according to CommonMethods and RemoteValues, wires both buttons, and displays
 * the dialog. The button listeners receive this object, so they can reach the activity, the
 * listener and the dialog from the latest show() through its public fields.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.fbevents.UserFlowTracker;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.ExitDialogListener;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.Objects;

import unnamed.NoButtonClickListener;
import unnamed.YesButtonClickListener;

public class ExitDialogResultScreen {

    public final Activity activity;
    public final ExitDialogListener listener;

    /**
     * Null until show() first gets past its finishing check. Each later show() replaces it with a
     * new Dialog.
     */
    public Dialog dialog;

    public ExitDialogResultScreen(Activity activity, ExitDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    public final void show() {
        Activity act = activity;
        // A finishing activity gets no dialog and no tracking event, and the dialog field keeps
        // its previous value.
        if (act.isFinishing()) {
            return;
        }
        UserFlowTracker.getInstance(activity).track("EditScreen_ObBack_pressed_onEditExit_BottomSheetDialog_Shown");
        dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        // Throws NullPointerException if the dialog has no window. The getWindow() calls on the
        // next lines rely on this check having passed.
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;
        CardView yesBtn = dialog.findViewById(R.id.yesBtn);
        CardView noBtn = dialog.findViewById(R.id.noBtn);
        FrameLayout nativeAdLayout = dialog.findViewById(R.id.native_ad_confirmation);
        ImageView adGif = dialog.findViewById(R.id.nativeAdGif);
        // The ad slot starts out showing an animated loading GIF from the drawable resources.
        Glide.with(act)
                .asGif()
                .load(R.drawable.loading_ad)
                .into(adGif);

        // If CommonMethods has no instance, none of these branches run and the slot stays visible
        // with the loading GIF. Otherwise the slot is hidden when ads are disabled, or when remote
        // values are missing or turn native ads off. A native ad is loaded into it only when both
        // allow it.
        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().adsDisabled) {
                nativeAdLayout.setVisibility(View.GONE);

            } else {
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().nativeAdEnabled) {
                    CommonMethods.getInstance().loadNativeAd(activity, nativeAdLayout);
                } else {
                    nativeAdLayout.setVisibility(View.GONE);

                }
            }
        }
        // A layout without either button id yields null here, and that button is left without a
        // listener.
        setupYesButton(yesBtn);
        setupNoButton(noBtn);

        dialog.show();
    }

    private void setupYesButton(CardView yesBtn) {
        if (yesBtn != null) {
            yesBtn.setOnClickListener(new YesButtonClickListener(this, 3));
        }
    }

    private void setupNoButton(CardView noBtn) {
        if (noBtn != null) {
            noBtn.setOnClickListener(new NoButtonClickListener(this, noBtn, 1));
        }
    }

}
