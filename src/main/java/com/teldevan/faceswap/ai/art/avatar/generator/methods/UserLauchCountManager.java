/*
 * Decides whether to show a category promotion dialog, and builds it. A launch counter in the
 * "UserLaunch" preferences is checked and raised, for at most five shows in total. The JSON string
 * passed in is parsed into the shared static categoryConfig. The counter then picks a category
 * whose name, image and quote fill the dialog. The try button routes to that category: two names
 * use Navigation actions and the rest open MainActivity at a tab. Both buttons clear
 * CommonMethods.instance.isFirstLaunch when an instance exists.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class UserLauchCountManager {

    /**
     * Holds the config from the latest call. Each call replaces it, and it is null after a parse
     * failure, so every later lookup in this call is skipped.
     */
    public static JSONObject categoryConfig;

    public static void showCategoryDialog(Context context, Activity activity, String catList) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("UserLaunch", Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt("UserLaunchCount", 0);
        // Stored counts 0 to 4 pass, so the dialog path runs five times at most. After the
        // increment, count is between 1 and 5.
        if (count >=5) {
            return;
        }
        // The count is saved before parsing and before the activity null check, so a call that
        // shows nothing still uses up one of the five shows.
        count++;
        SharedPreferences.Editor editor = context.getSharedPreferences("UserLaunch", Context.MODE_PRIVATE).edit();
        editor.putInt("UserLaunchCount", count);
        editor.apply();
        try {
            categoryConfig = new JSONObject(catList);
        } catch (JSONException e) {
            e.printStackTrace();
            categoryConfig = null;
        }

        if (activity != null) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_app_cat_features);

            // Adjust the position and size of the dialog window
            Window window = dialog.getWindow();
            dialog.getWindow().setGravity(Gravity.CENTER);



            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent background for the content view
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.RatingDialogAnimation);
            }
            // The back key cannot dismiss the dialog. Only the close view, or a successful
            // try-button route, dismisses it.
            dialog.setCancelable(false);

            ImageView close = dialog.findViewById(R.id.close_this);
            ImageView imagev = dialog.findViewById(R.id.imagesLauchImage);
            LinearLayout tryButton =  dialog.findViewById(R.id.filterTryNowButton);
            TextView textView = dialog.findViewById(R.id.quoteText);
            textView.setSelected(true);

            String value = null;

            if (categoryConfig != null) {
                try {
                    JSONArray categoriesList = categoryConfig.getJSONArray("categories");
                    // The entry at index count is chosen, so the first call ever reads
                    // categories[1]. If there are three entries and count is 4, the name falls
                    // back to "Retro". A missing "categories" key throws, which is caught and
                    // leaves value null.
                    if (count >= 0 && count < categoriesList.length()) {
                        JSONObject category =categoriesList.getJSONObject(count);
                        value = category.getString("catName");
                    } else {
                        // Handle the case where the count is out of bounds
                        value ="Retro"; // Default value
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Without a name, the image, the quote text and the try listener are all left unset,
            // and the dialog shows with only the close button working.
            if(value!=null) {
                String categoryName = value;

                //getting image of this category
                value = null;
                if (categoryConfig != null) {
                    try {
                        JSONArray categories = categoryConfig.getJSONArray("categories");

                        // Iterate over the categories to find the matching one
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            if (category.getString("catName").equals(categoryName)) {
                                value = category.getString("imageUrl");
                                break; // Stop the loop when the matching category is found
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (value != null) {
                    // Loading with the application context keeps the Glide request from being tied
                    // to the activity's lifecycle.
                    Glide
                            .with(context.getApplicationContext())
                            .load(value)
                            .into(imagev);
                }



                //getting quote of this category
                value = null;
                if (categoryConfig != null) {
                    try {
                        JSONArray categories = categoryConfig.getJSONArray("categories");

                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            if (category.getString("catName").equals(categoryName)) {
                                // getJSONObject throws when an entry has no quote map. That
                                // exception is caught, leaving value null, so the quote text is
                                // set to null.
                                JSONObject catquote_converted = category.getJSONObject("catquote_converted");
                                SharedPreferences sf = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
                                String chosen_language = sf.getString("chosen_language", "en");
                                // The language code comes from "my_shared_pref" and defaults to
                                // "en". If the map has no entry for that code, the "en" entry is
                                // used, and if that is missing too, the quote is an empty string.
                                // Example: with "fr" chosen and only "en" present, the English
                                // quote shows.
                                value = catquote_converted.optString(chosen_language, catquote_converted.optString("en"));
                                break; // Stop the loop when the matching category is found
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                textView.setText(value);
                tryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before routing, even when routing later fails at the
                        // tab lookup.
                        CommonMethods commonMethods = CommonMethods.instance;
                        if (commonMethods != null) {
                            commonMethods.isFirstLaunch = false;
                        }

                        // Both Navigation branches resolve the controller from the
                        // nav_host_fragment of the passed activity and record the target fragment
                        // name in CommonMethods.
                        if (categoryName.equals("Ai Avatar")) {
                            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_faceSwapMagic_to_aiAvatars);
                            if(commonMethods != null) {
                                commonMethods.currentFragment = "AIAvatarsFragment";
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        else if(categoryName.equals("Ai Portrait") ){
                            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_faceSwapMagic_to_aiPortraits);
                            if(commonMethods != null) {
                                commonMethods.currentFragment = "AIPortraitFragment";
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        else {

                            List<String> categorylist = HomeNewActivity.loadLocalisedCatNameString(context);
                            // The category name is matched against the localized name list, and
                            // its index becomes the tab. If there is no match, the method returns
                            // with the dialog still open.
                            int tabPositon = categorylist.indexOf(categoryName);
                            if (tabPositon ==-1) {
                                // Category not found
                                return;
                            }
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("tabposition", tabPositon);
                            context.startActivity(intent);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods commonMethods = CommonMethods.instance;
                    if (commonMethods != null) {
                        commonMethods.isFirstLaunch = false;
                    }
                    // Close always dismisses, whether or not any category was resolved.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
