/*
 * Starts the face-pack generation request from values earlier screens stored in the CommonMethods
 * singleton, and sets the pack index the FacePackApiHandler singleton starts from. The Activity
 * constructor first syncs purchase state: a pro user's free-pack limit is raised to the pack's
 * total item count. doInBackground then reads image name, path and gender, starts an
 * ApiRequestTask on the handler with them and hands it the activity for context and analytics. The
 * task's own result is always null; the work happens through the handler.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * The generic types mean no input arguments, no progress updates and a String result, which
 * doInBackground always returns as null.
 */
public class FaceSwapApiCall extends AsyncTask<Void, Void, String> {
    public Activity activity;


    /**
     * For a pro purchase with a known total item count, the free limit becomes that total (e.g.
     * "20") and the after-purchase flag is set; otherwise the stored values are left as they are.
     */
    public FaceSwapApiCall(Activity activity) {
        this.activity = activity;

        if (CommonMethods.getInstance() != null) {
            if (CommonMethods.getInstance().isProPurchased) {
                if (CommonMethods.getInstance().getTotalPackItemCount() != null) {
                    CommonMethods.getInstance().setFreePackCountUpto(CommonMethods.getInstance().getTotalPackItemCount());
                    CommonMethods.getInstance().setAfterPurchaseMadeCall(true);
                }
            }
        }
    }

    /**
     * Skips the purchase sync and leaves activity null, so the handler would receive a null
     * context and analytics lookup.
     */
    public FaceSwapApiCall() {
    }

    public FacePackApiHandler apiHandler;

    @Override
    public final String doInBackground(Void... voids) {

        apiHandler = FacePackApiHandler.getInstance();


        // The request is sent only when both a gender and a pack category name are set; a missing
        // image name or path is sent as an empty string instead.
        if (CommonMethods.getInstance() != null) {
            String path = CommonMethods.getInstance().getUserSelectedPathForPack() != null ? CommonMethods.getInstance().getUserSelectedPathForPack() : "";
            String imageName = CommonMethods.getInstance().getUserSelectedImageName() != null ? CommonMethods.getInstance().getUserSelectedImageName() : "";
            if (CommonMethods.getInstance().getSelectedGender() != null && CommonMethods.getInstance().getFacePackSelectedCatName() != null) {


                String gender = CommonMethods.getInstance().getSelectedGender();

                // Parameter order the request task receives: image name, pack path, gender.
                String params[] = {imageName, path, gender};

                CommonMethods.getInstance().getFacePackSelectedCatName();

                apiHandler.new ApiRequestTask(activity).execute(params);
                apiHandler.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                apiHandler.context = activity;

                // Worked values: a stored count of "3" gives packIndex 4 for a pro user and 3
                // otherwise; no stored value gives 1.
                int count = 0;
                try {
                    if (CommonMethods.getInstance() != null) {
                        String val = CommonMethods.getInstance().getFreePackCountUptoAfterPro();

                        if (val != null) {
                            count = Integer.parseInt(val);

                            // purchased users start one item further
                            if (CommonMethods.getInstance().isProPurchased) {
                                count = count + 1;
                                apiHandler.packIndex = count;
                            } else {
                                apiHandler.packIndex = count;
                            }

                        } else {
                            apiHandler.packIndex = 1; // no free count stored
                        }
                    }
                } catch (NumberFormatException e) {
                    e.getMessage();
                    e.printStackTrace();
                    apiHandler.packIndex = 1;
                }
            }
        }


        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
