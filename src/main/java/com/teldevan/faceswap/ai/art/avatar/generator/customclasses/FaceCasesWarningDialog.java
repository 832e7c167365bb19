/*
 * Shows a bottom sheet with a heading and description supplied by the caller and a single button
 * that closes it. The context must be an Activity that is not finishing; otherwise show returns
 * without building anything. The sheet is forced fully expanded over a transparent window
 * background. The dialog is kept in a field so the button's listener dismisses that same instance.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

import unnamed.WindowUtils;

public class FaceCasesWarningDialog {

    public final Context context;
    public BottomSheetDialog dialog;

    public final String heading;
    public final String description;

    public FaceCasesWarningDialog(Context context, String heading, String description) {
        this.context = context;
        this.description = description;
        this.heading = heading;
    }

    public final void show() {
        // The instanceof check also guards the cast that reads isFinishing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;

        dialog = new BottomSheetDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_photo_single_img);

        Window window = dialog.getWindow();
        // All setup and the show call sit inside this check, so a dialog without a window is never
        // shown.
        if (window != null) {
            WindowUtils.setBackgroundColor(dialog.getWindow(), Color.TRANSPARENT);

            // Looks up the Material library's internal sheet container to reach its
            // BottomSheetBehavior.
            View bottomSheetInternal = window.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet
            );
            if (bottomSheetInternal != null) {
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheetInternal);
                // MATCH_PARENT equals -1, the same value as BottomSheetBehavior.PEEK_HEIGHT_AUTO,
                // so the peek height is computed automatically.
                behavior.setPeekHeight(WindowManager.LayoutParams.MATCH_PARENT);
                behavior.setHideable(true);
                // Starting expanded shows the whole sheet at once instead of its peek state;
                // setting it hideable lets a downward drag dismiss it.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            window.getAttributes().windowAnimations = R.style.DialogAnimations;

           final TextView gotItBtn = dialog.findViewById(R.id.gotIt);
            final TextView dialogHeading = dialog.findViewById(R.id.headingDialog);
            final TextView dialogDescription = dialog.findViewById(R.id.headingDialogDes);

            // Each view is null-checked, so a layout missing one of these ids just skips that
            // step.
            if (dialogHeading != null)
            {
                dialogHeading.setText(heading);
            }

            if (dialogDescription != null)
            {
                dialogDescription.setText(description);
            }

            if (gotItBtn != null)
            {
                gotItBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The isShowing check makes a repeated tap after dismissal do nothing.
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                    }
                });
            }

            dialog.show();
        }
    }
}
