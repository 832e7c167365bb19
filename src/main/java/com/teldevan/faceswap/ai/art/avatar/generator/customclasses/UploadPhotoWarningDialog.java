/*
 * Shows a bottom sheet warning about photo uploads, with a single button that dismisses it. The
 * stored context is cast to Activity, so it must be one or show throws ClassCastException. show
 * builds a fresh dialog each call, expands it fully, applies shared setup and animations, then
 * displays it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import unnamed.WindowUtils;

public class UploadPhotoWarningDialog {

    /**
     * Replaced on every show call; the click handler reads this field, so it dismisses the most
     * recent dialog.
     */
    public BottomSheetDialog bottomSheetDialog;
    public final Context context;
    public UploadPhotoWarningDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        // A finishing activity gets no dialog, since showing one there cannot attach to a live
        // window.
        if (!((Activity)context).isFinishing()) {

                bottomSheetDialog = new BottomSheetDialog(context);
                bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The content must be set before the sheet container and the gotIt view are looked
                // up below.
                bottomSheetDialog.setContentView(R.layout.dialog_bottomsheet_user_photo_upload_warning);
                Window window = bottomSheetDialog.getWindow();
                if (window != null) {
                    WindowUtils.setBackgroundColor(window, Color.TRANSPARENT);

                    // The Material container view is needed to reach its BottomSheetBehavior; the
                    // sheet opens expanded and can be swiped away.
                    View bottomSheetLayout = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    if (bottomSheetLayout != null) {
                        BottomSheetBehavior<View> behaviour = BottomSheetBehavior.from(bottomSheetLayout);
                        behaviour.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);

                        behaviour.setHideable(true);
                        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }

                    if (CommonMethods.getInstance() != null)
                        CommonMethods.getInstance().setupBottomSheetDialog(bottomSheetDialog);
                    window.getAttributes().windowAnimations = R.style.DialogAnimations;
                    // The layout must contain gotIt, or setting the listener throws a
                    // NullPointerException.
                    TextView gotItText = bottomSheetDialog.findViewById(R.id.gotIt);
                    gotItText.setOnClickListener(view -> {
                        // Guarded so a second tap after dismissal does nothing.
                        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                            bottomSheetDialog.dismiss();
                        }
                    });


                    bottomSheetDialog.show();

            }
        }
    }
}
