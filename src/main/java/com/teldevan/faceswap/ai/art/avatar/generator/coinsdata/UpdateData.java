/*
 * Fetches a URL on a background thread and, when the JSON reply has a "message" key, adds a coin
 * reward to the stored balance and refreshes coinsText. onPreExecute shows an "updating" dialog on
 * the UI thread, doInBackground does the GET and returns the body or null, and onPostExecute
 * dismisses that dialog and applies the reward. If the new total equals startCoins and the stored
 * "congrats" flag is still true, a one-time congratulations sheet is shown. context is cast to
 * Activity in every lifecycle step, so it must be an Activity.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.coinsdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

public class UpdateData extends AsyncTask<Void, Void, String> {

    public Context context;
    public String url;
    public  TextView coinsText;
    public Dialog updatingDialog;
    /**
     * startCoins is the total that triggers the congratulations sheet, compared for exact equality
     * after a reward. rewardCoins is the amount added for each successful reply.
     */
    public int startCoins,rewardCoins;
    public Prefs prefs;
    public Dialog congratsDialog;

    public String catName;
    public UpdateData() {

    }
    public UpdateData(Context context,TextView coinsText,String url, int coins,String catName){
        this.context = context;
        this.coinsText=coinsText;
        this.url=url;
        this.startCoins=coins;
        prefs=new Prefs(context);
        // The default reward of 10 is replaced only when RemoteValues.instance exists, useDefaults
        // is false and rewardCoins is not -1. For example, a remote value of 25 makes each reward
        // 25, while -1 keeps 10.
        rewardCoins = 10;
        this.catName = catName;
        RemoteValues remoteValues = RemoteValues.instance;

        if (remoteValues!=null && !remoteValues.useDefaults && remoteValues.rewardCoins!=-1){
            rewardCoins = remoteValues.rewardCoins;
        }
    }

    /**
     * Shows the congratulations sheet only when catName is one of HomeNewActivity's categories; its
     * index becomes the MainActivity tab to open. Does nothing if the activity is finishing, or if
     * catName is null or not in the list.
     */
    public void showCongratsDialog(int total_coins) {

        // The cast throws ClassCastException when context is not an Activity.
        if (((Activity) context).isFinishing()) {
            return;
        }
            if (catName != null) {
                // -1 means either that HomeNewActivity.homeActivity is null or that catName is not
                // in its category list, and no sheet is built in that case.
                int catPosition = HomeNewActivity.homeActivity != null ? HomeNewActivity.homeActivity.getCatList().indexOf(catName) : -1;
                if (catPosition != -1) {
                    congratsDialog = new Dialog(context);
                    congratsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    congratsDialog.setContentView(R.layout.dialog_congratulations_dialog);

                    CardView unlock = congratsDialog.findViewById(R.id.unlock);
                    CardView cancel = congratsDialog.findViewById(R.id.cancel);
                    TextView total_coins_textview = congratsDialog.findViewById(R.id.total_coins);
                    total_coins_textview.setText(total_coins + " Coins");
                    unlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (congratsDialog != null) {
                                if (congratsDialog.isShowing()) {
                                    congratsDialog.dismiss();
                                }
                            }
                            if (catPosition != -1) {
                                Intent i = new Intent(context, MainActivity.class);
                                i.putExtra("tabposition", catPosition);
                                // The shared CommonMethods instance gets catName before
                                // MainActivity starts, together with the tab index in the
                                // "tabposition" extra.
                                CommonMethods.instance.selectedPrompt = catName;
                                context.startActivity(i);
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (congratsDialog != null) {
                                if (congratsDialog.isShowing()) {
                                    congratsDialog.dismiss();
                                }
                            }
                        }
                    });


                    // A BadTokenException from show, which is thrown when the activity window is
                    // gone, is only logged. The window setup below still runs.
                    if (congratsDialog != null) {
                        if (!congratsDialog.isShowing()) {
                            try {
                                congratsDialog.show();
                            } catch (WindowManager.BadTokenException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // The window is set up after show: full width, height wrapped to content, a
                    // transparent background and placement at the bottom of the screen.
                    congratsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, congratsDialog.getWindow());
                    congratsDialog.getWindow().setGravity(Gravity.BOTTOM);
                }
            }
    }

    @Override
    public String doInBackground(Void... voids) {
        // response stays null when url is null or any IOException occurs, and onPostExecute then
        // changes nothing.
        String response = null;
        if (url != null) {
            URL apiUrl;
            BufferedReader reader = null;
            HttpURLConnection connection = null;
            try {
                apiUrl = new URL(url);
                connection = (HttpURLConnection) apiUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "application/json");

                StringBuilder stringBuilder = new StringBuilder();
                // For HTTP error statuses, getInputStream throws IOException, so those replies are
                // treated as a failed request.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                // Lines are joined without separators. That does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                response = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Close the connection and reader
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return response;
    }

    @Override
    public void onPostExecute(String response) {

        // The progress dialog is dismissed only when the activity is not finishing. The coin
        // update below runs either way.
        if (!((Activity) context).isFinishing()) {
            if (updatingDialog != null) {
                if (updatingDialog.isShowing()) {
                    updatingDialog.dismiss();
                }
            }
        }

        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);

                // Any JSON object with a "message" key counts as success, and the key's value is
                // never read. A body that is not a JSON object throws JSONException, which is
                // logged, and no coins are added.
                if (jsonResponse.has("message")) {

                    if (prefs==null){
                        return;
                    }

                    int current_coins= prefs.getCoins();
                    // Example: a stored 40 with a reward of 10 gives 50, which is written under
                    // "coins".
                    int updated_coins = current_coins + rewardCoins;

                    prefs.editor.putInt("coins", updated_coins);
                    prefs.editor.apply();
                    String coinsString = formatCoins(prefs.getCoins());
                    coinsText.setText(coinsString);

                    // Example: startCoins 50, stored 40 and reward 10 give 50, so the sheet may
                    // show. A stored 45 gives 55 and shows nothing.
                    if (updated_coins==startCoins){

                        // if the user is viewing this congrats dialog first time
                        if (prefs.preferences.getBoolean("congrats", true)) {
                            // storing false so that the dialog is shown only once
                            prefs.editor.putBoolean("congrats", false);
                            prefs.editor.apply();
                            showCongratsDialog(updated_coins);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onPreExecute() {
        // The dialog is built on the UI thread before doInBackground starts, so onPostExecute can
        // dismiss the same instance.
        updatingDialog = new Dialog(context);
        updatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updatingDialog.setContentView(R.layout.updating_coins);
        updatingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, updatingDialog.getWindow());

        if (!((Activity) context).isFinishing()) {
            if (updatingDialog != null) {
                if (!updatingDialog.isShowing()) {
                    try {
                        updatingDialog.show();
                    } catch (WindowManager.BadTokenException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Values below 1000 are returned as plain digits. Larger values pick exp as the whole number
     * of thousands powers and a suffix from "kMGTPE". For example, 1500 gives exp 1 and "1.5 k",
     * and 2,500,000 gives exp 2 and "2.5 M". The decimal separator follows the default locale of
     * String.format.
     */
    public static String formatCoins(long coins) {

        if (coins < 1000) {
            return UiHelper.concatStringLong("", coins);
        } else {
            int exp = (int) (Math.log(coins) / Math.log(1000));
            return String.format("%.1f %c", coins / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
        }
    }

}
