package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import java.util.Objects;

/**
 * Process-wide singleton that shows at most one loading dialog at a time.
 */
public class LoadingDataDialog {

    public Context context;
    /**
     * Keeps the last passed activity and context until the next showDialog call replaces them or
     * that activity is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public static LoadingDataDialog instance;
    public Dialog dialog;
    public Activity activity;

    private LoadingDataDialog() {
    }

    /**
     * synchronized stops two threads from each creating a separate instance.
     */
    public static synchronized LoadingDataDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDataDialog();
        }
        return instance;
    }

    /**
     * act decides whether the dialog may be shown or dismissed; dialogContext is the context the
     * dialog is built with.
     */
    public final void showDialog(FragmentActivity act, FragmentActivity dialogContext) {

        // One observer per newly passed screen, so repeated calls from the same screen add none.
        if (act != this.activity) clearOnDestroy(act);
        if (dialogContext != act && dialogContext != this.context) clearOnDestroy(dialogContext);
        this.context = dialogContext;
        this.activity = act;
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs, but
        // context and activity are still overwritten.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.loading_api_data);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(true);
            if (CommonMethods.getInstance() != null)
                CommonMethods.getInstance().setupDialog(dialog);

            // Showing on a finishing or destroyed activity is skipped, so the dialog is built but
            // never shown.
            if (!act.isFinishing() && !act.isDestroyed()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    private void clearOnDestroy(FragmentActivity owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    if (activity == owner || context == owner) {
                        activity = null;
                        context = null;
                        dialog = null;
                    }
                }
            }
        });
    }

    public final void dismissDialog() {
        // Check if dialog is currently showing
        if (dialog != null && dialog.isShowing()) {
            try {
                // Check if activity is not null and not in a finishing or destroyed state
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss(); // Dismiss the dialog if it's valid
                }
            } catch (IllegalArgumentException e) {
            } finally {
                // Cleared even when the activity is gone and dismiss was skipped, so the next
                // showDialog builds a fresh dialog.
                dialog = null; // Ensure the dialog is cleared
            }
        }
    }
}
