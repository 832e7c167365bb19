/*
 * Bottom sheet in the transparent sheet style that shows the no-server layout. Touches outside the
 * sheet do not dismiss it, and its cancel view gets a CancelClickListener bound to this fragment.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

import unnamed.CancelClickListener;
import unnamed.DialogShowListener;

public class NoServerFoundDialogFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(this, 2));
        // Taps outside the sheet are ignored, leaving the cancel view as the on-screen way to
        // close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_server_bottom_sheet, container, false);

        View cancel = view.findViewById(R.id.cancel_warning_dialog_b_s);
        cancel.setOnClickListener(new CancelClickListener(this, 6));

        return view;
    }
}
