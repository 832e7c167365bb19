/*
 * Builds template requests from remote settings, runs them on a background thread and parses the
 * JSON reply into the callback matching the current category. requestTemplates computes page and
 * limit values and submits a TemplateRequestRunnable that receives this instance and the callback.
 * parseTemplateResponse picks one element of the "result" array, stores tag lists in the shared
 * CommonMethods singleton, then calls the category's success method. An empty result array or a
 * JSON error instead leads to fetchRemoteConfig, which fetches six Remote Config strings and hands
 * them, or null on failure, to a RemoteConfigCallback.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.teldevan.faceswap.ai.art.avatar.generator.language.Localize;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.serach.TagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TemplateRequestRunnable;

public class TempApiRequestTask {

    /**
     * Single-thread executor, so submitted requests run one at a time, in submission order, off
     * the calling thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Static, so it is shared by every instance; it is only overwritten when a remote value
     * exists, and otherwise keeps its earlier value, which starts as null.
     */
    public static String templateApiUrl;

    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Must be set before parseTemplateResponse runs, since parsing calls toLowerCase and equals on
     * it.
     */
    public String category;

    public TempApiRequestTask() {

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Twelve hours is 43200 seconds; within that window fetchAndActivate serves cached values
        // rather than fetching again.
        remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600 * 12) // Minimum fetch interval of 12 hours
                        .build()
        );
        if(RemoteValues.getRemoteValues()!=null&& RemoteValues.getRemoteValues().getTemplateAPI()!=null) {
            templateApiUrl = RemoteValues.getRemoteValues().getTemplateAPI();
        }
    }

    public final void fetchRemoteConfig(Callback callback, String errorMessage) {

        RemoteConfigCallback remoteConfigCallback = new RemoteConfigCallback(this, callback, errorMessage);
        // On success the listener passes the six-key map, and on any failure it passes null, so
        // the receiver must handle both.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                remoteConfigCallback.onValues(getRemoteConfigValues());
                return;
            }
            remoteConfigCallback.onValues(null);
        });

    }
    private Map<String, String> getRemoteConfigValues() {
        Map<String, String> remoteConfigValues = new HashMap<>();
        remoteConfigValues.put("allvideojson", remoteConfig.getString("allvideojson"));
        remoteConfigValues.put("menjson", remoteConfig.getString("menjson"));
        remoteConfigValues.put("womenjson", remoteConfig.getString("womenjson"));
        remoteConfigValues.put("boyjson", remoteConfig.getString("boyjson"));
        remoteConfigValues.put("girljson", remoteConfig.getString("girljson"));
        remoteConfigValues.put("couplejson", remoteConfig.getString("couplejson"));
        return remoteConfigValues;
    }

    public final void requestTemplates(
            Context context, String type, String device_id, String api, String gender, Callback callback, String tag, int offset){
            // Nothing is submitted unless the launch template count is positive, and in that case
            // the callback is never invoked.
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getOnLaunchAPITemplateCount() != -1 && RemoteValues.getRemoteValues().getOnLaunchAPITemplateCount() > 0) {
                // Example: a launch count of 20 with offset 10 gives a limit of 30 and page 0; a
                // stored pagination count of "40" then gives page 41 and limit 60, ignoring
                // offset.
                int countLimit=RemoteValues.getRemoteValues().getOnLaunchAPITemplateCount()+offset;
                int numberPageCount = 0;
                if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getPaginationCount() != null) {
                    // A non-numeric pagination count makes parseInt throw NumberFormatException
                    // here.
                    numberPageCount = Integer.parseInt(CommonMethods.getInstance().getPaginationCount()) + 1;
                    countLimit=Integer.parseInt(CommonMethods.getInstance().getPaginationCount())+ RemoteValues.getRemoteValues().getOnLaunchAPITemplateCount();
                }
                if (tag == null || tag.isEmpty()) {
                    tag = "";
                }
                String lang = Localize.getLanguage(context);
             // Checked in this order, a null language ends up empty while an empty language
             // becomes "en".
             if (lang == null) lang = "";
             else if (lang.equals("")) lang = "en";
                String skinTone = "";
                if (RemoteValues.getRemoteValues() != null) {
                    RemoteValues.getRemoteValues().getUserCountry();
                    if (RemoteValues.getRemoteValues().getSkintone() != null) {
                        skinTone = RemoteValues.getRemoteValues().getSkintone();
                    }
                }

                TemplateRequestRunnable request = new TemplateRequestRunnable(this, api, type, tag, gender, numberPageCount, countLimit, skinTone, lang, callback, device_id, context);
                executor.submit(request);
        }
    }


    /**
     * Parses the JSON response and notifies the success callback.
     */
    public final void parseTemplateResponse(Callback callback, String responseString) {
        try {
            JSONObject root = new JSONObject(responseString);
            JSONArray resultArray = root.getJSONArray("result");

            final int POS_MEN = 1;
            final int POS_WOMEN = 2;
            final int POS_GIRL = 3;
            final int POS_BOY = 4;
            final int POS_COUPLE = 5;

            JSONObject categoryObject;
            // With several results the category picks an index, e.g. "girl" maps to 3, but if the
            // array has only 3 entries the check below falls back to index 0. A single result is
            // used for any category.
            if (resultArray.length() > 1) {
                String selectedCategory = category.toLowerCase();

                int index;
                switch (selectedCategory) {
                    case "men":
                        index = POS_MEN;
                        break;

                    case "women":
                        index = POS_WOMEN;
                        break;

                    case "girl":
                        index = POS_GIRL;
                        break;

                    case "boy":
                        index = POS_BOY;
                        break;

                    case "couple":
                        index = POS_COUPLE;
                        break;

                    case "all":
                    default:
                        index = 0;
                        break;
                }
                if (index < resultArray.length()) {
                    categoryObject = resultArray.getJSONObject(index);
                } else {
                    categoryObject = resultArray.getJSONObject(0);
                }
            } else if (resultArray.length() == 1) {
                categoryObject = resultArray.getJSONObject(0);
            } else {

                // An empty result array sends no success callback; the remote-config path takes
                // over with this message.
                fetchRemoteConfig(callback,"Empty result array");
                return;
            }


            // Tag lists are only replaced when present and non-empty, so otherwise the singleton
            // keeps lists from an earlier response.
            if (root.has("tags")) {
                JSONArray tagsArray = root.getJSONArray("tags");
                if (tagsArray != null && tagsArray.length() > 0) {
                    List<String> tags = new ArrayList<>();
                    for (int i = 0; i < tagsArray.length(); i++) {

                        tags.add(tagsArray.getString(i));
                    }
                    if (CommonMethods.getInstance() != null)
                        CommonMethods.getInstance().setEntags(tags);
                }
            }
            if (root.has("enhashtags")) {
                JSONArray enHashtagsArray = root.getJSONArray("enhashtags");
                if (enHashtagsArray != null && enHashtagsArray.length() > 0) {
                    List<String> enHashtags = new ArrayList<>();
                    for (int i = 0; i < enHashtagsArray.length(); i++) {
                        enHashtags.add(enHashtagsArray.getString(i));
                    }
                    if (CommonMethods.getInstance() != null)
                        CommonMethods.getInstance().setEnglishTags(enHashtags);
                }
            }
            if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getEnglishTags() != null && CommonMethods.getInstance().getEntags() != null) {
                List<String> englishTags = CommonMethods.getInstance().getEnglishTags();
                List<String> entags = CommonMethods.getInstance().getEntags();

                List<TagItem> tagItems = new ArrayList<>();

                // Tags are paired by position and cut to the shorter list, e.g. 5 tags and 3
                // English tags give 3 items.
                int minSize = Math.min(englishTags.size(), entags.size());
                for (int i = 0; i < minSize; i++) {
                    TagItem tagObject = new TagItem(entags.get(i), englishTags.get(i));


                    tagItems.add(tagObject);
                }
                CommonMethods.getInstance().setTagItemForHashtags(tagItems);
            }


            // These comparisons are case-sensitive, so only lowercase category values reach a
            // callback, and an unknown category reaches none.
            if (category.equals("all")) {
                callback.onAllSuccess(categoryObject.toString());

            } else if (category.equals("men")) {
                callback.onMenSuccess(categoryObject.toString());
            } else if (category.equals("women")) {
                callback.onmWomenSuccess(categoryObject.toString());
            } else if (category.equals("girl")) {
                callback.onmGirlSuccess(categoryObject.toString());
            } else if (category.equals("boy")) {
                callback.onmBoySuccess(categoryObject.toString());
            } else if (category.equals("couple")) {
                callback.coupleSuccess(categoryObject.toString());
            }

        } catch (JSONException e) {
            // Parsing failures also go to the remote-config path, carrying the exception message.
            fetchRemoteConfig(callback,"JSON Parsing Error: " + e.getMessage());
        }
    }

    /**
     * Interface for callback methods.
     */
    public interface Callback {
        /**
         * Each category has a success and an error method; success receives the chosen result
         * object serialized back to a JSON string.
         */
        void onAllSuccess(String jsonData);
        void onAllError(String errorMessage);
        void onMenSuccess(String jsonData);
        void onMenError(String errorMessage);
        void onmWomenSuccess(String jsonData);
        void onWomenError(String errorMessage);
        void onmGirlSuccess(String jsonData);
        void onGirlError(String errorMessage);
        void onmBoySuccess(String jsonData);
        void onBoyError(String errorMessage);
        void coupleSuccess(String jsonData);
        void onCoupleError(String errorMessage);
    }
    @FunctionalInterface
    public interface CallbackMethod {
        void callbackMethod(Map<String, String> remoteConfigValues, Exception e, Callback callback);
    }
    @FunctionalInterface
    public interface CallbackWithValues {
        void onValues(Map<String, String> remoteConfigValues);
    }

}
