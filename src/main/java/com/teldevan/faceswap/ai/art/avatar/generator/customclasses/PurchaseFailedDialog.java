/*
 * Builds and shows a full-width, untitled, non-cancelable dialog from the dialog_purchase_failed
 * layout on top of a FacePackResultActivity. The constructor validates its arguments and stores
 * the activity. The static show method then creates the Dialog, stores it in the dialog field,
 * styles its window and wires the viewCollection card to a CancelClickListener built with this
 * instance and 8.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter.FacePackResultAdapter;

import unnamed.CancelClickListener;
import unnamed.WindowUtils;

public class PurchaseFailedDialog {
    public final FacePackResultActivity activity;
    public Dialog dialog;

    /**
     * Throws IllegalArgumentException when fragmentManager or adapter is null, so no instance
     * exists without both of them.
     */
    public PurchaseFailedDialog(FacePackResultActivity activity, FragmentManager fragmentManager, FacePackResultAdapter adapter) {

        if (fragmentManager == null) {
            throw new IllegalArgumentException("FragmentManager cannot be null");
        }

        if (adapter == null) {
            throw new IllegalArgumentException("Adapter cannot be null");
        }

        this.activity = activity;
    }


    public static void show(PurchaseFailedDialog purchaseDialog) {
        // Each call builds a new Dialog and overwrites the field, so the field refers only to the
        // most recent dialog.
        purchaseDialog.dialog = new Dialog(purchaseDialog.activity);
        purchaseDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.dialog.setContentView(R.layout.dialog_purchase_failed);

        // Window settings apply only when getWindow returns one: full width, content height, a
        // transparent background so only the layout's own views show, centered, with the
        // RatingDialogAnimation style.
        if (purchaseDialog.dialog.getWindow() != null) {
            purchaseDialog.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowUtils.setWindowBackground(purchaseDialog.dialog.getWindow(), Color.TRANSPARENT);
            purchaseDialog.dialog.getWindow().setGravity(Gravity.CENTER);
            purchaseDialog.dialog.getWindow().setWindowAnimations(R.style.RatingDialogAnimation);
        }

        CardView yesButton = purchaseDialog.dialog.findViewById(R.id.viewCollection);

        if (yesButton != null) {
            purchaseDialog.setupYesButton(yesButton);
        }

        // With cancel disabled, the back key and taps outside the dialog do not dismiss it.
        purchaseDialog.dialog.setCancelable(false);
        purchaseDialog.dialog.show();
    }

    private void setupYesButton(CardView yesButton) {
        if (yesButton != null) {
            yesButton.setOnClickListener(new CancelClickListener(this,8));
        }
    }
}
