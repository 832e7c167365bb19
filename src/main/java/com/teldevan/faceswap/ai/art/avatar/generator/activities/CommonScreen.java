/*
 * Shows a swipeable set of style templates taken from shared category JSON, lets the user keep
 * face photos (from the camera or the gallery, passed through Crop) in the app's external
 * Pictures/MyAppImage folder, and sends the chosen template and photo to Processing. Shared state
 * lives in CommonMethods.INSTANCE (photo paths, selected path, needsPremium, unlockByCoins,
 * isVideoContent) and RemoteValues.instance (coin prices, limits, feature switches), and handlers
 * read and write these objects instead of passing values. onCreate builds imageList, wires every
 * view and picks the first page; applySettingsToFirst restyles the generate button on page
 * changes, and the generate click walks premium, coin, AI-avatar and reward-ad branches before
 * processToNext starts generation. Photo slots are rebuilt by a pair of calls, imagePathsofFour
 * scanning the folder and updateUIVisibility redrawing the slots, after each crop result and each
 * deletion.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adapters.viewPager;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.CoinsAddActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.coinsdata.Prefs;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.data.PhotoData;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.CommonScreenArrayListPosition;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.AIAvatarLeftCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.AIAvatarSucessCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonScreenAdCountManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonScreenAdCountManagerForBottomReward;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.SelectedUserPreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiHelper;

public class CommonScreen extends AppCompatActivity implements CommonScreenArrayListPosition {
    /**
     * Pager adapter built once in onCreate over imageList itself, after the list has been filled;
     * nothing in this class calls notifyDataSetChanged on it, so the list is expected to stay
     * fixed once the adapter exists.
     */
    private viewPager mViewPagerAdapter;
    /**
     * Folder holding the user's cropped face photos, getExternalFilesDir(Pictures)/MyAppImage.
     * onCreate creates it if missing; removeImage and the crop result build the File again before
     * rescanning it with imagePathsofFour.
     */
    private  File imagesDirectory;
    private TextView leftCountTextview;
    public  CardView leftCountView;
    /**
     * Shows the 1-based number of the visible page next to endCountTextView's total; set when the
     * first page is chosen in onCreate and again by applySettingsToFirst on every page change.
     */
    public  TextView selectedCountTextView;
    private TextView endCountTextView;
    public FirebaseAnalytics mFirebaseAnaytics;
    public Bundle commonScreenAnlyticsBundle = new Bundle();
    private TextView headCs;
    private TextView trythisText;
    private ImageView backCs;
    /**
     * Background holder for the generate button; its drawable marks the kind of action the current
     * item offers: the plain button, the pro gradient, or the store background for promotion
     * items.
     */
    private LinearLayout generatedImage_color_btn;
    /**
     * Generate button. Its clickability and a shade-colour foreground are the two signals used
     * across this class to show whether generation is currently allowed; several methods set and
     * clear them.
     */
    private CardView generateImage;
    /**
     * Pager showing imageList; its current item index is used directly as an imageList index
     * through getCommonScreenArrayListPosition.
     */
    private ViewPager mViewPager;
    private TextView proTextCard;
    private TextView upgradeTo;
    private TextView addImageCs;
    private TextView rewardAdCs;
    /**
     * Progress bars for photo slots 1-4, shown while a slot holds a path but its ImageView has no
     * drawable yet; slot 5 has none.
     */
    private ProgressBar gif1,gif2,gif3,gif4;
    /**
     * Camera/gallery chooser dialog. Kept in a field so openCamera and openGallery can dismiss it
     * even when they are reached later from onRequestPermissionsResult, after the click handler
     * that built the dialog has returned.
     */
    private Dialog cameraAndGallery;
    /**
     * Stores the camera output file path between openCamera and the request-11 result in
     * onActivityResult, which reads it back from here rather than from the result Intent.
     */
    public PhotoData photoData;
    /**
     * Permission request codes matched in onRequestPermissionsResult: 1 continues to openCamera
     * after a grant, 2 continues to openGallery.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 2;
    /**
     * Per-slot views for slots 1-5: addImage is the tile shown for an empty slot, cardView wraps a
     * filled slot, usDefault appears with a filled slot, usSelect is the selection mark, usRemove
     * the remove icon shown in edit mode, and usImage the photo itself.
     */
    private ImageView addImage1,addImage2,addImage3,addImage4,addImage5;
    private CardView cardView1,cardView2,cardView3,cardView4,cardView5;
    private ImageView usDefault1,usDefault2,usDefault3,usDefault4,usDefault5;
    private ImageView usSelect1,usSelect2,usSelect3,usSelect4,usSelect5;
    private ImageView usRemove1,usRemove2,usRemove3,usRemove4,usRemove5;
    private ImageView editImages;
    private ImageView usImage1,usImage2,usImage3,usImage4,usImage5;
    /**
     * Pager index recorded by the generate click just before processToNext, which takes the
     * template URL for the bucket/file path from this index.
     */
    private int currentPosition;
    /**
     * Last two slash-separated parts of the chosen template URL, built by processToNext and copied
     * into CommonMethods.userSelectedImagePath.
     */
    private String userSelectedImage;
    private ImageView aiGenerate;
    private ImageView check;
    private ImageView rewardIconCs;
    private LinearLayout horizontal;
    /**
     * Templates shown by the pager, filled once in onCreate from the JSON source selected by
     * catFramePath. Pager positions index it directly, so any lookup must first check the index
     * against its size, as the click handler and applySettingsToFirst do.
     */
    private final ArrayList<DataModel> imageList = new ArrayList<>();
    /**
     * Starting page, taken from the tabposition extra when present, otherwise from
     * selected_position, default 0. Also passed as the position argument to
     * handlePremiumuCoinsDialog and handleInssuficientCoinsFlow by the generate click.
     */
    private int position;
    /**
     * Copy of CommonMethods.isPremiumUser taken once in onCreate. The generate click and the end
     * of onCreate read this copy, while applySettingsToFirst reads the live shared flag.
     */
    private boolean iapUser;
    /**
     * Bottom reward-ad dialog built by rewardAdDialog; kept in a field so onDestroy can dismiss it
     * while it is showing.
     */
    private Dialog rewardAd;
    private InterstitialAd csInterstitialAd;
    public int tabposition;
    /**
     * Intent extra that chooses the template source in onCreate: fromPortrait uses the page list
     * for a tab, fromAiAvatar the AI-avatar JSON, any other value the category JSON picked by
     * categoryKey, and null the Alluring section plus CommonMethods.dataModels.
     */
    private String catFramePath;
    private static final int STORAGE_PERMISSION_CREATIONS = 3;
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String VISIT_COUNT_KEY = "visitCount";
    private int visitCount;
    /**
     * Coin prices for pro images, pro videos and AI-avatar images. onCreate sets defaults of 20,
     * 30 and 30 and replaces each one with its RemoteValues value unless coins are disabled
     * remotely or that value is -1.
     */
    private int imageProCoins;
    private int videoProCoins;
    private int aiAvatarCoins;

    /**
     * Coin balance and the image and video flags that decide whether the insufficient-coins dialog
     * or PremiumScreen follows a low balance; read by the generate click, both coin dialogs and
     * onResume.
     */
    private Prefs prefs;
    public  RelativeLayout  total_coins_linear;
    public TextView total_coins;

    private Dialog notValidUser;
    private  Dialog removeImage;
    private Dialog serverHigh;
    /**
     * True when the screen was opened with unlockStatus=true or after OK in the coin confirmation
     * dialog. It switches applySettingsToFirst, the end of onCreate and the generate click into
     * their coin-unlock branches.
     */
    private boolean unlockStatusFromPremium;



    /**
     * Restyles the generate button for the page at pageIndex and recomputes the shared unlock
     * flags. Runs from onPageSelected and, on AIPortraitFragment screens, once after the pager's
     * first layout. Does nothing when CommonMethods.INSTANCE is null; with an index outside
     * imageList only the counter and selectedPosition change.
     */
    private void applySettingsToFirst(int pageIndex) {

        int tabFragPos = pageIndex;
        int adapterPosition = getCommonScreenArrayListPosition(tabFragPos);


        CommonMethods methods = CommonMethods.INSTANCE;

        if (methods != null) {
            // selectedPosition is stored before the range check below, so an out-of-range index is
            // still recorded in shared state.
            methods.selectedPosition = adapterPosition;
            selectedCountTextView.setText(String.valueOf(tabFragPos + 1));

            // Items are only read once the index is inside imageList; the three fields read here
            // drive every branch below.
            if (adapterPosition >= 0 && adapterPosition < imageList.size()) {

                String tag = imageList.get(adapterPosition).tag;
                String userType = imageList.get(adapterPosition).userType;
                String content = imageList.get(adapterPosition).content;


                // Premium users get an enabled, unshaded button for every item type; the flag
                // updates at the end of the method still run for them.
                if (methods.isPremiumUser) {

                    generateImage.setClickable(true);
                    generateImage.setForeground(null);

                } else if (unlockStatusFromPremium) {
                    // Coin-unlock mode. Every branch except frame_layout and app_promotion enables
                    // the button and sets unlockByCoins, and the label shows the price the next
                    // click will charge.
                    String isAiSelected = methods.selectedFragment;
                    RemoteValues remoteValues = RemoteValues.instance;
                    // AI-avatar check used in several places: the selected fragment is
                    // AIAvatarsFragment, the user is not premium, and the remote aiAvatarEnabled
                    // switch is on. It is tested before userType, so an AI-avatar page takes this
                    // branch whatever the item's type.
                    if (isAiSelected != null && !methods.isPremiumUser && isAiSelected.equals("AIAvatarsFragment") && remoteValues != null && remoteValues.aiAvatarEnabled) {

                        horizontal.setVisibility(View.VISIBLE);
                        rewardIconCs.setVisibility(View.GONE);
                        aiGenerate.setVisibility(View.VISIBLE);
                        trythisText.setText(getResources().getString(R.string.generate));
                        methods.unlockByCoins = true;
                        generateImage.setClickable(true);
                        generateImage.setForeground(null);
                        // The generate label set just above is replaced here, so this branch shows
                        // the unlock text built with videoProCoins, 30 by default.
                        String unlockText = getResources().getString(R.string.unlock_content_with) + videoProCoins + getResources().getString(R.string.coins);
                        trythisText.setText(unlockText);

                    }


                    else  if (userType != null && userType.equals("pro")) {
                        horizontal.setVisibility(View.VISIBLE);
                        trythisText.setText(getResources().getString(R.string.generate));
                        // Example with the default prices: a pro video item reads
                        // unlock_content_with + 30 + coins, a pro image item the same text with
                        // 20.
                        if (content != null && content.equals("video")) {
                            String unlockText = getResources().getString(R.string.unlock_content_with) + videoProCoins + getResources().getString(R.string.coins);
                            trythisText.setText(unlockText);
                        } else {
                            String unlockText = getResources().getString(R.string.unlock_content_with) + imageProCoins + getResources().getString(R.string.coins);
                            trythisText.setText(unlockText);
                        }
                        methods.unlockByCoins = true;
                        generateImage.setClickable(true);
                        generateImage.setForeground(null);

                    } else if (tag != null && tag.equals("frame_layout")) {
                        // frame_layout items cannot be generated: the button stops taking clicks,
                        // the label row is hidden and a shade colour is laid over the card.
                        generateImage.setClickable(false);
                        horizontal.setVisibility(View.INVISIBLE);
                        rewardIconCs.setVisibility(View.GONE);
                        generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.common_bg_button));
                        generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                    } else if (content != null && content.equals("app_promotion")) {
                        // Promotion items relabel the button with the go_to_playstore text; the
                        // generate click opens the item's promoUrl instead of generating.
                        String text = getString(R.string.go_to_playstore);
                        trythisText.setText(text);
                        horizontal.setVisibility(View.INVISIBLE);
                        aiGenerate.setVisibility(View.GONE);
                        rewardIconCs.setVisibility(View.GONE);
                        generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.play_store_bg));
                        generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                    } else {
                        // Any other item in coin-unlock mode is offered as a plain generate action
                        // with unlockByCoins set.
                        horizontal.setVisibility(View.VISIBLE);
                        rewardIconCs.setVisibility(View.GONE);
                        aiGenerate.setVisibility(View.VISIBLE);
                        trythisText.setText(getResources().getString(R.string.generate));
                        methods.unlockByCoins = true;
                        generateImage.setClickable(true);
                        generateImage.setForeground(null);

                    }

                } else {

                    // Plain mode: not premium and not in coin-unlock mode.
                    String isAiSelected = methods.selectedFragment;
                    RemoteValues remoteValues = RemoteValues.instance;
                    if (isAiSelected != null && !methods.isPremiumUser && isAiSelected.equals("AIAvatarsFragment") && remoteValues != null && remoteValues.aiAvatarEnabled) {

                        horizontal.setVisibility(View.VISIBLE);
                        rewardIconCs.setVisibility(View.GONE);
                        aiGenerate.setVisibility(View.VISIBLE);
                        trythisText.setText(getResources().getString(R.string.generate));
                        // AI-avatar pages are enabled here with unlockByCoins cleared; a
                        // frame_layout item is still disabled by the check right below.
                        methods.unlockByCoins = false;
                        generateImage.setClickable(true);
                        generateImage.setForeground(null);


                        if (tag != null && tag.equals("frame_layout")) {

                            generateImage.setClickable(false);
                            horizontal.setVisibility(View.INVISIBLE);
                            rewardIconCs.setVisibility(View.GONE);
                            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.common_bg_button));
                            generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));

                        }

                    } else {
                        // Order in plain mode is frame_layout, then pro, then promotion, so a pro
                        // item tagged frame_layout stays disabled.
                        if (tag != null && tag.equals("frame_layout")) {

                            generateImage.setClickable(false);
                            horizontal.setVisibility(View.INVISIBLE);
                            rewardIconCs.setVisibility(View.GONE);
                            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.common_bg_button));
                            generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                        } else if (userType != null && userType.equals("pro")) {
                            // Pro items show the reward icon and the pro gradient but stay
                            // clickable; the generate click then takes the coin or premium route
                            // for them.
                            rewardIconCs.setVisibility(View.VISIBLE);
                            horizontal.setVisibility(View.VISIBLE);
                            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.go_pro_home_btn_gradient));
                            generateImage.setClickable(true);
                            generateImage.setForeground(null);

                        } else if (content != null && content.equals("app_promotion")) {
                            String text = getString(R.string.go_to_playstore);
                            trythisText.setText(text);
                            horizontal.setVisibility(View.INVISIBLE);
                            aiGenerate.setVisibility(View.GONE);
                            rewardIconCs.setVisibility(View.GONE);
                            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.play_store_bg));
                        } else {
                            // Ordinary items: plain generate label, plain background, button
                            // enabled and unshaded.
                            trythisText.setText(getString(R.string.generate));
                            rewardIconCs.setVisibility(View.GONE);
                            aiGenerate.setVisibility(View.VISIBLE);
                            horizontal.setVisibility(View.VISIBLE);
                            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.common_bg_button));
                            generateImage.setClickable(true);
                            generateImage.setForeground(null);
                        }

                    }

                }

                // The second operand of the outer && is always true once userType is pro, so every
                // pro item sets both flags true here regardless of content.
                if (userType != null && userType.equals("pro") && (content != null && content.equals("video") || userType.equals("pro"))) {
                    methods.needsPremium = true;
                    methods.isVideoContent = true;
                } else {
                    // Non-pro items: needsPremium follows the bottom reward counter. Example with
                    // bottomRewardLimit 3: a count of 2 sets needsPremium true, a count of 3 or
                    // more sets it false, and a limit of -1 or 0 leaves both flags as they were.
                    // In the generate click, needsPremium true lets a non-pro item through without
                    // the reward-ad dialog.
                    int count = CommonScreenAdCountManagerForBottomReward.getRewardVisitCount(this);
                    RemoteValues remoteValues = RemoteValues.instance;
                    if (remoteValues != null) {
                        int limit = remoteValues.bottomRewardLimit;

                        if (limit != -1 && limit > 0) {
                            if (count >= limit) {
                                methods.needsPremium = false;
                                methods.isVideoContent = false;
                            } else {
                                methods.isVideoContent = false;
                                methods.needsPremium = true;
                            }
                        }

                    }
                }


            }
        }

    }


    /**
     * Returns true only when PackageManager reports an installer package and it is one of the two
     * names in the list; a null installer returns false. The generate click only logs an analytics
     * event on false and then continues.
     */
    private boolean checkIsItInstallFromValidSource(){
        ArrayList<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = getPackageManager()
                .getInstallerPackageName(getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * Looks a string resource up by name and resolves it under the default locale through a
     * configuration context. getIdentifier returns 0 for an unknown name, and getString(0) then
     * throws Resources.NotFoundException.
     */
    private String getLocalizedString(Context context, String englishString) {
        Locale locale = Locale.getDefault();
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        Context localizedContext = context.createConfigurationContext(configuration);
        int resourceId = resources.getIdentifier(englishString, "string", context.getPackageName());
        return localizedContext.getString(resourceId);
    }

    /**
     * Parses allCategoriesJson with Gson and returns the url fields of the first entry under the
     * category named by the CatName extra. Returns null when that category is absent and an empty
     * list when it has no entries; a missing urls array or url field throws.
     */
    private List<String> getUrls() {
        List<String> urlList = new ArrayList<>();
        CommonMethods methods = CommonMethods.INSTANCE;
        String jsonResponse = methods.allCategoriesJson;
        StringReader stringReader = new StringReader(jsonResponse);
        JsonElement element;
        try {
            JsonReader reader = new JsonReader(stringReader);
            element = JsonParser.parseReader(reader);
            if (!(element instanceof JsonNull)) {
                // The reader must stand at END_DOCUMENT after one value, so trailing text after
                // the first JSON value raises JsonSyntaxException; reader errors are rethrown as
                // Gson's own unchecked exceptions.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        // Parse JSON response

        JsonObject jsonObject = element.getAsJsonObject();
        String notiCatName = getIntent().getStringExtra("CatName");
        // Navigate to the desired category section
        JsonObject genderCategory = (JsonObject) jsonObject.get(notiCatName);
        // Only the first entry of the category is read; Gson's JsonObject keeps keys in document
        // order, so this is the first one written in the JSON.
        if (genderCategory != null) {
            // Only the first item of the category is read
            Iterator<Map.Entry<String, JsonElement>> entries = genderCategory.entrySet().iterator();
            if (entries.hasNext()) {
                JsonObject categoryItem = entries.next().getValue().getAsJsonObject();
                // Get the "urls" array in the category item
                JsonArray urlsArray = (JsonArray) categoryItem.get("urls");
                // Iterate over the "urls" array and extract the URLs
                for (int i = 0; i < urlsArray.size(); i++) {
                    JsonObject urlObject = urlsArray.get(i).getAsJsonObject();
                    String url = urlObject.get("url").getAsString();
                    urlList.add(url);
                }
            }
            return urlList;
        } else {
            return null;
        }
    }

    /**
     * Bottom dialog telling the user the balance is too low, showing the coins followed by the
     * coins1 string. OK dismisses and opens CoinsAddActivity, Cancel only dismisses. Nothing is
     * built once the activity is finishing.
     */
    private void handleInSufficientCoinsDialog(int coins) {
        if (!isFinishing()) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_insufficient_dialog);
            CardView ok = (CardView) dialog.findViewById(R.id.unlock);
            CardView cancel = (CardView) dialog.findViewById(R.id.cancel);
            TextView remove_coins = (TextView) dialog.findViewById(R.id.total_coins);
            remove_coins.setText("" + coins + getResources().getString(R.string.coins1));

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(CommonScreen.this, CoinsAddActivity.class);
                    startActivity(intent);

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // show() can throw BadTokenException when the activity window is no longer valid; it
            // is caught and printed so the click that led here does not crash.
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }

            // Full width, wrap height, a transparent background and bottom gravity give the dialog
            // its bottom-sheet look.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);


        }
    }


    /**
     * Fallback for a balance below the price. When prefs.getImageCoins() is true it calls
     * resetImageCoins and shows the insufficient-coins dialog with the current balance; otherwise
     * it opens PremiumScreen for the item at adapterPosition and records that item's URL in
     * CommonMethods.selectedImageUrl.
     */
    private void handleInssuficientCoinsFlow(final int adapterPosition) {
        if (prefs.getImageCoins() == true) {
            prefs.resetImageCoins();
            int coinValue = prefs.getCoins();
            handleInSufficientCoinsDialog(coinValue);
        } else {
            CommonMethods methods = CommonMethods.INSTANCE;
            methods.needsPremium = false;
            startActivity(new Intent(this, PremiumScreen.class)
                    .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                    .putExtra("selectedImageUrl", imageList.get(adapterPosition).url)
            );
            methods.selectedImageUrl = imageList.get(adapterPosition).url;
        }

    }

    /**
     * Confirmation dialog showing the coin price before an unlock. OK does not change the balance
     * itself: it puts the screen into coin-unlock mode (unlockStatusFromPremium, unlockByCoins and
     * needsPremium true) so the next generate click takes the coin branch. On fromPortrait
     * screens, OK also generates straight away when the balance covers the price.
     */
    private void handlePremiumuCoinsDialog(final int adapterPosition, int coins) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_confirmation_new_two);
        // The dialog is shown before its views are wired; setContentView has already inflated
        // them, so the lookups below still find them.
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        CardView ok = (CardView) dialog.findViewById(R.id.unlock);
        CardView cancel = (CardView) dialog.findViewById(R.id.cancel);
        TextView remove_coins = (TextView) dialog.findViewById(R.id.remove_coins);
        remove_coins.setText(coins + getResources().getString(R.string.coins1));


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // OK restyles the button at once to the plain generate state, matching what
                // applySettingsToFirst shows in coin-unlock mode.
                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    methods.needsPremium = true;
                    unlockStatusFromPremium = true;
                    horizontal.setVisibility(View.VISIBLE);
                    trythisText.setText(getResources().getString(R.string.generate));
                    methods.unlockByCoins = true;
                    generateImage.setClickable(true);
                    generateImage.setForeground(null);
                    generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.common_bg_button));


                    // fromPortrait screens skip the second tap: with enough coins the flags are
                    // cleared and processToNext runs immediately. Example with a price of 20: a
                    // balance of 20 generates, 19 only switches the mode.
                    if ("fromPortrait".equals(catFramePath)) {
                        unlockStatusFromPremium = true;
                        methods.unlockByCoins = true;

                        if (prefs.getCoins() >= coins) {
                            methods.isVideoContent = false;
                            methods.needsPremium = false;
                            processToNext();

                        }
                    }

                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

    }



    /**
     * Maps the files in dirPath onto CommonMethods.imagePath1-4 in listFiles order, which the
     * platform does not sort, and records how many it found in addedImageRuntimeCount. Example:
     * three files fill paths 1-3 and set path 4 to null.
     */
    private void imagePathsofFour(File dirPath) {
        if (dirPath == null || !dirPath.exists()) return;

        File[] files = dirPath.listFiles();
        // listFiles returns null when the path is not a readable folder; nothing changes then.
        if (files == null) return;

        ArrayList<String> imagePaths = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                imagePaths.add(file.getAbsolutePath());
            }
        }

        int size = imagePaths.size();
        CommonMethods methods = CommonMethods.INSTANCE;

        // An empty folder returns without touching the shared paths, so values from before
        // survive; callers that delete the last photo clear its path themselves.
        if (methods != null && imagePaths.size() > 0) {
            switch (size) {
                case 1:
                    addedImageRuntimeCount = 1;
                    methods.imagePath1 = imagePaths.get(0);
                    methods.imagePath2 = null;
                    methods.imagePath3 = null;
                    methods.imagePath4 = null;
                    break;
                case 2:
                    addedImageRuntimeCount = 2;
                    methods.imagePath1 = imagePaths.get(0);
                    methods.imagePath2 = imagePaths.get(1);
                    methods.imagePath3 = null;
                    methods.imagePath4 = null;
                    break;
                case 3:
                    addedImageRuntimeCount = 3;
                    methods.imagePath1 = imagePaths.get(0);
                    methods.imagePath2 = imagePaths.get(1);
                    methods.imagePath3 = imagePaths.get(2);
                    methods.imagePath4 = null;
                    break;
                case 4:
                    addedImageRuntimeCount = 4;
                    methods.imagePath1 = imagePaths.get(0);
                    methods.imagePath2 = imagePaths.get(1);
                    methods.imagePath3 = imagePaths.get(2);
                    methods.imagePath4 = imagePaths.get(3);
                    break;
                // More than four files also leave every shared path and the count unchanged.
                default:
                    return;
            }
            methods.imagePath5 = methods.imagePath5;
        }
    }

    /**
     * Reads the stored visit count (it is not incremented here) and shows the launch interstitial
     * when the count is a positive multiple of RemoteValues.visitInterval. Example with
     * visitInterval 4: counts 4 and 8 trigger, 0 and 5 do not. Premium users, adEnabled false or
     * an interval of -1 or 0 skip the ad.
     */
    private void incrementVisitCountAndShowAD() {
        int visitCount = CommonScreenAdCountManager.getVisitCount(this);
        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues != null) {
            int adShowingCount = remoteValues.visitInterval;

            if (adShowingCount != -1) {

                if (adShowingCount > 0) {
                    if (visitCount > 0 && visitCount % adShowingCount == 0) {
                        // Show Ad here when visit count matches interval
                        CommonMethods methods = CommonMethods.INSTANCE;

                        if (methods != null && !methods.isPremiumUser && RemoteValues.instance.adEnabled) {
                            // A set skipNextInterstitial consumes one trigger: the flag is cleared
                            // and no ad is shown. Otherwise the count goes back to 0 before the ad
                            // is shown.
                            if (methods.skipNextInterstitial) {
                                methods.skipNextInterstitial = false;
                            } else {
                                CommonScreenAdCountManager.setVisitCount(this, 0);
                                CommonMethods.showLaunchInterstitial(this);
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Logs an analytics event named key with no parameters; does nothing until onCreate has set
     * mFirebaseAnaytics.
     */
    private void logCartoonEditLogEvents(String key) {
        if (mFirebaseAnaytics != null) {
            Bundle bundle = new Bundle();
            mFirebaseAnaytics.logEvent(key, bundle);
        }
    }

    /**
     * Creates an empty JPEG, hands a FileProvider content URI for it to the camera app as
     * EXTRA_OUTPUT, and starts capture with request code 11. The chooser dialog is dismissed
     * first; an IOException while creating the file is printed and nothing else happens.
     */
    private void openCamera() {
        try {

            if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                cameraAndGallery.dismiss();
            }
            File photoFile = createImageFiles();
            // The authority is the package name plus .fileprovider; it must match a provider
            // declared in the manifest and the file must lie in a path that provider exposes,
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", photoFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The plain file path, not the content URI, is saved, because the request-11 result
            // rebuilds a file URI from it to pass on to Crop.
            Uri uri = Uri.fromFile(photoFile);
            photoData.saveUriPath(uri.getPath());

            // When no app handles ACTION_IMAGE_CAPTURE nothing starts and the user gets no
            // message.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step before generation: requires at least one photo slot with an image, turns the
     * current template URL into bucket/file in userSelectedImagePath, starts Processing with the
     * template's generation settings and finishes this screen. Callers must set currentPosition
     * first; an index outside imageList or a null URL returns silently.
     */
    private void processToNext() {
        // The check looks at the slot ImageViews' drawables, not at the stored paths, so a slot
        // counts only when its view currently holds a drawable.
        if (usImage1.getDrawable() == null
                && usImage2.getDrawable() == null
                && usImage3.getDrawable() == null
                && usImage4.getDrawable() == null
                && usImage5.getDrawable() == null) {
            Snackbar snackbar = Snackbar.make(usImage1, "Please add at least one photo", Snackbar.LENGTH_SHORT);
            View v = snackbar.getView();
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            snackbar.show();
            return;
        }

        // currentPosition selects the URL; the extras below are read again from the pager's
        // current item.
        if (currentPosition >= 0 && currentPosition < imageList.size()) {
            String imageUrl = imageList.get(currentPosition).url;
            if (imageUrl != null) {
                CommonMethods methods = CommonMethods.INSTANCE;

                if (methods != null) {
                    // Example: a URL ending in styles/portrait.png yields styles/portrait.png. The
                    // URL needs at least one slash, since parts.length - 2 has to be a valid
                    // index.
                    String[] parts = imageUrl.split("/");
                    String bucketName = parts[parts.length - 2];
                    String fileName = parts[parts.length - 1];
                    userSelectedImage = bucketName + "/" + fileName;
                    methods.userSelectedImagePath = userSelectedImage;
                    // Every extra comes from the DataModel at this index: prompt, style name, both
                    // strength ratios, step count and seed.
                    int adapterPosition = getCommonScreenArrayListPosition(mViewPager.getCurrentItem());

                    Intent intent;
                    intent = new Intent(this, Processing.class);
                    intent.putExtra("prompt", imageList.get(adapterPosition).prompt);
                    intent.putExtra("style_name", imageList.get(adapterPosition).styleName);
                    intent.putExtra("identitynet_strength_ratio", imageList.get(adapterPosition).identitynetStrengthRatio);
                    intent.putExtra("adapter_strength_ratio", imageList.get(adapterPosition).adapterStrengthRatio);
                    intent.putExtra("num_steps", imageList.get(adapterPosition).numSteps);
                    intent.putExtra("seed", imageList.get(adapterPosition).seed);

                    String prompt = imageList.get(adapterPosition).prompt;
                    String styleName = imageList.get(adapterPosition).styleName;
                    double identitynetStrengthRatio = imageList.get(adapterPosition).identitynetStrengthRatio;
                    double adapterStrengthRatio = imageList.get(adapterPosition).adapterStrengthRatio;
                    int numSteps = imageList.get(adapterPosition).numSteps;
                    int seed = imageList.get(adapterPosition).seed;

                    // Log the values (optional)
                    System.out.println("onPageSelected ::::::::   Prompt: " + prompt);
                    System.out.println("onPageSelected ::::::::   Style Name: " + styleName);
                    System.out.println("onPageSelected ::::::::   IdentityNet Strength Ratio: " + identitynetStrengthRatio);
                    System.out.println("onPageSelected ::::::::   Adapter Strength Ratio: " + adapterStrengthRatio);
                    System.out.println("onPageSelected ::::::::   Number of Steps: " + numSteps);
                    System.out.println("onPageSelected ::::::::   Seed: " + seed);

                    // finish() right after starting Processing removes this screen, so Back from
                    // Processing does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent, ActivityOptions
                            .makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left)
                            .toBundle());

                    finish();
                }
            }
        }
    }


    /**
     * Number of photos found by the last successful imagePathsofFour scan, 1 to 4.
     * onActivityResult copies it into the selected-slot preference after a crop; a scan finding
     * none or more than four leaves it unchanged.
     */
    private  int addedImageRuntimeCount;


    /**
     * Confirmation dialog for deleting the photo at CommonMethods.pathToRemove, which the usRemove
     * handlers set just before calling this. OK deletes the file, moves the selection down one
     * slot, clears the matching shared path, rescans the folder and redraws the slots with the
     * remove icons hidden.
     */
    private void removeImage() {
        if (!isFinishing()) {
            removeImage = new Dialog(this);
            removeImage.setContentView(R.layout.dialog_remove);
            removeImage.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, removeImage.getWindow());
            removeImage.getWindow().setGravity(Gravity.CENTER);
            removeImage.setCancelable(true);

            CardView ok = (CardView) removeImage.findViewById(R.id.dialog_ok);
            CardView cancel = (CardView) removeImage.findViewById(R.id.dialog_cancel);
            TextView productDescription = removeImage.findViewById(R.id.removeText);
            TextView productDescription1 = removeImage.findViewById(R.id.cancelText);

            removeImage.show();

            productDescription.setSelected(true);
            productDescription1.setSelected(true);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods methods = CommonMethods.INSTANCE;
                    if (methods != null) {
                        // A null pathToRemove makes OK do nothing at all, leaving the dialog open.
                        String imagePathToRemove = methods.pathToRemove;
                        if (imagePathToRemove != null) {
                            File fileToDelete = new File(imagePathToRemove);
                            // When the file is already gone the button gets the shade, and the
                            // rest of the cleanup still runs.
                            if (fileToDelete.exists()) {
                                fileToDelete.delete();
                            } else {
                                generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                            }

                            int selectedPhotoCount = SelectedUserPreferenceManager.getSelectedPhotoCount(CommonScreen.this);
                            // The selected slot steps down by one with a floor of 0. Example: slot
                            // 3 becomes 2, slot 1 becomes 0, meaning none selected. A stored 5 is
                            // outside the range and stays as it is.
                            if (selectedPhotoCount >= 0 && selectedPhotoCount <= 4) {
                                int newSelectedPhotoCount = Math.max(selectedPhotoCount - 1, 0);
                                SelectedUserPreferenceManager.setSelectedPhotoCount(CommonScreen.this, newSelectedPhotoCount);
                                setDefaultImageToUpload(usSelect1, usSelect2, usSelect3, usSelect4, usSelect5, SelectedUserPreferenceManager.getSelectedPhotoCount(CommonScreen.this));
                            }

                            // With nothing selected the button keeps the shade;
                            // setDefaultImageToUpload leaves it clickable, and the generate click
                            // then rejects the tap with a snackbar.
                            if (SelectedUserPreferenceManager.getSelectedPhotoCount(CommonScreen.this) == 0) {
                                generateImage.setForeground(new ColorDrawable(ContextCompat.getColor(CommonScreen.this, R.color.shade)));
                            }

                            // Clearing the shared path matters when the folder ends up empty,
                            // because imagePathsofFour then returns without resetting any slot.
                            if (imagePathToRemove != null && methods != null) {

                                if (methods.imagePath1 != null && imagePathToRemove.equals(methods.imagePath1)) {
                                    methods.imagePath1 = null;
                                    usSelect1.setForeground(null);

                                } else if (methods.imagePath2 != null && imagePathToRemove.equals(methods.imagePath2)) {
                                    methods.imagePath2 = null;
                                    usSelect2.setForeground(null);

                                } else if (methods.imagePath3 != null && imagePathToRemove.equals(methods.imagePath3)) {
                                    methods.imagePath3 = null;
                                    usSelect3.setForeground(null);

                                } else if (methods.imagePath4 != null && imagePathToRemove.equals(methods.imagePath4)) {
                                    methods.imagePath4 = null;
                                    usSelect4.setForeground(null);
                                } else if (methods.imagePath5 != null && imagePathToRemove.equals(methods.imagePath5)) {
                                    methods.imagePath5 = methods.imagePath5;
                                    usSelect5.setForeground(null);
                                }
                            }
                            // Rescan: with files left, slots 1-N are refilled from the folder and
                            // the rest set to null, so a gap left in the middle closes. Example:
                            // deleting photo 2 of 3 leaves two files, which land in slots 1 and 2.
                            imagesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImage");
                            if (imagesDirectory != null) {
                                imagePathsofFour(imagesDirectory);
                            }
                            updateUIVisibility();
                            updateRemoveIcons();
                            // Add tiles were disabled in edit mode; they take taps again after the
                            // deletion.
                            addImage1.setClickable(true);
                            addImage2.setClickable(true);
                            addImage3.setClickable(true);
                            addImage4.setClickable(true);

                            if (removeImage != null && removeImage.isShowing()) {
                                removeImage.dismiss();
                            }
                        }
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeImage != null && removeImage.isShowing()) {
                        removeImage.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Non-cancelable notice shown when the generate click finds serverConfig or imageUrl missing
     * in CommonMethods; its button dismisses it and leaves the screen through onBackPressed.
     * Skipped while the activity is finishing.
     */
    private void serverHigh() {

        if (isFinishing()) {
            return;
        }

        // An earlier instance is dismissed and dropped first so at most one notice is tracked.
        if (serverHigh != null) {
            serverHigh.dismiss();
            serverHigh = null;
        }

        try {
            serverHigh = new Dialog(this);
            serverHigh.requestWindowFeature(1);
            serverHigh.setContentView(R.layout.dialog_server_high);
            serverHigh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            serverHigh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            serverHigh.getWindow().setGravity(Gravity.CENTER);
            // Not cancelable, so Back and outside taps cannot close it; the button is the only way
            // out.
            serverHigh.setCancelable(false);

            TextView serverSettle = serverHigh.findViewById(R.id.ok_server_high);

            // Without the button view the method returns before show(), so the built dialog is
            // never displayed.
            if (serverSettle == null) {
                return;
            }

            serverSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    TextView textView = serverSettle;
                    textView.setSelected(true);

                    if (serverHigh != null && serverHigh.isShowing()) {

                        serverHigh.dismiss();
                        onBackPressed();
                    }

                }
            });

            if (!serverHigh.isShowing()) {
                serverHigh.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and ignored; the user
            // then sees nothing.
            e.printStackTrace();
        }

    }

    /**
     * Shows the selection mark on the one slot whose 1-based number equals selectedPhotoCount and
     * copies that slot's path into CommonMethods.selectedImagePath. The parameters shadow the
     * fields of the same names; every caller passes the fields.
     */
    private void setDefaultImageToUpload(ImageView usSelect1, ImageView usSelect2, ImageView usSelect3, ImageView usSelect4,
                                         ImageView usSelect5, int selectedPhotoCount) {
        // Values outside 1-5, such as 0 after the last photo is removed, change no marks and keep
        // the old selectedImagePath. An empty slot's path is not copied, so the previous
        // selectedImagePath stays.
        switch (selectedPhotoCount) {
            case 1:
                usSelect1.setVisibility(View.VISIBLE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.GONE);
                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath1;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                break;
            case 2:

                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.VISIBLE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.GONE);
                methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath2;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                break;
            case 3:
                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.VISIBLE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.GONE);
                methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath3;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                break;
            case 4:
                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.VISIBLE);
                usSelect5.setVisibility(View.GONE);
                methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath4;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                break;
            case 5:
                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.VISIBLE);
                methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath5;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                break;
        }

        // The shade comes off only when some mark is visible, marks left from earlier calls
        // included.
        if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                usSelect3.getVisibility() == View.VISIBLE ||
                usSelect4.getVisibility() == View.VISIBLE ||
                usSelect5.getVisibility() == View.VISIBLE
        ) {
            generateImage.setForeground(null);
        }
        // The button is made clickable in every case; the generate click itself rejects a tap when
        // the stored selection is 0.
        generateImage.setClickable(true);

    }

    /**
     * Draws the gradient behind a transparent status bar by making it the whole window background;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    private void setStatusBarBackground() {
        Window window = getWindow();
        Drawable background = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    /**
     * Called once at the end of onCreate. With an empty photo folder it opens the camera/gallery
     * chooser straight away; otherwise it restores the saved selection and enables the generate
     * button. A missing or unreadable folder does nothing.
     */
    public void isFirstTimeCamGal() {
        if (imagesDirectory != null && imagesDirectory.exists()) {
            File[] files = imagesDirectory.listFiles();
            if (files == null) return;

            ArrayList<String> imagePaths = new ArrayList<>();
            for (File file : files) {
                if (file.isFile()) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }

            int size = imagePaths.size();
            // Directories inside the folder are not counted, so a folder holding only subfolders
            // also opens the chooser.
            if (size == 0) {
                openCameraAndGalleryDialog();
            } else {

                int selectedPhotoCount = SelectedUserPreferenceManager.getSelectedPhotoCount(this);
                setDefaultImageToUpload(usSelect1, usSelect2, usSelect3, usSelect4, usSelect5, selectedPhotoCount);
                // Unlike setDefaultImageToUpload, this path clears the shade unconditionally, even
                // when the saved selection is 0.
                generateImage.setForeground(null);
                generateImage.setClickable(true);

                if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                        usSelect3.getVisibility() == View.VISIBLE ||
                        usSelect4.getVisibility() == View.VISIBLE ||
                        usSelect5.getVisibility() == View.VISIBLE

                ) {
                    generateImage.setForeground(null);
                }
                generateImage.setClickable(true);

            }
        }
    }

    /**
     * Sets needsPremium from the bottom reward counter as the screen opens, before any page is
     * styled; it shows nothing itself. A limit of -1 or 0, or missing RemoteValues or
     * CommonMethods, leaves the flag unchanged.
     */
    private void showBottomDialogDepedsUponCount() {

        int count = CommonScreenAdCountManagerForBottomReward.getRewardVisitCount(this);
        RemoteValues remoteValues = RemoteValues.instance;

        if (remoteValues != null && CommonMethods.INSTANCE != null) {
            int limit = remoteValues.bottomRewardLimit;

            if (limit != -1 && limit > 0) {
                CommonMethods methods = CommonMethods.INSTANCE;
                // Video content always gets needsPremium false here, whatever the counter.
                if (methods != null && methods.isVideoContent) {
                    methods.needsPremium = false;
                } else {
                    // Example with bottomRewardLimit 5: a count of 4 gives true, so non-pro items
                    // skip the reward-ad dialog; 5 or more gives false.
                    if (count < limit) {
                        methods.needsPremium = true;
                    } else {
                        methods.needsPremium = false;
                    }
                }

            }
        }
    }

    /**
     * Logs the standard screen_view analytics event with screen_name and the activity's simple
     * class name; mFirebaseAnaytics must already be set, which onCreate does before onResume calls
     * this.
     */
    public void logScreenView(Activity activity, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name",  screenName);
        bundle.putString("screen_class", activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent("screen_view", bundle);
    }

    /**
     * Three request codes drive the photo pipeline: 11 returns from the camera and 101 from the
     * gallery picker, and both forward the image to Crop with request 121; a 121 result rescans
     * the folder and selects the slot numbered by the photo count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop finished: the folder is rescanned, which fills the shared paths and
        // addedImageRuntimeCount, and that count becomes the stored selection. Example: a scan
        // finding two photos selects slot 2.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                imagesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImage");
                imagePathsofFour(imagesDirectory);
                updateUIVisibility();
                // Counts outside 1-4 leave the stored selection as it was before the crop.
                switch (addedImageRuntimeCount) {
                    case 1:
                        SelectedUserPreferenceManager.setSelectedPhotoCount(this, 1);
                        break;
                    case 2:
                        SelectedUserPreferenceManager.setSelectedPhotoCount(this, 2);
                        break;
                    case 3:
                        SelectedUserPreferenceManager.setSelectedPhotoCount(this, 3);
                        break;
                    case 4:
                        SelectedUserPreferenceManager.setSelectedPhotoCount(this, 4);
                        break;
                }
                int selectedPhotoCount = SelectedUserPreferenceManager.getSelectedPhotoCount(this);
                setDefaultImageToUpload(usSelect1, usSelect2, usSelect3, usSelect4, usSelect5, selectedPhotoCount);
            }
        }

        // Camera result: the path saved by openCamera becomes a file URI, stored in
        // CommonMethods.imageUri and sent to Crop tagged PERSON=CAM with the slide-up animation.
        if (resultCode == RESULT_OK && requestCode == 11) {
            Intent intent = new Intent(this, Crop.class);
            String currentPhotoPath = photoData.getUriPath();
            Uri uri = Uri.fromFile(new File(currentPhotoPath));
            if (uri != null) {
                CommonMethods methods = CommonMethods.INSTANCE;
                methods.imageUri = uri;
                intent.putExtra("DATA", uri.toString());
                intent.putExtra("PERSON", "CAM");
                startActivityForResult(intent, 121);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }

        } else {
            // These if/else pairs are independent: a result with code 0 (RESULT_CANCELED) from any
            // request reaches both else branches, and each shows its own snackbar.
            if (resultCode == 0) {

                Snackbar snackbar = Snackbar.make(usSelect1, "Please capture photo", Snackbar.LENGTH_SHORT);
                View v = snackbar.getView();
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                snackbar.show();
            }
        }

        // Gallery result: the picked URI is forwarded to Crop tagged PERSON=GAL; a null Intent or
        // null data does nothing.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, Crop.class);
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                CommonMethods methods = CommonMethods.INSTANCE;
                methods.imageUri = selectedImageUri;
                intent.putExtra("DATA", selectedImageUri.toString());
                intent.putExtra("PERSON", "GAL");
                startActivityForResult(intent, 121);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        } else {
            if (resultCode == 0) {
                Snackbar snackbar = Snackbar.make(usSelect1, "Please select photo", Snackbar.LENGTH_SHORT);
                View v = snackbar.getView();
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                snackbar.show();
            }
        }

    }

    /**
     * Leaves with the reverse slide animation. When CommonMethods.launchHomeOnBack is set,
     * HomeActivity is started first, so it is where the user lands.
     */
    @Override
    public void onBackPressed() {
        CommonMethods methods = CommonMethods.INSTANCE;
        if (methods != null && methods.launchHomeOnBack) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sets up the screen in this order: coin prices, coin badge, ad and reward-flag checks, header
     * and AI-avatar counter, the unlockStatus extra, view lookups, the photo folder and slot
     * handlers, the generate handler, imageList from catFramePath, the first page, the page
     * listener and the first-run photo prompt. Prices, iapUser and imageList are all set before
     * any click or page change can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_screen);
        setStatusBarBackground();

        // Get image cost from remote config

        imageProCoins = 20;
        RemoteValues cost = RemoteValues.instance;
        // -1 in RemoteValues means the price is not set, and coinsDisabled also keeps the default.
        // Example: imageCoinsCost 25 gives 25, -1 gives 20.
        if (cost != null && !cost.coinsDisabled) {
            if (cost.imageCoinsCost != -1) {
                imageProCoins = cost.imageCoinsCost;
            }
        }

        // Get video cost from remote config
        videoProCoins = 30;
        RemoteValues videoCost = RemoteValues.instance;
        if (videoCost != null && !videoCost.coinsDisabled) {
            if (videoCost.videoCoinsCost != -1) {
                videoProCoins = videoCost.videoCoinsCost;
            }
        }

        // AI-avatar price, default 30, used for pro images on AIAvatarsFragment screens instead of
        // imageProCoins.
        aiAvatarCoins = 30;
        RemoteValues aiAvatarCost = RemoteValues.instance;
        if (aiAvatarCost != null && !aiAvatarCost.coinsDisabled) {
            if (aiAvatarCost.aiAvatarCoinsCost != -1) {
                aiAvatarCoins = aiAvatarCost.aiAvatarCoinsCost;
            }
        }

        // Prefs must exist before onResume reads the balance and before any coin branch of the
        // generate click runs.
        prefs = new Prefs(this);

        total_coins_linear = findViewById(R.id.total_coins_linear);
        aiGenerate = (ImageView) findViewById(R.id.aiGenerate);
        total_coins = findViewById(R.id.total_coins);
        leftCountTextview = findViewById(R.id.leftCountTextview);
        leftCountView = (CardView) findViewById(R.id.leftCountView);




        // Tapping the balance badge opens the screen for adding coins.
        total_coins_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommonScreen.this, CoinsAddActivity.class);
                startActivity(intent);
            }
        });

        RemoteValues coinStatus = RemoteValues.instance;

        // With coins disabled the badge is hidden, and onResume also skips filling it.
        if (coinStatus != null && coinStatus.coinsDisabled) {
            total_coins_linear.setVisibility(View.GONE);
        }


        // initialize analytics
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        commonScreenAnlyticsBundle.putString("Activity", "CommonScreen");
        // The interstitial check and the reward-flag check use no views of this screen, so they
        // run before the lookups below.
        incrementVisitCountAndShowAD();

        showBottomDialogDepedsUponCount();

        headCs = findViewById(R.id.headCs);
        trythisText = (TextView) findViewById(R.id.trythisTextCs);


        CommonMethods methods = CommonMethods.INSTANCE ;

        // AI-avatar screens show the ai_avatars header and, for non-premium users with
        // aiAvatarEnabled, the remaining-count badge; other screens use categoryTitle as the
        // header and hide the badge.
        if ( methods != null && methods.selectedFragment != null  && methods.selectedFragment.equals("AIAvatarsFragment")){
            headCs.setText(getResources().getString(R.string.ai_avatars));
            if( !methods.isPremiumUser) {

                RemoteValues aiAvatarValues = RemoteValues.instance;
                if (aiAvatarValues != null && aiAvatarValues.aiAvatarEnabled) {
                    leftCountView.setVisibility(View.VISIBLE);

                    int count = AIAvatarLeftCountManeger.getLeftCount(this);
                    int totalcount = RemoteValues.instance.aiAvatarMaxCount;

                    if( totalcount != -1 && totalcount > 0){

                        // Shows the stored left count when positive, otherwise the remote maximum.
                        // Example: aiAvatarMaxCount 5 with a stored 2 shows 2, a stored 0 or -1
                        // shows 5. A maximum of -1 or 0 leaves the text as laid out.
                        if ( count != -1 && count > 0){
                            int leftCount = count;
                            leftCountTextview.setText(String.valueOf(leftCount));
                        }
                        else {
                            leftCountTextview.setText(String.valueOf(totalcount));
                        }
                    }

                }
                else
                {
                    leftCountView.setVisibility(View.GONE);
                }
            }


        }
        else {
            // categoryTitle keeps the layout's header when null.
            if ( methods != null){
                if ( methods.categoryTitle != null){
                    headCs.setText(methods.categoryTitle);
                }
            }
            leftCountView.setVisibility(View.GONE);
        }


        // unlockImageFromPremium

        if ( getIntent().hasExtra("unlockStatus"))
        {
            // unlockStatus=true puts the screen into coin-unlock mode, sets needsPremium and hides
            // the AI-avatar badge. This branch needs CommonMethods.INSTANCE to be non-null.
            unlockStatusFromPremium = getIntent().getBooleanExtra("unlockStatus" , false);
            if( unlockStatusFromPremium)
            {
                methods.needsPremium = true;
                leftCountView.setVisibility(View.GONE);
            }
        }



        selectedCountTextView = (TextView) findViewById(R.id.sCount);
        endCountTextView = (TextView) findViewById(R.id.endCount);
        backCs = (ImageView) findViewById(R.id.backCs);
        generatedImage_color_btn = (LinearLayout) findViewById(R.id.generatedImage_color_btn);
        generateImage = findViewById(R.id.generateImage);
        mViewPager = findViewById(R.id.viewPagerCs);
        proTextCard = (TextView) findViewById(R.id.proTextCard);
        upgradeTo = (TextView) findViewById(R.id.upgradeTo);
        // setSelected(true) on these labels starts marquee scrolling when their layout uses
        // marquee ellipsizing; the same call is repeated for other labels below.
        upgradeTo.setSelected(true);
        proTextCard.setSelected(true);
        addImageCs = (TextView) findViewById(R.id.addImageCs);
        rewardAdCs = (TextView) findViewById(R.id.rewardAdCs);

        gif1 = (ProgressBar) findViewById(R.id.gifCs1);
        gif2 = (ProgressBar) findViewById(R.id.gifCs2);
        gif3 = (ProgressBar) findViewById(R.id.gifCs3);
        gif4 = (ProgressBar) findViewById(R.id.gifCs4);



        //cam-gal

        photoData = new PhotoData(this);
        addImage1 = (ImageView) findViewById(R.id.addImage1);
        addImage2 = (ImageView) findViewById(R.id.addImage2);
        addImage3 = (ImageView) findViewById(R.id.addImage3);
        addImage4 = (ImageView) findViewById(R.id.addImage4);
        addImage5 = (ImageView) findViewById(R.id.addImage5);

        cardView1 = (CardView) findViewById(R.id.cardView1);
        cardView2 = (CardView) findViewById(R.id.cardView2);
        cardView3 = (CardView) findViewById(R.id.cardView3);
        cardView4 = (CardView) findViewById(R.id.cardView4);
        cardView5 = (CardView) findViewById(R.id.cardView5);

        usDefault1 = (ImageView) findViewById(R.id.usDefault1);
        usDefault2 = (ImageView) findViewById(R.id.usDefault2);
        usDefault3 = (ImageView) findViewById(R.id.usDefault3);
        usDefault4 = (ImageView) findViewById(R.id.usDefault4);
        usDefault5 = (ImageView) findViewById(R.id.usDefault5);


        usSelect1 = (ImageView) findViewById(R.id.usSelect1);
        usSelect2 = (ImageView) findViewById(R.id.usSelect2);
        usSelect3 = (ImageView) findViewById(R.id.usSelect3);
        usSelect4 = (ImageView) findViewById(R.id.usSelect4);
        usSelect5 = (ImageView) findViewById(R.id.usSelect5);

        usRemove1 = (ImageView) findViewById(R.id.usRemove1);
        usRemove2 = (ImageView) findViewById(R.id.usRemove2);
        usRemove3 = (ImageView) findViewById(R.id.usRemove3);
        usRemove4 = (ImageView) findViewById(R.id.usRemove4);
        usRemove5 = (ImageView) findViewById(R.id.usRemove5);

        editImages = (ImageView) findViewById(R.id.editImages);

        usImage1 = (ImageView) findViewById(R.id.usImage1);
        usImage2 = (ImageView) findViewById(R.id.usImage2);
        usImage3 = (ImageView) findViewById(R.id.usImage3);
        usImage4 = (ImageView) findViewById(R.id.usImage4);
        usImage5 = (ImageView) findViewById(R.id.usImage5);

        rewardIconCs = (ImageView) findViewById(R.id.rewardIconCs);
        horizontal = (LinearLayout) findViewById(R.id.horizontal);

        check = findViewById(R.id.check);



        headCs.setSelected(true);
        addImageCs.setSelected(true);
        rewardAdCs.setSelected(true);
        trythisText.setSelected(true);

        // tabposition takes priority over selected_position; the same tabposition extra is read
        // again when the fromPortrait page list is built.
        if(getIntent().hasExtra("tabposition")) this.position = getIntent().getIntExtra("tabposition",0);
        else position = getIntent().getIntExtra("selected_position",0);

        // Read before the generate handler is wired and before imageList is built, both of which
        // branch on it.
        catFramePath = getIntent().getStringExtra("catFramePath");

        if(methods != null) {
            methods.boyJson = false;
            if(methods.isPremiumUser) iapUser = true;
        }


        // cam gal addded below
        imagesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImage");

        // The folder must exist before the first scan, since imagePathsofFour returns early for a
        // missing folder.
        if (!imagesDirectory.exists()) {
            imagesDirectory.mkdirs();
        }
        imagePathsofFour(imagesDirectory);

        // Enters edit mode: hides the edit icon, shows the check icon and shows remove icons on
        // filled slots. Only slots 1-4 are considered; slot 5's remove icon is not touched here.
        editImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editImages.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
                CommonMethods methods = CommonMethods.INSTANCE;

                if (methods != null) {
                    // The four ifs are cumulative, so the last one whose slots are all filled
                    // decides the final state. Example: paths 1 and 2 set make remove icons 1 and
                    // 2 visible and leave 3 and 4 invisible.
                    if (methods.imagePath1 != null) {
                        usRemove1.setVisibility(View.VISIBLE);
                        usRemove2.setVisibility(View.INVISIBLE);
                        usRemove3.setVisibility(View.INVISIBLE);
                        usRemove4.setVisibility(View.INVISIBLE);

                        // Filled slots with a remove icon stop taking selection taps, and add
                        // tiles are disabled while editing.
                        usImage1.setClickable(false);
                        addImage2.setClickable(false);
                        addImage3.setClickable(false);
                        addImage4.setClickable(false);

                        usImage2.setClickable(true);
                        usImage3.setClickable(true);
                        usImage4.setClickable(true);
                    }

                    if (methods.imagePath1 != null && methods.imagePath2 != null) {
                        usRemove1.setVisibility(View.VISIBLE);
                        usRemove2.setVisibility(View.VISIBLE);
                        usRemove3.setVisibility(View.INVISIBLE);
                        usRemove4.setVisibility(View.INVISIBLE);

                        usImage1.setClickable(false);
                        usImage2.setClickable(false);
                        addImage3.setClickable(false);
                        addImage4.setClickable(false);
                        usImage3.setClickable(true);
                        usImage4.setClickable(true);

                    }

                    if (methods.imagePath1 != null && methods.imagePath2 != null && methods.imagePath3 != null) {
                        usRemove1.setVisibility(View.VISIBLE);
                        usRemove2.setVisibility(View.VISIBLE);
                        usRemove3.setVisibility(View.VISIBLE);
                        usRemove4.setVisibility(View.INVISIBLE);

                        usImage1.setClickable(false);
                        usImage2.setClickable(false);
                        usImage3.setClickable(false);

                        addImage4.setClickable(false);
                        usImage4.setClickable(true);

                    }

                    if (methods.imagePath1 != null && methods.imagePath2 != null && methods.imagePath3 != null && methods.imagePath4 != null) {

                        usRemove1.setVisibility(View.VISIBLE);
                        usRemove2.setVisibility(View.VISIBLE);
                        usRemove3.setVisibility(View.VISIBLE);
                        usRemove4.setVisibility(View.VISIBLE);

                        usImage1.setClickable(false);
                        usImage2.setClickable(false);
                        usImage3.setClickable(false);
                        usImage4.setClickable(false);
                    }
                }
            }
        });


        // Leaves edit mode: hides remove icons 1-4, swaps the icons back and re-enables selection
        // and add taps for slots 1-4.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (usRemove1.getVisibility() == View.VISIBLE || usRemove2.getVisibility() == View.VISIBLE ||
                        usRemove3.getVisibility() == View.VISIBLE || usRemove4.getVisibility() == View.VISIBLE) {
                    usRemove1.setVisibility(View.INVISIBLE);
                    usRemove2.setVisibility(View.INVISIBLE);
                    usRemove3.setVisibility(View.INVISIBLE);
                    usRemove4.setVisibility(View.INVISIBLE);
                }
                check.setVisibility(View.GONE);
                editImages.setVisibility(View.VISIBLE);
                usImage1.setClickable(true);
                usImage2.setClickable(true);
                usImage3.setClickable(true);
                usImage4.setClickable(true);

                addImage1.setClickable(true);
                addImage2.setClickable(true);
                addImage3.setClickable(true);
                addImage4.setClickable(true);

            }
        });

        // Each remove icon copies its slot's path into the shared pathToRemove, then opens the
        // confirmation dialog. An empty slot leaves pathToRemove holding whatever was set before.
        usRemove1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath1;
                    if (imagePath1 != null) {
                        methods.pathToRemove = imagePath1;
                    }
                }
                removeImage();
            }
        });

        usRemove2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath2;
                    if (imagePath1 != null) {
                        methods.pathToRemove = imagePath1;
                    }
                }
                removeImage();
            }
        });

        usRemove3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath3;
                    if (imagePath1 != null) {
                        methods.pathToRemove = imagePath1;
                    }
                }
                removeImage();
            }
        });

        usRemove4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath4;
                    if (imagePath1 != null) {
                        methods.pathToRemove = imagePath1;
                    }
                }
                removeImage();
            }
        });

        usRemove5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath5;
                    if (imagePath1 != null) {
                        methods.pathToRemove = imagePath1;
                    }
                }
                removeImage();
            }
        });


        // Tapping a photo selects it. The slot number, not a count, is what
        // SelectedUserPreferenceManager stores, and the generate click treats 0 as no selection.
        // The mark moves to this slot, selectedImagePath follows it, and the button shade comes
        // off.
        usImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the shared path is copied, so an empty slot still becomes the
                // stored selection while selectedImagePath keeps its old value.
                SelectedUserPreferenceManager.setSelectedPhotoCount(CommonScreen.this, 1);
                usSelect1.setVisibility(View.VISIBLE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.GONE);

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath1;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                        usSelect3.getVisibility() == View.VISIBLE ||
                        usSelect4.getVisibility() == View.VISIBLE ||
                        usSelect5.getVisibility() == View.VISIBLE) {
                    generateImage.setForeground(null);
                }
                generateImage.setClickable(true);
            }
        });

        usImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedUserPreferenceManager.setSelectedPhotoCount(CommonScreen.this, 2);
                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.VISIBLE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.GONE);

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath2;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                        usSelect3.getVisibility() == View.VISIBLE ||
                        usSelect4.getVisibility() == View.VISIBLE ||
                        usSelect5.getVisibility() == View.VISIBLE) {
                    generateImage.setForeground(null);
                }
                generateImage.setClickable(true);
            }
        });

        usImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedUserPreferenceManager.setSelectedPhotoCount(CommonScreen.this, 3);
                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.VISIBLE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.GONE);

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath3;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }

                if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                        usSelect3.getVisibility() == View.VISIBLE ||
                        usSelect4.getVisibility() == View.VISIBLE ||
                        usSelect5.getVisibility() == View.VISIBLE) {
                    generateImage.setForeground(null);
                }
                generateImage.setClickable(true);
            }
        });

        usImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedUserPreferenceManager.setSelectedPhotoCount(CommonScreen.this, 4);

                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.VISIBLE);
                usSelect5.setVisibility(View.GONE);

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath4;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                        usSelect3.getVisibility() == View.VISIBLE ||
                        usSelect4.getVisibility() == View.VISIBLE ||
                        usSelect5.getVisibility() == View.VISIBLE) {
                    generateImage.setForeground(null);
                }
                generateImage.setClickable(true);
            }
        });

        usImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedUserPreferenceManager.setSelectedPhotoCount(CommonScreen.this, 5);
                usSelect1.setVisibility(View.GONE);
                usSelect2.setVisibility(View.GONE);
                usSelect3.setVisibility(View.GONE);
                usSelect4.setVisibility(View.GONE);
                usSelect5.setVisibility(View.VISIBLE);

                CommonMethods methods = CommonMethods.INSTANCE;
                if (methods != null) {
                    String imagePath1 = methods.imagePath5;
                    if (imagePath1 != null) {
                        methods.selectedImagePath = imagePath1;
                    }
                }
                if ((usSelect1.getVisibility() == View.VISIBLE) || (usSelect2.getVisibility() == View.VISIBLE) ||
                        usSelect3.getVisibility() == View.VISIBLE ||
                        usSelect4.getVisibility() == View.VISIBLE ||
                        usSelect5.getVisibility() == View.VISIBLE) {
                    generateImage.setForeground(null);

                }
                generateImage.setClickable(true);

            }
        });


        // All five add tiles open the same chooser; the new photo lands in whichever slot the
        // folder rescan assigns, not necessarily the tapped one.
        addImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraAndGalleryDialog();
            }
        });

        addImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraAndGalleryDialog();
            }
        });

        addImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraAndGalleryDialog();
            }
        });

        addImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraAndGalleryDialog();
            }
        });

        addImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraAndGalleryDialog();
            }
        });

        //end cam/gal


        backCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Decides how a generation request is paid for, then either calls processToNext, opens a
        // coin or reward dialog, opens PremiumScreen, or opens the store. Order of checks: a photo
        // must be selected, CommonMethods needs serverConfig and imageUrl, needsPremium splits the
        // tree, and within each side iapUser, coin-unlock mode, AI-avatar mode, userType and
        // content decide.
        generateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The install source only feeds an analytics event; the click goes on either way.
                if (!checkIsItInstallFromValidSource()) {
                    logCartoonEditLogEvents("installed_from_unknown_source");
                }


               // Each click reads the page shown now, not the page styled last by
               // applySettingsToFirst.
               int adapterPosition = getCommonScreenArrayListPosition(mViewPager.getCurrentItem());

                // An empty imageList or a pager index beyond it ends the click with no feedback.
                if (adapterPosition < 0 || adapterPosition >= imageList.size()) {

                    return;
                }

                String userType = imageList.get(adapterPosition).userType;
                String promoUrl = imageList.get(adapterPosition).promoUrl;
                String content = imageList.get(adapterPosition).content;

                // 0 means no slot is selected; any other stored slot number lets the click
                // continue.
                if (SelectedUserPreferenceManager.getSelectedPhotoCount(CommonScreen.this) != 0) {
                    CommonMethods methods = CommonMethods.INSTANCE;

                    if (methods != null) {
                        // Both shared values must be present; otherwise the server notice replaces
                        // generation.
                        if ((methods.serverConfig != null) && (methods.imageUrl != null)) {
                            // needsPremium true: premium users generate directly, coin-unlock mode
                            // charges coins, and plain mode lets non-pro items through without an
                            // ad while pro items go to the coin confirmation dialog.
                            if (methods.needsPremium) {
                                if (iapUser) {
                                    methods.unlockByCoins = false;
                                    currentPosition = mViewPager.getCurrentItem();
                                    // Premium users: pro video items set isVideoContent, promotion
                                    // items open promoUrl instead of generating, and all others
                                    // generate as images.
                                    if (userType != null && userType.equals("pro") && content != null && content.equals("video")) {
                                        methods.isVideoContent = true;
                                    } else if (content != null && content.equals("app_promotion")) {
                                        // A promotion item without promoUrl does nothing; with
                                        // one, setPackage limits the VIEW Intent to the single
                                        // package named there.
                                        if (promoUrl == null) return;
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(promoUrl));
                                        intent.setPackage("com.android.vending");
                                        startActivity(intent);
                                        return;
                                    } else {
                                        methods.isVideoContent = false;
                                    }
                                    processToNext();
                                } else {

                                    currentPosition = mViewPager.getCurrentItem();
                                    // Coin-unlock mode: with enough coins the item goes straight
                                    // to processToNext with needsPremium cleared; with too few,
                                    // the insufficient-coins dialog or PremiumScreen follows,
                                    // decided by the prefs flag.
                                    if ( unlockStatusFromPremium) {
                                        methods.unlockByCoins = true;
                                        if (userType != null && userType.equals("pro") && content != null && content.equals("video")) {

                                            // Example with default prices: a balance of 30 or more
                                            // unlocks a pro video; 29 does not.
                                            if (prefs.getCoins() >= videoProCoins) {
                                                methods.isVideoContent = true;
                                                methods.needsPremium = false;
                                                processToNext();
                                            } else {
                                                // When prefs.getVideoCoins() is true it is reset and
                                                // the dialog shows the balance; otherwise
                                                // PremiumScreen opens for this item's URL.
                                                if (prefs.getVideoCoins() == true) {
                                                    prefs.resetVideoCoins();
                                                    int coinValue = prefs.getCoins();
                                                    handleInSufficientCoinsDialog(coinValue);
                                                } else {

                                                    methods.needsPremium = true;
                                                    startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                            .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                            .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                    methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                    return;
                                                }

                                            }
                                        }
                                        else if (userType != null && userType.equals("pro")) {
                                            methods.unlockByCoins = true;
                                            String isAiSelected = methods.selectedFragment;
                                            // AI-avatar screens price pro images at aiAvatarCoins,
                                            // other screens at imageProCoins. Example with
                                            // defaults: 30 versus 20.
                                            int requiredCoins = (isAiSelected != null && isAiSelected.equals("AIAvatarsFragment")) ? aiAvatarCoins : imageProCoins;

                                            if (prefs.getCoins() >= requiredCoins) {
                                                methods.isVideoContent = false;
                                                methods.needsPremium = false;
                                                processToNext();
                                            } else {
                                                if (prefs.getImageCoins() == true) {
                                                    prefs.resetImageCoins();
                                                    int coinValue = prefs.getCoins();
                                                    handleInSufficientCoinsDialog(coinValue);
                                                } else {
                                                    methods.needsPremium = true;
                                                    startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                            .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                            .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                    methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                    return;
                                                }
                                            }
                                        }
                                        else {
                                            // Non-pro items need no coins in coin-unlock mode.
                                            methods.unlockByCoins = false;
                                            methods.isVideoContent = false;
                                            methods.needsPremium = false;
                                            processToNext();
                                        }
                                    } else {

                                        // Plain mode with needsPremium true: AI-avatar pages
                                        // generate directly, with no coins or ad.
                                        String isAiSelected = methods.selectedFragment;
                                        RemoteValues remoteValues = RemoteValues.instance;
                                        if (isAiSelected != null && !methods.isPremiumUser && isAiSelected.equals("AIAvatarsFragment") && remoteValues != null && remoteValues.aiAvatarEnabled) {
                                            methods.isVideoContent = false;
                                            methods.needsPremium = false;
                                            processToNext();

                                        } else if (userType != null && userType.equals("pro")) {
                                            // Pro items in plain mode: with coins disabled
                                            // remotely they go straight to PremiumScreen, and
                                            // missing RemoteValues stops the click.
                                            if (content != null && content.equals("video")) {
                                                methods.isVideoContent = true;
                                                if (RemoteValues.instance == null) return;

                                                if (RemoteValues.instance.coinsDisabled) {
                                                    methods.needsPremium = true;
                                                    startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                            .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                            .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                    methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                    return;
                                                }

                                                // Enough coins opens the confirmation dialog instead
                                                // of generating; its OK switches the screen into
                                                // coin-unlock mode, so a second tap on generate
                                                // performs the unlock.
                                                if (prefs.getCoins() >= videoProCoins) {
                                                    methods.isVideoContent = true;
                                                    methods.needsPremium = false;
                                                    handlePremiumuCoinsDialog(position, videoProCoins);
                                                } else {
                                                    // Too few coins: the video-coins flag chooses
                                                    // between the insufficient-coins dialog and
                                                    // PremiumScreen, as in coin-unlock mode.
                                                    if (prefs.getVideoCoins() == true) {
                                                        prefs.resetVideoCoins();
                                                        int coinValue = prefs.getCoins();
                                                        handleInSufficientCoinsDialog(coinValue);
                                                    } else {
                                                        methods.needsPremium = true;
                                                        startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                                .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                                .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                        methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                        return;
                                                    }
                                                }

                                            }
                                            else {
                                                if (RemoteValues.instance == null) return;

                                                if (RemoteValues.instance.coinsDisabled) {
                                                    methods.needsPremium = true;
                                                    startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                            .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                            .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                    methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                    return;
                                                }

                                                if (prefs.getCoins() >= imageProCoins) {
                                                    methods.isVideoContent = false;
                                                    methods.needsPremium = false;
                                                    handlePremiumuCoinsDialog(position, imageProCoins);
                                                } else {
                                                    if (prefs.getImageCoins() == true) {
                                                        prefs.resetImageCoins();
                                                        int coinValue = prefs.getCoins();
                                                        handleInSufficientCoinsDialog(coinValue);
                                                    } else {
                                                        methods.needsPremium = true;
                                                        startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                                .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                                .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                        methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        else {

                                            // Non-pro items here need no ad: videos and images
                                            // generate, promotions open the store link.
                                            if (content != null && content.equals("video")) {
                                                methods.isVideoContent = true;
                                                methods.needsPremium = false;
                                                processToNext();
                                            } else if (content != null && content.equals("app_promotion")) {
                                                if (promoUrl == null) return;
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(promoUrl));
                                                intent.setPackage("com.android.vending");
                                                startActivity(intent);
                                            } else {
                                                methods.isVideoContent = false;
                                                methods.needsPremium = false;
                                                processToNext();
                                            }

                                        }

                                    }

                                }

                            } else {

                                // needsPremium false side. Premium users generate directly, with
                                // isVideoContent set only for pro video items.
                                methods.unlockByCoins = false;
                                currentPosition = mViewPager.getCurrentItem();
                                if ( iapUser){
                                    if (userType != null && userType.equals("pro") && content != null && content.equals("video")) {
                                        methods.isVideoContent = true;
                                    } else {
                                        methods.isVideoContent = false;
                                    }
                                    processToNext();
                                }
                                else {

                                    String isAiSelected = methods.selectedFragment;
                                    RemoteValues remoteValues = RemoteValues.instance;
                                    // AI-avatar pages skip coins and ads on this side too.
                                    if (isAiSelected != null && !methods.isPremiumUser && isAiSelected.equals("AIAvatarsFragment") && remoteValues != null && remoteValues.aiAvatarEnabled) {
                                        methods.isVideoContent = false;
                                        methods.needsPremium = false;
                                        processToNext();

                                    } else {
                                        methods.unlockByCoins = false;
                                        // unlockByCoins is cleared again before the pro and
                                        // non-pro branches.
                                        if (userType != null && userType.equals("pro")) {
                                            if (content != null && content.equals("video")) {
                                                methods.isVideoContent = true;
                                                if (RemoteValues.instance != null) {
                                                    // Coins disabled: a pro video goes to PremiumScreen
                                                    // with needsPremium false.
                                                    if (RemoteValues.instance.coinsDisabled) {
                                                        methods.needsPremium = false;
                                                        startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                                .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                                .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                        methods.selectedImageUrl = imageList.get(adapterPosition).url;

                                                    } else {
                                                        // Pro video with coins enabled: enough coins opens
                                                        // the confirmation dialog, too few uses the
                                                        // video-coins flag to choose between the
                                                        // insufficient-coins dialog and PremiumScreen.
                                                        if (prefs.getCoins() >= videoProCoins) {
                                                            methods.isVideoContent = true;
                                                            methods.needsPremium = false;
                                                            handlePremiumuCoinsDialog(position, videoProCoins);
                                                        } else {
                                                            if (prefs.getVideoCoins() == true) {
                                                                prefs.resetVideoCoins();
                                                                int coinValue = prefs.getCoins();
                                                                handleInSufficientCoinsDialog(coinValue);
                                                            } else {
                                                                methods.needsPremium = false;
                                                                startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                                        .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                                        .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                                methods.selectedImageUrl = imageList.get(adapterPosition).url;

                                                            }

                                                        }

                                                    }
                                                }
                                            } else {

                                                // Pro images with coins enabled. The price is
                                                // aiAvatarCoins on AI-avatar screens and
                                                // imageProCoins elsewhere, 30 or 20 by default.
                                                if (RemoteValues.instance != null) {
                                                    if (!RemoteValues.instance.coinsDisabled) {
                                                        int requiredCoins;
                                                        if ("AIAvatarsFragment".equals(methods.selectedFragment)) {
                                                            requiredCoins = aiAvatarCoins;
                                                        } else {
                                                            requiredCoins = imageProCoins;
                                                        }
                                                        // Balance too low: with aiAvatarEnabled off this
                                                        // goes to handleInssuficientCoinsFlow. With it on,
                                                        // an aiAvatarMaxCount of -1 or 0 stops the click, a
                                                        // success count below the maximum also goes to that
                                                        // flow, and a count at or above it falls through to
                                                        // the confirmation dialog below.
                                                        if (prefs.getCoins() < requiredCoins) {
                                                            if (!RemoteValues.instance.aiAvatarEnabled) {
                                                                handleInssuficientCoinsFlow(position);
                                                                return;
                                                            }
                                                            int totalCount = RemoteValues.instance.aiAvatarMaxCount;
                                                            if (totalCount == -1 || totalCount <= 0) return;

                                                            if (AIAvatarSucessCountManeger.getSuccessCount(CommonScreen.this) < RemoteValues.instance.aiAvatarMaxCount) {
                                                                handleInssuficientCoinsFlow(position);
                                                                return;
                                                            }
                                                        } else {
                                                            // Balance sufficient: while aiAvatarEnabled is on
                                                            // and the success count is below aiAvatarMaxCount,
                                                            // the item generates free through processToNext.
                                                            // Example: a maximum of 3 with 2 successes generates
                                                            // free; 3 successes reach the coin confirmation
                                                            // dialog.
                                                            methods.isVideoContent = false;
                                                            methods.needsPremium = false;
                                                            if (RemoteValues.instance.aiAvatarEnabled) {
                                                                int totalCount = RemoteValues.instance.aiAvatarMaxCount;
                                                                if (totalCount == -1 || totalCount <= 0) return;

                                                                if (AIAvatarSucessCountManeger.getSuccessCount(CommonScreen.this) < RemoteValues.instance.aiAvatarMaxCount) {
                                                                    methods.unlockByCoins = false;
                                                                    methods.isVideoContent = false;
                                                                    methods.needsPremium = false;
                                                                    processToNext();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                        // Reached by every coin-enabled pro image path that
                                                        // did not return above.
                                                        handlePremiumuCoinsDialog(position, requiredCoins);
                                                    } else {
                                                        // Coins disabled: AI-avatar pages generate,
                                                        // everything else goes to PremiumScreen.
                                                        String isAiSelectedNow = methods.selectedFragment;
                                                        RemoteValues remoteValuesNow = RemoteValues.instance;
                                                        if (isAiSelectedNow != null && !methods.isPremiumUser && isAiSelectedNow.equals("AIAvatarsFragment") && remoteValuesNow != null && remoteValuesNow.aiAvatarEnabled) {
                                                            methods.isVideoContent = false;
                                                            methods.needsPremium = false;
                                                            methods.unlockByCoins = false;
                                                            processToNext();

                                                        } else {

                                                            methods.needsPremium = false;
                                                            startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                                                                    .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                                                                    .putExtra("selectedImageUrl", imageList.get(adapterPosition).url));
                                                            methods.selectedImageUrl = imageList.get(adapterPosition).url;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Non-pro items on this side go through the reward-ad
                                            // dialog before generation.
                                            rewardAdDialog();
                                        }
                                    }

                                }

                            }
                        } else {
                            // The notice dialog takes over when serverConfig or imageUrl is
                            // missing.
                            methods.unlockByCoins = false;
                            serverHigh();
                        }
                    }
                } else {
                    // The snackbar is anchored to the tapped button.
                    Snackbar snackbar = Snackbar.make(view, "Please add at least one photo", Snackbar.LENGTH_SHORT);
                    View v = snackbar.getView();
                    v.setBackgroundColor(ContextCompat.getColor(CommonScreen.this, R.color.red));
                    snackbar.show();
                }
            }
        });

        ArrayList<DataModel> tempCs;
        CommonMethods methodsCatFrame;

        // imageList is built once here from the source chosen by catFramePath; the pager adapter
        // is created afterwards from it.
        if (catFramePath != null) {
            if (catFramePath.equals("fromPortrait")) {
                methodsCatFrame = CommonMethods.INSTANCE;
                if (methodsCatFrame != null) {
                    String genderTab = methodsCatFrame.genderTab;
                    if ( genderTab != null){

                        // The tab index comes from the tabposition extra, default 0, whatever
                        // position was chosen above.
                        int tabPos = 0;

                        if (getIntent() != null) {
                            tabPos = getIntent().getIntExtra("tabposition", 0);
                        }
                        tempCs = null;

                        // Any exception from getPageUrls is swallowed, leaving imageList empty and
                        // the pager without pages.
                        try {
                            tempCs = CommonMethods.getPageUrls(tabPos, methodsCatFrame.allCategoriesJson, genderTab);
                        }
                        catch (Exception e) {
                        }

                        if (tempCs != null && imageList != null) {
                            imageList.addAll(tempCs);
                        }
                    }

                }
            }else if ( catFramePath.equals("fromAiAvatar")){
                // The AI-avatar list is parsed from aiAvatarJson with the label AI Avatars, but
                // only when AIAvatarsFragment is the selected fragment.
                methodsCatFrame = CommonMethods.INSTANCE;
                if (methodsCatFrame != null) {
                    String isAiSelected = methodsCatFrame.selectedFragment;
                    if (isAiSelected != null && isAiSelected.equals("AIAvatarsFragment")) {
                        imageList.addAll(CommonMethods.parseDataModelsWithAds(methodsCatFrame.aiAvatarJson, "AI Avatars"));
                    }
                }
            }
            else{
                // Any other catFramePath: categoryKey picks one of the per-group URL JSON strings,
                // allUrls for unknown keys, and catFramePath itself is passed on as the label.
                CommonMethods methods2 = CommonMethods.INSTANCE;
                if (imageList != null) {
                    imageList.clear();
                    if (methods2 != null) {
                        String category = methods2.categoryKey;
                        if (category != null) {
                            String categoryJson;
                            switch (category) {
                                case "men":
                                    categoryJson = methods2.menUrls;
                                    break;
                                case "women":
                                    categoryJson = methods2.womenUrls;
                                    break;
                                case "girl":
                                    categoryJson = methods2.girlUrls;
                                    break;
                                case "boy":
                                    categoryJson = methods2.boyUrls;
                                    break;
                                default:
                                    categoryJson = methods2.allUrls;
                                    break;
                            }
                            if (categoryJson != null) {
                                imageList.addAll(CommonMethods.parseDataModelsWithAds(categoryJson, catFramePath));
                            }
                        }
                    }
                }
            }

        } else {
            // No catFramePath: the Alluring section is parsed when allUrls is set, and
            // CommonMethods.dataModels is appended afterwards in either case.
            methodsCatFrame = CommonMethods.INSTANCE;

            if (methodsCatFrame != null) {

                    String allJson = methodsCatFrame.allCategoriesJson;
                if ( methodsCatFrame.allUrls != null) {
                    tempCs = new ArrayList<>();

                    if (imageList != null) {

                        if (allJson != null && !allJson.isEmpty()) {
                            {

                                try {

                                    // Each url entry of every object under the Alluring key
                                    // becomes a DataModel from tag, user_type, content, watch_ad
                                    // and url; an entry missing any of these keys throws
                                    // JSONException.
                                    JSONObject rootObject = new JSONObject(allJson);

                                    if (rootObject.has("Alluring")) {
                                        JSONObject alluringObject = rootObject.getJSONObject("Alluring");

                                        Iterator<String> keys = alluringObject.keys();

                                        while (keys.hasNext()) {
                                            String fullPath = keys.next();

                                            if (alluringObject.get(fullPath) instanceof JSONObject) {
                                                JSONObject pathObject = alluringObject.getJSONObject(fullPath);
                                                if (pathObject.has("urls")) {
                                                    JSONArray urlsArray = pathObject.getJSONArray("urls");
                                                    for (int i = 0; i < urlsArray.length(); i++) {
                                                        JSONObject urlObject = urlsArray.getJSONObject(i);
                                                        String adTag = urlObject.getString("tag");
                                                        String accountType = urlObject.getString("user_type");
                                                        String name = urlObject.getString("content");
                                                        String showAD = urlObject.getString("watch_ad");
                                                        String url = urlObject.getString("url");
                                                        tempCs.add(new DataModel(adTag, accountType, name, showAD, url));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A JSONException stops the loop, but entries already added to
                                    // tempCs are still appended below.
                                    e.printStackTrace();
                                }
                            }

                            // Appended only when allCategoriesJson is non-empty.
                            imageList.addAll(tempCs);
                        }
                    }
                }
                // Appended after the parsed entries, whether or not allUrls was set.
                tempCs = CommonMethods.INSTANCE.dataModels;
                if (tempCs != null && imageList != null) {
                    imageList.addAll(tempCs);
                }
            }
        }

        // Returning with unlockStatus, non-premium users see the unlock price on the button before
        // any page change.
        if ( !iapUser && unlockStatusFromPremium){

            horizontal.setVisibility(View.VISIBLE);
            trythisText.setText(getResources().getString(R.string.generate));
            CommonMethods methods12 = CommonMethods.INSTANCE ;
            if ( methods12 != null){
                // The price is the video one while CommonMethods.isVideoContent is true, otherwise
                // the image one; the AI-avatar price is never shown here.
                if(methods12.isVideoContent){

                    String unlockText = getString(R.string.unlock_content_with) + videoProCoins + getString(R.string.coins);
                    trythisText.setText(unlockText);

                }
                else {
                    String unlockText = getString(R.string.unlock_content_with) + imageProCoins + getString(R.string.coins);
                    trythisText.setText(unlockText);
                }
                methods12.unlockByCoins = true;
            }
            generateImage.setClickable(true);
            generateImage.setForeground(null);
            generatedImage_color_btn.setBackground(ContextCompat.getDrawable(CommonScreen.this, R.drawable.common_bg_button));

        }


        // Slots are drawn from the paths found by the scan earlier in onCreate, then the saved
        // selection is restored.
        updateUIVisibility();
        int selectedPhotoCount = SelectedUserPreferenceManager.getSelectedPhotoCount(CommonScreen.this);
        setDefaultImageToUpload(usSelect1, usSelect2, usSelect3, usSelect4, usSelect5, selectedPhotoCount);

        // The adapter shares imageList itself, and the total page count is shown once here.
        mViewPagerAdapter = new viewPager(this, imageList);
        endCountTextView.setText(String.valueOf(imageList.size()));


        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setClipToPadding(false);
        // Three pages are kept alive on each side of the current page.
        mViewPager.setOffscreenPageLimit(3);

        CommonMethods methods2 = CommonMethods.INSTANCE;

        if ( methods2 != null &&( methods2.selectedFragment != null )) {

            // AIPortraitFragment screens always start on page 0. The page listener is added only
            // later in onCreate, so applySettingsToFirst(0) is called by hand once the pager has
            // laid out, after a further 100 ms post.
            if ( methods2.selectedFragment.equals("AIPortraitFragment")){
                mViewPager.setCurrentItem(0);
                selectedCountTextView.setText(String.valueOf( 0 + 1));
                mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        // Removing the listener first keeps this a one-time call, since global
                        // layout fires on every layout pass.
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Ensure applySettingsToFirst(0) is called after the ViewPager has settled
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                applySettingsToFirst(0);
                            }
                        }, 100);
                    }
                });
            }
            else {
                // Other screens open on position without applySettingsToFirst; the button keeps
                // the state set above until the user swipes.
                mViewPager.setCurrentItem(position);
                selectedCountTextView.setText(String.valueOf(position + 1));}
        }
        else {
            RemoteValues values3 = RemoteValues.instance;
            if (values3 != null) {


                // Without a selected fragment: useStartPosition with a startPositionValue of -1 or
                // 0 leaves the pager on page 0 and the counter as laid out; missing RemoteValues
                // does the same.
                if (values3.useStartPosition) {

                    if (values3.startPositionValue != -1 && values3.startPositionValue > 0) {

                        mViewPager.setCurrentItem(position);
                        selectedCountTextView.setText(String.valueOf(position + 1));
                    }

                } else {


                    mViewPager.setCurrentItem(position);
                    selectedCountTextView.setText(String.valueOf(position + 1));
                }
            }


        }


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change restyles the button and recomputes the shared flags for the
                // item now shown.
                applySettingsToFirst(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // With an empty photo folder this opens the chooser dialog as the screen appears.
        isFirstTimeCamGal();


        // Premium users never see the reward icon, the reward text or the AI-avatar count badge.
        if ( iapUser) {

            rewardIconCs.setVisibility(View.GONE);
            rewardAdCs.setVisibility(View.GONE);
            leftCountView.setVisibility(View.GONE);
        }

    }

    /**
     * The reward dialog is dismissed while still showing, before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (rewardAd != null && rewardAd.isShowing()) {
            rewardAd.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Called after a deletion: when the first remove icon is visible, all five icons are hidden
     * and all five photos take selection taps again. When it is not visible nothing changes.
     */
    private void updateRemoveIcons()
    {
        if (usRemove1.getVisibility() == View.VISIBLE) {
            usRemove1.setVisibility(View.INVISIBLE);
            usRemove2.setVisibility(View.INVISIBLE);
            usRemove3.setVisibility(View.INVISIBLE);
            usRemove4.setVisibility(View.INVISIBLE);
            usRemove5.setVisibility(View.INVISIBLE);

            usImage1.setClickable(true);
            usImage2.setClickable(true);
            usImage3.setClickable(true);
            usImage4.setClickable(true);
            usImage5.setClickable(true);
        }
    }
    /**
     * Redraws the five slots from the shared paths. An empty slot shows its add tile and hides its
     * card, selection mark and progress bar; a filled slot shows its card and loads the file with
     * Glide.
     */
    private void updateUIVisibility() {

        CommonMethods methods = CommonMethods.INSTANCE;
        if (methods != null) {
            // The edit and check icons appear whenever any of paths 1-4 is set; slot 5 alone does
            // not show them.
            if (methods.imagePath1 == null && methods.imagePath2 == null && methods.imagePath3 == null && methods.imagePath4 == null) {
                editImages.setVisibility(View.INVISIBLE);
                check.setVisibility(View.INVISIBLE);
            } else {
                editImages.setVisibility(View.VISIBLE);
                check.setVisibility(View.VISIBLE);
            }

            // Hiding the selection mark of an empty slot also stops setDefaultImageToUpload from
            // seeing a stale mark there.
            if (methods.imagePath1 == null) {
                cardView1.setVisibility(View.GONE);
                addImage1.setVisibility(View.VISIBLE);
                usDefault1.setVisibility(View.INVISIBLE);
                usSelect1.setVisibility(View.INVISIBLE);
                gif1.setVisibility(View.GONE);
            } else {
                cardView1.setVisibility(View.VISIBLE);
                usDefault1.setVisibility(View.VISIBLE);
                // The progress bar stays visible until the ImageView has a drawable. The check
                // runs right after Glide's asynchronous load is requested, so it sees whatever the
                // view held before this call.
                gif1.setVisibility(View.VISIBLE);
                addImage1.setVisibility(View.GONE);

                if (methods.imagePath1 != null) {
                    Glide.with(this).load(new File(methods.imagePath1)).into(usImage1);
                }
                if ( usImage1.getDrawable() != null){
                    gif1.setVisibility(View.GONE);
                }
            }

            if (methods.imagePath2 == null) {
                cardView2.setVisibility(View.GONE);
                addImage2.setVisibility(View.VISIBLE);
                usDefault2.setVisibility(View.INVISIBLE);
                usSelect2.setVisibility(View.INVISIBLE);
                gif2.setVisibility(View.GONE);
            } else {
                cardView2.setVisibility(View.VISIBLE);
                usDefault2.setVisibility(View.VISIBLE);
                addImage2.setVisibility(View.GONE);
                gif2.setVisibility(View.VISIBLE);
                if (methods.imagePath2 != null) {
                    Glide.with(this).load(new File(methods.imagePath2)).into(usImage2);
                }
                if ( usImage2.getDrawable() != null){
                    gif2.setVisibility(View.GONE);
                }
            }

            if (methods.imagePath3 == null) {
                cardView3.setVisibility(View.GONE);
                addImage3.setVisibility(View.VISIBLE);
                usDefault3.setVisibility(View.INVISIBLE);
                usSelect3.setVisibility(View.INVISIBLE);
                gif3.setVisibility(View.GONE);
            } else {
                cardView3.setVisibility(View.VISIBLE);
                usDefault3.setVisibility(View.VISIBLE);
                addImage3.setVisibility(View.GONE);
                gif3.setVisibility(View.VISIBLE);

                if (methods.imagePath3 != null) {
                    Glide.with(this).load(new File(methods.imagePath3)).into(usImage3);
                }
                if ( usImage3.getDrawable() != null){
                    gif3.setVisibility(View.GONE);
                }
            }

            if (methods.imagePath4 == null) {
                cardView4.setVisibility(View.GONE);
                addImage4.setVisibility(View.VISIBLE);
                usDefault4.setVisibility(View.INVISIBLE);
                usSelect4.setVisibility(View.INVISIBLE);
                gif4.setVisibility(View.GONE);
            } else {
                cardView4.setVisibility(View.VISIBLE);
                usDefault4.setVisibility(View.VISIBLE);
                addImage4.setVisibility(View.GONE);
                gif4.setVisibility(View.VISIBLE);
                if (methods.imagePath4 != null) {
                    Glide.with(this).load(new File(methods.imagePath4)).into(usImage4);
                }
                if ( usImage4.getDrawable() != null){
                    gif4.setVisibility(View.GONE);
                }
            }

            // Slot 5 has no progress bar and no drawable check.
            if (methods.imagePath5 == null) {
                cardView5.setVisibility(View.GONE);
                addImage5.setVisibility(View.VISIBLE);
                usDefault5.setVisibility(View.INVISIBLE);
                usSelect5.setVisibility(View.INVISIBLE);
            } else {
                cardView5.setVisibility(View.VISIBLE);
                usDefault5.setVisibility(View.VISIBLE);
                addImage5.setVisibility(View.GONE);
                if (methods.imagePath5 != null) {
                    Glide.with(this).load(new File(methods.imagePath5)).into(usImage5);
                }

            }
        }
    }

    /**
     * Continues the chooser flow after the system permission prompt: a grant on code 1 opens the
     * camera and on code 2 the gallery, and a denial shows a toast. Only the first result is
     * checked, so for the two-permission request below API 33 the WRITE_EXTERNAL_STORAGE entry
     * decides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        // Code 3 only reports a denial; a grant does nothing here.
        if (requestCode == STORAGE_PERMISSION_CREATIONS) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Creates an empty .jpg in the shared public Pictures folder, its name starting with the
     * prefix UiHelper.concatThreeStrings builds from JPEG_, a yyyyMMdd_HHmmss time stamp and an
     * underscore. File.createTempFile adds a random number, so two captures in the same second get
     * different files.
     */
    private File createImageFiles() throws IOException {
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageFileName = UiHelper.concatThreeStrings("JPEG_", timeStamp.format(new Date()), "_");

        // Throws IOException when the folder is missing or cannot be written; openCamera catches
        // it.
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        );

        return image;

    }


    /**
     * Builds a fresh chooser dialog on every call and stores it in cameraAndGallery, replacing the
     * reference to any earlier one. Picking camera or gallery first checks the runtime permission;
     * when it is missing, onRequestPermissionsResult continues the flow and the dialog stays open
     * until openCamera or openGallery dismisses it.
     */
    public void openCameraAndGalleryDialog() {
        if (!isFinishing()) {
            cameraAndGallery = new Dialog(this);
            cameraAndGallery.requestWindowFeature(1);
            cameraAndGallery.setContentView(R.layout.dialog_gallery);
            cameraAndGallery.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, cameraAndGallery.getWindow());
            cameraAndGallery.getWindow().setGravity(Gravity.CENTER);
            Window window = cameraAndGallery.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.RatingDialogAnimation);
            }
            cameraAndGallery.setCancelable(true);

            LinearLayout cameraLayout = cameraAndGallery.findViewById(R.id.dialog_camera);
            LinearLayout galleryLayout = cameraAndGallery.findViewById(R.id.dialog_gallery);
            ImageView cancelDialog = cameraAndGallery.findViewById(R.id.cancel_dialog);
            TextView cameraText = cameraAndGallery.findViewById(R.id.cameraText);
            TextView galleryText = cameraAndGallery.findViewById(R.id.galleryText);


            galleryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    galleryLayout.setSelected(true);
                    // API 33 and later check READ_MEDIA_IMAGES; older versions check
                    // READ_EXTERNAL_STORAGE and request it together with WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(CommonScreen.this, Manifest.permission.READ_MEDIA_IMAGES)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CommonScreen.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_STORAGE_PERMISSION);
                        } else {
                            openGallery();
                            if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                                cameraAndGallery.dismiss();
                            }
                        }
                    }

                    else {
                        if (ContextCompat.checkSelfPermission(CommonScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CommonScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                        } else {
                            openGallery();
                            if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                                cameraAndGallery.dismiss();
                            }
                        }
                    }

                }
            });

            cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraLayout.setSelected(true);
                    // With CAMERA granted the capture starts at once; otherwise the permission
                    // prompt decides, and a grant reaches openCamera through
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(CommonScreen.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CommonScreen.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    } else {
                        openCamera();
                        if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                            cameraAndGallery.dismiss();
                        }
                    }

                }
            });

            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelDialog.setSelected(true);
                    if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                        cameraAndGallery.dismiss();
                    }
                }
            });

            // Shown only while not already showing, after all handlers are wired.
            if (cameraAndGallery != null && !cameraAndGallery.isShowing()) {
                cameraAndGallery.show();
            }


        }
    }


    public void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        if (pickPhoto.resolveActivity(getPackageManager()) != null) {
            try {
                if (cameraAndGallery != null && cameraAndGallery.isShowing()) {
                    cameraAndGallery.dismiss();
                }
                startActivityForResult(pickPhoto, 101);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Refreshes the coin badge with withSuffix on every return and stores the raw balance in
     * CommonMethods.womenJson, then logs a screen_view named Main. Unless RemoteValues carries a
     * non-null launchOverride, it restarts the app's launch activity with NEW_TASK and CLEAR_TOP
     * and finishes this screen, also when RemoteValues is missing.
     */
    @Override
    public void onResume() {
        super.onResume();

        RemoteValues values = RemoteValues.instance;
        if (values != null && !values.coinsDisabled) {
            if (prefs != null) {
                String coins = withSuffix(prefs.getCoins());
                total_coins.setText(coins);
                CommonMethods methods = CommonMethods.INSTANCE;

                if (methods != null) {
                    // The balance goes into the shared field as a number each time the screen
                    // resumes.
                    methods.womenJson = prefs.getCoins();
                }
            }
        }

        logScreenView(this,"Main");

        RemoteValues values2 = RemoteValues.instance;
        Intent intent;

        if (values2 != null) {
            // A non-null launchOverride is the only case in which the screen stays open after
            // onResume.
            if (values2.launchOverride != null) return;
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent == null) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent == null) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Identity mapping from pager index to imageList index; every list lookup goes through it, so
     * changing it changes which DataModel each page acts on.
     */
    public int getCommonScreenArrayListPosition(int pos) {

        return pos;
    }


    /**
     * Bottom dialog offering a rewarded ad or premium. Watching uses the rewarded ad HomeActivity
     * keeps loaded; with none loaded, the dialog closes and generation goes ahead without an ad.
     * Going premium opens PremiumScreen for the current page's URL.
     */
    public void rewardAdDialog() {
        if (!isFinishing()) {
            rewardAd = new Dialog(this);
            rewardAd.setContentView(R.layout.bottom_reward_ad_dialog);
            rewardAd.setCancelable(true);
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, rewardAd.getWindow());
            rewardAd.getWindow().setGravity(Gravity.BOTTOM);
            rewardAd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout watch_reward_ad = (RelativeLayout) rewardAd.findViewById(R.id.watch_reward_ad);
            LinearLayout go_premium = (LinearLayout) rewardAd.findViewById(R.id.go_premium);

            if (!isFinishing()) {
                rewardAd.show();
            }

            watch_reward_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // HomeActivity's static instance and its cached ad are shared across screens;
                    // both must be present to show an ad.
                    if (HomeActivity.homeActivity != null && HomeActivity.homeActivity.rewardedAdloaded != null) {
                        if (rewardAd != null && rewardAd.isShowing()) {
                            rewardAd.dismiss();
                        }
                        showRewardAdHere(HomeActivity.homeActivity.rewardedAdloaded, CommonScreen.this);
                    } else {
                        if (rewardAd != null && rewardAd.isShowing()) {
                            rewardAd.dismiss();
                        }
                        processToNext();
                    }
                }
            });

            // Going premium records the current page's URL in CommonMethods.selectedImageUrl
            // besides passing it as an extra.
            go_premium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardAd.isShowing() && rewardAd != null) {
                        rewardAd.dismiss();
                    }
                    int adapterPosition = getCommonScreenArrayListPosition(mViewPager.getCurrentItem());

                    startActivity(new Intent(CommonScreen.this, PremiumScreen.class)
                            .putExtra("enablePremiumFlowAndChooseAction", "videoOrImageFlowWithProGoWithVideoURL")
                            .putExtra("selectedImageUrl", imageList.get(adapterPosition).url)
                    );
                    CommonMethods.INSTANCE.selectedImageUrl = imageList.get(adapterPosition).url;
                }
            });


        }
    }

    /**
     * Shows rewardedAd and moves on to processToNext when it closes or fails to show. The
     * full-screen callback is attached inside onUserEarnedReward, so these continuations exist
     * only once the reward has been earned.
     */
    public void showRewardAdHere(RewardedAd rewardedAd, Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    final RewardedAd rewardedAd1 = rewardedAd;
                    rewardedAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // A rewarded ad can be shown only once, so on dismissal HomeActivity's
                            // cached ad is cleared and a new one requested before generation
                            // continues.
                            HomeActivity homeActivity = HomeActivity.homeActivity;
                            if (homeActivity != null) {
                                homeActivity.rewardedAdloaded = null;
                                homeActivity.loadAndStoreTheRewardAd();
                            }
                            processToNext();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            processToNext();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdImpression() {

                        }
                    });
                }
            });
        } else {
            // With no ad passed in, a reload is requested from HomeActivity and generation
            // continues through csInterstitialAd when one is set, else directly. When HomeActivity
            // is gone or still holds an ad, nothing happens.
            if (HomeActivity.homeActivity != null) {
                if (HomeActivity.homeActivity.rewardedAdloaded == null) {
                    HomeActivity.homeActivity.loadAndStoreTheRewardAd();
                    if (csInterstitialAd != null) {
                        csInterstitialAd.show(this);
                    } else {
                        processToNext();
                    }
                }
            }
        }
    }


    /**
     * Formats a coin count compactly. Below 1000 it goes through UiHelper.concatStringLong with an
     * empty first argument; otherwise exp is the base-1000 order of magnitude and the value is
     * shown with one decimal, a space and the matching letter.
     */
    public String withSuffix(long count) {
        if (count < 1000) return UiHelper.concatStringLong("", count);
        // Example: 1500 gives exp 1 and 1.5 k; 2,500,000 gives exp 2 and 2.5 M; 999,999 gives
        // 1000.0 k, because rounding happens after exp is chosen. String.format uses the default
        // locale, so the decimal mark may be a comma.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c"
                , count / Math.pow(1000, exp)
                , "kMGTPE".charAt(exp - 1));
    }


}
