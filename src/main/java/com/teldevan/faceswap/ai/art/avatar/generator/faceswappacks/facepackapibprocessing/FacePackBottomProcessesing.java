/*
 * Shows a bottom sheet that cannot be cancelled, with a processing animation, while a face pack is
 * generated remotely, and waits for one of two outcomes. A local aborted_notifications broadcast
 * whose image_name is faceNotFound or abortedAboutExceptFace ends processing through
 * AbortProcessingRunnable on the UI thread. A result comes in through onPackDownloaded, since the
 * fragment registers itself with MyFirebaseMessagingService as the PackCallback. That method
 * dismisses the sheet, parses the bracketed file list from the status, puts the remote base URL in
 * front of each name and hands the list to FacePackResultActivity. The CommonMethods
 * processing-opened flag is set when the view is created and cleared in dismiss.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackapibprocessing;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.PackCallback;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.notificationService.MyFirebaseMessagingService;

import java.util.ArrayList;

import unnamed.DialogKeyListener;
import unnamed.DialogShowListener;
import unnamed.VideoStartRunnable;

public class FacePackBottomProcessesing extends BottomSheetDialogFragment implements PackCallback {

    public FacePackBottomProcessesing() {
        // Required empty public constructor
    }

    /**
     * Built in onCreate, registered in onCreateView and unregistered in onDestroyView, so it
     * listens only while the view exists.
     */
    public BroadcastReceiver abortedReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
        // Creating the receiver here, before onCreateView runs, means the registration there never
        // receives a null receiver.
        setupAbortedReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_face_pack_bottom_processesing, container, false);

        // Each view creation registers once, paired with the single unregister in onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(abortedReceiver, new IntentFilter("aborted_notifications"));
        // Registerbrodcast when face is not found
        MyFirebaseMessagingService.setImageUrlListener(this);
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setFaceProcessesingActivityOpened(true);
        }
        ImageView processingGif = rootView.findViewById(R.id.facePackProcessingGif);
        Glide
                .with(requireContext())
                .asGif() // Ensure the resource is decoded as a GIF
                .load(R.drawable.processing_)
                .into(processingGif);
        new Thread(new VideoStartRunnable(this, 29)).start();
        return rootView;
    }

    private void setupAbortedReceiver() {
        abortedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String notificationType = null;

                if (intent != null) {
                    notificationType = intent.getStringExtra("image_name");

                }

                // Any other image_name, or a null intent, is ignored; the isAdded check keeps
                // requireActivity from throwing after the fragment has been detached.
                if ("faceNotFound".equals(notificationType) || "abortedAboutExceptFace".equals(notificationType)) {
                    if (isAdded()) {
                        FacePackBottomProcessesing.this.requireActivity().runOnUiThread(new AbortProcessingRunnable(FacePackBottomProcessesing.this));
                    }
                }
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(this, 1));
        dialog.setOnKeyListener(new DialogKeyListener(0));
        // Touch-outside and cancel are both turned off, so the sheet stays until something calls
        // dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Clearing the flag here covers every close through dismiss, including the one in
        // onPackDownloaded.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setFaceProcessesingActivityOpened(false);
        }
        super.dismiss();
    }

    @Override
    public void onPackDownloaded(String status) {
        // A null status is ignored, and so is a callback that arrives after the fragment is
        // removed or detached.
        if (status != null) {
            if (isAdded() && !isRemoving() && !isDetached()) {
                // The sheet closes before any parsing, so it closes even when the status cannot be
                // parsed.
                dismiss();
                try {
                    RemoteValues remoteValues = RemoteValues.getRemoteValues();
                    if (remoteValues != null) {
                        if (CommonMethods.getInstance() != null) {
                            // Continues only if the pre-purchase list already exists and has
                            // entries; the new URLs are appended to the list this getter returned.
                            if (CommonMethods.getInstance().getFacePackResultArraylistBeforePurchase() != null) {
                                if (!CommonMethods.getInstance().getFacePackResultArraylistBeforePurchase().isEmpty()) {
                                    ArrayList<String> facePackResultArray = CommonMethods.getInstance().getFacePackResultArraylistBeforePurchase();
                                    if (facePackResultArray == null) {
                                        facePackResultArray = new ArrayList<>();
                                    }
                                    String startMarker = "[";
                                    String endMarker = "]";

                                    // For status "ok ['a.jpg', 'b.jpg']" the indices frame the
                                    // text between the brackets; a missing ] makes endIndex -1, so
                                    // substring throws and the catch below drops the whole update.
                                    int startIndex = status.indexOf(startMarker);
                                    int endIndex = status.indexOf(endMarker);

                                    String urlsString = status.substring(startIndex + 1, endIndex);

                                    if (!urlsString.isEmpty()) {
                                        // Remove any single quotes and split by comma if necessary
                                        urlsString = urlsString.replace("'", "");
                                        // Continuing the example, 'a.jpg', 'b.jpg' loses its
                                        // quotes to become a.jpg, b.jpg and splits on comma-space
                                        // into a.jpg and b.jpg; names joined by a bare comma would
                                        // stay as one entry.
                                        String[] urls = urlsString.split(", ");
                                        for (String url : urls) {
                                            // Each name gets the remote base URL in front of it,
                                            // giving base plus a.jpg; the setter runs once per
                                            // name, each time with the same growing list.
                                            facePackResultArray.add(remoteValues.getFaceSwapTokenUrl() + url);
                                            if (CommonMethods.getInstance() != null){
                                                CommonMethods.getInstance().setFacePackResultArraylist(facePackResultArray);
                                            }
                                        }
                                        // With no live result activity the URLs are still
                                        // appended, but no save list is set and nothing is shown.
                                        if (FacePackResultActivity.facePackResultActivityInstance != null){
                                            if (CommonMethods.getInstance() != null){
                                                CommonMethods.getInstance().setFinalArrylistForSavingImage(facePackResultArray);
                                            }
                                            // Posted to the result activity's UI thread because
                                            // the runnable changes that activity's views.
                                            FacePackResultActivity.facePackResultActivityInstance.runOnUiThread(new ShowFacePackResultRunnable(facePackResultArray));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.getMessage();

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The getActivity check keeps requireActivity from throwing if the fragment is already
        // detached.
        if (abortedReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(abortedReceiver);
        }
    }
}
