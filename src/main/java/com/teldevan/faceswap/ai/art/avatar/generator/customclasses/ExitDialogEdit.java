/*
 * Builds and shows a bottom-anchored confirmation dialog when the user backs out of the image
 * editor. show logs an analytics event and inflates the confirmation layout in a full-width window
 * with a transparent background. It then decides whether to load a native ad into the dialog's
 * frame, using the CommonMethods singleton's ad-free flag and a remote-config switch. The Yes and
 * No buttons get listeners that hold a reference back to this object, which keeps the current
 * dialog in a field.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.Objects;

import unnamed.CancelClickListener;
import unnamed.ColorItemClickListener;
import unnamed.WindowUtils;

public class ExitDialogEdit {
    public final EditImageActivity activity;
    public Dialog dialog;

    public ExitDialogEdit(EditImageActivity activity) {
        this.activity = activity;
    }

    // Method to show the exit dialog
    public final void show() {
        // Returns early when the activity is finishing, so no dialog is attached to a closing
        // window and no event is logged.
        if (activity.isFinishing()) return;
        FirebaseLogger.logEvent(activity,"edit_scr_back_click", null);

        // Initialize the dialog
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);

        Window window = dialog.getWindow();
        // requireNonNull throws if the dialog has no window; the later getWindow calls have no
        // null checks of their own.
        Objects.requireNonNull(window).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowUtils.setBackgroundColor(dialog.getWindow(), Color.TRANSPARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (CommonMethods.getInstance()!= null)
        {
            CommonMethods.getInstance().setupDialog(dialog);
        }
        // The animation style is written into the window attributes before show, so the dialog's
        // appearance uses it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;

        CardView yesButton = dialog.findViewById(R.id.yesBtn);
        CardView noButton = dialog.findViewById(R.id.noBtn);
        FrameLayout frameLayout = dialog.findViewById(R.id.native_ad_confirmation);

        // When CommonMethods has no instance, the ad frame keeps the visibility its layout
        // defines.
        if (CommonMethods.getInstance()!= null)
        {
            if (!CommonMethods.getInstance().isAdFree)
            {
                // A native ad is requested only for users who are not ad-free and only when remote
                // values exist and enable the exit native ad; the other two branches here hide the
                // frame.
                if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isExitNative())
                {
                    CommonMethods.getInstance().getClass();
                    CommonMethods.loadNativeAd(activity, frameLayout);
                }
                else
                {
                    frameLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                frameLayout.setVisibility(View.GONE);
            }
        }


        // Both buttons are wired before show is called, so the dialog never appears without its
        // listeners.
        setupYesButton(yesButton);

        setupNoButton(noButton);

        dialog.show();
    }

    // Method to setup the "No" button
    private void setupNoButton(CardView noButton) {
        // A button missing from the layout is skipped rather than causing a crash, so the dialog
        // simply lacks that action.
        if (noButton != null) {
            noButton.setOnClickListener(new ColorItemClickListener(3, ExitDialogEdit.this, noButton));
        }
    }

    // Method to setup the "Yes" button
    private void setupYesButton(CardView yesButton) {
        if (yesButton != null) {
            yesButton.setOnClickListener(new CancelClickListener(ExitDialogEdit.this, 2));
        }
    }
}
