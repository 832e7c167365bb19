/*
 * Builds and shows a full-width, untitled, non-cancelable dialog from the dialog_purchase_success
 * layout on top of a FacePackResultActivity. The constructor validates its arguments and stores
 * the activity and fragment manager. The static show method then creates the Dialog, keeps it in
 * the dialog field and styles its window. It also gives the viewCollection card a
 * CancelClickListener built with this instance and 9.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter.FacePackResultAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CancelClickListener;

public class PurchaseSuccessDialog {
    public final FacePackResultActivity activity;
    public Dialog dialog;
    public final FragmentManager fragmentManager;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public PurchaseSuccessDialog(FacePackResultActivity activity, FragmentManager fragmentManager, FacePackResultAdapter adapter) {

        // Throws IllegalArgumentException when fragmentManager or adapter is null, so no instance
        // exists without both of them.
        if (fragmentManager == null) {
            throw new IllegalArgumentException("FragmentManager cannot be null");
        }

        if (adapter == null) {
            throw new IllegalArgumentException("Adapter cannot be null");
        }

        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }


    public static void show(PurchaseSuccessDialog purchaseDialog) {
        // Each call creates a fresh Dialog and replaces the field, so only the latest dialog stays
        // reachable through it.
        purchaseDialog.dialog = new Dialog(purchaseDialog.activity);
        purchaseDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.dialog.setContentView(R.layout.dialog_purchase_success);

        // The window is read once and configured only if it is non-null: match parent width, wrap
        // content height, a transparent background, centered, with the RatingDialogAnimation
        // style.
        Window window = purchaseDialog.dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.RatingDialogAnimation);
        }

        CardView yesButton = purchaseDialog.dialog.findViewById(R.id.viewCollection);
        // When the layout has no viewCollection view, findViewById returns null and no listener is
        // set. This check matters because setupYesButton does no null check of its own.
        if (yesButton != null) {
            purchaseDialog.setupYesButton(yesButton);
        }

        // Back key and outside taps cannot dismiss the dialog once cancel is disabled.
        purchaseDialog.dialog.setCancelable(false);
        purchaseDialog.dialog.show();
    }

    private void setupYesButton(CardView yesButton) {
        yesButton.setOnClickListener(new CancelClickListener(this, 9));
    }

}
