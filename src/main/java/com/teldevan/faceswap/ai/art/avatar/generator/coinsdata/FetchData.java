/*
 * Fetches this device's coin record over HTTP and, when a new day's reward is due, shows a
 * nine-day daily-reward dialog. It runs as a one-shot AsyncTask: onPreExecute shows a loading
 * dialog, doInBackground sends a GET to baseUrl and returns the raw body or null, and
 * onPostExecute dismisses the loader and parses the JSON. When the body has coins_data, the server
 * coin count is saved to the "coins" preference, shown formatted in coinsView and copied into
 * CommonMethods, and the reward dialog appears only if the record's date is not today. Claiming or
 * closing the dialog starts an UpdateData task whose URL is built from RemoteValues.urlPrefix, a
 * coin total and deviceId. The context must be an Activity, because it is cast to one before any
 * UI work.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.coinsdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

public class FetchData extends AsyncTask<Void, Void, String> {

    /**
     * baseUrl is the address fetched in doInBackground, while url is assigned only inside the
     * dialog's click handlers, as the address handed to UpdateData.
     */
    public String url, deviceId, baseUrl;
    public Prefs prefs;
    /**
     * Created in onPreExecute and dismissed at the start of onPostExecute, so it covers the whole
     * network wait.
     */
    public Dialog loadingDialog;
    public TextView coinsView;
    public Context context;
    /**
     * rewardCoins is the amount added on claim and printed on every day tile; maxCoins is only
     * passed on to UpdateData.
     */
    public int rewardCoins, maxCoins;
    public String mediaType;

    public FetchData() {
    }

    /**
     * Starts from defaults of 10 reward coins, 20 max coins and "Videos", and replaces each one
     * only when RemoteValues.instance exists, is not disabled and holds a usable value (not -1, or
     * not null or empty for mediaType).
     */
    public FetchData(Context context, String url, TextView coinsView, String deviceId) {
        this.context = context;
        this.baseUrl = url;
        this.deviceId = deviceId;
        this.coinsView = coinsView;
        prefs = new Prefs(context);
        rewardCoins = 10;
        RemoteValues rValues = RemoteValues.instance;
        // A remote value of -1 means unset, so the default of 10 is kept.
        if (rValues != null && !rValues.isDisabled) {
            if (rValues.rewardCoins != -1)
                rewardCoins = rValues.rewardCoins;
        }

        maxCoins = 20;
        if (rValues != null && !rValues.isDisabled) {
            if (rValues.maxCoins != -1)
                maxCoins = rValues.maxCoins;
        }

        mediaType = "Videos";
        if (rValues != null && !rValues.isDisabled) {
            if (rValues.mediaType != null && !rValues.mediaType.equals(""))
                mediaType = RemoteValues.instance.mediaType;
        }
    }

    /**
     * Runs off the UI thread. It returns null when baseUrl is null or any IOException occurs, for
     * example a failed connection or an error status on getInputStream, and onPostExecute treats
     * null as "nothing to show".
     */
    @Override
    public String doInBackground(Void... voids) {
        String result = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        if (baseUrl != null) {

            try {
                URL url = new URL(baseUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "application/json");

                StringBuilder response = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                // Lines are appended without separators, which does not matter for a JSON body but
                // does drop newlines inside it.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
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
        return result;
    }

    /**
     * Below 1000 the number is returned as plain digits. Otherwise it is scaled to one decimal
     * place with a metric suffix, for example 999 gives "999" and 2,500,000 gives "2.5 M".
     */
    public static String formatCount(long count) {
        if (count < 1000) return count + "";
        // exp is the integer base-1000 logarithm, used to pick the suffix. For 1500 it is
        // log(1500)/log(1000) ≈ 1.06, which truncates to 1, so the result is 1500/1000 = 1.5 with
        // suffix 'k' at index 0.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    /**
     * Runs on the UI thread with the body from doInBackground. Each early return leaves the reward
     * dialog unshown.
     */
    @Override
    public void onPostExecute(String response) {
        // The activity is checked before the loader is dismissed or any dialog is shown, because
        // both need a live window.
        if (((Activity) context).isFinishing())
            return;

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        // A null body means the request failed or there was no baseUrl. Returning here comes after
        // the loader is dismissed, so the spinner never stays on screen.
        if (response == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Each of the four getString calls throws JSONException if its key is missing, and
            // that exception is caught at the bottom, which skips the dialog.
            if (jsonObject.has("coins_data")) {
                JSONObject coinsJSONArray = jsonObject.getJSONObject("coins_data");
                String database_device_id =coinsJSONArray.getString("device_id");
                String coins = coinsJSONArray.getString("coins");
                String previousUpdate = coinsJSONArray.getString("date");
                String time = coinsJSONArray.getString("time");

                if (coins != null) {
                    if (prefs != null) {
                        // The server count overwrites the local one rather than being added to it,
                        // and it is read back through prefs.getCoins() so the view shows exactly
                        // what was stored.
                        int coinsSave = Integer.parseInt(coins);
                        prefs.editor.putInt("coins", coinsSave);
                        prefs.editor.apply();
                        long coinsLong = prefs.getCoins();
                        String coinsString = formatCount(coinsLong);
                        coinsView.setText(coinsString);

                        // The coin total is also copied into the shared CommonMethods singleton
                        // when that singleton exists.
                        CommonMethods methods = CommonMethods.instance;
                        if (methods != null) {
                            methods.womenJson = (int) coinsLong;
                        }
                    }
                }

                @SuppressLint("SimpleDateFormat")
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                LocalDate date = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyy-MM-dd");
                String formattedDate = date.format(formatter);

                // Both dates are parsed with the same yyyy-MM-dd format, so a result of 0 means
                // the server's last update is today and today's reward has already been handled. A
                // date that fails to parse raises a ParseException, which is caught below.
                int result = dateFormat.parse(previousUpdate).compareTo(dateFormat.parse(formattedDate));
                if (result == 0) {
                    return;
                }

            } else if (!jsonObject.has("message")) {
                return;
            }            // Dialog
            // The activity is checked again because the code above may have run for a while after
            // the first check.
            if (((Activity) context).isFinishing())
                return;

            if (prefs != null) {
                // Get the current day count
                int savedDayCount = prefs.preferences.getInt("dayCount", 1);
                int dayCount;
                // dayCount ranges over 1 to 9. A stored value above 9, which a claim on day 9
                // produces, is reset to 1 so the cycle starts over.
                if (savedDayCount <= 9) {
                    dayCount = savedDayCount;
                } else {
                    // Reset the day count to 1
                    prefs.editor.putInt("dayCount", 1);
                    prefs.editor.apply();
                    dayCount = prefs.preferences.getInt("dayCount", 1);
                }

                // Get the current coins count
                int coins = prefs.getCoins();

                // Calculate the increment
                int increment = rewardCoins;

                // Calculate the updated coins value
                int updatedCoins = coins + increment;

                // dialog
                Dialog dialog = new Dialog(context);
                // updatedCoins (stored coins plus rewardCoins) is worked out before the dialog is
                // built, so a claim sends the total as it was at display time.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.daily_reawd_dialog);

                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                // With cancel turned off, only the close and claim buttons dismiss the dialog, so
                // one of the two UpdateData paths always runs.
                dialog.setCancelable(false);

                // A BadTokenException from show is caught so that a window that has just gone away
                // does not crash the app. The views are still looked up from the content view that
                // was already set.
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }

                TextView claim = dialog.findViewById(R.id.claim);
                ImageView close = dialog.findViewById(R.id.close_dialog);

                RelativeLayout relat_day_one = dialog.findViewById(R.id.relat_day_one);
                RelativeLayout relat_day_two = dialog.findViewById(R.id.relat_day_two);
                RelativeLayout relat_day_three = dialog.findViewById(R.id.relat_day_three);
                RelativeLayout relat_day_four = dialog.findViewById(R.id.relat_day_four);
                RelativeLayout relat_day_five = dialog.findViewById(R.id.relat_day_five);
                RelativeLayout relat_day_six = dialog.findViewById(R.id.relat_day_six);
                RelativeLayout relat_day_seven = dialog.findViewById(R.id.relat_day_seven);
                RelativeLayout relat_day_eight = dialog.findViewById(R.id.relat_day_eight);
                RelativeLayout relat_day_nine = dialog.findViewById(R.id.relat_day_nine);

                TextView coin_one = dialog.findViewById(R.id.coin_one);
                TextView coin_two = dialog.findViewById(R.id.coin_two);
                TextView coin_three = dialog.findViewById(R.id.coin_three);
                TextView coin_four = dialog.findViewById(R.id.coin_four);
                TextView coin_five = dialog.findViewById(R.id.coin_five);
                TextView coin_six = dialog.findViewById(R.id.coin_six);
                TextView coin_seven = dialog.findViewById(R.id.coin_seven);
                TextView coin_eight = dialog.findViewById(R.id.coin_eight);
                TextView coin_nine = dialog.findViewById(R.id.coin_nine);

                // The constructor never leaves rewardCoins at -1, so every tile shows the same
                // reward amount.
                if (rewardCoins != -1) {
                    coin_one.setText(rewardCoins + " Coins");
                    coin_two.setText(rewardCoins + " Coins");
                    coin_three.setText(rewardCoins + " Coins");
                    coin_four.setText(rewardCoins + " Coins");
                    coin_five.setText(rewardCoins + " Coins");
                    coin_six.setText(rewardCoins + " Coins");
                    coin_seven.setText(rewardCoins + " Coins");
                    coin_eight.setText(rewardCoins + " Coins");
                    coin_nine.setText(rewardCoins + " Coins");
                }
                // Set visibility based on dayCount
                if (dayCount == 1) {
                    // Each branch hides the rows for day 1 through dayCount, for example dayCount
                    // 3 hides rows one to three and leaves four to nine visible.
                    relat_day_one.setVisibility(View.GONE);
                } else if (dayCount == 2) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                } else if (dayCount == 3) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                } else if (dayCount == 4) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                    relat_day_four.setVisibility(View.GONE);
                } else if (dayCount == 5) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                    relat_day_four.setVisibility(View.GONE);
                    relat_day_five.setVisibility(View.GONE);
                } else if (dayCount == 6) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                    relat_day_four.setVisibility(View.GONE);
                    relat_day_five.setVisibility(View.GONE);
                    relat_day_six.setVisibility(View.GONE);
                } else if (dayCount == 7) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                    relat_day_four.setVisibility(View.GONE);
                    relat_day_five.setVisibility(View.GONE);
                    relat_day_six.setVisibility(View.GONE);
                    relat_day_seven.setVisibility(View.GONE);
                } else if (dayCount == 8) {
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                    relat_day_four.setVisibility(View.GONE);
                    relat_day_five.setVisibility(View.GONE);
                    relat_day_six.setVisibility(View.GONE);
                    relat_day_seven.setVisibility(View.GONE);
                    relat_day_eight.setVisibility(View.GONE);
                } else {
                    // This branch covers dayCount 9 and any stored value below 1, and in both
                    // cases it hides all nine rows.
                    relat_day_one.setVisibility(View.GONE);
                    relat_day_two.setVisibility(View.GONE);
                    relat_day_three.setVisibility(View.GONE);
                    relat_day_four.setVisibility(View.GONE);
                    relat_day_five.setVisibility(View.GONE);
                    relat_day_six.setVisibility(View.GONE);
                    relat_day_seven.setVisibility(View.GONE);
                    relat_day_eight.setVisibility(View.GONE);
                    relat_day_nine.setVisibility(View.GONE);
                }


                // Closing sends the unchanged coin total back to the server and leaves dayCount as
                // it is.
                close.setOnClickListener(view -> {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    if (RemoteValues.instance != null && RemoteValues.instance.urlPrefix != null && !RemoteValues.instance.urlPrefix.equals("")) {
                        if (deviceId != null) {
                            // coins here is the int read from prefs just before the dialog was
                            // built, not the string parsed from the response.
                            url = RemoteValues.instance.urlPrefix + coins + "/" + deviceId;
                            UpdateData updateData = new UpdateData(context, coinsView, url, maxCoins, mediaType);
                            updateData.execute();
                        }
                    }
                });


                // Claiming advances the day counter and sends the rewarded total.
                claim.setOnClickListener(view -> {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    // A claim on day 9 stores 10, which the reset branch turns back into 1 the
                    // next time the dialog is prepared.
                    prefs.editor.putInt("dayCount", dayCount + 1);
                    prefs.editor.apply();

                    if (RemoteValues.instance != null && RemoteValues.instance.urlPrefix != null && !RemoteValues.instance.urlPrefix.equals("")) {
                        if (deviceId != null) {
                            // The request is sent only when urlPrefix is non-empty and deviceId is
                            // not null. Otherwise the new dayCount is saved but the coin total is
                            // not sent.
                            url = RemoteValues.instance.urlPrefix + updatedCoins + "/" + deviceId;
                            UpdateData updateData = new UpdateData(context, coinsView, url, maxCoins, mediaType);
                            updateData.execute();
                        }
                    }
                });

            }

        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread before doInBackground, and it casts the context to Activity the same
     * way onPostExecute does.
     */
    @Override
    public void onPreExecute() {
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.updating_coins);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets the layout's own shape show through the dialog.
        UiHelper.setWindowBackgroundColor(Color.TRANSPARENT,loadingDialog.getWindow());

        // show is skipped while the activity is finishing, and a BadTokenException is caught for a
        // window that is already gone.
        if (!((Activity) context).isFinishing()) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
