/*
 * Clears the premium flag on the shared CommonMethods instance, then shows a full-width, centered
 * face-issue dialog on top of this activity's own layout as soon as it is created. The dialog's OK
 * clears the logged-in flag and returns to HomeNewActivity, and onDestroy closes the dialog if it
 * is still up.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import unnamed.UiHelper;

/**
 * Shows a face-issue dialog that cannot be cancelled. The only way off this screen is its OK
 * button, which returns to HomeNewActivity.
 */
public class AbortedActivity extends AppCompatActivity {

    /**
     * Kept as a field so the OK handler and onDestroy both reach and dismiss the same dialog.
     */
    private Dialog faceIssue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aborted);
        aborted();
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a closing window.
     */
    public void aborted() {
        if (!isFinishing()) {
            CommonMethods methods = CommonMethods.instance;
            if (methods != null)
                methods.isPremium = false;

            faceIssue = new Dialog(AbortedActivity.this);
            faceIssue.requestWindowFeature(Window.FEATURE_NO_TITLE);

            faceIssue.setContentView(R.layout.dialog_face_issue);

            faceIssue.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, faceIssue.getWindow());
            faceIssue.getWindow().setGravity(Gravity.CENTER);
            faceIssue.setCancelable(false);

            if (faceIssue != null && !faceIssue.isShowing())
                faceIssue.show();

            TextView ok = faceIssue.findViewById(R.id.ok_no_faces_issue);

            // Navigation happens only when CommonMethods.instance exists; otherwise the click just
            // closes the dialog and the activity stays. CLEAR_TOP removes screens above an
            // existing HomeNewActivity, and fromSave is passed as the string "true", not a
            // boolean.
            ok.setOnClickListener(view -> {
                if (faceIssue != null && faceIssue.isShowing())
                    faceIssue.dismiss();
                CommonMethods commonMethods = CommonMethods.instance;
                if (commonMethods != null) {
                    commonMethods.isLoggedIn = false;
                    Intent in = new Intent(AbortedActivity.this, HomeNewActivity.class);
                    in.putExtra("fromSave", "true");
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear activities above HomeNewActivity
                    startActivity(in);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed while the dialog is showing.
        if (faceIssue != null && faceIssue.isShowing())
            faceIssue.dismiss();
        super.onDestroy();
    }
}
