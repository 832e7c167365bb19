/*
 * Shows the AI avatar templates in a two-column grid, built from the avatars JSON held by
 * CommonMethods. onCreateView records this fragment's name in CommonMethods, where the pager
 * adapter reads it. It also applies a session-count override from RemoteValues and sets the shared
 * header title. It then posts the grid setup to run once the category lists from HomeNewActivity
 * are present and match in size. onResume rebuilds the grid on every resume without that check,
 * and both paths set the quote text's visibility with the same rule. parseAvatars turns the first
 * category under "AI Avatars" into DataModel items.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.aiavatars.aiavatarsadapters.AIAvatarAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.AIAvatarSucessCountManeger;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIAvatarsFragment extends Fragment {

    public View rootView;
    public RecyclerView images_Ai_Avatar;
    public ArrayList<String> catNames = new ArrayList<>();
    public ArrayList<String> localisedCatNames = new ArrayList<>();

    public AIAvatarsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_a_i_avatars, container, false);
        CommonMethods commonMethods = CommonMethods.getInstance();
        if (commonMethods != null) {
            // Must run before any pager page is built, since the pager changes its icons and card
            // shape when this name is current.
            commonMethods.setCurrentFragment("AIAvatarsFragment");
        }
       RemoteValues remoteValues = RemoteValues.getInstance();
        if (remoteValues != null) {
            int newSessionCount = remoteValues.getNewSessionCountForAiProfile();
            // A value of -1 means no override, and sessionCount keeps its earlier value.
            if (newSessionCount != -1) {
                remoteValues.sessionCount = newSessionCount;
            }
        }
        TextView quoteTextForAIAvatar = rootView.findViewById(R.id.quoteTextForAIAvatar);
        // Applies only in landscape with the watermark active and a positive total; otherwise the
        // quote text keeps its layout visibility. With a total of 5 and 3 successes it is hidden.
        // With 5 successes, a women count of 2 and a face-list total of 4 it shows, and with a
        // women count of 4 it is hidden again.
        if (commonMethods != null && !commonMethods.isPortraitMode()) {
            RemoteValues rv = RemoteValues.getInstance();
            if (rv != null && rv.isAiAvatarWatermarkActive() && rv != null) {
                int ttlCount = rv.getTotalAListOfElements();
                if(rv.getTotalAListOfElements() !=-1 && ttlCount > 0){
                    if ((AIAvatarSucessCountManeger.getSuccessCount(requireActivity())) >= RemoteValues.getInstance().getTotalAListOfElements()) {
                        int ttlAiAvatarCount = RemoteValues.getInstance().getTotalAiFaceList();
                        int getFemaleCount = commonMethods.getWomenJson();
                        if (getFemaleCount != -1 && getFemaleCount > 0 && getFemaleCount >= RemoteValues.getInstance().getTotalAiFaceList()) {
                            (quoteTextForAIAvatar).setVisibility(View.GONE);
                        } else {
                            (quoteTextForAIAvatar).setVisibility(View.VISIBLE);
                        }
                    } else {
                        (quoteTextForAIAvatar).setVisibility(View.GONE);
                    }
                }
            }
        }
        // headText is a static view on HomeNewActivity, so it is touched only while an activity
        // instance exists.
        if (HomeNewActivity.homeActivity != null && HomeNewActivity.headText != null) {
            HomeNewActivity.headText.setText(R.string.ai_avatars);
            HomeNewActivity.headText.setSelected(true);
        }
        images_Ai_Avatar = rootView.findViewById(R.id.images_ai_avatar_fr);
        images_Ai_Avatar.setNestedScrollingEnabled(true);
        // Clearing first keeps a recreated view from appending the categories a second time.
        catNames.clear();
        localisedCatNames.clear();
        // Without a HomeNewActivity instance both lists stay empty, so the posted block below builds
        // no adapter.
        if (HomeNewActivity.homeActivity != null) {
            localisedCatNames.addAll(HomeNewActivity.loadLocalisedCatNameString(requireActivity()));
            catNames.addAll(HomeNewActivity.homeActivity.getCatList());
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs this after onCreateView returns. A fragment detached by
        // then builds nothing, since requireActivity() would throw.
        handler.post(() -> {
            if (isAdded() && catNames != null && catNames.size() > 0) {
                // Both lists must be non-empty and the same length before the grid is built here.
                if (localisedCatNames != null && localisedCatNames.size() > 0 && localisedCatNames.size() == catNames.size()) {
                    // The block already runs on the main looper, so runOnUiThread runs this code
                    // at once instead of queuing it.
                    requireActivity().runOnUiThread(() -> {
                        CommonMethods methods = CommonMethods.getInstance();
                        if (methods != null && methods.getAvatarsJson() != null) {
                            String getAiAvtJsonString = methods.getAvatarsJson();
                            ArrayList<DataModel> avatarModels = parseAvatars(getAiAvtJsonString);
                            AIAvatarAdapter aiaAdapter = new AIAvatarAdapter(requireActivity(), avatarModels);
                            GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
                            images_Ai_Avatar.setLayoutManager(layoutManager);
                            images_Ai_Avatar.setNestedScrollingEnabled(true);
                            images_Ai_Avatar.setHasFixedSize(true);
                            images_Ai_Avatar.setAdapter(aiaAdapter);
                        }
                    });
                }
            }
        });

        return rootView;
    }

    /**
     * Returns an empty list for a null or empty string, or when "AI Avatars" is missing or empty.
     * Only the first key the category object's iterator yields is read, so any other categories
     * are ignored.
     */
    public static ArrayList<DataModel> parseAvatars(String jsonAvatarList) {
        ArrayList<DataModel> avatars = new ArrayList<>();
        if (jsonAvatarList != null && jsonAvatarList.length() > 0 && !jsonAvatarList.isEmpty()) {
            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(jsonAvatarList);
                if (jsonObject.has("AI Avatars") && jsonObject.getJSONObject("AI Avatars").length() > 0) {
                    JSONObject jsonToGetCat = jsonObject.getJSONObject("AI Avatars");
                    String categoryName = jsonToGetCat.keys().next();
                    JSONArray personImages = jsonToGetCat.getJSONArray(categoryName);
                    for (int x = 0; x < personImages.length(); x++) {
                        JSONObject json = personImages.getJSONObject(x);
                        // getString throws if any of these five fields is absent. The catch then
                        // ends the loop, and only entries parsed before that point are returned.
                        String tags = json.getString("tag");
                        String userType = json.getString("user_type");
                        String content = json.getString("content");
                        String watchAd = json.getString("watch_ad");
                        String url = json.getString("url");
                        // With no RemoteValues instance no entry is added. When template videos
                        // are inactive, entries whose content is "video" are skipped, so three
                        // entries with one video give two models.
                        RemoteValues rv = RemoteValues.getInstance();
                        if (rv != null) {
                            if (rv.isAllTemplateVideoActive()) {
                                // Absent optional numbers default to -1, and the two strings get
                                // optString's default.
                                avatars.add(new DataModel(tags, userType, content, watchAd, url, json.optString("prompt"), json.optString("style_name"), json.optDouble("identitynet_strength_ratio", -1), json.optDouble("adapter_strength_ratio", -1), json.optInt("num_steps", -1), json.optInt("seed", -1)));
                            } else if (!rv.isAllTemplateVideoActive() && !content.equals("video")) {
                                avatars.add(new DataModel(tags, userType, content, watchAd, url, json.optString("prompt"), json.optString("style_name"), json.optDouble("identitynet_strength_ratio", -1), json.optDouble("adapter_strength_ratio", -1), json.optInt("num_steps", -1), json.optInt("seed", -1)));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return avatars;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonMethods commonMethods = CommonMethods.getInstance();
        // Needs rootView and images_Ai_Avatar from onCreateView. Unlike the posted block, this
        // runs without checking the category lists, replacing the adapter on each resume.
        if (commonMethods != null && commonMethods.getAvatarsJson() != null) {
            String getAiAvtJsonString = commonMethods.getAvatarsJson();
            ArrayList<DataModel> avatarModels = parseAvatars(getAiAvtJsonString);
            AIAvatarAdapter aiaAdapter = new AIAvatarAdapter(requireActivity(), avatarModels);
            GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
            images_Ai_Avatar.setLayoutManager(layoutManager);
            images_Ai_Avatar.setNestedScrollingEnabled(true);
            images_Ai_Avatar.setHasFixedSize(true);
            images_Ai_Avatar.setAdapter(aiaAdapter);

            View quoteTextForAIAvatar = rootView.findViewById(R.id.quoteTextForAIAvatar);
            if (commonMethods != null && !commonMethods.isPortraitMode()) {
                RemoteValues rv = RemoteValues.getInstance();
                if (rv != null && rv.isAiAvatarWatermarkActive()) {
                   int ttlCount = rv.getTotalAListOfElements();
                    if(rv.getTotalAListOfElements() !=-1 && ttlCount > 0){
                        if ((AIAvatarSucessCountManeger.getSuccessCount(requireActivity())) >= RemoteValues.getInstance().getTotalAListOfElements()) {
                            int ttlAiAvatarCount = RemoteValues.getInstance().getTotalAiFaceList();
                            int getFemaleCount = commonMethods.getWomenJson();
                            if (getFemaleCount != -1 && getFemaleCount > 0 && getFemaleCount >= RemoteValues.getInstance().getTotalAiFaceList()) {
                                (quoteTextForAIAvatar).setVisibility(View.GONE);
                            } else {
                                (quoteTextForAIAvatar).setVisibility(View.VISIBLE);
                            }
                        } else {
                            (quoteTextForAIAvatar).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
