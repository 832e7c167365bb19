/*
 * Bottom sheet that sends the held bitmap to RemoveBackgroundSingleton and waits for a result. On
 * continue, removeBackground writes the bitmap as a JPEG into the cache and passes the file and
 * two tokens to uploadImage, with this sheet as the callback. A write error or an upload error
 * reaches onFailure, which swaps the sheet for NoServerFoundDialogFragment. The result arrives
 * through onBgRemoveResult, because onCreateView registered the sheet with
 * MyFirebaseMessagingService. That method builds a URL, starts ImageBitmapLoaderTask and closes
 * the sheet half a second later.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ImageBitmapLoaderTask;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.removebgAPI.RemoveBackgroundSingleton;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.BgRemoveImageNotificationListener;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.MyFirebaseMessagingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import unnamed.DialogShowListener;

public class RemoveBGFragment extends BottomSheetDialogFragment implements RemoveBackgroundSingleton.Callback, BgRemoveImageNotificationListener {

    public ImageView gifImageView;
    /**
     * Image to send. Nothing in this class assigns it, so the host must set it before continue is
     * tapped, because removeBackground calls compress on it directly.
     */
    public Bitmap bitmap;

    public RemoveBGFragment() {
    }

    public RemoveBGFragment(int i) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstance);

        // Keep the dialog open when touching outside of it
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        // StickFrag uses the same DialogShowListener class with 4; this sheet passes 3.
        bottomSheetDialog.setOnShowListener(new DialogShowListener(this, 3));

        // Returning true for the back key consumes it, so back never closes the sheet; other keys
        // return false and pass on. Only cancel, a failure or the result can dismiss it.
        bottomSheetDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        return bottomSheetDialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_remove_b_g, container, false);
        // Registering here, before any upload starts, means a push result that arrives later is
        // delivered to this instance's onBgRemoveResult.
        MyFirebaseMessagingService.setImageUrlListener(this);
        gifImageView = view.findViewById(R.id.gifImageView);
        view.findViewById(R.id.cancel_dialog).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.continue_to_remove_bg).setOnClickListener(v -> {
            removeBackground();
        });
        return view;
    }

    /**
     * Sends the picture to the server's background removal. The sheet stays open until the result
     * comes by push (onBgRemoveResult) or the upload fails (onFailure).
     */
    private void removeBackground() {
        try {
            // The file name in the cache directory is fixed, so each attempt overwrites the
            // previous source file.
            File file = new File(requireContext().getCacheDir(), "remove_bg_source.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95. The try-with-resources closes the stream before uploadImage
                // runs, so the whole file is on disk when it is read.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            RemoveBackgroundSingleton.Companion.getInstance();
            // Both tokens come from CommonMethods, and passing this as the Callback routes upload
            // errors to onFailure.
            RemoveBackgroundSingleton.Companion.uploadImage(CommonMethods.getInstance().getFcmToken(), CommonMethods.getInstance().getTokenGenerated(), file, this);
        } catch (IOException e) {
            // A write error takes the same path as a failed upload.
            onFailure(e);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Objects.toString(e);
        // Stops when the fragment is no longer attached, because dismissing and
        // getParentFragmentManager both need a live host.
        if (!isAdded() || isRemoving() || isDetached())
            return;
        try {
            // Allows state loss because the failure can arrive after the host has saved its state,
            // when a plain dismiss would throw.
            dismissAllowingStateLoss();
            NoServerFoundDialogFragment dialog = new NoServerFoundDialogFragment();
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } catch (IllegalStateException e2) {
            e2.getMessage();
        }

    }

    @Override
    public void onBgRemoveResult(String imageUrl) {
        try {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // The payload must be a number: "42" parses to 42.0, so the URL ends in "42.0".
                // Any other text throws NumberFormatException, which is caught below, and the
                // sheet stays open.
                double num = Double.parseDouble(imageUrl);
                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues().getRemoveBGTokenUrl() != null) {
                        String url = RemoteValues.getRemoteValues().getRemoveBGTokenUrl() + num;
                        if (isAdded() && requireActivity() != null) {
                            ImageBitmapLoaderTask loaderTask = new ImageBitmapLoaderTask(requireActivity());
                            loaderTask.execute(url);

                            // Closes the sheet 500 ms later on the main looper without waiting for
                            // the loader task. The checks run again because the fragment may be
                            // detached by then.
                            new Handler(requireActivity().getMainLooper()).postDelayed(() -> {
                                if (isAdded() && !isRemoving() && !isDetached() && requireActivity() != null) {
                                    dismissAllowingStateLoss();
                                }
                            }, 500);
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // The error is swallowed and the sheet stays open until cancel or a later result.
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }


    }

}
